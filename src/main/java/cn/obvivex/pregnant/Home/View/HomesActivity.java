/*
 * Runs the app's main screen: a bottom tab bar of four fragments, plus photo capture and a cart
 * badge driven by broadcasts. initContentView builds the tabs, may select one from the "my" extra,
 * requests runtime permissions and registers two receivers that onDestroy unregisters. A
 * "android.takephotos" broadcast stores MaxNum and opens an action sheet whose choice starts the
 * camera or the picker; onActivityResult turns the returned images into base64 strings through
 * photos and hands them to the fragment tagged TAG_PAGE_HOME. A "android.custome" broadcast either
 * recounts the cart for the badge on tab 2 or switches tabs. Back closes an open sheet, and
 * otherwise needs a second press within two seconds to exit.
 */
package cn.obvivex.pregnant.Home.View;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.obvivex.pregnant.Base.View.impl.BaseActivity;
import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.BitMapUtils;
import cn.obvivex.pregnant.Common.utils.FileUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MyApplication;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.SofiaUtils;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Contract.Constant;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.View.fragment.DiscoveryFragment_V2;
import cn.obvivex.pregnant.Home.View.fragment.GoodsFragment_V2;
import cn.obvivex.pregnant.Home.View.fragment.MyFragment_V3;
import cn.obvivex.pregnant.Home.View.fragment.ShoppingCarFragmentV3;
import cn.obvivex.pregnant.Home.View.fragment.YYFragment;
import cn.obvivex.pregnant.view.R;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.loopj.android.http.JsonHttpResponseHandler;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomesActivity extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener, OnItemClickListener {

    /**
     * The labels passed to the tab bar; TAG_PAGE_HOME is not given to a tab here and is used only
     * as the fragment-manager tag in onActivityResult.
     */
    private static final String TAG_PAGE_DISCOVERY = "首页";
    private static final String TAG_PAGE_GOOD = "营养餐";
    private static final String TAG_PAGE_HOME = "品控";
    private static final String TAG_PAGE_SHOPPINGCART = "购物车";
    private static final String TAG_PAGE_MINE = "我的";
    private MainNavigateTabBar mNavigateTabBar;

    /**
     * Height of the visible window frame, set by initPublish; it is the distance tab_container
     * slides in showTab and out in reset.
     */
    private int moveHeight;
    /**
     * Whether tab_container is slid in; showTab sets it and reset clears it, so a second showTab
     * slides the container back out.
     */
    private boolean isShown = false;

    private long lastTime = 0;
    public  Intent intent;
    public View iv_appraisal;

    public View iv_evaluation;

    public View iv_recovery;

    public View tab_container;

    public View tab_post_icon;
    private ProgressDialog progressDialog;
    /**
     * Set by the first back press and cleared by handler two seconds later; being static, it is
     * shared by every instance of this activity.
     */
    private static boolean isExit = false;

    public MainNavigateTabBar getMainNavigateTabBar() {
        return mNavigateTabBar;
    }
    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this,new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void intSave(Bundle saveInstanceState) {



    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        setStausColor(0);
    }

    /**
     * Acts only when position is the selected tab, so a call for a tab the user has already left
     * does nothing. Tabs 1 and 2 get white with false as the last argument; tab 0, tab 3 and any
     * other index get new_status_color with true.
     */
    public void setStausColor(int position){
        if(mNavigateTabBar.getCurrentSelectedTab()==position){
            LogUtils.e("更新状态栏颜色:"+position);
            if(position==3){
                SofiaUtils.setStatusBar(this, R.color.new_status_color, true);
            }else{
                if(position==1 || position==2){
                    SofiaUtils.setStatusBar(this, R.color.white, false);
                }else{
                    SofiaUtils.setStatusBar(this, R.color.new_status_color, true);
                }
            }
        }

    }

    /**
     * initTabBar runs before the receivers are registered, so a badge or skip broadcast cannot
     * reach mNavigateTabBar before it exists. A failure to add this activity to the application's
     * list is only printed, and setup goes on.
     */
    protected void initContentView() {
        try{
            MyApplication.getInstance().addActivity(this);
        } catch (Exception e){
            e.printStackTrace();
        }

        initTabBar();
//如果是android 6.0的系统  动态获取权限
        getPersimmions();

        initboardcast();
        initversioncode();
    }

    /**
     * Stores the installed version code under "versioncode" in the default preferences on every
     * start; commit writes it synchronously.
     */
    private void initversioncode() {
        SharedPreferences.Editor editor = PreferenceUtil.getDefaultPreEditor(HomesActivity.this);
        editor.putLong("versioncode", FileUtils.getVersionCode(HomesActivity.this)).commit();

    }

    /**
     * Both receivers are kept in fields so onDestroy can unregister them; they stay registered for
     * the activity's whole life, not just while it is resumed.
     */
    private void initboardcast() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.takephotos");
        boardcast = new TAKEPHOTORECEIVER();
        registerReceiver(boardcast, intentFilter);

        IntentFilter custome = new IntentFilter();
        custome.addAction("android.custome");
        custome_boardcast = new CustomeBoardReceiver();
        registerReceiver(custome_boardcast, custome);
    }

    /**
     * Only the height of the decor view's visible display frame, which leaves out system bars, is
     * kept, as moveHeight for the slide animations.
     */
    private void initPublish() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        Rect visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        moveHeight = visibleFrame.height();
    }

    public  void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Tabs are added in order, so index 0 is home, 1 meals, 2 cart and 3 mine; updatebadgeview
     * relies on index 2 being the cart.
     */
    private void initTabBar() {
        mNavigateTabBar = (MainNavigateTabBar) findViewById(R.id.mainTabBar);
        mNavigateTabBar.addTab(DiscoveryFragment_V2.class, new MainNavigateTabBar.TabParam(R.mipmap.v3_ic_home, R.mipmap.v3_ic_home_on, TAG_PAGE_DISCOVERY));
        mNavigateTabBar.addTab(GoodsFragment_V2.class, new MainNavigateTabBar.TabParam(R.mipmap.v3_goods_no, R.mipmap.v3_goods_se, TAG_PAGE_GOOD));
        mNavigateTabBar.addTab(ShoppingCarFragmentV3.class, new MainNavigateTabBar.TabParam(R.mipmap.v3_shopping_car_no, R.mipmap.v3_shopping_car_se, TAG_PAGE_SHOPPINGCART));
        mNavigateTabBar.addTab(MyFragment_V3.class, new MainNavigateTabBar.TabParam(R.mipmap.v3_ic_my_no, R.mipmap.v3_ic_my_se, TAG_PAGE_MINE));

        // A "my" extra of "0" to "4" selects that index through goSelecteCurrent; a missing extra
        // or any other value leaves the tab bar's default selection.
        if(getIntent().getStringExtra("my")!=null){
            if(getIntent().getStringExtra("my").equals("0")){
                goSelecteCurrent(0);
            }else if(getIntent().getStringExtra("my").equals("1")){
                goSelecteCurrent(1);
            }else if(getIntent().getStringExtra("my").equals("2")){
                goSelecteCurrent(2);
            }else if(getIntent().getStringExtra("my").equals("3")){
                goSelecteCurrent(3);
            }else if(getIntent().getStringExtra("my").equals("4")){
                goSelecteCurrent(4);
            }
        }


    }

    /**
     * The selection is posted through getHandler() instead of applied at once, so it runs after
     * the caller returns, for example after initTabBar has finished or after a receiver's
     * onReceive.
     */
    public void goSelecteCurrent(final int index){
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mNavigateTabBar.setCurrentSelectedTab(index);
            }
        });
    }

    /**
     * When hidden, the container is made visible if gone and slid from -moveHeight to 0; with
     * moveHeight 1800 it starts 1800 px above its resting place.
     */
    private void showTab() {
        if (isShown) {
            reset();
        } else {
            if(tab_container.getVisibility() == View.GONE){
                tab_container.setVisibility(View.VISIBLE);
            }
            ObjectAnimator.ofFloat(tab_container, "translationY", -moveHeight, 0).start();
            isShown = true;
        }
    }


    private IntentFilter intentFilter;
    @Override
    protected void onPause() {
        super.onPause();
    }
private    TAKEPHOTORECEIVER boardcast = null;
    private CustomeBoardReceiver custome_boardcast = null;
    /**
     * The null checks cover receivers that were never created; unregistering a receiver that was
     * never registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (boardcast != null) {
            unregisterReceiver(boardcast);
        }
        if(custome_boardcast!=null){
            unregisterReceiver(custome_boardcast);
        }
    }
    /**
     * Picker limit from the last photo broadcast, reset to 0 first so a bad MaxNum never leaves an
     * older limit behind.
     */
    private int maxNum = 0;
    /**
     * Gets the delayed message sent by exit; any message clears isExit, closing the two-second
     * window for a second back press.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            isExit = false;
        }
    };

    /**
     * A missing or non-numeric MaxNum makes parseInt throw NumberFormatException, so the sheet is
     * not shown. For example, "3" sets maxNum to 3 and opens the sheet.
     */
    private class TAKEPHOTORECEIVER extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            maxNum = 0;
            String num = intent.getStringExtra("MaxNum");
            try {
                maxNum = Integer.parseInt(num);
            } catch (NumberFormatException e) {
                return;
            }
            showPhoto();
        }

    }

    /**
     * Dispatches on the "type" extra: "badgeview" recounts the cart badge and "skip" switches to
     * skipindex, which defaults to tab 0 when the extra is missing; any other type is ignored.
     */
    private class CustomeBoardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent i) {
            if(i!=null){
                if("badgeview".equals(i.getStringExtra("type"))){
                    LogUtils.e("小圆点更新");
                    updatebadgeview();

                }else if("skip".equals(i.getStringExtra("type"))){
                    int index = i.getIntExtra("skipindex",0);
                    goSelecteCurrent(index);
                }

            }

        }
    }
//底部退出阴影显示
    private void reset() {
        // Slides the container from 0 down by moveHeight over 200 ms. isShown is cleared before
        // the animation starts, so a showTab during the slide starts a slide-in, and tab_post_icon
        // is unclickable until the animation ends.
        if (isShown) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(tab_container, "translationY", 0, moveHeight);
            animator.setDuration(200);
            isShown = false;
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    tab_post_icon.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tab_post_icon.setClickable(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }


    /**
     * True when the touch lies outside v's bounds in window coordinates, with the edges counted as
     * outside because the comparisons are strict. With v at (100,200) and 50x40, a touch at
     * (120,220) gives false and one at (100,220) gives true.
     */
    private boolean isShouldReset(MotionEvent ev, View v) {
        int location[] = new int[]{0, 0};
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        return !(ev.getX() > left && ev.getX() < right &&
                ev.getY() > top && ev.getY() < bottom);
    }

    public void showLoginDialog() {
        showLongToast("去登陆");

    }
    /**
     * Back is always consumed: an open action sheet is dismissed first, and otherwise exit handles
     * the double press. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(alertView!=null){
                if(alertView.isShowing()){
                    alertView.dismiss();
                    return true;
                }else{
                    exit();
                    return true;
                }
            }else{
                exit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press sets isExit and schedules its clearing in 2000 ms, and a second press before
     * then exits the application. Presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only
     * show the toast twice.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            showLongToast("再按一次退出程序");

            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            MyApplication.getInstance().exit();
            finish();

        }
    }

    /**
     * Request code sent with the batch request in getPersimmions.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    private String permissionInfo;

    /**
     * Runs only on API 23 and above, since older versions grant permissions at install. Each
     * missing permission is collected and all of them are requested in one call. The location
     * permissions are added directly, while storage and phone state go through addPermission,
     * which leaves a permission out and notes it in permissionInfo when a rationale should be
     * shown.
     */
    @TargetApi(23)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Returns false only when the permission was missing and has been added to the list. It
     * returns true when the permission is already granted, or when a rationale should be shown,
     * and in that case the list is left unchanged.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)){
                return true;
            }else{
                permissionsList.add(permission);
                return false;
            }

        }
        return true;
    }

    /**
     * Only request code 0 is handled here, and other codes get just the default handling. If its
     * first result is granted but camera access is still missing, camera is requested again with
     * code 0. An empty or denied first result shows a toast pointing to the permission settings.
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(HomesActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                }
            } else {
                Toast.makeText(HomesActivity.this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Created once on the first broadcast and reused afterwards; onKeyDown checks it so back can
     * close the sheet.
     */
    private AlertView alertView = null;
    private void showPhoto() {

        if(alertView==null){
            alertView = new AlertView(null, null,
                    "取消",
                    null,
                    new String[]{"拍照", "从手机相册选择"},
                    HomesActivity.this,
                    AlertView.Style.ActionSheet, this);
        }
        alertView.show();
    }

    /**
     * Position 0 is "拍照" (camera) and 1 the album entry; any other position starts nothing.
     */
    @Override
    public void onItemClick(Object o,int position) {
        if(position==0){
            photo(this);
        }else if(position == 1){
            selectPic(this, maxNum);
        }
    }
    /**
     * Request codes that photos switches on: TAKE_PICTURE for the camera intent, CAMERA_PICTURE
     * for the picker even though the picker also offers a camera.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int CAMERA_PICTURE = 2;

    /**
     * 相机拍照
     */
    public static void photo(BaseActivity activity) {
        // A usable camera writes its capture to Constant.IMAGE_FILE_LOCATION through a content
        // URI, and photos later reads that same path. Otherwise the user is sent to this app's
        // settings page to grant camera access.
        if (FileUtils.isCameraUseable()) {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            LogUtils.e("path:"+Constant.IMAGE_FILE_LOCATION);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.contentUri(activity, Constant.IMAGE_FILE_LOCATION));
            activity.startActivityForResult(openCameraIntent, TAKE_PICTURE);
        } else {
            activity.showLongToast("请开启拍照权限");

            //跳转到开启照相权限
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 and up open the app details screen from a package URI, and older versions open
            // the settings app's InstalledAppDetails screen with the package name as an extra.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
            }
            activity.startActivity(intent);
        }
    }

    /**
     * 选择本地图片进行上传
     */
    public static void selectPic(Activity activity, int maxNum) {

        // The limit is maxNum: here the last MaxNum received by broadcast, which stays 0 if none
        // has arrived; on DengKaActivity the number its page asked for.
        Picker.from(activity)

                .count(maxNum)
                .enableCamera(true)
                .setEngine(new GlideEngine())
                .forResult(CAMERA_PICTURE);


    }

    /**
     * photos returns null for any request code other than the two photo codes, so results from
     * other activities started here pass through without effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String[] photos = photos(this, requestCode, resultCode, data);

        // Both cases need a YYFragment registered under TAG_PAGE_HOME.
        if (photos != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment tgFagement= fragmentManager.findFragmentByTag(TAG_PAGE_HOME);
            if (tgFagement instanceof YYFragment) {
                ((YYFragment) tgFagement).postPhoto(photos);
            }
        }
    }

    /**
     * The base64 JPEGs of the camera's or the album's photos, or null for a cancelled, failed or
     * other result. DengKaActivity takes its pages' photos through these steps too.
     */
    public static String[] photos(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The captured file is read back scaled through getimage(800, 480), overwritten as
                // a JPEG at quality 75 and then base64-encoded. If writing fails, only the stack
                // trace is printed and the file is still encoded.
                case TAKE_PICTURE:
                    Bitmap bitmap = FileUtils.getimage(800, 480, Constant.IMAGE_FILE_LOCATION);

                    try {
                        FileOutputStream out = new FileOutputStream(Constant.IMAGE_FILE_LOCATION);
                        try {
                            bitmap.compress(Bitmap.CompressFormat. JPEG, 75, out); // 把数据写入文件
                        } finally {
                            // Closing in finally releases the file even when compress throws.
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String[] bases = new String[1];
                    bases[0] = BitMapUtils.imageToBase64(Constant.IMAGE_FILE_LOCATION);
                    return bases;
                // Each selected URI is turned into a file path, scaled, overwritten in place as
                // JPEG 75 and encoded. num only advances after a success, so a failed image leaves
                // a null slot at the end: with three picks and the second failing, the result is
                // {a, c, null}.
                case CAMERA_PICTURE:
                    List<Uri> mSelected;
                    mSelected = PicturePickerUtils.obtainResult(data);
                    int  num = 0;
                    String[] base = new String[mSelected.size()];
                    for (Uri uri : mSelected){
                        try{
                            String filePath = FileUtils.getRealFilePath(activity, uri);
                            Bitmap bm = FileUtils.getimage(800 ,480 ,filePath);
                            FileOutputStream out = new FileOutputStream(filePath);
                            try {
                                bm.compress(Bitmap.CompressFormat. JPEG, 75, out); // 把数据写入文件
                            } finally {
                                out.close();
                            }
                            base[num]=BitMapUtils.imageToBase64(filePath);//file是选择相册的文件
                            Log.e("picture",base[num]);
                            num++;
                            // Frees each bitmap's pixels right after use, so memory does not grow
                            // with the number of images picked.
                            bm.recycle();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    return base;

                // Any other request code falls through to null.
                default:
                    break;
            }
        }
        return null;
    }


    /**
     * Fetches the cart and sums buyNum over every cartGoods item in every category. For example,
     * categories holding items with buyNum 2 and 1, and one with 3, show 6 on tab 2. A missing
     * data object, or a missing or empty category list, hides the badge instead. Exceptions thrown
     * while starting the request are printed and leave the badge as it was.
     */
    private void updatebadgeview(){
        try {
            URLManage.getShoopingCartDatasV3(HomesActivity.this, null, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    LogUtils.e(jsonObject.toString());
                    if(jsonObject.optJSONObject("data")!=null && jsonObject.optJSONObject("data").optJSONArray("cartGoodCategorys")!=null
                            && jsonObject.optJSONObject("data").optJSONArray("cartGoodCategorys").length()!=0){
                        JSONArray cartGoodCategorys = jsonObject.optJSONObject("data").optJSONArray("cartGoodCategorys");
                        int countnum = 0;
                        for(int i = 0 ; i<cartGoodCategorys.length();i++){
                            JSONArray cartGoods = cartGoodCategorys.optJSONObject(i).optJSONArray("cartGoods");
                            // A category without goods adds nothing, and a missing buyNum counts
                            // as 0 through optInt.
                            if(cartGoods!=null && cartGoods.length()!=0){
                                for(int j = 0 ; j<cartGoods.length();j++){
                                    countnum+=cartGoods.optJSONObject(j).optInt("buyNum");
                                }
                            }
                        }
                        mNavigateTabBar.disPlayBadgeCount(2,countnum);
                    }else{
                        mNavigateTabBar.disMissBadgeCount(2);
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
