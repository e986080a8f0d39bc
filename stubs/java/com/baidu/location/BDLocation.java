// Stand-in for the Baidu Location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

/**
 * One location result. Built from an Android Location: coordinates as the device reports them (WGS84),
 * radius = its accuracy, type 61 for a GPS fix and 161 for any other provider. Without a fix the type is 62
 * and the coordinates are 0. The address parts come from the Geocoder's answer for the fix (address line 0 is
 * both the address string and the description); a part it doesn't give, or without an answer, is an empty string.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String coorType;
    private String addrStr = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";

    private BDLocation(int locType, double latitude, double longitude, float radius, String coorType) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
    }

    static BDLocation fromLocation(Location location, Address address) {
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
        BDLocation result = new BDLocation(type, location.getLatitude(), location.getLongitude(), location.getAccuracy(), "wgs84");
        if (address != null) {
            result.addrStr = orEmpty(address.getAddressLine(0));
            result.country = orEmpty(address.getCountryName());
            result.province = orEmpty(address.getAdminArea());
            result.city = orEmpty(address.getLocality());
            result.district = orEmpty(address.getSubLocality());
            result.street = orEmpty(address.getThoroughfare());
        }
        return result;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    static BDLocation failure() {
        return new BDLocation(TypeCriteriaException, 0, 0, 0, null);
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getLocationDescribe() {
        return addrStr;
    }
}
