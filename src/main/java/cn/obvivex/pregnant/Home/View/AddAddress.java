/*
 * Collects a contact name, phone, region, detailed address and postcode for a new address. It
 * appends the address to the list handed in by the caller and returns that list as the activity
 * result. onCreate loads the layout and reads the list, then init wires the title-bar controls
 * from BaseActivity, the location row and the Done button. Tapping the location row starts a Baidu
 * LocationClient, whose listener writes the city and district into the region field and then stops
 * the client. The back control asks for confirmation before it finishes without a result.
 */
package cn.obvivex.pregnant.Home.View;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Common.utils.FileUtils;
import cn.obvivex.pregnant.Home.Model.MyAddressMode;
import cn.obvivex.pregnant.view.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;

public class AddAddress extends BaseActivity {




     private EditText lianxi_name;
     private EditText lianxi_phone;
     private EditText lianxi_diqu;
     private EditText lianxi_detals;
     private EditText lianxi_code;
     /**
      * Address list received under the "list" extra. The Done path appends to it and sends it
      * back, so the caller must supply it.
      */
     private ArrayList<MyAddressMode> list;
     private RelativeLayout xuan_address;

    private Context context;
    private LocationManager locationManager;
    private LocationManager locationManger;
    private String provider;

    private double mLatitude;
     private double mLongitude;
     //baidu
    private BaiduMap baiduMap;
    private BDLocation bdLocation;
    private MapView mMapView;



    private LocationClient locationClient;
    private MbdLocationListener mbdLocationListener;

    private TextView dialog_yes;
    private TextView dialog_no;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initializes the Baidu SDK before the layout is set and before any of its location
        // classes are used.
        SDKInitializer.initialize(getApplicationContext());
        this.setContentView(R.layout.add_address);
        list=getIntent().getParcelableArrayListExtra("list");

        init();

    }

    /**
     * Each call stops any client left from an earlier tap before building a new one, so repeated
     * taps do not leave several clients running. Options are applied before start() so the first
     * request already uses them.
     */
    public void initLocation(){
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(this);
        mbdLocationListener = new MbdLocationListener();
        locationClient.registerLocationListener(mbdLocationListener);    //注册监听函数
        setLocationOption();
        locationClient.start();

    }

    /**
     * Address fields are requested because the listener reads getCity and getDistrict. The 1500 ms
     * scan span would repeat a request every 1.5 s, but the listener stops the client after the
     * first result, so one tap gives one fill of the region field.
     */
    public void setLocationOption(){
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//返回地址
        option.setOpenGps(true);
        option.setScanSpan(1500);//设置发起连续定位请求的间隔
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);
    }


    private void init(){
          xuan_address=(RelativeLayout)findViewById(R.id.xuanze_addree);

        xuan_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLocation();
            }
        });

        getTitletext().setText("常用地址");

        // The first getBackimage(this) call attaches BaseActivity.onClick, which would finish at
        // once. Setting this listener right after replaces it with the confirmation dialog.
        getBackimage(this).setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddAddress.this);
                // setView with a layout id needs API 21, hence the TargetApi annotation.
                builder.setView(R.layout.dialog_yes_no);
                final AlertDialog dialog=builder.create();
                dialog.show();

                // The dialog's views exist only after show(), so these lookups must come after it.
                dialog_yes=(TextView)dialog.findViewById(R.id.dialog_yes);
                dialog_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finishes without setResult, so the caller gets RESULT_CANCELED and no
                        // new address.
                        finish();
                    }
                });
                dialog_no=(TextView)dialog.findViewById(R.id.dialog_no);
                dialog_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

            }
        });
        // As with the back image, the first getBTextright(this) call attaches
        // BaseActivity.onClick, which ignores text_right. The listener set below replaces it.
        getBTextright(this).setVisibility(View.VISIBLE);
        getBTextright(this).setText("完成");

         lianxi_name=(EditText)findViewById(R.id.up_nicname);
         lianxi_phone=(EditText)findViewById(R.id.lianxi_phone);
         lianxi_diqu=(EditText)findViewById(R.id.lianxi_diqu);
         lianxi_detals=(EditText)findViewById(R.id.lianxi_detals);
         lianxi_code=(EditText)findViewById(R.id.lianxi_code);

        getBTextright(this).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name=lianxi_name.getText().toString().trim();
                String phone=lianxi_phone.getText().toString().trim();
                String diqu=lianxi_diqu.getText().toString().trim();
                String detals=lianxi_detals.getText().toString().trim();
                String code=lianxi_code.getText().toString().trim();

                // The code from FileUtils.isNull picks the action. 0 builds and returns the
                // address, 1 to 5 prompt for the name, phone, region, detailed address and
                // postcode in that order, and 6 and 7 ask for a correct postcode or phone number.
                // A code outside 0 to 7 does nothing, since the switch has no default.
                switch (FileUtils.isNull(name,phone,diqu,detals,code)){
                    case 0:
                        MyAddressMode myAddressMode=new MyAddressMode();
                        myAddressMode.setName(name);
                        myAddressMode.setPhone(phone);
                        myAddressMode.setAddress(diqu);
                        myAddressMode.setAddress_deatailed(detals);
                        // The postcode is kept as typed, so "010020" keeps its leading zero.
                        myAddressMode.setCode(code);
                        // The new address goes at the end, and the whole list, old entries
                        // included, is returned under the same "list" key the caller sent.
                        list.add(myAddressMode);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("list", list);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 1:
                        shortToast(AddAddress.this,"请输入姓名");
                        break;
                    case 2:
                        shortToast(AddAddress.this,"请输入联系电话");
                        break;
                    case 3:
                        shortToast(AddAddress.this,"请输入地区");
                        break;
                    case 4:
                        shortToast(AddAddress.this,"请输入详细地址");
                        break;
                    case 5:
                        shortToast(AddAddress.this,"请输入邮政编码");
                        break;
                    case 6:
                        shortToast(AddAddress.this,"输入正确的邮政编码");
                        break;
                    case 7:
                        shortToast(AddAddress.this,"请输入正确的电话号码");
                        break;

                }



            }
        });




    }
    private boolean isFirstIn=true;
    //baidu

    private class MbdLocationListener implements BDLocationListener {
        @Override
        // 接收到定位数据时调用的方法
        public void onReceiveLocation(BDLocation location) {
                Log.e("Address",String.valueOf(location.getCity()));
                Log.e("District",String.valueOf(location.getAddrStr()));
                Log.e("Location",String.valueOf(location.getDistrict()));
            // A null city leaves the region field as it was. Otherwise city and district are
            // joined with no separator: a city "A" and district "B" give "AB".
            if(location.getCity()!=null){
               lianxi_diqu.setText(location.getCity()+location.getDistrict());

            }

            // Stopping here, whether or not a city came back, makes each tap on the location row a
            // single request.
            locationClient.stop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    public static final String LOCATION_BCR = "location_bcr";
    /**
     * Once registered through registerBroadCastReceiver, any broadcast with action LOCATION_BCR
     * overwrites the region field with its "city" extra.
     */
    private BroadcastReceiver mLocationBcr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String mLocationStr = intent.getStringExtra("city");
            lianxi_diqu.setText(mLocationStr);

        }
    };
    private void registerBroadCastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOCATION_BCR);
        registerReceiver(mLocationBcr, intentFilter);
    }

}
