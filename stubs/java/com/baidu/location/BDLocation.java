// Stand-in for the Baidu Location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * One location result. Built from an Android Location: coordinates as the device reports them (WGS84),
 * radius = its accuracy, type 61 for a GPS fix and 161 for any other provider. Without a fix the type is 62
 * and the coordinates are 0. No address lookup is done, so the address parts are empty strings.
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

    private BDLocation(int locType, double latitude, double longitude, float radius, String coorType) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
    }

    static BDLocation fromLocation(Location location) {
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
        return new BDLocation(type, location.getLatitude(), location.getLongitude(), location.getAccuracy(), "wgs84");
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
        return "";
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getLocationDescribe() {
        return "";
    }
}
