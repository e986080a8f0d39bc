/*
 * Holds a named place's address, city name and coordinates, all as strings.
 */
package cn.obvivex.pregnant.Home.Model;

/**
 * HomeFragment的LocationModel
 */
public class LocationDetailModel {
    public String name;
    public String address;
    public String latitude;
    public String longitude;
    public String cityName;

}
