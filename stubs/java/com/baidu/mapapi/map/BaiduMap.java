// Stand-in for the Baidu Map / Search SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

/**
 * The map controller type; the app only declares a field of it.
 */
public class BaiduMap {

    BaiduMap() {
    }
}
