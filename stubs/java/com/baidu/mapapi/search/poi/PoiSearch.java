// Stand-in for the Baidu Map / Search SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword place search without a place database: a search answers, on the main thread, with at most one
 * place made from the query itself, named after the keyword. A nearby search puts it at the given point
 * (its city is unknown); a city search puts it in that city at the point of this searcher's latest nearby
 * search, and finds nothing before there was one. An empty keyword, or a page other than the first, finds
 * nothing.
 */
public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private LatLng lastCentre;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        if (lastCentre != null && isFirstPageWithKeyword(option.keyword, option.pageNum, option.pageCapacity)) {
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword;
            poi.city = option.city;
            poi.address = (option.city == null ? "" : option.city) + option.keyword;
            poi.location = lastCentre;
            found.add(poi);
        }
        return answer(found);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option.location == null) {
            return false;
        }
        lastCentre = option.location;
        List<PoiInfo> found = new ArrayList<>();
        if (isFirstPageWithKeyword(option.keyword, option.pageNum, option.pageCapacity)) {
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword;
            poi.address = option.keyword;
            poi.location = option.location;
            found.add(poi);
        }
        return answer(found);
    }

    /**
     * Stops answering; pending answers are dropped.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static boolean isFirstPageWithKeyword(String keyword, int pageNum, int pageCapacity) {
        return keyword != null && !keyword.trim().isEmpty() && pageNum == 0 && pageCapacity > 0;
    }

    private boolean answer(final List<PoiInfo> found) {
        if (listener == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(found));
                }
            }
        });
        return true;
    }
}
