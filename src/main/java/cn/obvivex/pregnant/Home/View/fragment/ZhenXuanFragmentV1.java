/*
 * Builds a scrollable nutrition home page from a JSON response text. When the fragment becomes
 * visible it asks its presenter for data, and handleMessage then either shows the page and parses
 * the response or swaps in a retry image. handlerDatas empties the shared content layout, sets the
 * title, adds a top background and appends one section view per list entry, choosing the builder
 * by the entry's indexId. Section builders load images with Glide from paths joined to a fixed
 * server prefix. Clicks go through goToH5, which opens a link as a web page in DengKaActivity, or
 * they start video playback or switch a tab on the hosting HomesActivity. Further builders cover a
 * carousel, tips, recipes, articles, adverts and a weekly energy chart; the chart builder fills
 * the dates, energys and proteins lists that initchart then reads.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Common.utils.AppUtil;
import cn.obvivex.pregnant.Common.utils.DenisityUtil;
import cn.obvivex.pregnant.Common.utils.GlideCircleTransform;
import cn.obvivex.pregnant.Common.utils.GlideRoundTransForm;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.Model.ChartBannerItem;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.Presenter.HomeFragmentPresenter;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.VideoActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.stx.xhb.xbanner.XBanner;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both click callbacks this class implements have empty bodies: View.OnClickListener.onClick and
 * the tab bar's click(). Clicks reported through either one therefore cause no action here.
 */
public class ZhenXuanFragmentV1 extends MvpFragment<HomeFragmentPresenter> implements View.OnClickListener, MainNavigateTabBar.MainNavigateBarItemClickListenr {

    /**
     * Codes that handleMessage switches on. DATAS carries the response text in msg.obj; FAIL
     * carries nothing and shows the retry image.
     */
    public static final int DATAS = 1000;
    public static final int FAIL = 1001;
    /**
     * Container that every section view is appended to. handlerDatas empties it first, so each
     * reload rebuilds the page instead of stacking copies.
     */
    private LinearLayout content;
    private TextView title;
    /**
     * Set only by hanldeBanner and null until a carousel is built, which is why every lifecycle
     * use checks it for null first.
     */
    private Banner id_banner;
    private ScrollView scrollview;
    /**
     * Static, so it is shared by every instance of this fragment; initContentView resets it to
     * false.
     */
    public static boolean is_geting_datas = false;
    /**
     * Parallel per-day chart series filled by handlechart. Index i of dates, energys and proteins
     * describes the same day, and initchart relies on energys and proteins having at least as many
     * entries as dates.
     */
    private List<String> dates = new ArrayList<>();
    private List<Double> energys = new ArrayList<>();
    private List<Double> proteins = new ArrayList<>();
    /**
     * recipeVos holds the parsed recipes, and recipeVos_tips holds only their index strings.
     * XBanner receives the index strings as its models, and the adapter looks recipes up in
     * recipeVos by position.
     */
    private List<ChartBannerItem> recipeVos = new ArrayList<>();
    private List<String> recipeVos_tips = new ArrayList<>();

    @Override
    protected HomeFragmentPresenter bindPresenter() {
        // Creates the presenter paired with a fresh model; getdatas later reaches it through
        // getPresenter().
        return new HomeFragmentPresenter(this, new HomeFragmentModel());
    }

    @Override
    protected void initContentView(View view) {
        // getview must run first so that content and title exist before any response is handled.
        getview(view);
        is_geting_datas = false;
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        net_error = (ImageView) view.findViewById(R.id.net_error);
        // Tapping the retry image just requests the data again; a later DATAS message hides the
        // image.
        net_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getdatas();
            }
        });
    }

    /**
     * Retry image shown in place of the scroll view when loading fails or the response cannot be
     * parsed.
     */
    private ImageView net_error;


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The page and retry image are switched before parsing, so a parse failure inside
        // handlerDatas can switch them back.
        switch (msg.what) {
            case DATAS: {
                scrollview.setVisibility(View.VISIBLE);
                net_error.setVisibility(View.GONE);
                // The success message must carry the raw JSON response as a String, or this cast
                // throws.
                String response = (String) msg.obj;
                handlerDatas(response);
            }
            break;

            case FAIL: {
                scrollview.setVisibility(View.GONE);
                net_error.setVisibility(View.VISIBLE);
            }
            break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the fragment is marked as visible to the user, so resuming off screen
        // requests nothing.
        if (getUserVisibleHint()) {
            getdatas();
            // Recolours the status bar each time the page comes into view.
            changeColor();
            LogUtils.e("ZhenxuanFragment  可见");
        }
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show/hide switching does not go through onResume, so becoming visible repeats the reload
        // and the colour change here. Hiding halts the carousel's automatic paging.
        if (!hidden) {
            getdatas();
            changeColor();
            LogUtils.e("ZhenxuanFragment  可见");
        } else {

            if (id_banner != null) {
                id_banner.stopAutoPlay();
            }

        }
    }

    /**
     * Rebuilds the whole page from the response text. An empty response leaves the page blank. A
     * missing data object raises JSONException, which swaps the scroll view for the retry image. A
     * missing or empty list leaves only the top background. For example, a list with entries of
     * indexId 1003 then 1002 yields the top background, then a tip section, then an element
     * section, in that order.
     */
    private void handlerDatas(String response) {
        // Cleared before the empty check, so an empty response also wipes the previous page.
        content.removeAllViews();
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject ob = new JSONObject(response);
            JSONObject data = ob.getJSONObject("data");
            // optString yields an empty string when title is absent, so the title is blank rather
            // than failing.
            title.setText(data.optString("title"));
            View view1 = getLayoutInflater().inflate(R.layout.zhenxuan_top_bg_v1, null);
            // Added before the list is checked, so a valid response with no sections still shows
            // the top background.
            content.addView(view1);
            JSONArray list = data.optJSONArray("list");
            if (list == null || list.length() == 0) {
                return;
            }
            // Each list entry is a section; indexId selects how it is rendered
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                // Ids 1001 and 1004 to 1006, and any unknown id, add nothing to the page.
                String indexId = item.optString("indexId");
                if ("1001".equals(indexId)) {
                } else if ("1002".equals(indexId)) {
                    handleElementNew(item);
                } else if ("1003".equals(indexId)) {
                    handleTipNew(item);
                } else if ("1004".equals(indexId)) {
                } else if ("1005".equals(indexId)) {
                } else if ("1006".equals(indexId)) {
                } else if ("1007".equals(indexId)) {
                    advNew(item);
                }
            }


        } catch (JSONException e) {
            // Views added before the failure stay in content but are hidden along with the scroll
            // view.
            e.printStackTrace();
            scrollview.setVisibility(View.GONE);
            net_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a uniform value in [min, min + range), because Math.random() is in [0, 1). For
     * example, range 10 and min 5 give values from 5 up to but not including 15.
     */
    protected float getRandom(float range, float min) {
        return (float) (Math.random() * range) + min;
    }

    private void getdatas() {
        // Passes the hosting activity to the presenter's request as its context.
        getPresenter().getYYDatas(getActivity());

    }

    private void getview(View view) {
        content = (LinearLayout) view.findViewById(R.id.content);
        title = (TextView) view.findViewById(R.id.title);
    }


    @Override
    protected int bindLayoutId() {
        // Layout inflated for this fragment. It must contain the content, title, scrollview and
        // net_error ids looked up in initContentView.
        return R.layout.zhenxuan_layout_v1;
    }


    @Override
    public void click() {

    }


    @Override
    public void onPause() {
        if (id_banner != null) {
            id_banner.startAutoPlay();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds an image carousel from the data array. Five parallel lists are filled together for
     * each item, so one position indexes the same advert in each list. Null items are skipped in
     * all five, which keeps the lists aligned. Nothing is added when data is missing or empty.
     */
    private void hanldeBanner(JSONObject ob) {
        if (ob.optJSONArray("data") == null || ob.optJSONArray("data").length() == 0) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.yy_banner, null);
        final List<String> adv_imgs = new ArrayList<>();
        final List<String> adv_resourcetypes = new ArrayList<>();
        final List<String> adv_skiptypes = new ArrayList<>();
        final List<String> adv_linksUrls = new ArrayList<>();
        final List<String> adv_tabNums = new ArrayList<>();
        for (int i = 0; i < ob.optJSONArray("data").length(); i++) {
            JSONObject item = ob.optJSONArray("data").optJSONObject(i);
            if (item != null) {
                String resourceUrl = item.optString("resourceUrl");
                String resourceType = item.optString("resourceType");
                String skiptype = item.optString("skipType");
                String linksUrl = item.optString("linksUrl");
                String tabNum = item.optString("tabNum");
                // Image paths are joined to the fixed server prefix, so the server sends paths
                // relative to it.
                adv_imgs.add("http://203.0.113.10:88/fespWeb/" + resourceUrl);
                adv_resourcetypes.add(resourceType);
                adv_skiptypes.add(skiptype);
                adv_linksUrls.add(linksUrl);
                adv_tabNums.add(tabNum);
            }
        }
        // Stored in the field so that onStart, onStop and onHiddenChanged can control its
        // autoplay.
        id_banner = (Banner) view.findViewById(R.id.id_banner);
        final ImageView play = (ImageView) view.findViewById(R.id.play);
        id_banner.setImageLoader(new GlideImageLoader());
        id_banner.setImages(adv_imgs);
        id_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // resourceType 2 marks a video, so the play overlay appears only while a video
                // page is selected.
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
                // Video adverts open VideoActivity with the link as the video and the image as its
                // cover. Image adverts with skipType 1 or 2 open the link as a web page, 3 does
                // nothing and 4 switches the home tab. Any other resource type ignores the click.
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



                    } else if ("4".equals(adv_skiptypes.get(position))) {

                        // tabNum must be a decimal integer string, since Integer.parseInt throws
                        // NumberFormatException otherwise. The cast also requires the host
                        // activity to be HomesActivity.
                        Integer tabNum = Integer.parseInt(adv_tabNums.get(position));
                        ((HomesActivity) getActivity()).goSelecteCurrent(tabNum);




                    }

                }

            }
        });
        LinearLayout.LayoutParams pra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Replaces the WRAP_CONTENT height with a fixed 130dp, converted to pixels for the screen
        // density.
        pra.height = DenisityUtil.dip2px(getActivity(), 130);
        view.setLayoutParams(pra);
        content.addView(view);
        // start() comes last, so the banner is built with its images, loader and listeners already
        // set.
        id_banner.start();
    }


    /**
     * Builds a titled section with one card per element: a circular image, the element name and
     * its main effect. Each card opens its detailsUrl when tapped. A null section is ignored. An
     * empty data array still adds the titled section, with no cards.
     */
    public void handleElement(final JSONObject ob) {
        if (ob == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.yy_nutrition_element, null);
        LinearLayout.LayoutParams pra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pra.topMargin = DenisityUtil.dip2px(getActivity(), 10);
        view.setLayoutParams(pra);
        String title = ob.optString("title");
        ((TextView) view.findViewById(R.id.nutrition_element_title)).setText(title);
        // The server may send the literal text null, so it counts as no link. The more button is
        // then INVISIBLE, which keeps its space in the header.
        if (TextUtils.isEmpty(ob.optString("moreUrl")) || "null".equals(ob.optString("moreUrl"))) {
            view.findViewById(R.id.nutrition_element_more).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.nutrition_element_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToH5(ob.optString("moreUrl"));
                }
            });
        }

        LinearLayout element_linear = (LinearLayout) view.findViewById(R.id.element_linear);
        if (ob.optJSONArray("data") == null || ob.optJSONArray("data").length() == 0) {

        } else {
            for (int i = 0; i < ob.optJSONArray("data").length(); i++) {
                final JSONObject item = ob.optJSONArray("data").optJSONObject(i);
                View item_view = LayoutInflater.from(getActivity()).inflate(R.layout.doctor_item, null);
                ImageView head = (ImageView) item_view.findViewById(R.id.head);
                TextView name = (TextView) item_view.findViewById(R.id.name);
                TextView hospital = (TextView) item_view.findViewById(R.id.hospital);

                String imgurl = item.optString("elementImg");
                // Cards without an image keep whatever the layout's head view shows.
                if (TextUtils.isEmpty(imgurl) || "null".equals(imgurl)) {

                } else {
                    Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + item.optString("elementImg")).transform(new GlideCircleTransform(getActivity())).into(head);
                }

                name.setText(item.optString("elementName"));
                hospital.setText(item.optString("mainEffect"));

                // Width and height are both set to 130dp, with 10dp margins on each side; AppUtil
                // and DenisityUtil both convert dp to pixels here.
                LinearLayout.LayoutParams pra1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                pra1.height = AppUtil.dp2px(getActivity(), 130);
                pra1.width = AppUtil.dp2px(getActivity(), 130);
                pra1.leftMargin = DenisityUtil.dip2px(getActivity(), 10);
                pra1.rightMargin = DenisityUtil.dip2px(getActivity(), 10);
                item_view.setLayoutParams(pra1);
                // Read once and captured by the listener, so each card keeps its own link.
                final String detailsUrl = item.optString("detailsUrl");
                item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToH5(detailsUrl);
                    }
                });
                element_linear.addView(item_view);

            }
        }
        content.addView(view);
    }

    /**
     * Opens a link in DengKaActivity with flag 2. Empty or literal null links open nothing.
     * clientFrom=nutritionHome is appended with ? or &, depending on whether a query already
     * exists. A leading slash is dropped and the rest goes under the web app's index hash route;
     * http links pass through unchanged; any other text goes under the hash route as it is. For
     * example, recipe/detail?id=3 becomes the hash route
     * recipe/detail?id=3&clientFrom=nutritionHome.
     */
    private void goToH5(String detailsUrl) {
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        intent.putExtra("flag", "2");
        // The check has to come before the parameter is appended, because afterwards the string is
        // never empty.
        if (TextUtils.isEmpty(detailsUrl) || "null".equals(detailsUrl)) {
            return;
        }
        String detailsUrls;
        if (detailsUrl.contains("?")) {
            detailsUrls = detailsUrl + "&clientFrom=nutritionHome";
        } else {
            detailsUrls = detailsUrl + "?clientFrom=nutritionHome";
        }
        // Relative paths are routed into the web app's hash router
        if (detailsUrls.charAt(0) == '/') {
            LogUtils.e("http://203.0.113.10:88/fespWeb/index.html#/" + detailsUrls.substring(1));
            intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/" + detailsUrls.substring(1));
            startActivity(intent);
        } else if (detailsUrls.startsWith("http")) {
            LogUtils.e(detailsUrls);
            intent.putExtra("url", detailsUrls);
            startActivity(intent);
        } else {
            LogUtils.e("http://203.0.113.10:88/fespWeb/index.html#/" + detailsUrls);
            intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/" + detailsUrls);
            startActivity(intent);
        }
    }

    /**
     * Builds a tip section: a title, a start button that opens moreUrl, and promotional text from
     * data. A missing link makes the button INVISIBLE rather than GONE, so the header keeps its
     * space. When data is empty or the text null, the promote view keeps its layout text.
     */
    private void handleTip(final JSONObject ob) {
        if (ob == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.yy_nutrition_tip, null);
        LinearLayout.LayoutParams pra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pra.topMargin = DenisityUtil.dip2px(getActivity(), 10);
        view.setLayoutParams(pra);
        ((TextView) view.findViewById(R.id.test_title)).setText(ob.optString("title"));
        if (TextUtils.isEmpty(ob.optString("moreUrl")) || "null".equals(ob.optString("moreUrl"))) {
            view.findViewById(R.id.start_test).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.start_test).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToH5(ob.optString("moreUrl"));
                }
            });
        }

        // Android's optString turns a JSON null into the text null, which is why that literal is
        // checked alongside empty.
        if (TextUtils.isEmpty(ob.optString("data")) || "null".equals(ob.optString("data"))) {

        } else {
            TextView promote = (TextView) view.findViewById(R.id.promote);
            promote.setText(ob.optString("data"));
        }


        content.addView(view);
    }

    /**
     * Builds a recipe list section. Each entry shows the recipe image, name and main effect, and
     * opens its detailsUrl when tapped. The recipe container is emptied before filling, so only
     * server entries appear; when data is missing, the container keeps its layout children.
     */
    private void handleFood(final JSONObject item) {
        if (item == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.yy_nutrition_recipes, null);
        LinearLayout.LayoutParams pra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pra.topMargin = DenisityUtil.dip2px(getActivity(), 10);
        view.setLayoutParams(pra);
        ((TextView) view.findViewById(R.id.nutrition_recipes_title)).setText(item.optString("title"));
        if (TextUtils.isEmpty(item.optString("moreUrl")) || "null".equals(item.optString("moreUrl"))) {
            // GONE removes the more button's space entirely, unlike INVISIBLE in the tip section.
            view.findViewById(R.id.nutrition_recipes_more).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.nutrition_recipes_more).setVisibility(View.VISIBLE);
            view.findViewById(R.id.nutrition_recipes_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToH5(item.optString("moreUrl"));
                }
            });
        }
        if (item.optJSONArray("data") == null || item.optJSONArray("data").length() == 0) {

        } else {
            ((LinearLayout) view.findViewById(R.id.nutrition_recipes_layout)).removeAllViews();
            for (int i = 0; i < item.optJSONArray("data").length(); i++) {
                final JSONObject itemss = item.optJSONArray("data").optJSONObject(i);
                View item_view = LayoutInflater.from(getActivity()).inflate(R.layout.yy_item, null);
                ImageView head_img = (ImageView) item_view.findViewById(R.id.head_img);
                TextView title = (TextView) item_view.findViewById(R.id.title);
                TextView doctor = (TextView) item_view.findViewById(R.id.doctor);
                String img = itemss.optString("recipeImg");
                if (TextUtils.isEmpty(img) || "null".equals(img)) {

                } else {
                    Glide.with(getActivity()).load("http://203.0.113.10:88/fespWeb/" + img).into(head_img);
                }

                title.setText(itemss.optString("recipeName"));
                doctor.setText(itemss.optString("mainEffect") + "");
                final String detailsUrl = itemss.optString("detailsUrl");
                item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToH5(detailsUrl);
                    }
                });
                ((LinearLayout) view.findViewById(R.id.nutrition_recipes_layout)).addView(item_view);
            }
        }

        content.addView(view);
    }

    /**
     * Builds an article list section the same way as handleFood, using the article image and
     * title. Article rows set no second text line.
     */
    private void handleknowledge(final JSONObject item) {
        if (item == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.yy_nutrition_knowledge, null);
        LinearLayout.LayoutParams pra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pra.topMargin = DenisityUtil.dip2px(getActivity(), 10);
        view.setLayoutParams(pra);
        ((TextView) view.findViewById(R.id.knowledge_title)).setText(item.optString("title"));

        if (TextUtils.isEmpty(item.optString("moreUrl")) || "null".equals(item.optString("moreUrl"))) {
            view.findViewById(R.id.knowledge_more).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.knowledge_more).setVisibility(View.VISIBLE);
            view.findViewById(R.id.knowledge_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToH5(item.optString("moreUrl"));
                }
            });
        }

        if (item.optJSONArray("data") == null || item.optJSONArray("data").length() == 0) {

        } else {
            ((LinearLayout) view.findViewById(R.id.nutrition_knowledge_layout)).removeAllViews();
            for (int i = 0; i < item.optJSONArray("data").length(); i++) {
                final JSONObject itemss = item.optJSONArray("data").optJSONObject(i);
                View item_view = LayoutInflater.from(getActivity()).inflate(R.layout.yy_item_temp, null);
                ImageView head_img = (ImageView) item_view.findViewById(R.id.head_img);
                TextView title = (TextView) item_view.findViewById(R.id.title);
                TextView doctor = (TextView) item_view.findViewById(R.id.doctor);
                String img = itemss.optString("articleImg");
                if (TextUtils.isEmpty(img) || "null".equals(img)) {

                } else {
                    Glide.with(getActivity()).load("http://203.0.113.10:88/fespWeb/" + img).into(head_img);
                }

                title.setText(itemss.optString("articleTitle"));
                final String detailsUrl = itemss.optString("detailsUrl");
                item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToH5(detailsUrl);
                    }
                });
                ((LinearLayout) view.findViewById(R.id.nutrition_knowledge_layout)).addView(item_view);
            }
        }

        content.addView(view);
    }

    /**
     * Builds a single advert image from the data object. Image resources (type 1) follow the
     * carousel's skipType rules. Video resources (type 2) open VideoActivity with the link and the
     * full cover image path. Other types show the image with no click action. A missing data
     * object still adds the empty advert view.
     */
    private void adv(final JSONObject item) {
        if (item == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.yy_adv, null);
        ImageView adv_img = (ImageView) view.findViewById(R.id.adv_img);
        if (item.optJSONObject("data") != null) {
            Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + item.optJSONObject("data").optString("resourceUrl")).into(adv_img);
            String resourceType = item.optJSONObject("data").optString("resourceType");
            if ("1".equals(resourceType)) {
                adv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(item.optJSONObject("data").optString("skipType"))) {
                            goToH5(item.optJSONObject("data").optString("linksUrl"));
                        } else if ("2".equals(item.optJSONObject("data").optString("skipType"))) {
                            goToH5(item.optJSONObject("data").optString("linksUrl"));
                        } else if ("3".equals(item.optJSONObject("data").optString("skipType"))) {



                        } else if ("4".equals(item.optJSONObject("data").optString("skipType"))) {

                            // Same rule as the carousel: tabNum must parse as an integer and the
                            // host must be HomesActivity.
                            Integer tabNum = Integer.parseInt(item.optJSONObject("data").optString("tabNum"));
                            ((HomesActivity) getActivity()).goSelecteCurrent(tabNum);

                        }
                    }
                });
            } else if ("2".equals(resourceType)) {
                adv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("video_url", item.optJSONObject("data").optString("linksUrl"));
                        intent.putExtra("img_url", "http://203.0.113.10:88/fespWeb/" + item.optJSONObject("data").optString("resourceUrl"));
                        startActivity(intent);
                    }
                });
            }

        }
        content.addView(view);
    }

    /**
     * Builds the personal nutrition section: a carousel of recipes from packageDetail and a
     * combined chart of weekly energy and protein. The shared lists are cleared first, even for a
     * null section, so the chart never keeps a previous response's days.
     */
    private void handlechart(final JSONObject item) {

        dates.clear();
        energys.clear();
        proteins.clear();
        recipeVos.clear();
        recipeVos_tips.clear();

        if (item == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.yy_my_nutrition, null);
        LinearLayout.LayoutParams pra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pra.topMargin = DenisityUtil.dip2px(getActivity(), 10);
        view.setLayoutParams(pra);
        ((TextView) view.findViewById(R.id.my_nutrition_title)).setText(item.optString("title"));

        if (TextUtils.isEmpty(item.optString("moreUrl")) || "null".equals(item.optString("moreUrl"))) {
            view.findViewById(R.id.my_nutrition_more).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.my_nutrition_more).setVisibility(View.VISIBLE);
            view.findViewById(R.id.my_nutrition_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToH5(item.optString("moreUrl"));
                }
            });
        }

        // Without a data object the section shows only its header; no carousel or chart is set up.
        if (item.optJSONObject("data") != null) {
            JSONObject packageDetail = item.optJSONObject("data").optJSONObject("packageDetail");
            JSONArray weekEnergyList = item.optJSONObject("data").optJSONArray("weekEnergyList");

            // With no recipes the carousel is hidden rather than shown empty.
            if (packageDetail == null || packageDetail.optJSONArray("recipeVos") == null || packageDetail.optJSONArray("recipeVos").length() == 0) {
                view.findViewById(R.id.chart_banner).setVisibility(View.GONE);
            } else {
                final XBanner chart_banner = (XBanner) view.findViewById(R.id.chart_banner);
                view.findViewById(R.id.chart_banner).setVisibility(View.VISIBLE);
                for (int i = 0; i < packageDetail.optJSONArray("recipeVos").length(); i++) {
                    ChartBannerItem bannerItem = new ChartBannerItem();
                    bannerItem.energyNum = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("energyNum");
                    bannerItem.proteinNum = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("proteinNum");
                    bannerItem.recipeName = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("recipeName");
                    bannerItem.carbohydrate = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("carbohydrate");
                    bannerItem.id = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("id");
                    bannerItem.mainEffect = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("mainEffect");
                    bannerItem.makeDay = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("makeDay");
                    bannerItem.nutrientComposi = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("nutrientComposi");
                    bannerItem.recipeImg = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("recipeImg");
                    bannerItem.detailsUrl = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("detailsUrl");
                    // The model list holds only index strings; the adapter below maps each
                    // position back to recipeVos.
                    recipeVos_tips.add(i + "");
                    recipeVos.add(bannerItem);
                }

                chart_banner.setData(R.layout.yy_chart_item, recipeVos_tips, null);
                chart_banner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, final int position) {
                        ImageView head_img = (ImageView) view.findViewById(R.id.head_img);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        TextView calorie = (TextView) view.findViewById(R.id.calorie);
                        TextView protein = (TextView) view.findViewById(R.id.protein);
                        // A makeDay with three dash-separated parts shows its second and third
                        // parts followed by the month and day characters. For example, parts a-b-c
                        // give b月c日 : name. Any other shape is shown as sent.
                        String[] times = recipeVos.get(position).makeDay.split("-");
                        if (times.length == 3) {
                            title.setText(times[1] + "月" + times[2] + "日" + " : " + recipeVos.get(position).recipeName);
                        } else {
                            title.setText(recipeVos.get(position).makeDay + " : " + recipeVos.get(position).recipeName);
                        }

                        calorie.setText("卡路里 : " + recipeVos.get(position).energyNum + "kcal");
                        protein.setText("蛋白质 : " + recipeVos.get(position).proteinNum + "g");
                        Glide.with(getActivity()).load("http://203.0.113.10:88/fespWeb/" + recipeVos.get(position).recipeImg).into(head_img);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is final and captured here, so each page opens the
                                // recipe it displays.
                                goToH5(recipeVos.get(position).detailsUrl);
                            }
                        });
                    }
                });
                chart_banner.startAutoPlay();
            }


            // Weekly entries are optional; with none, the chart receives empty series.
            if (weekEnergyList != null && weekEnergyList.length() != 0) {
                for (int i = 0; i < weekEnergyList.length(); i++) {
                    JSONObject weekEnergy = weekEnergyList.optJSONObject(i);
                    String statisticsDay = weekEnergy.optString("statisticsDay");
                    // Each statisticsDay needs at least three dash-separated parts. The label
                    // joins the second and third parts with a dot, so a-b-c gives b.c.
                    String days[] = statisticsDay.split("-");
                    dates.add(days[1] + "." + days[2]);
                    // optDouble yields NaN for a missing or non-numeric value.
                    energys.add(weekEnergy.optDouble("energyNum"));
                    proteins.add(weekEnergy.optDouble("proteinNum"));
                }
            }
            // initchart runs after the loops so that it reads the filled lists.
            CombinedChart manager_chart = (CombinedChart) view.findViewById(R.id.manager_chart);
            initchart(manager_chart);


        }
        content.addView(view);
    }


    /**
     * Configures the combined chart from the shared lists: energy as bars on the left axis and
     * protein as a line on the right, with one x position per day. Scaling is off but dragging is
     * on. At most seven days are visible at once, so longer lists scroll sideways.
     */
    private void initchart(CombinedChart manager_chart) {
        manager_chart.setDrawBorders(false);
        manager_chart.getDescription().setEnabled(false);
        manager_chart.setPinchZoom(true);
        manager_chart.animateY(1000);
        manager_chart.setDrawValueAboveBar(true);
        manager_chart.setScaleEnabled(false);
        manager_chart.setDragEnabled(true);
        manager_chart.getLegend().setEnabled(false);

        XAxis xAxis = manager_chart.getXAxis();
        xAxis.setDrawGridLines(false);
        // Half a unit of padding on each side centres every bar on its integer index; seven days
        // give an axis from -0.5 to 6.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(dates.size() - 0.5f);
        xAxis.setLabelCount(7);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.parseColor("#efefef"));
        xAxis.setTextColor(Color.parseColor("#979797"));
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates toward zero, so -0.5 maps to index 0 and each label position
                // maps to its day.
                return dates.get((int) value);
            }
        });
        YAxis leftAxis = manager_chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);

        // Forcing six evenly spaced labels over 0 to 3000 gives ticks at 0, 600, 1200, 1800, 2400
        // and 3000.
        leftAxis.setLabelCount(6, true);
        leftAxis.setAxisMaximum(3000);

        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value + "";
            }
        });
        // #00ffffff has zero alpha, so the axis line is invisible while its labels stay; the same
        // colour hides the value labels on both data sets.
        leftAxis.setAxisLineColor(Color.parseColor("#00ffffff"));
        leftAxis.setTextColor(Color.parseColor("#979797"));
        YAxis rightAxis = manager_chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        // Protein gets its own 0 to 150 scale, because the line is plotted against the right axis.
        rightAxis.setAxisMaximum(150f);
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value + "";
            }
        });
        rightAxis.setAxisLineColor(Color.parseColor("#00ffffff"));
        rightAxis.setTextColor(Color.parseColor("#979797"));



        // Bars take energys by index, so energys must hold at least dates.size() values.
        List<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            values.add(new BarEntry(i, energys.get(i).floatValue()));
        }
        BarDataSet setLAR = new BarDataSet(values, "LAR");
        setLAR.setColor(Color.parseColor("#1ae5d1"));
        setLAR.setValueTextColor(Color.parseColor("#00ffffff"));
        setLAR.setHighLightAlpha(0);

        BarData barData = new BarData();
        // At half a unit wide, each bar fills half of its one-unit day slot.
        barData.setBarWidth(0.5f);
        barData.addDataSet(setLAR);

        List<Entry> lineValues = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            lineValues.add(new Entry(i, proteins.get(i).floatValue()));
        }
        LineDataSet setLine = new LineDataSet(lineValues, "不良率");
        setLine.setColor(Color.parseColor("#ed7d31"));
        setLine.setCircleColor(Color.parseColor("#ed7d31"));
        setLine.setCircleColorHole(Color.parseColor("#ed7d31"));
        setLine.setValueTextColor(Color.parseColor("#00ffffff"));
        // Without this, the protein line would be scaled against the 0 to 3000 energy axis.
        setLine.setAxisDependency(YAxis.AxisDependency.RIGHT);
        setLine.setLineWidth(3);
        setLine.setHighlightEnabled(false);
        LineData lineData = new LineData();
        lineData.addDataSet(setLine);


        CombinedData data = new CombinedData();
        data.setData(barData);
        data.setData(lineData);
        manager_chart.setData(data);
        // Called after setData, because the visible range is computed from the loaded data.
        manager_chart.setVisibleXRangeMaximum(7);

    }


    @Override
    public void onStart() {
        // Resumes the carousel's paging when the fragment starts. onStop pauses it again; both are
        // skipped while no carousel exists.
        if (id_banner != null) {
            id_banner.startAutoPlay();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (id_banner != null) {
            id_banner.stopAutoPlay();
        }
        super.onStop();
    }

    /**
     * Loader the youth Banner uses to draw each page; it passes the stored path straight to Glide.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }

    }

    /**
     * Builds a tip card: icon and title from the section, body text from data. titleColor is sent
     * without a hash, so one is prefixed; for example, ff6600 becomes #ff6600. An empty or invalid
     * colour makes parseColor throw, which is caught, so the title keeps its layout colour.
     */
    private void handleTipNew(JSONObject item) {
        View view = getLayoutInflater().inflate(R.layout.zhenxuan_tip_layout, null);
        ImageView iconimg = (ImageView) view.findViewById(R.id.icon);
        TextView tip_text = (TextView) view.findViewById(R.id.tip_text);
        TextView content_text = (TextView) view.findViewById(R.id.content);

        Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + item.optString("icon")).into(iconimg);
        tip_text.setText(item.optString("title"));
        content_text.setText(item.optString("data"));

        try {
            String color = "#" + item.optString("titleColor");
            tip_text.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }

        content.addView(view);
    }

    /**
     * Builds an element section: a header with an icon and a coloured title, then one row per
     * element with a circular image, the name, the effect and up to three recipe thumbnails.
     * Tapping a row's layout opens the element's detailsUrl, and tapping a thumbnail opens that
     * recipe's link.
     */
    private void handleElementNew(JSONObject item) {
        View view = getLayoutInflater().inflate(R.layout.zhenxuan_element_layout, null);
        ImageView iconimg = (ImageView) view.findViewById(R.id.icon);
        TextView tip_text = (TextView) view.findViewById(R.id.tip_text);
        // This local content is the section's inner list and shadows the page container field.
        // Rows are added here, and the finished section reaches the page through this.content.
        LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
        Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + item.optString("icon")).into(iconimg);
        tip_text.setText(item.optString("title"));

        try {
            String color = "#" + item.optString("titleColor");
            tip_text.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray datas = item.optJSONArray("data");
        if (datas == null || datas.length() == 0) {

        } else {
            for (int i = 0; i < datas.length(); i++) {
                final JSONObject item_data = datas.optJSONObject(i);
                View view_item = getLayoutInflater().inflate(R.layout.zhenxuan_element_item, null);
                ImageView img = (ImageView) view_item.findViewById(R.id.img);
                TextView name = (TextView) view_item.findViewById(R.id.name);
                TextView effect = (TextView) view_item.findViewById(R.id.effect);
                name.setText(item_data.optString("elementName"));
                effect.setText(item_data.optString("mainEffect"));
                try {
                    // Placeholder and error images cover pending and failed loads, and the circle
                    // transform crops the result round.
                    Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + item_data.optString("elementImg")).error(R.drawable.touxiang).placeholder(R.drawable.touxiang).centerCrop().transform(new GlideCircleTransform(getActivity())).into(img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view_item.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToH5(item_data.optString("detailsUrl"));
                    }
                });
                JSONArray recipeList = item_data.optJSONArray("recipeList");
                if (recipeList == null || recipeList.length() == 0) {

                } else {
                    // At most three recipe slots are shown per element
                    for (int k = 0; k < recipeList.length(); k++) {
                        final JSONObject item_recipeList = recipeList.optJSONObject(k);
                        // Index k picks a fixed slot in the row layout: item1, item2 or item3. A
                        // slot becomes visible only when a recipe fills it; recipes after the
                        // third are read but not shown.
                        if (k == 0) {
                            View item1 = view_item.findViewById(R.id.item1);
                            item1.setVisibility(View.VISIBLE);
                            ImageView head_img = (ImageView) item1.findViewById(R.id.head_img);
                            // Each thumbnail is centre-cropped and then rounded with radius 10, in
                            // that order, so the corners are rounded on the cropped image.
                            Glide.with((getActivity()))
                                    .load("http://203.0.113.10:88/fespWeb/" + item_recipeList.optString("recipeImg"))
                                    .transform(new CenterCrop(getActivity()), new GlideRoundTransForm(getActivity(), 10))
                                    .into(head_img);

                            ((TextView) item1.findViewById(R.id.title)).setText(item_recipeList.optString("recipeName"));

                            item1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToH5(item_recipeList.optString("detailsUrl"));
                                }
                            });
                        } else if (k == 1) {
                            View item2 = view_item.findViewById(R.id.item2);
                            item2.setVisibility(View.VISIBLE);
                            ImageView head_img = (ImageView) item2.findViewById(R.id.head_img);
                            Glide.with((getActivity()))
                                    .load("http://203.0.113.10:88/fespWeb/" + item_recipeList.optString("recipeImg"))
                                    .transform(new CenterCrop(getActivity()), new GlideRoundTransForm(getActivity(), 10))
                                    .into(head_img);
                            ((TextView) item2.findViewById(R.id.title)).setText(item_recipeList.optString("recipeName"));
                            item2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToH5(item_recipeList.optString("detailsUrl"));
                                }
                            });
                        } else if (k == 2) {
                            View item3 = view_item.findViewById(R.id.item3);
                            item3.setVisibility(View.VISIBLE);
                            ImageView head_img = (ImageView) item3.findViewById(R.id.head_img);
                            Glide.with((getActivity()))
                                    .load("http://203.0.113.10:88/fespWeb/" + item_recipeList.optString("recipeImg"))
                                    .transform(new CenterCrop(getActivity()), new GlideRoundTransForm(getActivity(), 10))
                                    .into(head_img);
                            ((TextView) item3.findViewById(R.id.title)).setText(item_recipeList.optString("recipeName"));
                            item3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToH5(item_recipeList.optString("detailsUrl"));
                                }
                            });
                        }
                    }
                }

                content.addView(view_item);
            }
        }
        // this.content is needed here because the local content refers to the inner list.
        this.content.addView(view);
    }

    /**
     * Builds the bottom advert block: a header icon and title, then an image with rounded top
     * corners. Video resources (type 2) show the play overlay and open VideoActivity. Image
     * resources (type 1) follow skipType: 1 or 2 open linksUrl as a web page, 3 does nothing and 4
     * switches the home tab. A missing data object leaves just the header.
     */
    private void advNew(JSONObject item) {
        View view = getLayoutInflater().inflate(R.layout.zhenxuan_bottom_layout, null);
        ImageView iconimg = (ImageView) view.findViewById(R.id.icon);
        TextView tip_text = (TextView) view.findViewById(R.id.tip_text);

        Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + item.optString("icon")).into(iconimg);
        tip_text.setText(item.optString("title"));

        try {
            String color = "#" + item.optString("titleColor");
            tip_text.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final JSONObject data = item.optJSONObject("data");
        if (data == null) {

        } else {
            ImageView head_img = (ImageView) view.findViewById(R.id.bottom_img);
            try {
                Glide.with(this).load("http://203.0.113.10:88/fespWeb/" + data.optString("resourceUrl"))
                        .bitmapTransform(new RoundedCornersTransformation(getActivity(), 10, 0, RoundedCornersTransformation.CornerType.TOP))
                        .into(head_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into final locals so the click listeners can capture them.
            final String resourceType = data.optString("resourceType");
            final String linksUrl = data.optString("linksUrl");
            final String skipType = data.optString("skipType");
            final String tabNum = data.optString("tabNum");

            if ("2".equals(resourceType)) {
                view.findViewById(R.id.play).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.play).setVisibility(View.GONE);
            }

            if ("1".equals(resourceType)) {
                head_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(skipType)) {
                            goToH5(linksUrl);
                        } else if ("2".equals(skipType)) {
                            goToH5(linksUrl);
                        } else if ("3".equals(skipType)) {


                        } else if ("4".equals(skipType)) {
                            // tabNum must parse as an integer and the host must be HomesActivity,
                            // or this click throws.
                            Integer tab = Integer.parseInt(tabNum);
                            ((HomesActivity) getActivity()).goSelecteCurrent(tab);

                        }
                    }
                });
            } else if ("2".equals(resourceType)) {
                head_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("video_url", linksUrl);
                        intent.putExtra("img_url", "http://203.0.113.10:88/fespWeb/" + data.optString("resourceUrl"));
                        startActivity(intent);
                    }
                });
            }

        }

        content.addView(view);
    }

    /**
     * Asks the host activity to apply status bar style 2; the cast requires the host to be
     * HomesActivity.
     */
    private void changeColor() {
        ((HomesActivity) getActivity()).setStausColor(2);
    }
}
