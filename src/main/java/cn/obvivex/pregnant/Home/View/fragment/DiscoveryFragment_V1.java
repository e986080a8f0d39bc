/*
 * Renders a home screen from one JSON response whose "data" array lists sections, each tagged by
 * an "indexId" string that selects which block of views to fill. The presenter fetches the page
 * and the version info, and the results come back through handleMessage as Strings. handlerDatas
 * first hides every section and then hands each present entry to its builder method; those
 * builders inflate item rows and attach click handlers. Most taps go through goToH5, which turns a
 * relative or absolute link into a web page opened in DengKaActivity. The version flow runs from
 * handleVersion to the update dialog, then the InstallUtils download and installApk. Inline "<a
 * .../>" markup in text becomes coloured or clickable spans.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Common.utils.AmountUtils;
import cn.obvivex.pregnant.Common.utils.AppUtil;
import cn.obvivex.pregnant.Common.utils.DenisityUtil;
import cn.obvivex.pregnant.Common.utils.GlideCircleTransform;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.views.UpDateDialog;
import cn.obvivex.pregnant.Contract.Constant;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.Presenter.HomeFragmentPresenter;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.VideoActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.github.namelesspeople.roundlabeltextview.RoundLabelTextView;
import com.maning.updatelibrary.InstallUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the title bar, as a tab-bar item listener, and as the update
 * dialog's callback receiver. The dialog's dismiss() and update() buttons are routed back into
 * this class.
 */
public class DiscoveryFragment_V1 extends MvpFragment<HomeFragmentPresenter> implements View.OnClickListener, MainNavigateTabBar.MainNavigateBarItemClickListenr, UpDateDialog.UpDateDialogimp {
    /**
     * A static field, so it is shared by every instance of this fragment. It is reset to false
     * each time the content view is built and is not read anywhere in this class.
     */
    public static boolean is_getting_datas;
    private RelativeLayout titleLayout;
    private RelativeLayout layout;
    private ImageView adv_img;
    private TextView search_textview;
    private LinearLayout tab_linear;
    private ImageView head_img;
    private TextView nick_name;
    private TextView weeks_days;
    private TextView weight;
    private TextView rest;
    private ImageView play;
    /**
     * The five banner lists are parallel: banner_av appends to all of them together for each
     * non-null entry. Index i in every list therefore describes the same banner page, and the
     * page-change and click listeners depend on that.
     */
    private List<String> adv_imgs = new ArrayList<>();
    private List<String> adv_resourcetypes = new ArrayList<>();
    private List<String> adv_skiptypes = new ArrayList<>();
    private List<String> adv_linksUrls = new ArrayList<>();
    private List<String> adv_tabNums = new ArrayList<>();
    private Banner id_banner;

    private LinearLayout nutrition_test;
    private LinearLayout nutrition_meals;
    private LinearLayout nutrition_doctor;
    private LinearLayout my_health_manager;
    private LinearLayout adv;
    private LinearLayout nutrition_lesson;
    private LinearLayout today_nutrition;
    private LinearLayout nutrition_recommand;
    private LinearLayout meals_list;
    private TextView test_title;
    private LinearLayout result_layout;
    private TextView start_test;
    private TextView promote;
    private TextView result;
    private TextView guide;
    private TextView meals_title;
    private TextView nutrition_recommand_title;
    private LinearLayout nutrition_recommand_list;
    private TextView des;

    private ImageView today_img;
    private TextView today_status;
    private TextView guide_text;
    private TextView start_test_front;
    private TextView result_text_front;
    private TriangleLabelView label;
    private RelativeLayout nutrition_test_front;
    private LinearLayout today_nutrition_layout;
    private TextView today_nutrition_title;
    private HorizontalScrollView doctor_layout;
    private LinearLayout doctor_linear;
    private TextView doctor_title;
    private TextView my_health_manager_title;
    private TextView my_health_manager_more;
    private ImageView health_img;
    private LinearLayout lesson_layout;
    private TextView lesson_title;
    private TextView lesson_more;
    private ImageView test_status_img;
    private TextView doctor_more;
    /**
     * A Message "what" code. Messages with this code carry the version-check response as a String
     * in obj, and that response goes to handleVersion.
     */
    public static final int VERSION = 2;
    /**
     * 首页所有数据
     */
    public static final int TOU = 12;
    /**
     * Download address taken from the latest version response. handleVersion sets it only when a
     * non-empty, non-"null" downloadUrl is present, and update() later hands it to InstallUtils.
     */
    private String APK_URL = "";
    private LinearLayout a_layout;
    /**
     * The TextView that handleH5Element fills with the doctor recommendation message. It can hold
     * a clickable link span.
     */
    private TextView h5Text;

    @Override
    protected int bindLayoutId() {
        return R.layout.discovery_home_v1;
    }

    @Override
    protected HomeFragmentPresenter bindPresenter() {
        // Each presenter is built with this fragment as its view and a new HomeFragmentModel.
        // getPresenter() later uses it to fetch both the page data and the app version.
        return new HomeFragmentPresenter(this, new HomeFragmentModel());
    }

    @Override
    protected void initContentView(View view) {
        // Reads the stored "userToken" preference with a null default. The returned value is not
        // kept.
        PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken", null);
        // Every view lookup below must finish before checkVersion and initCallBack run, because
        // later handlers write to these fields without null checks.
        titleLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);
        // This listener only logs through onClick. The first data load replaces it when Search
        // installs its own listener.
        titleLayout.setOnClickListener(this);
        search_textview = (TextView) view.findViewById(R.id.search_textview);
        tab_linear = (LinearLayout) view.findViewById(R.id.tab_linear);
        adv_img = (ImageView) view.findViewById(R.id.adv_img);
        head_img = (ImageView) view.findViewById(R.id.head_img);
        weeks_days = (TextView) view.findViewById(R.id.weeks_days);
        weight = (TextView) view.findViewById(R.id.weight);

        id_banner = (Banner) view.findViewById(R.id.id_banner);
        nutrition_test = (LinearLayout) view.findViewById(R.id.nutrition_test);
        test_title = (TextView) view.findViewById(R.id.test_title);
        start_test = (TextView) view.findViewById(R.id.start_test);
        promote = (TextView) view.findViewById(R.id.promote);
        result_layout = (LinearLayout) view.findViewById(R.id.result_layout);
        result = (TextView) view.findViewById(R.id.result);
        guide = (TextView) view.findViewById(R.id.guide);


        nutrition_meals = (LinearLayout) view.findViewById(R.id.nutrition_meals);
        meals_title = (TextView) view.findViewById(R.id.meals_title);
        meals_list = (LinearLayout) view.findViewById(R.id.meals_list);


        nutrition_doctor = (LinearLayout) view.findViewById(R.id.nutrition_doctor);
        doctor_title = (TextView) view.findViewById(R.id.doctor_title);
        doctor_more = (TextView) view.findViewById(R.id.doctor_more);
        doctor_linear = (LinearLayout) view.findViewById(R.id.doctor_linear);


        my_health_manager = (LinearLayout) view.findViewById(R.id.my_health_manager);
        my_health_manager_title = (TextView) view.findViewById(R.id.my_health_manager_title);
        health_img = (ImageView) view.findViewById(R.id.health_img);


        adv = (LinearLayout) view.findViewById(R.id.adv);


        nutrition_lesson = (LinearLayout) view.findViewById(R.id.nutrition_lesson);
        lesson_title = (TextView) view.findViewById(R.id.lesson_title);
        lesson_more = (TextView) view.findViewById(R.id.lesson_more);
        lesson_layout = (LinearLayout) view.findViewById(R.id.lesson_layout);

        today_nutrition = (LinearLayout) view.findViewById(R.id.today_nutrition);
        today_nutrition_layout = (LinearLayout) view.findViewById(R.id.today_nutrition_layout);

        doctor_layout = (HorizontalScrollView) view.findViewById(R.id.doctor_layout);


        nutrition_recommand = (LinearLayout) view.findViewById(R.id.nutrition_recommand);
        nutrition_recommand_title = (TextView) view.findViewById(R.id.nutrition_recommand_title);
        nutrition_recommand_list = (LinearLayout) view.findViewById(R.id.nutrition_recommand_list);

        des = (TextView) view.findViewById(R.id.des);
        today_img = (ImageView) view.findViewById(R.id.today_img);
        today_status = (TextView) view.findViewById(R.id.today_status);
        guide_text = (TextView) view.findViewById(R.id.guide_text);
        label = (TriangleLabelView) view.findViewById(R.id.label);
        layout = (RelativeLayout) view.findViewById(R.id.layout);
        play = (ImageView) view.findViewById(R.id.play);
        today_nutrition_title = (TextView) view.findViewById(R.id.today_nutrition_title);
        rest = (TextView) view.findViewById(R.id.rest);

        nick_name = (TextView) view.findViewById(R.id.nick_name);


        nutrition_test_front = (RelativeLayout) view.findViewById(R.id.nutrition_test_front);
        test_status_img = (ImageView) view.findViewById(R.id.test_status_img);
        start_test_front = (TextView) view.findViewById(R.id.start_test_front);
        result_text_front = (TextView) view.findViewById(R.id.result_text_front);

        a_layout = (LinearLayout) view.findViewById(R.id.a_layout);
        h5Text = (TextView) view.findViewById(R.id.a);


        my_health_manager_more = (TextView) view.findViewById(R.id.my_health_manager_more);
        // Cleared every time the view is rebuilt, so a flag left over from an earlier view never
        // carries into the new one.
        is_getting_datas = false;
        // Starts the version request first. initCallBack runs next, so downloadCallBack exists
        // before the user can press update on the dialog that handleVersion may show.
        checkVersion();
        initCallBack();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the page and recolours the status bar only while this fragment is the visible
        // page. This stops a hidden tab in a pager from fetching on each resume.
        if (getUserVisibleHint()) {
            getdatas();
            StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.new_statusbar_clolr));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide do not get onResume, so becoming visible again
        // triggers a fresh fetch here. Being hidden stops the banner so it does not keep cycling
        // off screen.
        if (!hidden) {
            getdatas();
            StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.new_statusbar_clolr));
        } else {
            // Guards against the banner being null. That happens when the view has not been built
            // yet.
            if (null != id_banner) {
                id_banner.stopAutoPlay();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Dispatches on msg.what. VERSION (2) goes to handleVersion and TOU (12) goes to
        // handlerDatas, and in both cases obj must be a String or the cast fails. Any other code
        // is ignored after the superclass has handled it.
        switch (msg.what) {
            case VERSION:
                String version = (String) msg.obj;
                handleVersion(version);
                break;
            case TOU:
                String datas = (String) msg.obj;
                handlerDatas(datas);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay starts in onStart and stops in onPause, onStop and when hidden. These
        // calls keep cycling limited to the time the fragment is on screen.
        if (null != id_banner) {
            id_banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != id_banner) {
            id_banner.stopAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != id_banner) {
            id_banner.stopAutoPlay();
        }
    }

    /**
     * Turns the page JSON into visible sections. If the text is not valid JSON, the constructor
     * throws before any view is hidden, so the catch leaves the previous content shown unchanged.
     * A missing "data" array gives null, and then every section stays hidden.
     */
    private void handlerDatas(String datas) {
        try {
            JSONArray array = new JSONObject(datas).optJSONArray("data");
            // Hides all top-level sections before the loop. A section that this response leaves
            // out stays gone; otherwise views from an earlier response would stay visible. Each
            // branch below shows only its own section again.
            layout.setVisibility(View.GONE);
            nutrition_test.setVisibility(View.GONE);
            nutrition_meals.setVisibility(View.GONE);
            nutrition_recommand.setVisibility(View.GONE);
            today_nutrition.setVisibility(View.GONE);
            nutrition_doctor.setVisibility(View.GONE);
            nutrition_lesson.setVisibility(View.GONE);
            my_health_manager.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            adv.setVisibility(View.GONE);
            nutrition_test_front.setVisibility(View.GONE);
            a_layout.setVisibility(View.GONE);
            // An empty or missing array leaves the whole page blank, because everything was hidden
            // above.
            if (null != array && array.length() != 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        // indexId is compared as a string. optString gives "" when the key is
                        // missing, and such an entry matches no branch and is skipped.
                        String indexId = object.optString("indexId");

                        // The "1001" entry fills the search bar: Search makes titleLayout visible
                        // and binds its tap to moreUrl, and then the bar shows the entry's title.
                        if ("1001".equals(indexId)) {
                            final String moreUrl = object.optString("moreUrl");
                            Search(moreUrl);
                            String title = object.optString("title");
                            search_textview.setText(title);
                        } else if ("1002".equals(indexId)) {
                            // The "1002" entry holds a user object under "data". updateInfo runs
                            // only when that object is present.
                            JSONObject userInfoObject = object.optJSONObject("data");
                            if (userInfoObject != null) {
                                updateInfo(userInfoObject);
                            }
                        } else if ("1003".equals(indexId)) {
                            // The "1003" entry holds the tab list. updateTabs is called only for a
                            // non-empty array, and that is what keeps its per-tab width division
                            // from dividing by zero.
                            JSONArray tabsArray = object.optJSONArray("data");
                            if (null != tabsArray && tabsArray.length() != 0) {
                                updateTabs(tabsArray);
                            }
                        } else if ("1004".equals(indexId)) {
                            JSONArray banner_array = object.optJSONArray("data");
                            if (null != banner_array && banner_array.length() != 0) {
                                // The "1004" entry holds the banner list. The banner container is
                                // shown only when there is at least one banner, and banner_av then
                                // rebuilds the banner's data.
                                layout.setVisibility(View.VISIBLE);
                                banner_av(banner_array);
                            } else {
                                layout.setVisibility(View.GONE);
                            }
                        } else if ("1005".equals(indexId)) {
                            if (object != null) {
                                // Test chooses which of the two test panels to show itself, based
                                // on data.status, so no visibility is set here.
                                Test(object);
                            } else {
                                nutrition_test_front.setVisibility(View.GONE);
                                nutrition_test.setVisibility(View.GONE);
                            }
                        } else if ("1006".equals(indexId)) {
                            if (object != null) {
                                // Each entry from "1006" to "1012" follows the same pattern: show
                                // the section, then let its builder fill it. Both the builders and
                                // their rows are driven by this one JSON object.
                                nutrition_meals.setVisibility(View.VISIBLE);
                                Meals(object);
                            } else {
                                nutrition_meals.setVisibility(View.GONE);
                            }
                        } else if ("1007".equals(indexId)) {
                            if (object != null) {
                                nutrition_recommand.setVisibility(View.VISIBLE);
                                Recommand(object);
                            } else {
                                nutrition_recommand.setVisibility(View.GONE);
                            }
                        } else if ("1008".equals(indexId)) {
                            if (object != null) {
                                today_nutrition.setVisibility(View.VISIBLE);
                                Today(object);
                            } else {
                                today_nutrition.setVisibility(View.GONE);
                            }

                        } else if ("1009".equals(indexId)) {
                            if (object != null) {
                                nutrition_doctor.setVisibility(View.VISIBLE);
                                Doctor(object);
                            } else {
                                nutrition_doctor.setVisibility(View.GONE);
                            }
                        } else if ("1010".equals(indexId)) {
                            if (object != null) {
                                nutrition_lesson.setVisibility(View.VISIBLE);
                                Lesson(object);
                            } else {
                                nutrition_lesson.setVisibility(View.GONE);
                            }
                        } else if ("1011".equals(indexId)) {
                            if (object != null) {
                                my_health_manager.setVisibility(View.VISIBLE);
                                Health_manager(object);
                            } else {
                                my_health_manager.setVisibility(View.GONE);
                            }
                        } else if ("1012".equals(indexId)) {
                            if (object != null) {
                                adv.setVisibility(View.VISIBLE);
                                adv(object);
                            } else {
                                adv.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the search bar and replaces its click listener with one that opens moreUrl through
     * goToH5. Because the listener is replaced, the fragment's own onClick no longer receives
     * title-bar taps. A moreUrl that is empty or "null" makes the tap do nothing.
     */
    private void Search(final String moreUrl) {
        titleLayout.setVisibility(View.VISIBLE);
        //搜索
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToH5(moreUrl);
            }
        });
    }

    /**
     * 营养套餐
     *
     * @param object
     */
    private void Recommand(JSONObject object) {
        // Builds one meal_item row for each element of "data" into nutrition_recommand_list. An
        // empty or missing array leaves the title set and the old rows in place, since
        // removeAllViews runs only when there are new items to add.
        String title = object.optString("title");
        nutrition_recommand_title.setText(title);
        JSONArray array = object.optJSONArray("data");
        if (null != array && array.length() != 0) {
            // Clearing before adding keeps repeated refreshes, from onResume or onHiddenChanged,
            // from stacking duplicate rows.
            nutrition_recommand_list.removeAllViews();
            for (int i = 0; i < array.length(); i++) {
                final JSONObject data_item = array.optJSONObject(i);
                // Inflating with a null parent drops the XML root's layout params. addView then
                // gives the row the list's default params.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.meal_item, null);
                TextView meal_title = (TextView) view.findViewById(R.id.meal_title);
                TextView use_time = (TextView) view.findViewById(R.id.use_time);
                TextView introduce = (TextView) view.findViewById(R.id.introduce);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                TextView use_time_text = (TextView) view.findViewById(R.id.use_time_text);
                RoundLabelTextView label = (RoundLabelTextView) view.findViewById(R.id.label);
                // Relative "packageImg" paths are joined to the fixed http prefix. A missing value
                // still produces a URL and still starts a Glide load.
                String url = "http://203.0.113.10:88/fespWeb/" + data_item.optString("packageImg");
                Glide.with(getActivity()).load(url).into(img);
                TextView bt = (TextView) view.findViewById(R.id.bt);
                meal_title.setText(data_item.optString("packageName"));
                // Names of 10 or more characters are cut to their first 10 characters plus "...".
                // For example, a 12-character name becomes its first 10 characters and "...", and
                // an exactly 10-character name also gains "...".
                if (meal_title.getText().length() >= 10) {
                    meal_title.setText(data_item.optString("packageName").substring(0, 10) + "...");
                }
                // org.json returns the text "null" for a JSON null, so both "null" and empty count
                // as absent. When specialCrowd is absent, both the crowd text and its caption are
                // blanked.
                if (!"null".equals(data_item.optString("specialCrowd")) && !TextUtils.isEmpty(data_item.optString("specialCrowd"))) {
                    use_time.setText(data_item.optString("specialCrowd"));
                } else {
                    use_time.setText("");
                    use_time_text.setText("");
                }
                // A package label, when present, replaces the week caption. Otherwise the caption
                // reads "suitable from week N" using weekStart; that text overwrites the blank set
                // above, so the caption can show even when specialCrowd is absent.
                if (!"null".equals(data_item.optString("packageLabel")) && !TextUtils.isEmpty(data_item.optString("packageLabel"))) {
                    label.setVisibility(View.VISIBLE);
                    label.setContentText(data_item.optString("packageLabel"));
                } else {
                    use_time_text.setText("适宜" + data_item.optString("weekStart") + "孕周");
                }
                introduce.setText("套餐介绍 : " + data_item.optString("packageEffect"));
                // Button rules: status "0" with buyFlag "1" shows a buy button that opens
                // detailsUrl, and status "0" with buyFlag "0" hides it. Status "1" shows the
                // button with whatever text and handler the layout gives it. Any other status
                // leaves the layout default.
                String status = data_item.optString("status");
                if ("0".equals(status)) {
                    String buyFlag = data_item.optString("buyFlag");
                    if ("0".equals(buyFlag)) {
                        bt.setVisibility(View.GONE);
                    } else if ("1".equals(buyFlag)) {
                        //跳转购买
                        bt.setVisibility(View.VISIBLE);
                        bt.setText("立即购买");
                        bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                goToH5(data_item.optString("detailsUrl"));
                            }
                        });
                    }
                } else if ("1".equals(status)) {
                    bt.setVisibility(View.VISIBLE);
                }
                // A tap anywhere on the card also opens the package details page. The buy button
                // has its own listener, so a tap on the button is handled there.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToH5(data_item.optString("detailsUrl"));
                    }
                });
                nutrition_recommand_list.addView(view);
            }
        }
    }

    /**
     * 今日营养
     *
     * @param object
     */
    private void Today(JSONObject object) {
        // Fills today's meal list from data.recipeVos, one today_meal_item row per recipe, each
        // showing protein in grams and energy in kcal. The delivery status, meal-type label and
        // header image come only from the first recipe pass (i == 0), so they are set once per
        // refresh.
        String title = object.optString("title");
        today_nutrition_title.setText(title);
        // Requires data, data.recipeVos and at least one recipe. Otherwise the title is updated
        // but the previous rows and header stay as they were.
        if (object.optJSONObject("data") != null && object.optJSONObject("data").optJSONArray("recipeVos") != null && object.optJSONObject("data").optJSONArray("recipeVos").length() != 0) {
            today_nutrition_layout.removeAllViews();

            for (int i = 0; i < object.optJSONObject("data").optJSONArray("recipeVos").length(); i++) {
                JSONObject object1 = object.optJSONObject("data").optJSONArray("recipeVos").optJSONObject(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.today_meal_item, null);
                TextView food_name = (TextView) view.findViewById(R.id.food_name);
                TextView food_detail = (TextView) view.findViewById(R.id.food_detail);
                food_name.setText(object1.optString("recipeName"));
                food_detail.setText("蛋白质" + object1.optString("proteinNum") + "g/" + object1.optString("energyNum") + "kcal");
                if (i == 0) {
                    // Maps orderDistribution.status "0", "1" and "2" to not delivered, delivering
                    // and completed. Any other value clears the text. A missing orderDistribution
                    // leaves the status text from the last refresh.
                    if (object.optJSONObject("data").optJSONObject("orderDistribution") != null) {
                        String status = object.optJSONObject("data").optJSONObject("orderDistribution").optString("status");
                        if ("0".equals(status)) {
                            today_status.setText("未配送");
                        } else if ("1".equals(status)) {
                            today_status.setText("配送中");
                        } else if ("2".equals(status)) {
                            today_status.setText("已完成");
                        } else {
                            today_status.setText("");
                        }
                    }
                    if (object.optJSONObject("data").optString("mealType") != null) {
                        // mealType "1" labels the card lunch and "2" labels it dinner. Any other
                        // value hides the shared TriangleLabelView field; nothing here makes it
                        // visible again.
                        String mealType = object.optJSONObject("data").optString("mealType");
                        if ("1".equals(mealType)) {
                            label.setPrimaryText("午餐");
                        } else if ("2".equals(mealType)) {
                            label.setPrimaryText("晚餐");
                        } else {
                            label.setVisibility(View.GONE);
                        }
                    }
                    // The header image is loaded from the first recipe's recipeImg only when that
                    // value is non-empty and not "null". Otherwise the previous image stays.
                    String url = object1.optString("recipeImg");
                    if (!TextUtils.isEmpty(url) && !"null".equals(url)) {

                        Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + url).into(today_img);
                    }
                }
                today_nutrition_layout.addView(view);
            }
        }
    }

    /**
     * 营养课堂
     *
     * @param object
     */
    private void Lesson(final JSONObject object) {
        // Fills the lesson section: a "more" link that is shown only for a usable moreUrl, then
        // one lesson_item row per course. Each row has an image, a title, the first teaching
        // doctor, prices, a people count and a details link.
        lesson_title.setText(object.optString("title"));
        if (!TextUtils.isEmpty(object.optString("moreUrl")) && !"null".equals(object.optString("moreUrl"))) {
            lesson_more.setVisibility(View.VISIBLE);
            lesson_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(object.optString("moreUrl"));
                }
            });
        } else {
            lesson_more.setVisibility(View.GONE);
        }
        if (null != object.optJSONArray("data") && object.optJSONArray("data").length() != 0) {
            // Old rows are cleared only when new lessons exist, which matches the other list
            // sections.
            lesson_layout.removeAllViews();

            for (int i = 0; i < object.optJSONArray("data").length(); i++) {
                JSONObject object1 = object.optJSONArray("data").optJSONObject(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.lesson_item, null);
                // This local head_img shadows the fragment's avatar field, so lesson images never
                // land in the user header.
                ImageView head_img = (ImageView) view.findViewById(R.id.head_img);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView doctor = (TextView) view.findViewById(R.id.doctor);
                TextView newest_price = (TextView) view.findViewById(R.id.newest_price);
                TextView origin_price = (TextView) view.findViewById(R.id.origin_price);
                TextView num = (TextView) view.findViewById(R.id.num);


                String urlstr = object1.optString("masterImg");
                if (!TextUtils.isEmpty(urlstr) && !"null".equals(urlstr)) {
                    Glide.with(getActivity()).load("http://203.0.113.10:88/fespWeb/" + urlstr).into(head_img);
                }
                title.setText(object1.optString("courseTitle"));
                // Only the first entry of courseDoctorList is shown, as name, hospital and duty
                // joined by spaces. When the list is empty or missing, the layout's default text
                // stays.
                if (null != object1.optJSONArray("courseDoctorList") && 0 != object1.optJSONArray("courseDoctorList").length()) {
                    doctor.setText(object1.optJSONArray("courseDoctorList").optJSONObject(0).optString("doctorName") + " " + object1.optJSONArray("courseDoctorList").optJSONObject(0).optString("hospitalName") + " " + object1.optJSONArray("courseDoctorList").optJSONObject(0).optString("dutiesName"));
                }

                String price_min = object1.optString("activityPrice");
                String price_max = object1.optString("goodsPrice");
                // When activityPrice is usable it becomes the current price, shown as free when it
                // is exactly "0" and otherwise passed through AmountUtils.changeF2Y. goodsPrice
                // then becomes the struck-through original price. Without activityPrice,
                // goodsPrice alone fills the current price by the same free-or-convert rule.
                if (!TextUtils.isEmpty(price_min) && !"null".equals(price_min)) {
                    try {

                        if ("0".equals(price_min)) {
                            newest_price.setText("免费");
                        } else {
                            newest_price.setText("¥" + AmountUtils.changeF2Y(price_min));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        origin_price.setText("¥" + AmountUtils.changeF2Y(price_max));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Setting the strike-through flag on the TextView's paint draws a line through
                    // the original price. Each row is freshly inflated, so the flag does not carry
                    // over to other rows.
                    origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                } else {
                    try {
                        if ("0".equals(price_max)) {
                            newest_price.setText("免费");
                        } else {
                            newest_price.setText("¥" + AmountUtils.changeF2Y(price_max));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                num.setText(object1.optString("peopleNum"));


                // The URL is captured in a final local so the anonymous listener can use it after
                // this loop iteration.
                final String detailsUrl = object1.optString("detailsUrl");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToH5(detailsUrl);
                    }
                });
                lesson_layout.addView(view);
            }

        }
    }


    /**
     * 广告
     *
     * @param object
     */
    private void adv(final JSONObject object) {
        // Shows one advert image from data.resourceUrl. A missing "data" object leaves the image
        // and any earlier click listener unchanged.
        if (object.optJSONObject("data") != null) {
            Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + object.optJSONObject("data").optString("resourceUrl")).into(adv_img);
            String resourceType = object.optJSONObject("data").optString("resourceType");
            // resourceType "1" is a link advert handled by skipType; "2" opens the video player.
            // Any other type binds no new listener.
            if ("1".equals(resourceType)) {
                adv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // skipType "1" and "2" both open linksUrl through goToH5. "3" does nothing
                        // on tap. "4" switches the host activity's tab to tabNum. These rules
                        // match banner_av and handleH5Element.
                        if ("1".equals(object.optJSONObject("data").optString("skipType"))) {
                            goToH5(object.optJSONObject("data").optString("linksUrl"));
                        } else if ("2".equals(object.optJSONObject("data").optString("skipType"))) {
                            goToH5(object.optJSONObject("data").optString("linksUrl"));
                        } else if ("3".equals(object.optJSONObject("data").optString("skipType"))) {
                            // skipType 3: nothing to do
                        } else if ("4".equals(object.optJSONObject("data").optString("skipType"))) {
                            //切换到指定的主页tab
                            Integer pages = Integer.parseInt(object.optJSONObject("data").optString("tabNum"));
                            ((HomesActivity) getActivity()).goSelecteCurrent(pages);
                        }
                    }
                });
            } else if ("2".equals(resourceType)) {
                adv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the video link and the full advert image URL to VideoActivity,
                        // which receives them as "video_url" and "img_url".
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("video_url", object.optJSONObject("data").optString("linksUrl"));

                        intent.putExtra("img_url", "http://203.0.113.10:88/fespWeb/" + object.optJSONObject("data").optString("resourceUrl"));
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 健康管理
     *
     * @param object
     */
    private void Health_manager(JSONObject object) {
        // Sets the health section title and its optional "more" link. It then shows data.defVal as
        // the description and loads data.healthImg into health_img.
        my_health_manager_title.setText(object.optString("title"));

        final String moreUrl = object.optString("moreUrl");
        if (!TextUtils.isEmpty(moreUrl) && !"null".equals(moreUrl)) {
            my_health_manager_more.setVisibility(View.VISIBLE);
            my_health_manager_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(moreUrl);
                }
            });
        } else {
            my_health_manager_more.setVisibility(View.GONE);
        }

        if (object.optJSONObject("data") != null) {
            JSONObject itemObject = object.optJSONObject("data");

            des.setText(itemObject.optString("defVal"));
            // These readings are fetched from the data object, but their results are not stored or
            // displayed.
            itemObject.optString("bpLow");
            itemObject.optString("bpLowFlag");
            itemObject.optString("bpHigh");
            itemObject.optString("bpHighFlag");
            itemObject.optString("bs");
            itemObject.optString("bsFlag");
            itemObject.optString("heartRate");
            itemObject.optString("heartRateFlag");
            itemObject.optString("fetalHeartRate");
            itemObject.optString("fhrFlag");
            itemObject.optString("weight");

            Glide.with(getActivity()).load("http://203.0.113.10:88/fespWeb/" + itemObject.optString("healthImg")).into(health_img);
        }

    }

    /**
     * 专家医生
     *
     * @param object
     */
    private void Doctor(JSONObject object) {
        // Fills the horizontal doctor strip: one doctor_item card per entry, each with a round
        // photo, a name, a hospital and a tap that opens detailsUrl. A "more" link is shown only
        // when moreUrl is usable.
        doctor_title.setText(object.optString("title"));


        final String moreUrl = object.optString("moreUrl");
        if (!TextUtils.isEmpty(moreUrl) && !"null".equals(moreUrl)) {
            doctor_more.setVisibility(View.VISIBLE);
            doctor_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(moreUrl);
                }
            });
        } else {
            doctor_more.setVisibility(View.GONE);
        }

        if (null != object.optJSONArray("data") && object.optJSONArray("data").length() != 0) {
            doctor_linear.removeAllViews();

            for (int i = 0; i < object.optJSONArray("data").length(); i++) {

                JSONObject object1 = object.optJSONArray("data").optJSONObject(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.doctor_item, null);

                ImageView head = (ImageView) view.findViewById(R.id.head);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView hospital = (TextView) view.findViewById(R.id.hospital);


                String urlstr = object1.optString("doctorImg");
                if (!TextUtils.isEmpty(urlstr) && !"null".equals(urlstr)) {
                    // GlideCircleTransform crops the doctor photo to a circle. The load is skipped
                    // when doctorImg is empty or "null", leaving the layout's default image.
                    Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + object1.optString("doctorImg")).transform(new GlideCircleTransform(getActivity())).into(head);
                }
                name.setText(object1.optString("doctorName"));
                hospital.setText(object1.optString("hospitalName"));

                // Each card is fixed at 130dp by 130dp with 10dp margins on both sides, so the
                // card pitch is 150dp. On a density-3 screen that is 390px wide plus 30px on each
                // side. Two different helpers convert the size and the margin values.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.height = AppUtil.dp2px(getActivity(), 130);
                params.width = AppUtil.dp2px(getActivity(), 130);
                params.leftMargin = DenisityUtil.dip2px(getActivity(), 10);
                params.rightMargin = DenisityUtil.dip2px(getActivity(), 10);
                view.setLayoutParams(params);

                final String detailsUrl = object1.optString("detailsUrl");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToH5(detailsUrl);
                    }
                });
                doctor_linear.addView(view);
            }
        }
    }

    /**
     * 餐点
     *
     * @param object
     */
    private void Meals(JSONObject object) {
        // Builds meal_item rows into meals_list much like Recommand. The differences are that
        // names are not shortened and the button starts hidden before the status and buyFlag rules
        // decide whether to show it.
        String title = object.optString("title");
        meals_title.setText(title);
        JSONArray array = object.optJSONArray("data");
        if (null != array && array.length() != 0) {
            meals_list.removeAllViews();
            for (int i = 0; i < array.length(); i++) {
                final JSONObject data_item = array.optJSONObject(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.meal_item, null);
                TextView meal_title = (TextView) view.findViewById(R.id.meal_title);
                TextView use_time = (TextView) view.findViewById(R.id.use_time);
                TextView use_time_text = (TextView) view.findViewById(R.id.use_time_text);
                TextView introduce = (TextView) view.findViewById(R.id.introduce);
                ImageView img = (ImageView) view.findViewById(R.id.img);

                RoundLabelTextView label = (RoundLabelTextView) view.findViewById(R.id.label);

                String url = "http://203.0.113.10:88/fespWeb/" + data_item.optString("packageImg");
                Glide.with(getActivity()).load(url).into(img);
                TextView bt = (TextView) view.findViewById(R.id.bt);
                meal_title.setText(data_item.optString("packageName"));


                if (!"null".equals(data_item.optString("specialCrowd")) && !TextUtils.isEmpty(data_item.optString("specialCrowd"))) {
                    use_time.setText(data_item.optString("specialCrowd"));
                } else {
                    use_time.setText("");
                    use_time_text.setText("");
                }


                if (!"null".equals(data_item.optString("packageLabel")) && !TextUtils.isEmpty(data_item.optString("packageLabel"))) {
                    label.setVisibility(View.VISIBLE);
                    label.setContentText(data_item.optString("packageLabel"));
                } else {
                    use_time_text.setText("适宜" + data_item.optString("weekStart") + "孕周");
                }


                introduce.setText("套餐介绍 : " + data_item.optString("packageEffect"));
                // Hiding the button first means a status other than "0" or "1" leaves it hidden.
                // The same holds when status is "0" but buyFlag is neither "0" nor "1".
                bt.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToH5(data_item.optString("detailsUrl"));
                    }
                });


                String status = data_item.optString("status");
                if ("0".equals(status)) {
                    String buyFlag = data_item.optString("buyFlag");
                    if ("0".equals(buyFlag)) {
                        bt.setVisibility(View.GONE);
                    } else if ("1".equals(buyFlag)) {
                        //跳转购买
                        bt.setVisibility(View.VISIBLE);
                        bt.setText("立即购买");
                        bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                goToH5(data_item.optString("detailsUrl"));
                            }
                        });
                    }
                } else if ("1".equals(status)) {
                    bt.setVisibility(View.VISIBLE);
                }

                meals_list.addView(view);
            }
        }
    }

    /**
     * 营养测试
     *
     * @param object
     */
    private void Test(JSONObject object) {
        // Configures the nutrition test block. It sets the title and the optional start button
        // first, then returns early if "data" is missing; in that case both test panels stay
        // hidden from handlerDatas. Otherwise data.status chooses the front panel (status "0" or
        // "1") or the full result panel (any other status).
        JSONObject data = object.optJSONObject("data");

        String title = object.optString("title");
        test_title.setText(title);


        // The header start button opens the section-level moreUrl. The front panel's own button
        // below uses data.moreUrl instead.
        final String moreUrl = object.optString("moreUrl");
        if (!TextUtils.isEmpty(moreUrl) && !"null".equals(moreUrl)) {
            start_test.setVisibility(View.VISIBLE);
            start_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(moreUrl);
                }
            });
        } else {
            start_test.setVisibility(View.GONE);
        }
        if (data == null) {
            return;
        }
        String status = data.optString("status");

        if ("0".equals(status)) {
            // Status "0" shows the front panel with the hidden-task image, a prompt that may
            // contain colour markup, and an optional start button. A doctor recommendation, when
            // present, is parsed into the clickable line in a_layout.
            nutrition_test_front.setVisibility(View.VISIBLE);
            test_status_img.setImageDrawable(getResources().getDrawable(R.drawable.darenwu_hide));
            result_text_front.setText(handleH5ElementForFree(data.optString("prompt")));

            final String temp = data.optString("moreUrl");
            String doctorRecommendMsg = data.optString("doctorRecommendMsg");
            if (!TextUtils.isEmpty(temp) && !"null".equals(temp)) {
                start_test_front.setVisibility(View.VISIBLE);
                start_test_front.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToH5(temp);
                    }
                });
            } else {
                start_test_front.setVisibility(View.GONE);
            }

            // a_layout is shown only here and only after handleH5Element has filled h5Text. Every
            // other path leaves it hidden from handlerDatas.
            if (!TextUtils.isEmpty(doctorRecommendMsg) && !"null".equals(doctorRecommendMsg)) {
                handleH5Element(doctorRecommendMsg);
                a_layout.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(status)) {
            // Status "1" matches status "0" except that it uses the shown-task image and has no
            // doctor recommendation line.
            nutrition_test_front.setVisibility(View.VISIBLE);
            result_text_front.setText(handleH5ElementForFree(data.optString("prompt")));
            test_status_img.setImageDrawable(getResources().getDrawable(R.drawable.darenwu_show));

            final String temp = data.optString("moreUrl");
            if (!TextUtils.isEmpty(temp) && !"null".equals(temp)) {
                start_test_front.setVisibility(View.VISIBLE);
                start_test_front.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToH5(temp);
                    }
                });
            } else {
                start_test_front.setVisibility(View.GONE);
            }

        } else {
            // Any other status, including an empty one, shows the full result panel. Prompt,
            // result, healthGuidance and warnMsg each have their own view, shown only when the
            // value is usable.
            nutrition_test.setVisibility(View.VISIBLE);
            String promote_str = data.optString("prompt");
            if (!TextUtils.isEmpty(promote_str) && !"null".equals(promote_str)) {
                promote.setVisibility(View.VISIBLE);
                // The prompt goes through handleH5ElementForFree, so text inside an "<a colour=...
                // value=.../>" tag is replaced by its value and coloured.
                promote.setText(handleH5ElementForFree(promote_str));
            } else {
                promote.setVisibility(View.GONE);
            }

            String result_str = data.optString("result");
            if (!TextUtils.isEmpty(result_str) && !"null".equals(result_str)) {
                result_layout.setVisibility(View.VISIBLE);
                result.setText(result_str);
            } else {
                result_layout.setVisibility(View.GONE);
            }


            String result_guide = data.optString("healthGuidance");
            if (!TextUtils.isEmpty(result_guide) && !"null".equals(result_guide)) {
                guide.setVisibility(View.VISIBLE);
                guide.setText(result_guide);
            } else {
                guide.setVisibility(View.GONE);
            }


            String guide_str = data.optString("warnMsg");
            if (!TextUtils.isEmpty(guide_str) && !"null".equals(guide_str)) {
                guide_text.setVisibility(View.VISIBLE);
                guide_text.setText(guide_str);
            } else {
                guide_text.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the user header: a round avatar, the current week and day, the healthy weight range, a
     * care reminder and a nickname. The first two blocks use INVISIBLE, which keeps their space;
     * the last two use GONE, which collapses it.
     */
    private void updateInfo(JSONObject userInfoObject) {
        String head_path = userInfoObject.optString("userImg");
        // Glide shows the default avatar drawable while loading and again if the load fails.
        if (!TextUtils.isEmpty(head_path)) {
            Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + head_path)
                    .error(R.drawable.touxiang)
                    .placeholder(R.drawable.touxiang).centerCrop()
                    .transform(new GlideCircleTransform(getActivity())).into(head_img);
        }

        String weeks = userInfoObject.optString("currentWeeks");
        String days = userInfoObject.optString("currentDay");
        // If either part is JSON null, the whole "weeks + days" text is hidden. For example, weeks
        // "20" and days "3" give "20周+3天".
        if ("null".equals(weeks) || "null".equals(days)) {
            weeks_days.setVisibility(View.INVISIBLE);
        } else {
            weeks_days.setVisibility(View.VISIBLE);
            weeks_days.setText(weeks + "周+" + days + "天");
        }

        String min_weight = userInfoObject.optString("minWeight");
        String max_weight = userInfoObject.optString("maxWeight");
        // Both bounds must be present. For example, min "55" and max "62" display a weight range
        // of 55-62 kg.
        if ("null".equals(min_weight) || "null".equals(max_weight)) {
            weight.setVisibility(View.INVISIBLE);
        } else {
            weight.setVisibility(View.VISIBLE);
            weight.setText("适宜体重 : " + min_weight + "-" + max_weight + "kg");
        }

        String rest_content = userInfoObject.optString("antenatalCareRemind");
        if ("null".equals(rest_content) || TextUtils.isEmpty(rest_content)) {
            rest.setVisibility(View.GONE);
        } else {
            rest.setVisibility(View.VISIBLE);
            rest.setText(rest_content);
        }

        String nickName = userInfoObject.optString("nickName");
        if ("null".equals(nickName) || TextUtils.isEmpty(nickName)) {
            nick_name.setVisibility(View.GONE);
        } else {
            nick_name.setVisibility(View.VISIBLE);
            nick_name.setText(nickName);
        }
    }


    /**
     * Rebuilds the icon row from tabsArray. Each tab_menu_item gets a round icon, a menu name and
     * a tap that opens menuUrl. The caller only passes a non-empty array, which keeps the width
     * division below from dividing by zero.
     */
    private void updateTabs(JSONArray tabsArray) {
        tab_linear.removeAllViews();
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int size;
        // With up to five tabs they share the screen width evenly; with more, each tab is a fifth
        // of the width and the row grows past the screen. On a 1080px screen, 4 tabs get 270px
        // each, while 8 tabs get 216px each for 1728px in total.
        if (tabsArray.length() <= 5) {
            size = width / tabsArray.length();
        } else {
            size = width / 5;
        }
        for (int k = 0; k < tabsArray.length(); k++) {
            final JSONObject tab = tabsArray.optJSONObject(k);
            if (tab != null) {
                String iconCn = tab.optString("iconCn");
                String menuName = tab.optString("menuName");
                View headView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_menu_item, null);
                ImageView headImg = (ImageView) headView.findViewById(R.id.head_img);
                TextView title = (TextView) headView.findViewById(R.id.text);
                LinearLayout.LayoutParams the_params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                the_params.width = size;
                // Uses the row's current measured height. If the row has not been laid out yet,
                // this value is 0.
                the_params.height = tab_linear.getHeight();
                headView.setLayoutParams(the_params);


                Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + iconCn)
                        .centerCrop()
                        .transform(new GlideCircleTransform(getActivity())).into(headImg);
                title.setText(menuName);
                // The tab object is captured as final so each listener opens its own menuUrl.
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToH5(tab.optString("menuUrl"));
                    }
                });

                tab_linear.addView(headView);
            }
        }
    }

    /**
     * Rebuilds the banner from banner_array. It fills the five parallel lists, installs a Glide
     * loader, shows the play overlay for video pages, sends taps by resource and skip type, and
     * then starts the banner.
     */
    private void banner_av(JSONArray banner_array) {
        // Clearing all five lists together keeps their indices aligned across refreshes; listeners
        // from an earlier call read these same lists by position.
        adv_imgs.clear();
        adv_resourcetypes.clear();
        adv_skiptypes.clear();
        adv_linksUrls.clear();
        adv_tabNums.clear();
        for (int i = 0; i < banner_array.length(); i++) {
            JSONObject object = banner_array.optJSONObject(i);
            if (object != null) {
                String resourceUrl = object.optString("resourceUrl");
                String resourceType = object.optString("resourceType");
                String skipType = object.optString("skipType");
                String linksUrl = object.optString("linksUrl");
                String tabNum = object.optString("tabNum");
                // Image paths are stored as full URLs, so the same entry can be passed straight to
                // VideoActivity as "img_url" on tap.
                this.adv_imgs.add("http://203.0.113.10:88/fespWeb/" + resourceUrl);
                this.adv_resourcetypes.add(resourceType);
                this.adv_skiptypes.add(skipType);
                this.adv_linksUrls.add(linksUrl);
                this.adv_tabNums.add(tabNum);
            }
        }
        id_banner.setImageLoader(new GlideImageLoader());
        id_banner.setImages(this.adv_imgs);
        // Setting a new listener on each refresh replaces the previous one rather than adding
        // another.
        id_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The play overlay is visible only while the selected page's resourceType is "2".
                // The lookup assumes the banner's page position indexes into these lists.
                if ("2".equals(adv_resourcetypes.get(position))) {
                    play.setVisibility(View.VISIBLE);
                } else {
                    play.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        id_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // Type "2" pages open VideoActivity with the link and the image URL. Type "1"
                // pages follow the shared skipType rules, and skipType "4" requires a numeric
                // tabNum and a HomesActivity host.
                if ("2".equals(adv_resourcetypes.get(position))) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video_url", adv_linksUrls.get(position));
                    intent.putExtra("img_url", adv_imgs.get(position));
                    startActivity(intent);
                } else if ("1".equals(adv_resourcetypes.get(position))) {

                    if ("1".equals(adv_skiptypes.get(position))) {
                        goToH5(adv_linksUrls.get(position));
                    } else if ("2".equals(adv_skiptypes.get(position))) {
                        goToH5(adv_linksUrls.get(position));
                    } else if ("3".equals(adv_skiptypes.get(position))) {
                        // skipType 3: nothing to do
                    } else if ("4".equals(adv_skiptypes.get(position))) {
                        //切换到指定的主页tab
                        Integer pages = Integer.parseInt(adv_tabNums.get(position));
                        ((HomesActivity) getActivity()).goSelecteCurrent(pages);
                    }
                }
            }
        });
        // start() must come after the images, loader and listeners are set, because it builds the
        // pages from what has been configured at that point.
        id_banner.start();
    }


    @Override
    public void onClick(View view) {
        // Reached only while the listener from initContentView is still installed on the title
        // bar; Search replaces it on the first data load.
        if (view == titleLayout) {
            LogUtils.e("search click ......");
        }
    }

    @Override
    public void click() {

    }

    private void getdatas() {
        // Starts a page request through the presenter. The result comes back as a TOU message that
        // handlerDatas parses.
        getPresenter().getPageDatas(getActivity());
    }


    /**
     * Opens a link inside DengKaActivity with "flag" set to "0". Empty or "null" links do nothing.
     * The routing source is tagged with "?clientFrom=mainHome", or with "&..." when the link
     * already has a query. A link starting with "/" or with no http scheme becomes a hash route on
     * the web index page; "http" links are used as they are.
     */
    private void goToH5(String url) {
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        intent.putExtra("flag", "0");
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            if (url.contains("?")) {
                url += "&clientFrom=mainHome";
            } else {
                url += "?clientFrom=mainHome";
            }
            // For example, "/pages/a" becomes "/pages/a?clientFrom=mainHome", and its leading
            // slash is dropped when it is appended after "index.html#/". "shop?id=1" becomes
            // "shop?id=1&clientFrom=mainHome", which also routes through the index page.
            if (url.charAt(0) == '/') {
                LogUtils.e("http://203.0.113.10:88/fespWeb/index.html#/" + url.substring(1));
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/" + url.substring(1));
                startActivity(intent);
            } else if (url.startsWith("http")) {
                LogUtils.e(url);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                LogUtils.e("http://203.0.113.10:88/fespWeb/index.html#/" + url);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/" + url);
                startActivity(intent);
            }
        }
    }

    private void checkVersion() {
        // Asks the presenter for version info. The reply arrives as a VERSION message.
        getPresenter().getAppVersion();
    }

    /**
     * A non-null "data" object in the reply means a newer version exists. Without a usable
     * downloadUrl the method returns and shows nothing. Otherwise it stores the address, builds
     * the update dialog once (wired back to this fragment), and shows it on each qualifying reply.
     */
    private void handleVersion(String version) {
        if (!TextUtils.isEmpty(version) && !"null".equals(version)) {
            try {
                JSONObject version_obj = new JSONObject(version);
                JSONObject data = version_obj.optJSONObject("data");
                if (data != null) {
                    LogUtils.e("新版本");
                    String downloadUrl = data.optString("downloadUrl");
                    // The empty then-branch means only the else path acts, by returning early when
                    // the address is empty or "null".
                    if (!TextUtils.isEmpty(downloadUrl) && !"null".equals(downloadUrl)) {
                    } else {
                        return;
                    }
                    APK_URL = downloadUrl;

                    // The dialog is created lazily and reused, so showing it on later checks does
                    // not create stacked copies.
                    if (null == alert) {
                        alert = new UpDateDialog.Builder(getActivity()).create();
                        alert.setimp(DiscoveryFragment_V1.this);
                    }
                    alert.showDialog();
                } else {
                    LogUtils.e("已经是新版本");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog's cancel action stops any running download before closing the dialog.
     */
    @Override
    public void dismiss() {
        InstallUtils.cancleDownload();
        if (null != alert) {
            alert.dismiss();
        }
    }

    /**
     * The dialog's update action downloads APK_URL to Constant.APK_FILE_LOCATION. Progress and the
     * result reach downloadCallBack, which therefore has to be built first by initCallBack.
     */
    @Override
    public void update() {
        InstallUtils.with(getActivity())
                .setApkUrl(APK_URL)
                .setApkPath(Constant.APK_FILE_LOCATION)
                .setCallBack(downloadCallBack)
                .startDownload();
    }

    @Override
    public void onDestroy() {
        // Cancels the download and closes the dialog before destruction, so neither is left
        // running against a fragment that is gone.
        InstallUtils.cancleDownload();
        if (null != alert) {
            alert.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Created on the first qualifying version reply. The download callbacks write to it without
     * null checks, so they expect update() to have been started from this dialog.
     */
    private UpDateDialog alert = null;

    /**
     * 下载回调
     */
    private InstallUtils.DownloadCallBack downloadCallBack;

    /**
     * 初始化下载监听回调
     */
    private void initCallBack() {
        // Drives the dialog through a download: progress is reset to 0 at start, updated while
        // loading, and set to 100 on completion, after which the dialog closes. Completion then
        // checks install permission. If it is granted the APK installs; if denied, a prompt offers
        // the settings screen, and a grant there also leads to install.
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
                InstallUtils.checkInstallPermission(getActivity(), new InstallUtils.InstallPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        //去进行安装操作
                        installApk();
                    }

                    @Override
                    public void onDenied() {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("温馨提示")
                                .setMessage("必须授权才能安装APK，请设置允许安装")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        InstallUtils.openInstallPermissionSetting(getActivity(), new InstallUtils.InstallPermissionCallBack() {
                                            @Override
                                            public void onGranted() {
                                                //去进行安装操作
                                                installApk();
                                            }

                                            @Override
                                            public void onDenied() {
                                                Toast.makeText(getActivity(), "不允许安装咋搞？强制更新就退出应用程序吧！", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }).create().show();
                    }
                });
            }

            @Override
            public void onLoading(long total, long current) {
                // The multiply is done in long before the cast, so large files do not overflow.
                // For example, total 2,000,000 and current 500,000 give 25.
                int progress = (int) (current * 100 / total);
                alert.setProgress(progress);
                LogUtils.e(progress + "");
            }

            @Override
            public void onFail(Exception e) {
                LogUtils.e("InstallUtils---onFail:" + e.getMessage());
                // A failed download only logs and shows a toast. The dialog stays open, so the
                // user can retry or cancel.
                ToastUtil.showLongToast(getActivity(), "下载失败请检查网络");
            }

            @Override
            public void cancle() {
                LogUtils.e("InstallUtils---cancle");
            }
        };
    }

    private void installApk() {
        // Installs from the same fixed path that update() downloaded to. Both outcomes are only
        // logged.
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
     * The link attributes parsed by handleH5Element are kept in fields because its ClickableSpan
     * reads them later, at tap time. A later parse therefore changes what an earlier span does.
     */
    private String skipType = "";
    private String tabNum = "";
    private String url = "";
    private String value = "";

    /**
     * 首页处理带有a标签，支持APP内跳转
     *
     * @param element 数据
     */
    private void handleH5Element(String element) {
        // Replaces the first "<...>" tag in element with its value attribute and makes that text a
        // blue, un-underlined link into h5Text. For example, with element "Read <a skipType=\"1\"
        // url=\"/p/x\" value=\"this\"/> now", the tag starts at index 5. The result is "Read this
        // now", with the link covering positions 5 to 9, which opens "/p/x".
        try {
            skipType = "";
            tabNum = "";
            url = "";
            value = "";
            int index = element.indexOf("<");
            int index2 = element.indexOf(">");
            // When there is no "<" or ">", the text is shown plain and the attribute fields stay
            // cleared.
            if (index == -1 || index2 == -1) {
                h5Text.setText(element);
            } else {
                String service_str = element.substring(index, index2 + 1);
                LogUtils.e(element);
                LogUtils.e(service_str);
                // After the tag markers are stripped, attributes are split on single spaces. An
                // attribute value must therefore contain no spaces, and tokens are matched by
                // substring in the order skipType, tabNum, url, value.
                service_str = service_str.replace("<a", "").replace("/>", "").trim();
                String[] s = service_str.split(" ");

                for (int i = 0; i < s.length; i++) {
                    LogUtils.e(s[i]);
                    if (s[i].contains("skipType")) {
                        // For each token, the part from just after the first quote up to, but not
                        // including, the last character is kept. For example, skipType="4" gives
                        // 4; a token without quotes keeps everything except its final character.
                        skipType = s[i].trim().substring(s[i].trim().indexOf("\"") + 1, s[i].trim().length() - 1);
                    } else if (s[i].contains("tabNum")) {
                        tabNum = s[i].trim().substring(s[i].trim().indexOf("\"") + 1, s[i].trim().length() - 1);
                    } else if (s[i].contains("url")) {
                        url = s[i].trim().substring(s[i].trim().indexOf("\"") + 1, s[i].trim().length() - 1);
                    } else if (s[i].contains("value")) {
                        value = s[i].trim().substring(s[i].trim().indexOf("\"") + 1, s[i].trim().length() - 1);
                    }
                }

                LogUtils.e(skipType);
                LogUtils.e(tabNum);
                LogUtils.e(url);
                LogUtils.e(value);

                // The visible text is the part before the tag, then the value, then the part after
                // the tag. That is why the value always starts at index, and its span runs from
                // index to index plus the value's length.
                String des = element.substring(0, index) + value + element.substring(index2 + 1, element.length());
                LogUtils.e(des);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(des);
                // On tap, the ClickableSpan applies the shared skipType rules to the fields.
                // skipType "4" needs a numeric tabNum and a HomesActivity host.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.e("点击h5");

                        if ("1".equals(skipType)) {
                            goToH5(url);
                        } else if ("2".equals(skipType)) {
                            goToH5(url);
                        } else if ("3".equals(skipType)) {
                            // skipType 3: nothing to do
                        } else if ("4".equals(skipType)) {
                            Integer pages = Integer.parseInt(tabNum);
                            ((HomesActivity) getActivity()).goSelecteCurrent(pages);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removes the default link underline so only the colour marks the link.
                        ds.setUnderlineText(false);
                    }
                };
                spannableStringBuilder.setSpan(clickableSpan, index, value.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                h5Text.setText(spannableStringBuilder);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6b9bff")),
                        index, value.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, the TextView does not pass touches to ClickableSpan,
                // so the link would not react to taps.
                h5Text.setMovementMethod(LinkMovementMethod.getInstance());//不可省略
                // TextView keeps its own copy of the text. The colour span added after the first
                // setText appears only once the builder is set again.
                h5Text.setText(spannableStringBuilder);
            }
        } catch (Exception e) {
            // Any parse error, such as a tag closed before it opens, is logged and leaves h5Text
            // as it was before the call, or showing the plain text if that was already set.
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * These fields hold the last parsed colour and value. They are written on every call and read
     * only within the call.
     */
    private String colour = "";
    private String colour_value = "";

    /**
     * 处理带有a标签的文本，按colour属性给value着色
     *
     * @param element 数据
     */
    private SpannableStringBuilder handleH5ElementForFree(String element) {
        // Returns element with its first "<...>" tag replaced by the tag's value attribute,
        // coloured by its colour attribute. For example, "Score <a colour=\"ff6600\"
        // value=\"90\"/> pts" becomes "Score 90 pts", with "90" at positions 6 to 8 drawn in
        // #ff6600. Unlike handleH5Element it adds no click action.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            colour = "";
            colour_value = "";
            int index = element.indexOf("<");
            int index2 = element.indexOf(">");
            // Text without a tag is returned unchanged, with no spans.
            if (index == -1 || index2 == -1) {
                spannableStringBuilder.append(element);
            } else {
                String service_str = element.substring(index, index2 + 1);

                LogUtils.e(element);
                LogUtils.e(service_str);
                service_str = service_str.replace("<a", "").replace("/>", "").trim();
                String[] s = service_str.split(" ");

                for (int i = 0; i < s.length; i++) {
                    LogUtils.e(s[i]);
                    if (s[i].contains("colour")) {
                        colour = s[i].trim().substring(s[i].trim().indexOf("\"") + 1, s[i].trim().length() - 1);
                    } else if (s[i].contains("value")) {
                        colour_value = s[i].trim().substring(s[i].trim().indexOf("\"") + 1, s[i].trim().length() - 1);
                    }
                }

                LogUtils.e(colour);
                LogUtils.e(colour_value);

                String des = element.substring(0, index) + colour_value + element.substring(index2 + 1, element.length());
                LogUtils.e(des);


                spannableStringBuilder.append(des);


                // The colour must be hex digits without a leading "#". A missing or invalid colour
                // makes parseColor throw; the catch then returns the builder with the replaced
                // text but no colour span.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#" + colour)),
                        index, colour_value.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableStringBuilder;
        } catch (Exception e) {
            // If element itself is null, indexOf throws first, and the caller gets an empty
            // builder.
            LogUtils.e(e.getMessage());
            spannableStringBuilder.append("");
        }
        return spannableStringBuilder;
    }


    /**
     * Adapter the Banner library calls for each page. It loads the full image URL from adv_imgs
     * into the page's ImageView with Glide.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(path).into(imageView);
        }
    }
}
