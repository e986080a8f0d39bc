// Stand-in for the Baidu Map / Search SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.poi;

/**
 * Result type of a search kind the stand-in never answers (it only does keyword searches).
 */
public class PoiDetailResult {

    PoiDetailResult() {
    }
}
