/*
 * Renders a server-driven home page inside a fragment and runs an app-update flow alongside it.
 * Lifecycle callbacks ask the presenter for page data, unread-message state and the app version.
 * handleMessage turns the numbered replies into work: page JSON goes to handlerDatas, unread lists
 * to handleData and version JSON to handleVersion. handlerDatas empties the container, then for
 * each section calls a builder chosen by its indexId, which inflates a layout, fills it and
 * appends it to parent in reply order. Tappable elements end in goToH5, a VideoActivity launch or
 * a tab switch on HomesActivity, while the update path runs handleVersion, the dialog's update or
 * dismiss, the download callbacks and installApk.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Common.utils.AmountUtils;
import cn.obvivex.pregnant.Common.utils.DenisityUtil;
import cn.obvivex.pregnant.Common.utils.GlideCircleTransform;
import cn.obvivex.pregnant.Common.utils.GlideRoundTransForm;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.RandomUtils;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.views.UpDateDialog;
import cn.obvivex.pregnant.Contract.Constant;
import cn.obvivex.pregnant.Home.Bean.MsgTypeModel;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.Presenter.HomeFragmentPresenter;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.MyMailActivity;
import cn.obvivex.pregnant.Home.View.VideoActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amar.library.ui.StickyScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.githang.statusbar.StatusBarCompat;
import com.github.namelesspeople.roundlabeltextview.RoundLabelTextView;
import com.maning.updatelibrary.InstallUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The host activity must be HomesActivity, because changeColor, the tab jumps from tips, banners
 * and ads all cast getActivity() to it. The fragment is its own click listener for the mail icon,
 * a tab bar listener and the update dialog's callback target.
 */
public class DiscoveryFragment_V2 extends MvpFragment<HomeFragmentPresenter> implements View.OnClickListener, MainNavigateTabBar.MainNavigateBarItemClickListenr ,UpDateDialog.UpDateDialogimp{

    /**
     * Prefix joined by plain concatenation to every image path the page JSON returns, such as
     * avatars, menu icons, banner pictures, covers and doctor photos.
     */
    private static final String IMG_BASE_URL = "http://203.0.113.10:88/fespWeb/";
    /**
     * Prefix that goToH5 and goToH5WitdhTip put before relative page routes; a route with a
     * leading slash has that slash removed before the two are joined.
     */
    private static final String H5_BASE_URL = "http://203.0.113.10:88/fespWeb/index.html#/";

    private RelativeLayout titleLayout;
    private RelativeLayout net_error;
    private RelativeLayout msg_layout;

    private StickyScrollView scrollview;
    private ImageView mail;
    private ImageView head_img;
    private ImageView first_page_title_bg;
    private TextView day;
    private TextView weight;
    private TextView rest_day;
    private LinearLayout weight_layout;
    private Banner id_banner;

    /**
     * Chooses the status bar color in changeColor. handlerDatas sets it false before rebuilding
     * and updateInfoNew sets it true for a user-info section, so the first color resource is used
     * only while that header is built.
     */
    private Boolean isshowPerson = true;

    private LinearLayout parent;
    private TextView text;

    /**
     * Unread marker; handleData and message 1101 switch it between VISIBLE and INVISIBLE, so its
     * layout space is kept either way.
     */
    private View badgeview;

    /**
     * Static, so one value is shared by every instance of the fragment; initContentView sets it
     * back to false each time a view is built.
     */
    public static boolean is_getting_datas = false;

    /**
     * Created lazily by the first handleVersion that finds a download address and reused on later
     * checks; dismiss, onDestroy and the download callbacks all act on this same instance.
     */
    private UpDateDialog alert = null;
    /**
     * Download address stored by handleVersion and read by update once the user accepts the
     * dialog, so update only has a real address after a version reply offered one.
     */
    private String APK_URL ="";

    /**
     * Scratch results of the tag parsing in handleH5Element. They are fields, not locals, so a tap
     * on a tips span reads whatever the most recent parse stored.
     */
    private String skipType = "";
    private String tabNum = "";
    private String url = "";
    private String value = "";
    private String colour = "";
    /**
     * Visible text of the tag parsed by handleH5ElementForFree; colour above is shared with that
     * method as well.
     */
    private String colour_value = "";

    /**
     * Listener for the APK download, built by initCallBack during initContentView and handed to
     * InstallUtils each time update starts a download.
     */
    private InstallUtils.DownloadCallBack downloadCallBack ;

    /**
     * Layout resource the base fragment uses for this screen; every view looked up in
     * initContentView comes from it.
     */
    @Override
    protected int bindLayoutId() {
        return R.layout.discovery_home_v2;
    }

    @Override
    protected void initContentView(View view) {
        // The banner is not looked up here because it lives inside a section layout that
        // handlerDatas inflates and throws away on every refresh.
        titleLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);
        head_img = (ImageView) view.findViewById(R.id.head_img);
        badgeview = view.findViewById(R.id.badgeview);
        day = (TextView)view.findViewById(R.id.day);
        weight = (TextView) view.findViewById(R.id.weight);
        rest_day = (TextView) view.findViewById(R.id.rest_day);
        weight_layout = (LinearLayout) view.findViewById(R.id.weight_layout);
        text = (TextView)view.findViewById(R.id.text);
        mail = (ImageView) view.findViewById(R.id.mail);
        mail.setOnClickListener(this);
        net_error = (RelativeLayout) view.findViewById(R.id.net_error);
        scrollview = (StickyScrollView) view.findViewById(R.id.scrollview);

        // The error panel doubles as a retry button: a tap requests the page again, and a reply
        // delivered as message TOU hides the panel.
        net_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getdatas();
            }
        });

        parent = (LinearLayout) view.findViewById(R.id.parent);
        msg_layout = (RelativeLayout) view.findViewById(R.id.msg_layout);
        first_page_title_bg = (ImageView) view.findViewById(R.id.first_page_title_bg);

        is_getting_datas = false;

        // The version reply is handled as message 1102 by handleVersion, which may open the update
        // dialog.
        checkVersion();//检查版本


        //下载apk回调
        initCallBack();


    }

    /**
     * Refreshes run here as well as in onHiddenChanged, because returning from another activity
     * resumes the fragment without a hidden-state change.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The page, status bar color and badge are refreshed only while the fragment is marked
        // visible to the user, so a resume behind another tab does not fetch anything.
        if(getUserVisibleHint()){
            LogUtils.e("DiscoveryFragment_V2......onResume");
            getdatas();
            changeColor();
            setMsgVisb();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment repeats the three refreshes done in onResume; hiding it only stops
        // the banner's auto-scroll, which onStart turns on again later.
        if(!hidden){
            getdatas();
            LogUtils.e("DiscoveryFragment_V2......onHiddenChanged");
            changeColor();
            setMsgVisb();
        }else{
            if(id_banner!=null){
                id_banner.stopAutoPlay();
            }
        }
    }

    //设置未读消息
    private void setMsgVisb(){
        // The "-1" argument goes to the presenter as is; handleMessage turns messages 1100 and
        // 1101 into the badge state.
        getPresenter().getMsgType("-1",getActivity());
    }
    private void changeColor(){
        // Acts only while tab 0 of the host's tab bar is selected, so this fragment never recolors
        // the status bar for another tab.
        if (((HomesActivity)getActivity()).getMainNavigateTabBar().getCurrentSelectedTab()==0) {
            if (isshowPerson) {
                StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.new_pink_clolr));
            } else {
                StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.new_light_pink_clolr));
            }
        }
    }



    /**
     * Tab bar item clicks reach this fragment through MainNavigateTabBar, and it takes no action
     * on them.
     */
    @Override
    public void click() {

    }
    /**
     * Message codes for the page request: TOU carries the reply string for handlerDatas, FAIL
     * switches the screen to the retry panel.
     */
    public static final int TOU = 12;
    public static final int FAIL = 13;
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        switch (what){
            case TOU:
                // Content and error panel are swapped before parsing; if the reply then fails to
                // parse, handlerDatas swaps them back to the error state.
                net_error.setVisibility(View.GONE);
                scrollview.setVisibility(View.VISIBLE);
                handlerDatas((String)msg.obj);
                break;
            case FAIL:
                net_error.setVisibility(View.VISIBLE);
                scrollview.setVisibility(View.GONE);
                break;
            case 1100://获取有没有新消息
                handleData((String)msg.obj);
                break;
            case 1101://没有未读消息
                badgeview.setVisibility(View.INVISIBLE);
                break;
            case 1102:
                handleVersion((String)msg.obj);
                break;
        }
    }

    /**
     * 获取所有未读消息
     * @param result
     */
    private void handleData(String result){
        JSONObject jsonObject = JSON.parseObject(result);
        if(jsonObject.getIntValue("code")==0){
            JSONArray datas = jsonObject.getJSONArray("data");
            if(datas == null || datas.size()==0){
                badgeview.setVisibility(View.INVISIBLE);
            }else{
                // The array is parsed a second time into MsgTypeModel objects so unReadNum can be
                // read as a plain field.
                List<MsgTypeModel> list = JSONArray.parseArray(datas.toJSONString(), MsgTypeModel.class);
                int unReadNum = 0;
                for(int i= 0;i<list.size();i++){
                    unReadNum +=list.get(i).unReadNum;
                }
                if(unReadNum == 0){
                    badgeview.setVisibility(View.INVISIBLE);
                }else{
                    badgeview.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if(id_banner!=null){
            id_banner.startAutoPlay();
        }
    }

    /**
     * Stopping here, and again in onStop, keeps the carousel from advancing while the fragment is
     * not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(id_banner!=null){
            id_banner.stopAutoPlay();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if(id_banner!=null){
            id_banner.stopAutoPlay();
        }
    }

    /**
     * Rebuilds the whole page from one reply. Header and user panel are reset to their empty
     * state, the old banner is stopped and dropped, parent is emptied, and each section builder
     * then appends to parent, so sections appear in the order the server lists them. Codes 1005,
     * 1007, 1008 and 1013 are recognized but build nothing, and any other code is skipped too.
     */
    private void handlerDatas(String result){
        /**
         * 1001：find首页搜索
         * 1002：find首页用户信息
         * 1003：find首页功能
         * 1004：find首页轮播广告
         * 1006：find为你推荐
         * 1009：find专业名医
         * 1010：find育儿课堂
         * 1011：find健康管家
         * 1012：find大纲专区
         */
        try {
            org.json.JSONObject object = new org.json.JSONObject(result);
            org.json.JSONArray data = object.optJSONArray("data");

            // Resetting title bar and user panel first means a reply without a 1001 or 1002
            // section leaves them hidden instead of showing values from the previous load.
            titleLayout.setOnClickListener(null);
            ((TextView)titleLayout.findViewById(R.id.search_textview)).setText("");
            titleLayout.setVisibility(View.INVISIBLE);
            day.setText("");
            weight.setText("");
            rest_day.setText("");
            weight_layout.setVisibility(View.INVISIBLE);
            text.setVisibility(View.VISIBLE);

            msg_layout.setVisibility(View.GONE);
            first_page_title_bg.setVisibility(View.GONE);
            // Stays false unless updateInfoNew runs for a 1002 section; the changeColor call after
            // the loop reads the outcome.
            isshowPerson = false;

            // Nulling the field keeps onStart, onPause, onStop and onHiddenChanged away from a
            // banner whose view is about to be removed with the rest of parent's children.
            if(id_banner!=null){
                id_banner.stopAutoPlay();
                id_banner = null;
            }
            // Every builder appends to parent, so without this call each refresh would stack a
            // second copy of the page below the first.
            parent.removeAllViews();
            if(data!=null&&data.length()!=0) {
                for (int i = 0; i < data.length(); i++) {
                    org.json.JSONObject itemDatas = data.optJSONObject(i);
                    // Entries that are not JSON objects are skipped; a missing indexId becomes an
                    // empty string through optString and matches no branch.
                    if(itemDatas==null){
                        continue;
                    }

                    String indexId = itemDatas.optString("indexId");

                    if ("1001".equals(indexId)) {
                        handleSearch(itemDatas);
                    } else if ("1002".equals(indexId)) {
                        updateInfoNew(itemDatas);
                    } else if ("1003".equals(indexId)) {
                        updateTabsNew(itemDatas);
                    } else if ("1004".equals(indexId)) {
                        banner_avNew(itemDatas);
                    } else if ("1005".equals(indexId)) {
                    } else if ("1006".equals(indexId)) {
                        MealsNew(itemDatas);
                    } else if ("1007".equals(indexId)||"1008".equals(indexId)) {
                    } else if ("1009".equals(indexId)) {
                        DoctorNew(itemDatas);
                    } else if ("1010".equals(indexId)) {
                        lessonNew(itemDatas);
                    } else if ("1011".equals(indexId)) {
                        Health_managerNew(itemDatas);
                    } else if ("1012".equals(indexId)) {
                        advNew(itemDatas);
                    } else if ("1013".equals(indexId)) {
                    }
               }
          }
            // Runs after all sections so the color reflects whether this pass built a user-info
            // header.
            changeColor();
        } catch (JSONException e) {
            e.printStackTrace();
            net_error.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
        }


    }

    /**
     * 处理搜索
     */
    private void Search(final String moreUrl){
        titleLayout.setVisibility(View.VISIBLE);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToH5(moreUrl);
            }
        });
    }
    /**
     * The reply is shown through handleMessage: TOU renders the reply string and FAIL shows the
     * retry panel.
     */
    private void getdatas() {
        getPresenter().getPageDatas_V2(getActivity());
    }
    @Override
    protected HomeFragmentPresenter bindPresenter() {
        return new HomeFragmentPresenter(this,new HomeFragmentModel());
    }

    @Override
    public void onClick(View view) {
        if(view==titleLayout){
            LogUtils.e("search click ......");
        }else if(view==mail){
            Intent intent = new Intent(getActivity(), MyMailActivity.class);
            getActivity().startActivity(intent);
        }
    }
    /*
 * 去H5链接
 */
    private void goToH5(String url) {
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        // Every page opened from this screen carries flag 0 alongside the url extra.
        intent.putExtra("flag", "0");
        // Callers pass optString results, which can be the text null, so that value is treated the
        // same as an empty one.
        if (!TextUtils.isEmpty(url)&&!"null".equals(url)) {
            String urls = "";
            // A question mark anywhere in the input means a query exists already, so the parameter
            // is joined with an ampersand instead.
            if (url.contains("?")) {
                urls = url + "&clientFrom=mainHome";
            } else {
                urls = url + "?clientFrom=mainHome";
            }
            // urls cannot be empty here because the query suffix was just added, so reading its
            // first character is safe from index errors.
            if(urls.charAt(0)=='/'){
                LogUtils.e(H5_BASE_URL+urls.substring(1));
                intent.putExtra("url", H5_BASE_URL+urls.substring(1));
                this.startActivity(intent);
            }else{
                // Absolute addresses skip the base prefix; the test is a plain prefix check, so
                // both http and https forms pass.
                if(urls.startsWith("http")){
                    LogUtils.e(urls);
                    intent.putExtra("url", urls);
                    this.startActivity(intent);
                }else{
                    LogUtils.e(H5_BASE_URL+urls);
                    intent.putExtra("url", H5_BASE_URL+urls);
                    this.startActivity(intent);
                }
            }
        }
    }
    /*
 * 去H5链接，带搜索提示
 */
    private void goToH5WitdhTip(String url,String tip) {
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        intent.putExtra("tip",tip);
        intent.putExtra("flag", "0");
        if (!TextUtils.isEmpty(url)&&!"null".equals(url)) {
            String urls = "";
            if (url.contains("?")) {
                urls = url + "&clientFrom=mainHome";
            } else {
                urls = url + "?clientFrom=mainHome";
            }
            if(urls.charAt(0)=='/'){
                LogUtils.e(H5_BASE_URL+urls.substring(1));
                intent.putExtra("url", H5_BASE_URL+urls.substring(1));
                this.startActivity(intent);
            }else{
                if(urls.startsWith("http")){
                    LogUtils.e(urls);
                    intent.putExtra("url", urls);
                    this.startActivity(intent);
                }else{
                    LogUtils.e(H5_BASE_URL+urls);
                    intent.putExtra("url", H5_BASE_URL+urls);
                    this.startActivity(intent);
                }
            }
        }
    }
    /**
     * 检查版本更新
     */
    private void checkVersion() {
        /**
         * 判断版本
         */
        getPresenter().getAppVersion();

    }
    /**
     * 处理版本号
     * @param result
     */
    private void handleVersion(String result) {
        if (!TextUtils.isEmpty(result)&&!"null".equals(result)) {
            try {
                org.json.JSONObject versionObject = new org.json.JSONObject(result);
                org.json.JSONObject data = versionObject.optJSONObject("data");
               if(data!=null){
                   LogUtils.e("新版本");
                   String apk_url = data.optString("downloadUrl");
                   if(!TextUtils.isEmpty(apk_url)&&!"null".equals(apk_url)) {
                       APK_URL = apk_url;
                       // The same dialog is reused, so repeated version checks show one dialog
                       // instead of stacking new ones.
                       if (alert == null) {
                           alert = new UpDateDialog.Builder(getActivity()).create();
                           // Registers this fragment so the dialog's buttons come back to update
                           // and dismiss.
                           alert.setimp(this);
                       }
                       alert.showDialog();
                   }
               }else{
                   LogUtils.e("已经是新版本");
               }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
    /**
     * 取消
     */
    @Override
    public void dismiss() {
        InstallUtils.cancleDownload();
        if(alert!=null){
            alert.dismiss();
        }
    }
    /**
     * 更新
     */
    @Override
    public void update() {
        //下载文件回调
        InstallUtils.with(getActivity())
                .setApkUrl(APK_URL)
                .setApkPath(Constant.APK_FILE_LOCATION)
                .setCallBack(downloadCallBack)
                .startDownload();
    }

    @Override
    public void onDestroy() {
        InstallUtils.cancleDownload();
        if(alert!=null){
            alert.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Banner image loader: each picture is center-cropped and then given corners rounded at 15 by
     * GlideRoundTransForm, in that order so the rounding applies to the cropped image.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .transform(new CenterCrop(context), new GlideRoundTransForm(context,15))
                    .into(imageView);
        }
    }

    /**
     * The callbacks use alert directly and rely on handleVersion having created it, since a
     * download is only started from that dialog. Start shows the progress bar at 0; completion
     * fills it, closes the dialog and moves on to the install permission check.
     */
    private void initCallBack() {
        downloadCallBack = new InstallUtils.DownloadCallBack() {
            @Override
            public void onStart() {
                LogUtils.e("InstallUtils---onStart");
                alert.setVisiableProgress();
                alert.setProgress(0);
            }

            @Override
            public void onComplete(String path) {
                LogUtils.e("InstallUtils---onComplete:" + path);
                alert.setProgress(100);
                alert.setGoneProgress();
                alert.dismiss();
                // Installing needs the install permission: if granted the APK is installed at
                // once, if denied an explanation dialog offers a settings button.
                InstallUtils.checkInstallPermission(getActivity(), new InstallUtils.InstallPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        //安装应用
                        installApk();
                    }

                    @Override
                    public void onDenied() {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle("温馨提示")
                                .setMessage("必须授权才能安装APK，请设置允许安装")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the system screen for the install permission;
                                        // granting it there installs straight away.
                                        InstallUtils.openInstallPermissionSetting(getActivity(), new InstallUtils.InstallPermissionCallBack() {
                                            @Override
                                            public void onGranted() {
                                                //安装应用
                                                installApk();
                                            }

                                            @Override
                                            public void onDenied() {
                                                // A second refusal only shows a toast; nothing else
                                                // happens in this path.
                                                Toast.makeText(getActivity(), "不允许安装咋搞？强制更新就退出应用程序吧！", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }).create();
                        dialog.show();
                    }
                });


            }

            @Override
            public void onLoading(long total, long current) {
                // The percentage is computed in long arithmetic before the int cast: 2,500,000 of
                // 10,000,000 gives 250,000,000 / 10,000,000 = 25. Multiplying before dividing
                // keeps fractions from truncating to 0.
                int progress = (int) (current * 100 / total);
                alert.setProgress(progress);
                LogUtils.e(progress + "");
            }

            @Override
            public void onFail(Exception e) {
                LogUtils.e("InstallUtils---onFail:" + e.getMessage());
                // A failed download only shows a toast; the dialog is left as it is.
                ToastUtil.showLongToast(getActivity(), "下载失败请检查网络");
            }

            @Override
            public void cancle() {
                // Cancellation, as triggered from dismiss or onDestroy, is only logged.
                LogUtils.e("InstallUtils---cancle");
            }
        };
    }

    /**
     * 安装应用
     */
    private void installApk() {
        InstallUtils.installAPK(getActivity(), Constant.APK_FILE_LOCATION, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.e("安装应用-----onSuccess");
            }

            @Override
            public void onFail(Exception e) {
                LogUtils.e("安装应用-----onFail");
            }

        });

    }


    /**
     * Turns a tips string with one embedded tag into a tappable, styled span. The tag runs from
     * the first < to the first />, with attributes written key::"value" and separated by single
     * spaces. For example, Try <lable skipType::"4" tabNum::"2" value::"here"/> now shows as Try
     * here now, with here tappable. Text without a complete tag is shown unchanged.
     */
    private void handleH5Element(TextView text,String tempText) {
        try {
            skipType = "";
            tabNum = "";
            url = "";
            value = "";
            colour = "";
            // Turning <lable into <a first lets the later strip of <a remove both spellings of the
            // tag.
            tempText = tempText.replace("<lable","<a");
            // Both ends are searched from the start of the string, so only the first tag is
            // handled and any later one stays as raw text.
            int start = tempText.indexOf("<");
            int end = tempText.indexOf("/>");
            if(start == -1 || end == -1){
                text.setText(tempText);
                return;
            }
            // end + 2 keeps the closing /> in the tag; start is also the spot where value begins
            // in the rebuilt text, so every span below covers start to start plus the value
            // length.
            String a_Label = tempText.substring(start,end+2);
            LogUtils.e("原始串:"+tempText);
            LogUtils.e("a标签:"+a_Label);
            a_Label = a_Label.replace("<a","").replace("/>","");
            // Splitting on single spaces means attribute values must not contain spaces, or they
            // are cut into separate tokens.
            String s_Label[] = a_Label.trim().split(" ");

            LogUtils.e("a标签处理后:"+a_Label);
            for(int i = 0;i< s_Label.length;i++){
                if(s_Label[i].contains("skipType")){
                    // Each value runs from three characters after the :: to one before the end of
                    // the token, dropping both quotes: skipType::"4" yields 4. A token goes to the
                    // first key name it contains, tested in the order written.
                    skipType = s_Label[i].trim().substring(s_Label[i].trim().indexOf("::\"")+3,s_Label[i].trim().length()-1);
                }else if(s_Label[i].contains("tabNum")){
                    tabNum = s_Label[i].trim().substring(s_Label[i].trim().indexOf("::\"")+3,s_Label[i].trim().length()-1);
                }else if(s_Label[i].contains("url")){
                    url = s_Label[i].trim().substring(s_Label[i].trim().indexOf("::\"")+3, s_Label[i].trim().length() - 1);
                }else if(s_Label[i].contains("value")){
                    value = s_Label[i].trim().substring(s_Label[i].trim().indexOf("::\"")+3,s_Label[i].trim().length()-1);
                }else if(s_Label[i].contains("colour")){
                    colour = s_Label[i].trim().substring(s_Label[i].trim().indexOf("::\"")+3,s_Label[i].trim().length()-1);
                }

            }
            LogUtils.e("skipType:"+skipType);
            LogUtils.e("tabNum:"+tabNum);
            LogUtils.e("url:"+url);
            LogUtils.e("value:"+value);
            LogUtils.e("colour:"+colour);

            // In the example above start is 4 and value is here, so the rebuilt text is Try here
            // now and the spans cover indices 4 to 8.
            String resultStr = tempText.substring(0,start)+value+tempText.substring(end+2,tempText.length());
            LogUtils.e(resultStr);
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(resultStr);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    LogUtils.e("点击h5");

                    // skipType 1 or 2 opens url through goToH5, 4 switches the host to tab tabNum,
                    // and 3 or anything else does nothing.
                    if("1".equals(skipType)){
                        //跳转H5
                        goToH5(url);
                    }else if ("2".equals(skipType)){
                        goToH5(url);
                    }else if("3".equals(skipType)){
                    }else if("4".equals(skipType)){
                        //跳转tab
                        Integer num = Integer.parseInt(tabNum);
                        ((HomesActivity)getActivity()).goSelecteCurrent(num);
                    }


                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Removes the underline that ClickableSpan draws by default.
                    ds.setUnderlineText(false);
                }
            },start,value.length()+start,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is set once with only the click span and set again below after the color,
            // bold and size spans are added to the same builder.
            text.setText(span);
            //花色
            colour = "ee3f3f";
            if(!TextUtils.isEmpty(colour)&&!"null".equals(colour)){
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#"+colour)),start,value.length()+start,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //加粗
                span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),start,value.length()+start,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //增大字体
                span.setSpan(new AbsoluteSizeSpan(16,true),start,value.length()+start,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            text.setText(span);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * Returns text with one tag replaced by its value and colored. The tag runs from the first <
     * to the first >, with attributes written key="value"; for example, Save <a colour="ff0000"
     * value="10%"/> today gives Save 10% today, colored over indices 5 to 8. Without a complete
     * tag the input comes back unstyled; after an exception the builder holds whatever was
     * appended before it, possibly nothing.
     */
    private SpannableStringBuilder handleH5ElementForFree(String tempText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            colour = "";
            colour_value = "";
            int start = tempText.indexOf("<");
            int end = tempText.indexOf(">");
            if(start == -1 || end == -1){
                builder.append(tempText);
                return builder;
            }
            String a_Label = tempText.substring(start,end+1);

            LogUtils.e(tempText);
            LogUtils.e(a_Label);
            // The closing /> sits inside the tag because end points at its >, so stripping it here
            // leaves the last attribute ending in its own quote.
            a_Label = a_Label.replace("<a","").replace("/>","");
            a_Label = a_Label.trim();
            String s_Label[] = a_Label.split(" ");
            for(int i = 0;i< s_Label.length;i++){
                LogUtils.e(s_Label[i]);
                if(s_Label[i].contains("colour")){
                    // Values start after the first double quote and drop the token's last
                    // character, which is the closing quote once /> has been stripped.
                    colour = s_Label[i].trim().substring(s_Label[i].trim().indexOf("\"") + 1, s_Label[i].trim().length() - 1);
                }else if(s_Label[i].contains("value")){
                    colour_value = s_Label[i].trim().substring(s_Label[i].trim().indexOf("\"") + 1, s_Label[i].trim().length() - 1);
                }
            }
            LogUtils.e(colour);
            LogUtils.e(colour_value);
            String resultStr = tempText.substring(0,start)+colour_value+tempText.substring(end+1,tempText.length());
            LogUtils.e(resultStr);

            builder.append(resultStr);
            // Color.parseColor throws on a missing or malformed colour, which sends control to the
            // catch with the plain text already in the builder.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#" + colour)), start, colour_value.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        builder.append("");
        return builder;

    }

    /**
     * Shows the search bar. When data holds keywords, the entry at the index from
     * RandomUtils.RandomInt(0, length) supplies the displayed searchKey, and a tap opens moreUrl
     * with that keyword as the tip; otherwise a tap opens moreUrl alone.
     */
    private void handleSearch(final org.json.JSONObject object) {


       titleLayout.setVisibility(View.VISIBLE);
       if(object.optJSONArray("data")!=null&&object.optJSONArray("data").length()!=0){
           final org.json.JSONArray datas = object.optJSONArray("data");
           int index = RandomUtils.RandomInt(0, datas.length());
           LogUtils.e("index:"+index);
           final org.json.JSONObject item = datas.optJSONObject(index);
           ((TextView)titleLayout.findViewById(R.id.search_textview)).setText(item.optString("searchKey"));
           titleLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   goToH5WitdhTip(object.optString("moreUrl"),item.optString("searchKey"));
               }
           });
       }else{
           titleLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   goToH5(object.optString("moreUrl"));
               }
           });
       }



    }
    /**
     * 拿到用户信息处理
     */
    private void updateInfoNew(org.json.JSONObject object) {
        isshowPerson = true;
        if(object.optJSONObject("data")!=null){
            msg_layout.setVisibility(View.VISIBLE);
            first_page_title_bg.setVisibility(View.VISIBLE);
            String userImg = object.optJSONObject("data").optString("userImg");
            String currentWeeks = object.optJSONObject("data").optString("currentWeeks");
            String currentDay = object.optJSONObject("data").optString("currentDay");
            String minWeight = object.optJSONObject("data").optString("minWeight");
            String maxWeight = object.optJSONObject("data").optString("maxWeight");
            String antenatalCareRemind = object.optJSONObject("data").optString("antenatalCareRemind");


            // The default avatar drawable serves as placeholder and as the image on load error,
            // and the picture is cropped to a circle.
            Glide.with(this).load(IMG_BASE_URL+userImg)
                    .error(R.drawable.touxiang)
                    .placeholder(R.drawable.touxiang)
                    .centerCrop()
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(head_img);
            // Week text rules: weeks 12 and day 3 give the weeks-plus-days form; weeks 12 with no
            // day still use that form with the day part empty; no weeks but day 5 give the
            // day-only form; neither gives empty text.
            if(!TextUtils.isEmpty(currentWeeks)&&!"null".equals(currentWeeks)||!TextUtils.isEmpty(currentDay)&&!"null".equals(currentDay)) {
                if(!TextUtils.isEmpty(currentWeeks)&&!"null".equals(currentWeeks)||TextUtils.isEmpty(currentDay)||"null".equals(currentDay)) {
                    day.setText(currentWeeks + "孕周+" + currentDay + "天");
                }else{
                    day.setText( currentDay + "天");
                }
            }else{
                day.setText("");
            }

            // The weight row appears only with a reminder text, and without one it stays hidden
            // from the reset in handlerDatas.
            if(!TextUtils.isEmpty(antenatalCareRemind)&&!"null".equals(antenatalCareRemind)) {
                weight_layout.setVisibility(View.VISIBLE);
                //可能拿不到
                if (!TextUtils.isEmpty(minWeight)&&!"null".equals(minWeight)&&!TextUtils.isEmpty(maxWeight)&&!"null".equals(maxWeight)) {
                    weight.setText(minWeight + "-" + maxWeight + "kg");
                } else {
                    text.setVisibility(View.INVISIBLE);
                    weight.setText("");
                }
                rest_day.setText(antenatalCareRemind);
            }
        }
    }

    /**
     * Builds the icon menu row. Each tab's width is the screen width minus 17dp on each side,
     * shared among the tabs with the count capped at 5. If dip2px gives 51px for 17dp, a 1080px
     * screen leaves 978px, so five or more tabs get 195px each and three tabs get 326px. Every tab
     * is 100dp high and opens its menuUrl.
     */
    private void updateTabsNew(final org.json.JSONObject object) {
        if(object.optJSONArray("data")!=null&&object.optJSONArray("data").length()!=0){
            org.json.JSONArray datas = object.optJSONArray("data");
            WindowManager wm = this.getActivity().getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            width = width-DenisityUtil.dip2px(getActivity(),17)*2;
            int each = 0;
            // From the sixth tab on, each tab still gets a fifth of the width, so the row is wider
            // than the measured width.
            if(datas.length()<=5){
                each = width/datas.length();
            }else{
                each = width/5;
            }
            LogUtils.e("each:"+each);
            View view = getLayoutInflater().inflate(R.layout.v2_first_page_menu, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.tab_linear);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = DenisityUtil.dip2px(getActivity(), 100);
            view.setLayoutParams(params);
            for(int i =0;i<datas.length();i++){
                final org.json.JSONObject itemDatas = datas.optJSONObject(i);

                View tab = getLayoutInflater().inflate(R.layout.v2_menu_item, null);
                ImageView head_img =(ImageView) tab.findViewById(R.id.head_img);
                TextView title =(TextView) tab.findViewById(R.id.text);
                String iconCn = itemDatas.optString("iconCn");
                String menuName = itemDatas.optString("menuName");
                // The item is captured as final so each tab opens its own menuUrl when tapped
                // later.
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToH5(itemDatas.optString("menuUrl"));
                    }
                });
                Glide.with(this).load(IMG_BASE_URL+iconCn)
                        .centerCrop()
                        .transform(new GlideCircleTransform(getActivity()))
                        .into(head_img);
                title.setText(menuName);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params1.width = each;
                params1.height = DenisityUtil.dip2px(getActivity(),100);
                tab.setLayoutParams(params1);
                layout.addView(tab);
            }
            parent.addView(view);
        }

    }

    /**
     * Builds the ad carousel. Five parallel lists get one entry per valid item, so index i in
     * every list describes banner page i. resourceType 2 marks a video: its page shows the play
     * icon and a tap opens VideoActivity with linksUrl and the picture. resourceType 1 routes by
     * skipType, with 1 or 2 going to goToH5 and 4 to a tab switch.
     */
    private void banner_avNew(org.json.JSONObject object) {
        //广告轮播
        if(object.optJSONArray("data")!=null&&object.optJSONArray("data").length()!=0){

            View view = getLayoutInflater().inflate(R.layout.v2_first_page_banner, null);
            parent.addView(view);


            org.json.JSONArray datas = object.optJSONArray("data");
            final List<String> adv_imgs = new ArrayList<>();
            final List<String> adv_resourcetypes = new ArrayList<>();
            final List<String> adv_skiptypes = new ArrayList<>();
            final List<String> adv_linksUrls = new ArrayList<>();
            final List<String> adv_tabNums = new ArrayList<>();
            for(int i =0;i<datas.length();i++){
                org.json.JSONObject data = datas.optJSONObject(i);
                // Skipping null items in every list at once keeps the lists aligned with the image
                // list the banner pages come from.
                if(data!=null) {
                    String imgUrl =  data.optString("resourceUrl");
                    String resourcetype =  data.optString("resourceType");
                    String skiptype =  data.optString("skipType");
                    String linksUrl =  data.optString("linksUrl");
                    String tabNum =  data.optString("tabNum");
                    adv_imgs.add(IMG_BASE_URL + imgUrl);
                    adv_resourcetypes.add(resourcetype);
                    adv_skiptypes.add(skiptype);
                    adv_linksUrls.add(linksUrl);
                    adv_tabNums.add(tabNum);
                }
            }
            // Stored in the field so the lifecycle methods can start and stop it; with several
            // banner sections in one reply, the last one built is kept.
            id_banner = (Banner) view.findViewById(R.id.id_banner);
            final ImageView  play = (ImageView) view.findViewById(R.id.play);
            id_banner.setImageLoader(new GlideImageLoader());
            id_banner.setImages(adv_imgs);
            id_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the play overlay in step with the page on screen, shown only for video
                    // pages.
                    if("2".equals(adv_resourcetypes.get(position))){
                        play.setVisibility(View.VISIBLE);
                    }else{
                        play.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            //设置点击事件
            id_banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    //先去看resourceType类型
                    //1图片类型，2视频类型
                    //如果是1：去看skipType
                    if("2".equals(adv_resourcetypes.get(position))){
                        //video_url
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("video_url",adv_linksUrls.get(position));
                        intent.putExtra("img_url",adv_imgs.get(position));
                        startActivity(intent);
                    }else if("1".equals(adv_resourcetypes.get(position))){
                        if("1".equals(adv_skiptypes.get(position))){
                            goToH5(adv_linksUrls.get(position));
                        }else if("2".equals(adv_skiptypes.get(position))){
                            goToH5(adv_linksUrls.get(position));
                        }else if("3".equals(adv_skiptypes.get(position))){
                        }else if("4".equals(adv_skiptypes.get(position))){
                            Integer num = Integer.parseInt(adv_tabNums.get(position));
                            ((HomesActivity)getActivity()).goSelecteCurrent(num);
                        }
                    }


                }
            });
            // The whole banner section is fixed at 130dp high and fills the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = DenisityUtil.dip2px(getActivity(), 130);
            view.setLayoutParams(params);
            // Called after loader, images and both listeners are set, so the carousel starts with
            // all of them in place.
            id_banner.start();
        }





    }

    /**
     * Builds the recommended-meals card. The header shows its more link only when moreUrl is set,
     * and titleColor colors both the title and the rounded badge behind right. Only the first two
     * items are shown, in the fixed slots tab1 and tab2, which are hidden first so a shorter list
     * leaves unused slots invisible.
     */
    private void MealsNew(org.json.JSONObject object) {
        View view = getLayoutInflater().inflate(R.layout.v2_first_recommand_layout, null);
        final String moreUrl = object.optString("moreUrl");
        if(!TextUtils.isEmpty(moreUrl)&&!"null".equals(moreUrl)){
            view.findViewById(R.id.more_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(moreUrl);
                }
            });
        }else{
            view.findViewById(R.id.more_layout).setVisibility(View.INVISIBLE);
        }

        TextView title = (TextView) view.findViewById(R.id.lesson_title);
        title.setText(object.optString("title"));
        try {
            // Color.parseColor throws IllegalArgumentException for an empty or malformed value, so
            // a bad titleColor is printed and the layout defaults remain.
            title.setTextColor(Color.parseColor("#"+object.optString("titleColor")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView right = (TextView)view.findViewById(R.id.right);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(15);
        try {
            shape.setColor(Color.parseColor("#"+object.optString("titleColor")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        right.setBackgroundDrawable(shape);
        view.findViewById(R.id.tab1).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.tab2).setVisibility(View.INVISIBLE);
        if(object.optJSONArray("data")!=null&&object.optJSONArray("data").length()!=0){
            final org.json.JSONArray datas = object.optJSONArray("data");
            for(int i=0;i<datas.length();i++){
                final org.json.JSONObject item = datas.optJSONObject(i);
                if(i==0){
                    final RelativeLayout item1 =(RelativeLayout) view.findViewById(R.id.tab1);
                    item1.setVisibility(View.VISIBLE);
                    ImageView head_img =(ImageView) item1.findViewById(R.id.head_img);
                    Glide.with(getActivity()).load(IMG_BASE_URL+item.optString("packageImg"))
                            .transform(new CenterCrop(getActivity()),new GlideRoundTransForm(getActivity(),10))
                            .into(head_img);
                    TextView title2 = (TextView) item1.findViewById(R.id.title);
                    TextView useText = (TextView) item1.findViewById(R.id.use_text_text);
                    RoundLabelTextView label = (RoundLabelTextView)item1.findViewById(R.id.label);
                    title2.setText(item.optString("packageName"));
                    // A special-crowd text, when present, replaces the starting week and is shown
                    // in green; otherwise the starting week with its week label is shown in grey.
                    if(!"null".equals(item.optString("specialCrowd"))&&!TextUtils.isEmpty(item.optString("specialCrowd"))){
                        useText.setText(item.optString("specialCrowd"));
                        useText.setTextColor(Color.parseColor("#3cd520"));
                    }else{
                        useText.setText(item.optString("weekStart")+"孕周");
                        useText.setTextColor(Color.parseColor("#6d6d6d"));
                    }
                    // The label is only ever made visible here; without packageLabel it keeps its
                    // layout default.
                    if(!"null".equals(item.optString("packageLabel"))&&!TextUtils.isEmpty(item.optString("packageLabel"))){
                        label.setVisibility(View.VISIBLE);
                        label.setContentText(item.optString("packageLabel"));
                    }
                    TextView nums = (TextView) item1.findViewById(R.id.nums);
                    nums.setText("功效 "+item.optString("nutrientComposi"));
                    item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToH5(item.optString("detailsUrl"));
                        }
                    });


                }else if(i==1){
                    final RelativeLayout item2 =(RelativeLayout) view.findViewById(R.id.tab2);
                    item2.setVisibility(View.VISIBLE);
                    ImageView head_img =(ImageView) item2.findViewById(R.id.head_img);
                    Glide.with(getActivity()).load(IMG_BASE_URL+item.optString("packageImg"))
                            .transform(new CenterCrop(getActivity()),new GlideRoundTransForm(getActivity(),10))
                            .into(head_img);
                    TextView title2 = (TextView) item2.findViewById(R.id.title);
                    TextView useText = (TextView) item2.findViewById(R.id.use_text_text);
                    RoundLabelTextView label = (RoundLabelTextView)item2.findViewById(R.id.label);
                    title2.setText(item.optString("packageName"));
                    if(!"null".equals(item.optString("specialCrowd"))&&!TextUtils.isEmpty(item.optString("specialCrowd"))){
                        useText.setText(item.optString("specialCrowd"));
                        useText.setTextColor(Color.parseColor("#3cd520"));
                    }else{
                        useText.setText(item.optString("weekStart")+"孕周");
                        useText.setTextColor(Color.parseColor("#6d6d6d"));
                    }
                    if(!"null".equals(item.optString("packageLabel"))&&!TextUtils.isEmpty(item.optString("packageLabel"))){
                        label.setVisibility(View.VISIBLE);
                        label.setContentText(item.optString("packageLabel"));
                    }
                    TextView nums = (TextView) item2.findViewById(R.id.nums);
                    nums.setText("功效 : "+item.optString("nutrientComposi"));
                    item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToH5(item.optString("detailsUrl"));
                        }
                    });

                }
            }
        }
        // A tips string goes through handleH5Element, which may make part of it tappable; without
        // tips the line is removed from the layout.
        if(!TextUtils.isEmpty(object.optString("tips"))&&!"null".equals(object.optString("tips"))) {
            handleH5Element((TextView) view.findViewById(R.id.tip), object.optString("tips"));
        }else{
            view.findViewById(R.id.tip).setVisibility(View.GONE);
        }
        parent.addView(view);
    }

    /**
     * Builds the doctors card with the same header handling as the meals card. Up to four items
     * fill the fixed slots doctor1 to doctor4, each showing photo, name, hospital and title and
     * opening detailsUrl; items after the fourth are not displayed.
     */
    private void DoctorNew(org.json.JSONObject object) {
        View view = getLayoutInflater().inflate(R.layout.v2_first_page_doctor, null);
        final String moreUrl = object.optString("moreUrl");
        if(!TextUtils.isEmpty(moreUrl)&&!"null".equals(moreUrl)){
            view.findViewById(R.id.more_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(moreUrl);
                }
            });
        }else{
            view.findViewById(R.id.more_layout).setVisibility(View.INVISIBLE);
        }
        TextView title = (TextView) view.findViewById(R.id.lesson_title);
        title.setText(object.optString("title"));
        try {
            title.setTextColor(Color.parseColor("#" + object.optString("titleColor")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView right = (TextView)view.findViewById(R.id.right);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(15);
        try {
            shape.setColor(Color.parseColor("#"+object.optString("titleColor")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        right.setBackgroundDrawable(shape);
        if(object.optJSONArray("data")!=null&&object.optJSONArray("data").length()!=0){
            final org.json.JSONArray datas = object.optJSONArray("data");
            for(int i=0;i<datas.length();i++){
                final org.json.JSONObject item = datas.optJSONObject(i);
                if(i==0){
                    final RelativeLayout doctor1 =(RelativeLayout) view.findViewById(R.id.doctor1);
                    doctor1.setVisibility(View.VISIBLE);
                    ImageView head_img =(ImageView) doctor1.findViewById(R.id.head_img1);
                    Glide.with(getActivity()).load(IMG_BASE_URL+item.optString("doctorImg"))
                            .transform(new CenterCrop(getActivity()),new GlideRoundTransForm(getActivity(),10))
                            .into(head_img);
                    TextView doctor = (TextView) doctor1.findViewById(R.id.doctor);
                    TextView hospital = (TextView) doctor1.findViewById(R.id.hospital);
                    TextView job = (TextView) doctor1.findViewById(R.id.job);
                    doctor.setText(item.optString("doctorName"));
                    hospital.setText(item.optString("hospitalName"));
                    job.setText(item.optString("dutiesName"));
                    doctor1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToH5(item.optString("detailsUrl"));
                        }
                    });



                }else if(i==1){
                    final RelativeLayout doctor2 =(RelativeLayout) view.findViewById(R.id.doctor2);
                    doctor2.setVisibility(View.VISIBLE);
                    ImageView head_img =(ImageView) doctor2.findViewById(R.id.head_img1);
                    Glide.with(getActivity()).load(IMG_BASE_URL+item.optString("doctorImg"))
                            .transform(new CenterCrop(getActivity()),new GlideRoundTransForm(getActivity(),10))
                            .into(head_img);
                    TextView doctor = (TextView) doctor2.findViewById(R.id.doctor);
                    TextView hospital = (TextView) doctor2.findViewById(R.id.hospital);
                    TextView job = (TextView) doctor2.findViewById(R.id.job);
                    doctor.setText(item.optString("doctorName"));
                    hospital.setText(item.optString("hospitalName"));
                    job.setText(item.optString("dutiesName"));
                    doctor2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToH5(item.optString("detailsUrl"));
                        }
                    });

                }else if(i==2){
                    final RelativeLayout doctor3 =(RelativeLayout) view.findViewById(R.id.doctor3);
                    doctor3.setVisibility(View.VISIBLE);
                    ImageView head_img =(ImageView) doctor3.findViewById(R.id.head_img1);
                    Glide.with(getActivity()).load(IMG_BASE_URL+item.optString("doctorImg"))
                            .transform(new CenterCrop(getActivity()),new GlideRoundTransForm(getActivity(),10))
                            .into(head_img);
                    TextView doctor = (TextView) doctor3.findViewById(R.id.doctor);
                    TextView hospital = (TextView) doctor3.findViewById(R.id.hospital);
                    TextView job = (TextView) doctor3.findViewById(R.id.job);
                    doctor.setText(item.optString("doctorName"));
                    hospital.setText(item.optString("hospitalName"));
                    job.setText(item.optString("dutiesName"));
                    doctor3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToH5(item.optString("detailsUrl"));
                        }
                    });


                }else if(i==3){
                    final RelativeLayout doctor4 =(RelativeLayout) view.findViewById(R.id.doctor4);
                    doctor4.setVisibility(View.VISIBLE);
                    ImageView head_img =(ImageView) doctor4.findViewById(R.id.head_img1);
                    Glide.with(getActivity()).load(IMG_BASE_URL+item.optString("doctorImg"))
                            .transform(new CenterCrop(getActivity()),new GlideRoundTransForm(getActivity(),10))
                            .into(head_img);
                    TextView doctor = (TextView) doctor4.findViewById(R.id.doctor);
                    TextView hospital = (TextView) doctor4.findViewById(R.id.hospital);
                    TextView job = (TextView) doctor4.findViewById(R.id.job);
                    doctor.setText(item.optString("doctorName"));
                    hospital.setText(item.optString("hospitalName"));
                    job.setText(item.optString("dutiesName"));
                    doctor4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToH5(item.optString("detailsUrl"));
                        }
                    });

                }
            }
        }
        parent.addView(view);
    }
    /**
     * Variant of the doctors card that inflates one row per item into layout, so every item in
     * data is shown, with the same header and the same per-row fields and tap target.
     */
    private void DoctorNewNew(org.json.JSONObject object) {
        View view = getLayoutInflater().inflate(R.layout.v2_first_page_doctor, null);
        final String moreUrl = object.optString("moreUrl");
        if(!TextUtils.isEmpty(moreUrl)&&!"null".equals(moreUrl)){
            view.findViewById(R.id.more_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(moreUrl);
                }
            });
        }else{
            view.findViewById(R.id.more_layout).setVisibility(View.INVISIBLE);
        }
        TextView title = (TextView) view.findViewById(R.id.lesson_title);
        title.setText(object.optString("title"));
        try {
            title.setTextColor(Color.parseColor("#" + object.optString("titleColor")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView right = (TextView)view.findViewById(R.id.right);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(15);
        shape.setColor(Color.parseColor("#"+object.optString("titleColor")));
        right.setBackgroundDrawable(shape);
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.layout);
        if(object.optJSONArray("data")!=null&&object.optJSONArray("data").length()!=0){
            final org.json.JSONArray datas = object.optJSONArray("data");
            for(int i=0;i<datas.length();i++) {
                final org.json.JSONObject item = datas.optJSONObject(i);
                RelativeLayout doctorItem = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.v2_first_doctor_item_new,null);
                ImageView head_img =(ImageView) doctorItem.findViewById(R.id.head_img1);
                Glide.with(getActivity()).load(IMG_BASE_URL+item.optString("doctorImg"))
                        .transform(new CenterCrop(getActivity()),new GlideRoundTransForm(getActivity(),10))
                        .into(head_img);
                TextView doctor = (TextView) doctorItem.findViewById(R.id.doctor);
                TextView hospital = (TextView) doctorItem.findViewById(R.id.hospital);
                TextView job = (TextView) doctorItem.findViewById(R.id.job);
                doctor.setText(item.optString("doctorName"));
                hospital.setText(item.optString("hospitalName"));
                job.setText(item.optString("dutiesName"));
                doctorItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToH5(item.optString("detailsUrl"));
                    }
                });
                layout.addView(doctorItem);
            }
        }
        parent.addView(view);
    }

    /**
     * Builds the course card: one row per item, each with cover, title, the first teacher in
     * courseDoctorList, price and peopleNum, and a tap that opens detailsUrl.
     */
    private void lessonNew(org.json.JSONObject object) {
        View view = getLayoutInflater().inflate(R.layout.v2_first_page_lesson, null);
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.lesson_layout);
        final String moreUrl = object.optString("moreUrl");
        if(!TextUtils.isEmpty(moreUrl)&&!"null".equals(moreUrl)){
            view.findViewById(R.id.more_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(moreUrl);
                }
            });
        }else{
            view.findViewById(R.id.more_layout).setVisibility(View.INVISIBLE);
        }
        TextView title = (TextView) view.findViewById(R.id.lesson_title);
        title.setText(object.optString("title"));
        try {
            title.setTextColor(Color.parseColor("#" + object.optString("titleColor")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView right = (TextView)view.findViewById(R.id.right);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(15);
        shape.setColor(Color.parseColor("#"+object.optString("titleColor")));
        right.setBackgroundDrawable(shape);
        if(object.optJSONArray("data")!=null&&object.optJSONArray("data").length()!=0){
            final org.json.JSONArray datas = object.optJSONArray("data");
            for(int i=0;i<datas.length();i++){
                final org.json.JSONObject item = datas.optJSONObject(i);
                View lessonItem = getLayoutInflater().inflate(R.layout.v2_lesson_item, null);
                // Every row except the first shows the divider above it.
                if(i!=0){
                    lessonItem.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
                }
                ImageView head_img =(ImageView) lessonItem.findViewById(R.id.head_img);
                Glide.with(getActivity()).load(IMG_BASE_URL+item.optString("masterImg"))
                        .transform(new CenterCrop(getActivity()),new GlideRoundTransForm(getActivity(),10))
                        .into(head_img);
                TextView tit = (TextView) lessonItem.findViewById(R.id.title);
                tit.setText(item.optString("courseTitle"));
                TextView doctor = (TextView) lessonItem.findViewById(R.id.doctor);
                // Only the first teacher is shown, as name, hospital and title separated by
                // spaces; without a list the line keeps its layout text.
                if(item.optJSONArray("courseDoctorList")!=null&&item.optJSONArray("courseDoctorList").length()!=0) {
                    doctor.setText(item.optJSONArray("courseDoctorList").optJSONObject(0).optString("doctorName") +
                            " " + item.optJSONArray("courseDoctorList").optJSONObject(0).optString("hospitalName") +
                            " " + item.optJSONArray("courseDoctorList").optJSONObject(0).optString("dutiesName"));
                }
                TextView newest_price = (TextView) lessonItem.findViewById(R.id.newest_price);
                TextView origin_price = (TextView) lessonItem.findViewById(R.id.origin_price);
                TextView num = (TextView) lessonItem.findViewById(R.id.num);
                String activityPrice = item.optString("activityPrice");
                String goodsPrice = item.optString("goodsPrice");
                // With an activity price, that price is the current one and goodsPrice is shown
                // struck through as the original; without one, goodsPrice alone is shown. A price
                // of exactly 0 shows the free label, so activityPrice 0 and goodsPrice 1990 give
                // the free label plus the converted 1990 crossed out.
                if(!TextUtils.isEmpty(activityPrice)&&!"null".equals(activityPrice)){
                    try {
                        if("0".equals(activityPrice)){
                            newest_price.setText("免费");
                        }else{
                            // AmountUtils.changeF2Y may throw, so each conversion has its own try
                            // and a failure only leaves that one TextView as inflated.
                            newest_price.setText("¥" + AmountUtils.changeF2Y(activityPrice));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        origin_price.setText("¥" + AmountUtils.changeF2Y(goodsPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                }else{
                    try {
                        if("0".equals(goodsPrice)){
                            newest_price.setText("免费");
                        }else{
                            newest_price.setText("¥" + AmountUtils.changeF2Y(goodsPrice));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                num.setText(item.optString("peopleNum"));

                lessonItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToH5(item.optString("detailsUrl"));
                    }
                });
                layout.addView(lessonItem);
            }
        }
        parent.addView(view);
    }

    /**
     * Builds the health card: the header as in the other cards, then defVal as the description and
     * healthImg as the picture, with a tap on the card opening detailsUrl. Without a data object
     * the card keeps its inflated contents and gets no tap action.
     */
    private void Health_managerNew(org.json.JSONObject object) {
        View view = getLayoutInflater().inflate(R.layout.v2_mananger_layout, null);
        TextView des = (TextView)view.findViewById(R.id.des);
        final String moreUrl = object.optString("moreUrl");
        if(!TextUtils.isEmpty(moreUrl)&&!"null".equals(moreUrl)){
            view.findViewById(R.id.more_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(moreUrl);
                }
            });
        }else{
            view.findViewById(R.id.more_layout).setVisibility(View.INVISIBLE);
        }
        TextView title = (TextView) view.findViewById(R.id.lesson_title);
        title.setText(object.optString("title"));
        try {
            title.setTextColor(Color.parseColor("#" + object.optString("titleColor")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView right = (TextView)view.findViewById(R.id.right);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(15);
        shape.setColor(Color.parseColor("#"+object.optString("titleColor")));
        right.setBackgroundDrawable(shape);
        if(object.optJSONObject("data")!=null){
            final org.json.JSONObject data = object.optJSONObject("data");
            des.setText(data.optString("defVal"));
            String bpLow = data.optString("bpLow");
            String bpLowFlag = data.optString("bpLowFlag");
            String bpHigh = data.optString("bpHigh");
            String bpHighFlag = data.optString("bpHighFlag");
            String bs = data.optString("bs");
            String bsFlag = data.optString("bsFlag");
            String heartRate = data.optString("heartRate");
            String heartRateFlag = data.optString("heartRateFlag");
            String fetalHeartRate = data.optString("fetalHeartRate");
            String fhrFlag = data.optString("fhrFlag");
            String weight = data.optString("weight");

            ImageView  head_img =(ImageView) view.findViewById(R.id.health_img);
            Glide.with(getActivity()).load(IMG_BASE_URL+data.optString("healthImg"))
                    .transform(new CenterCrop(getActivity()),new GlideRoundTransForm(getActivity(),10))
                    .into(head_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(data.optString("detailsUrl"));
                }
            });
        }
        parent.addView(view);
    }

    /**
     * Builds the outline-area card holding one ad picture. With a data object the ad is shown;
     * resourceType 1 taps route by skipType as in the banner, 2 opens VideoActivity, and any other
     * type gets no tap action. Without data the ad block is removed.
     */
    private void advNew(org.json.JSONObject object) {
        View view = getLayoutInflater().inflate(R.layout.v2_first_outline_area, null);
        final String moreUrl = object.optString("moreUrl");
        if(!TextUtils.isEmpty(moreUrl)&&!"null".equals(moreUrl)){
            view.findViewById(R.id.more_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(moreUrl);
                }
            });
        }else{
            view.findViewById(R.id.more_layout).setVisibility(View.INVISIBLE);
        }
        TextView title = (TextView) view.findViewById(R.id.lesson_title);
        title.setText(object.optString("title"));
        try {
            title.setTextColor(Color.parseColor("#" + object.optString("titleColor")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView right = (TextView)view.findViewById(R.id.right);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(15);
        shape.setColor(Color.parseColor("#"+object.optString("titleColor")));
        right.setBackgroundDrawable(shape);
        final org.json.JSONObject data = object.optJSONObject("data");
        if(data!=null) {
            view.findViewById(R.id.adv).setVisibility(View.VISIBLE);
            ImageView adv_img = (ImageView) view.findViewById(R.id.adv_img);
            Glide.with(getActivity()).load(IMG_BASE_URL + data.optString("resourceUrl"))
                    .transform(new GlideRoundTransForm(getActivity(), 10))
                    .into(adv_img);
            String resourceType = data.optString("resourceType");
            if ("1".equals(resourceType)) {
                adv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("1".equals(data.optString("skipType"))) {
                            goToH5(data.optString("linksUrl"));
                        } else if ("2".equals(data.optString("skipType"))) {
                            goToH5(data.optString("linksUrl"));
                        } else if ("3".equals(data.optString("skipType"))) {
                        } else if ("4".equals(data.optString("skipType"))) {
                            Integer num = Integer.parseInt(data.optString("tabNum"));
                            ((HomesActivity) getActivity()).goSelecteCurrent(num);
                        }
                    }
                });
            } else if ("2".equals(resourceType)) {
                adv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("video_url", data.optString("linksUrl"));
                        // The picture address is rebuilt with the base prefix here, matching what
                        // the banner passes as img_url for its videos.
                        intent.putExtra("img_url", IMG_BASE_URL + data.optString("resourceUrl"));
                        startActivity(intent);
                    }
                });
            }
        }else{
            view.findViewById(R.id.adv).setVisibility(View.GONE);
        }
        parent.addView(view);
    }

}
