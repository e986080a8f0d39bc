/*
 * Lets the user pick a delivery address. A one-shot device location fix fills the city label and
 * starts a nearby point-of-interest search, while typed keywords run a search within the shown
 * city instead. Both searches deliver to poiListener, which refills location_list for the list
 * adapter. Tapping a row returns that place as a JSON string in the "json" result extra and closes
 * the screen. Meanwhile the presenter fetches the city list, which arrives as GET_CITY_LIST in
 * handleMessage and is handed to CitySelectActivity when the city label is tapped.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Home.Model.CityIDModel;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Model.LocationDetailModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.android.liuzhuang.rcimageview.CircleImageView;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends MvpAcitivity<HomeActivityPresenter> {
    /**
     * Created in initBD and stopped in onDestroy. The text watcher and the failed-fix branch of
     * MyLocationListener restart it while no city is shown yet.
     */
    public LocationClient mLocationClient = null;
    /**
     * Receives the fixes from mLocationClient. Its callback writes city_name and starts the nearby
     * search.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private TextView city_name;
    private ListView listview;
    /**
     * Shared by the nearby search from the location callback and the keyword search from the text
     * watcher. Both report to poiListener, so the last result to arrive decides what the list
     * shows.
     */
    private PoiSearch mPoiSearch;
    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        // Rebuilds location_list from the result. The list is cleared first, so a null or empty
        // result leaves it empty. Each point of interest becomes a LocationDetailModel carrying
        // city, name, address and coordinates.
        public void onGetPoiResult(PoiResult result) {
            LogUtils.e("onGetPoiResult");
            location_list.clear();
            if (result != null && result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                if (result != null && result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                    for (int i = 0; i < result.getAllPoi().size(); i++) {
                        LogUtils.e(result.getAllPoi().get(i).name);
                        LogUtils.e(result.getAllPoi().get(i).address);
                        LogUtils.e("====================================");
                        LocationDetailModel model = new LocationDetailModel();
                        model.cityName = result.getAllPoi().get(i).city;
                        model.name = result.getAllPoi().get(i).name;
                        // Coordinates become strings by concatenation, e.g. 31.25 becomes "31.25".
                        // They stay strings up to the JSON handed back to the caller.
                        model.latitude = result.getAllPoi().get(i).location.latitude + "";
                        model.longitude = result.getAllPoi().get(i).location.longitude + "";
                        model.address = result.getAllPoi().get(i).address;
                        location_list.add(model);

                    }
                }


            }
            // Runs for every result, including empty ones, so the list never keeps rows from an
            // earlier search.
            adapter.notifyDataSetChanged();
        }

        // Left empty. Only the city and nearby searches feed the list.
        public void onGetPoiIndoorResult(PoiIndoorResult result) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }
    };
    private CircleImageView del;
    private EditText input;
    /**
     * Request code that ties the startActivityForResult call in clickListener to the check in
     * onActivityResult.
     */
    private final int SELECT_MARK = 1000;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.city_name:
                    // The picker receives the fetched city list and the index of the city now
                    // shown. The index is -1 when the label is empty, the list has not arrived, or
                    // no name matches.
                    Intent intent = new Intent(LocationActivity.this, CitySelectActivity.class);
                    intent.putParcelableArrayListExtra("datas", city_list);
                    intent.putExtra("index", getCurrentCityIndex());
                    startActivityForResult(intent, SELECT_MARK);
                    break;
            }
        }
    };
    /**
     * Filled by handleCityList and indexed by the position the city picker returns. It stays empty
     * until the presenter's reply arrives.
     */
    private ArrayList<CityIDModel> city_list = new ArrayList();
    /**
     * Backing store of adapter. poiListener replaces its whole content on every search result.
     */
    public List<LocationDetailModel> location_list = new ArrayList();
    /**
     * handleMessage treats this code as the city-list reply, with the raw JSON string in msg.obj.
     */
    public static final int GET_CITY_LIST = 1;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.location_detail;
    }

    @Override
    protected void intSave(Bundle bundle) {
    }

    @Override
    protected void initContentView() {
        // initBD runs first so that mLocationClient and mPoiSearch exist before initview installs
        // the text watcher that calls them.
        initBD();
        getcityList();

        initTitleBar();
        initview();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case GET_CITY_LIST:
                String json = (String) msg.obj;
                LogUtils.e(json);
                handleCityList(json);
                break;
        }
    }


    /**
     * Configures a high-accuracy location request in bd09ll coordinates with scan span 0, asking
     * for the address and a POI list. It then wires the POI search to poiListener and starts
     * locating. Fixes arrive in MyLocationListener.
     */
    private void initBD() {
        this.mLocationClient = new LocationClient(getApplicationContext());
        this.mLocationClient.registerLocationListener(this.myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        this.mLocationClient.setLocOption(option);
        this.mPoiSearch = PoiSearch.newInstance();
        this.mPoiSearch.setOnGetPoiSearchResultListener(this.poiListener);
        this.mLocationClient.start();
    }

    /**
     * Releases both SDK objects created in initBD before the base class tears down.
     */
    protected void onDestroy() {
        this.mLocationClient.stop();
        this.mPoiSearch.destroy();
        super.onDestroy();
    }

    private void getcityList() {
        // Falls back to an empty string when no token is stored; the request is still sent with
        // it.
        String token = PreferenceUtil.getDefaultSharedPreference(this).getString("userToken", "");
        getPresenter().distributionCityList(token);
    }

    /**
     * Parses a reply shaped like {"data":[{"cityName":...,"id":...}]} into city_list. The list is
     * cleared first, so an empty reply, a reply without "data" or one that fails to parse leaves
     * no cities. Missing fields become empty strings through optString.
     */
    private void handleCityList(String json) {
        city_list.clear();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray datas = new JSONObject(json).optJSONArray("data");
                if (datas != null && datas.length() != 0) {
                    for (int i = 0; i < datas.length(); i++) {
                        CityIDModel model = new CityIDModel();
                        model.cityName =
                                datas.optJSONObject(i).optString("cityName");
                        model.id = datas.optJSONObject(i).optString("id");
                        city_list.add(model);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The back area only finishes the activity, so no result is set and the caller sees a
     * cancelled result.
     */
    private void initTitleBar() {
        findViewById(R.id.left_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.text_title)).setText("选择送餐地址");
    }

    /**
     * Binds the views the listeners and callbacks rely on. city_name is read by both searches and
     * by getCurrentCityIndex, so it must be found before any location or search result can arrive.
     */
    private void initview() {
        this.city_name = (TextView) findViewById(R.id.city_name);
        city_name.setOnClickListener(this.clickListener);
        this.input = (EditText) findViewById(R.id.input);
        this.listview = (ListView) findViewById(R.id.listview);
        this.listview.setAdapter(this.adapter);
        this.del = (CircleImageView) findViewById(R.id.del);
        this.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Clearing the text fires afterTextChanged with empty text, which hides this
                // button again.
                LocationActivity.this.input.setText("");
            }
        });
        // The footer is a fixed row below the search results and is not part of location_list.
        listview.addFooterView(getLayoutInflater().inflate(R.layout.location_footview, null));
        this.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // For empty text, hides the clear button and does not search; if no city is shown
                // yet it also requests a new location fix. Any other text shows the clear button
                // and searches the shown city.
                String con = editable.toString();
                LogUtils.e(con);
                if (TextUtils.isEmpty(con)) {
                    if (TextUtils.isEmpty(LocationActivity.this.city_name.getText().toString())) {
                        LocationActivity.this.mLocationClient.restart();
                    }
                    LocationActivity.this.del.setVisibility(View.INVISIBLE);
                    return;
                }
                LocationActivity.this.del.setVisibility(View.VISIBLE);
                // One search per text change, limited to the first page of 10 matches in the city
                // named by the label, e.g. the label "A" and the keyword "park" search "park" in
                // "A".
                LocationActivity.this.mPoiSearch.searchInCity(new PoiCitySearchOption().city(LocationActivity.this.city_name.getText().toString()).keyword(con).pageNum(0).pageCapacity(10));

            }

            @Override
            public void beforeTextChanged(CharSequence text,
                                          int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence text,
                                      int start, int before,
                                      int count) {
            }
        });
    }

    /**
     * Rows show a place's name and address; tapping a row ends the activity with that place as its
     * result.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return LocationActivity.this.location_list.size();
        }

        @Override
        public Object getItem(int position) {
            return LocationActivity.this.location_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            // A recycled row is reused when given. The click listener is set again on each bind so
            // it captures the current position i.
            if (view == null) {
                view = LocationActivity.this.getLayoutInflater().inflate(R.layout.select_city_item, null);
            }
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView location = (TextView) view.findViewById(R.id.location);
            name.setText(LocationActivity.this.location_list.get(i).name);
            location.setText(LocationActivity.this.location_list.get(i).address);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Ensures the returned city name contains "市". For example, "A" becomes
                        // "A市", while "A市" is kept as is.
                        if (LocationActivity.this.location_list.get(i).cityName.contains("市")) {
                            jsonObject.put("cityName", LocationActivity.this.location_list.get(i).cityName);
                        } else {
                            jsonObject.put("cityName", LocationActivity.this.location_list.get(i).cityName + "市");
                        }
                        jsonObject.put("name", LocationActivity.this.location_list.get(i).name);
                        jsonObject.put("latitude", LocationActivity.this.location_list.get(i).latitude);
                        jsonObject.put("longitude", LocationActivity.this.location_list.get(i).longitude);
                        jsonObject.put("address", LocationActivity.this.location_list.get(i).address);

                        Intent intent = new Intent();
                        intent.putExtra("json", jsonObject.toString());
                        // -1 equals Activity.RESULT_OK. The caller reads the chosen place from the
                        // "json" extra.
                        setResult(-1, intent);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("sssssssssssssssssssssssssssssssssssssssss");
                    }
                }
            });
            return view;
        }
    };

    /**
     * Removes "市" from the label and returns the index of the first city_list entry with exactly
     * that name. For example, the label "A市" becomes "A", and with city_list [B, A] the result is
     * 1. It returns -1 when the label is empty, the list is empty or nothing matches.
     */
    private int getCurrentCityIndex() {
        String cn = "";
        int currentCityID = -1;
        if (!TextUtils.isEmpty(city_name.getText().toString())) {
            if (city_name.getText().toString().contains("市")) {
                cn = city_name.getText().toString().replace("市", "");
            } else {
                cn = city_name.getText().toString();
            }
            if (city_list == null || city_list.size() == 0) {

            } else {
                for (int i = 0; i < city_list.size(); i++) {
                    if (cn.equals(city_list.get(i).cityName)) {
                        currentCityID = i;
                        LogUtils.e(currentCityID + "");
                        break;
                    }
                }
            }
        }
        return currentCityID;
    }

    /**
     * Turns a successful fix into a city label and a nearby search; on failure it retries only
     * while no city is known.
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        private MyLocationListener() {
        }

        public void onReceiveLocation(BDLocation location) {
            LogUtils.e("LocType:" + location.getLocType());
            // Only these three location types count as a usable fix. Any other type is logged and
            // handled in the else branch.
            if (location.getLocType() == 61 || location.getLocType() == 66 || location.getLocType() == 161) {
                String addr = location.getAddrStr();
                String country = location.getCountry();
                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();
                String street = location.getStreet();
                String locationDescribe = location.getLocationDescribe();
                LogUtils.e(location.getLocationDescribe());
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                float radius = location.getRadius();
                String coorType = location.getCoorType();
                int errorCode = location.getLocType();
                // The city is shown without "市" so that it matches city_list names in
                // getCurrentCityIndex. A null city is set as is.
                if (city != null && city.contains("市")) {
                    city = city.replace("市", "");
                }
                LocationActivity.this.city_name.setText(city);
                LatLng ptCenter = new LatLng(latitude, longitude);
                // Searches within 1000 m of the fix for places matching the location description,
                // nearest first, first page of 10 results.
                LocationActivity.this.mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(location.getLocationDescribe()).sortType(PoiSortType.distance_from_near_to_far).location(ptCenter).radius(1000).pageNum(0).pageCapacity(10));

                LogUtils.e("定位成功");
            } else {
                LogUtils.e("定位异常:" + location.getLocType());
                // Retries only while the city label is empty. Once any city has been shown, a
                // failed fix is only logged.
                if (TextUtils.isEmpty(LocationActivity.this.city_name.getText().toString())) {
                    LocationActivity.this.mLocationClient.restart();
                }
            }
        }

        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2000 from the city picker changes the city. Its "position" extra
        // indexes city_list, and later keyword searches use the new label.
        if (requestCode == SELECT_MARK && resultCode == 2000) {
            LogUtils.e(this.city_list.get(data.getIntExtra("position", -1)).cityName);
            this.city_name.setText(this.city_list.get(data.getIntExtra("position", -1)).cityName);
        }
    }

}
