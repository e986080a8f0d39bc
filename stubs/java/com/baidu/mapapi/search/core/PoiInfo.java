// Stand-in for the Baidu Map / Search SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * One place found by a search.
 */
public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;

    public PoiInfo() {
    }
}
