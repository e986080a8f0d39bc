/*
 * Builds a nutrition home screen from one JSON payload. initContentView binds the views and asks
 * the presenter for data. The reply arrives in handleMessage as a DATAS message, and handlerDatas
 * parses its string. handlerDatas first hides every section, then walks data.list and sends each
 * entry to one section builder by its indexId. The builders fill shared list fields, such as the
 * banner's parallel lists and the chart series, which their click listeners and chart formatters
 * read later; link taps go through goToH5. Data is fetched again on each onResume and
 * onHiddenChanged, and the recipe carousel's autoplay follows onStart and onStop.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Common.utils.AppUtil;
import cn.obvivex.pregnant.Common.utils.DenisityUtil;
import cn.obvivex.pregnant.Common.utils.GlideCircleTransform;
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
import com.githang.statusbar.StatusBarCompat;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both click interfaces are implemented with empty bodies, so all tap handling here comes from
 * anonymous listeners attached to individual views while the sections are built.
 */
public class YYFragment_V1 extends MvpFragment<HomeFragmentPresenter> implements View.OnClickListener ,
        MainNavigateTabBar.MainNavigateBarItemClickListenr {
    /**
     * Section containers and banner widgets bound once in getview; the section builders look up
     * their child views inside these containers on each load.
     */
    private LinearLayout my_nutrition;
    private Banner id_banner;
    private LinearLayout nutrition_element;
    private LinearLayout element_linear;
    private LinearLayout nutrition_tip;
    private LinearLayout nutrition_recipes;
    private LinearLayout nutrition_knowledge;
    private LinearLayout adv;
    private RelativeLayout layout;
    private ImageView play;
    private TextView title;
    private XBanner chart_banner;


    /**
     * Five parallel lists indexed by banner page: entry i of each list describes the same banner
     * item. hanldeBanner clears and fills them together, skipping null beans for all five at once,
     * so they always keep the same length for the page-change and click listeners that index them.
     */
    private List<String> adv_imgs=new ArrayList<>();
    private List<String> adv_resourcetypes=new ArrayList<>();
    private List<String> adv_skiptypes=new ArrayList<>();
    private List<String> adv_linksUrls=new ArrayList<>();
    private List<String> adv_tabNums=new ArrayList<>();

    /**
     * handleMessage treats a message with this what code as carrying the JSON response string in
     * msg.obj.
     */
    public static final int DATAS=1000;

    private CombinedChart combinedChart;
    /**
     * Chart series aligned by index: dates[i] labels x position i, energys[i] is its bar height
     * and proteins[i] its line point. handlechart clears and refills all three in one loop before
     * initchart reads them.
     */
    private List<String> dates= new ArrayList<>();
    private List<Double> energys=new ArrayList<>();
    private List<Double> proteins=new ArrayList<>();

    /**
     * Recipe carousel items, plus a list holding their position strings "0", "1", and so on.
     * XBanner is given only the position list as its models, so it knows the page count, and
     * loadBanner reads the item at the same position from recipeVos.
     */
    private List<ChartBannerItem> recipeVos=new ArrayList<>();
    private List<String> recipeVos_tips=new ArrayList<>();

    /**
     * The presenter is created with this fragment as its view and a fresh model; getdatas reaches
     * it through getPresenter().
     */
    @Override
    protected HomeFragmentPresenter bindPresenter() {
        return new HomeFragmentPresenter(this,new HomeFragmentModel());
    }

    /**
     * Layout holding every section container that getview looks up.
     */
    @Override
    protected int bindLayoutId() {
        return R.layout.yy_new_layout;
    }



    /**
     * Views are bound before the first fetch because handlerDatas and the section builders use
     * these fields directly.
     */
    @Override
    protected void initContentView(View view) {
        getview(view);
        getdatas();
    }

    /**
     * Only DATAS is handled beyond the superclass. A null obj casts to a null String, which
     * handlerDatas treats as empty, leaving all sections hidden.
     */
    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        switch (msg.what){
            case DATAS:
                String string= (String) msg.obj;
                handlerDatas(string);
                break;
            default:

                break;
        }
    }

    /**
     * Refetches on every resume, so returning to this screen re-renders all sections; the status
     * bar is tinted white only while the fragment reports itself visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        getdatas();
        if (getUserVisibleHint()){
            StatusBarCompat.setStatusBarColor(getActivity(),getActivity().getResources().getColor(R.color.white));
        }
    }

    /**
     * Refetches on both hiding and showing, but tints the status bar white only when the fragment
     * becomes shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        getdatas();
        if (!hidden){
            StatusBarCompat.setStatusBarColor(getActivity(),getActivity().getResources().getColor(R.color.white));
        }

    }

    /**
     * Resets the screen before rendering: every section is hidden and carousel autoplay is
     * stopped, so a section missing from the new payload stays hidden. An empty or null string, a
     * missing "data" object or a JSONException leaves everything hidden. For example, a list of
     * entries with indexId "1004" then "1001" renders the chart first and then the banner, and
     * entries with an unknown indexId are skipped.
     */
    private void handlerDatas(String string) {
        layout.setVisibility(View.GONE);
        nutrition_element.setVisibility(View.GONE);
        nutrition_tip.setVisibility(View.GONE);
        my_nutrition.setVisibility(View.GONE);
        nutrition_recipes.setVisibility(View.GONE);
        nutrition_knowledge.setVisibility(View.GONE);
        chart_banner.stopAutoPlay();
        adv.setVisibility(View.GONE);
        if(! TextUtils.isEmpty(string)){
            try {
                JSONObject jsonObject=new JSONObject(string);
                JSONObject data=jsonObject.optJSONObject("data");
                if(data==null){
                    return;
                }
                // The screen title is set as soon as the data object exists, even if the list
                // turns out to be empty.
                title.setText(data.optString("title"));
                JSONArray jsonArray=data.optJSONArray("list");
                if(jsonArray!=null&&jsonArray.length()!=0){
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject item=jsonArray.optJSONObject(i);
                        String type=item.optString("indexId");
                        // Routing uses exact string matches on indexId. If the list repeats an id,
                        // its builder runs again over the same views, and the later entry wins.
                        if("1001".equals(type)){
                            hanldeBanner(item);
                        }else  if("1002".equals(type)){
                            handleElement(item);
                        }else  if("1003".equals(type)){
                          handleTip(item);
                        }else  if("1004".equals(type)){
                            handlechart(item);
                        }else  if("1005".equals(type)){
                          handleFood(item);
                        }else  if("1006".equals(type)){
                            handleknowledge(item);
                        }else  if("1007".equals(type)){
                           adv(item);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // return a random number between [0, range] + min
    protected float getRandom(float range, float min) {
        // Math.random() is in [0, 1), so the result lies in [min, min + range). For example, range
        // 10 and min 5 give a value from 5 up to just under 15.
        return  (float) (Math.random() * range) + min;
    }
    /**
     * Fetching is delegated to the presenter with the host activity; the result comes back
     * asynchronously through handleMessage rather than as a return value.
     */
    private void getdatas() {
        getPresenter().getYYDatas(getActivity());
    }

    /**
     * Finds each section container once. The builders later search inside these containers for
     * titles, "more" links and list layouts.
     */
    private void getview(View view) {
        my_nutrition= (LinearLayout) view.findViewById(R.id.my_nutrition);
        id_banner= (Banner) view.findViewById(R.id.id_banner);
        nutrition_element= (LinearLayout) view.findViewById(R.id.nutrition_element);
        element_linear= (LinearLayout) view.findViewById(R.id.element_linear);
        nutrition_tip= (LinearLayout) view.findViewById(R.id.nutrition_tip);
        nutrition_recipes= (LinearLayout) view.findViewById(R.id.nutrition_recipes);
        nutrition_knowledge= (LinearLayout) view.findViewById(R.id.nutrition_knowledge);
        adv= (LinearLayout) view.findViewById(R.id.adv);
        layout= (RelativeLayout) view.findViewById(R.id.layout);
        play= (ImageView) view.findViewById(R.id.play);
        title= (TextView) view.findViewById(R.id.title);
        chart_banner= view.findViewById(R.id.chart_banner);
    }

    /**
     * A missing or empty data array returns at once, leaving the banner container hidden by
     * handlerDatas' reset. Otherwise the five parallel lists are rebuilt from scratch, so pages
     * from an earlier load never mix with new ones. The loader, images and both listeners are set
     * before start().
     */
    private void hanldeBanner(JSONObject item) {
        if(item.optJSONArray("data")==null||item.optJSONArray("data").length()==0){
            return;
        }
        adv_imgs.clear();
        adv_resourcetypes.clear();
        adv_skiptypes.clear();
        adv_linksUrls.clear();
        adv_tabNums.clear();
        // Both the banner and its surrounding container are made visible, because handlerDatas hid
        // the container.
        id_banner.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
        for (int i=0;i<item.optJSONArray("data").length();i++){
            JSONObject bean=item.optJSONArray("data").optJSONObject(i);
            if(bean!=null){
                String imag_url=bean.optString("resourceUrl");
                String resourceType=bean.optString("resourceType");
                String skipType=bean.optString("skipType");
                String linksUrl=bean.optString("linksUrl");
                String tabNum=bean.optString("tabNum");
                // Resource paths in the payload are relative and are joined to the server's
                // resource base. The joined URL is also what the click handler passes to the video
                // screen as its image.
                adv_imgs.add("http://203.0.113.10:88/fespWeb/"+imag_url);
                adv_resourcetypes.add(resourceType);
                adv_skiptypes.add(skipType);
                adv_linksUrls.add(linksUrl);
                adv_tabNums.add(tabNum);
            }
        }
        id_banner.setImageLoader(new GlideImageLoader());
        id_banner.setImages(adv_imgs);
        // The play overlay shows only while the selected page's resourceType is "2", the same
        // value the click handler treats as a video.
        id_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                if("2".equals(adv_resourcetypes.get(i))){
                    play.setVisibility(View.VISIBLE);
                }else {
                    play.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // resourceType "2" opens VideoActivity with the link and image URLs. For "1", the action
        // depends on skipType: "1" and "2" open the link through goToH5, "4" switches the host to
        // tab tabNum, and any other value does nothing. tabNum must parse as an integer and the
        // host must be a HomesActivity, or the tap throws.
        id_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                if("2".equals(adv_resourcetypes.get(i))){
                    Intent intent=new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video_url",adv_linksUrls.get(i));
                    intent.putExtra("img_url",adv_imgs.get(i));
                    startActivity(intent);
                }else if("1".equals(adv_resourcetypes.get(i))){
                    if("1".equals(adv_skiptypes.get(i))){
                        goToH5(adv_linksUrls.get(i));
                    }else if("2".equals(adv_skiptypes.get(i))){
                        goToH5(adv_linksUrls.get(i));
                    }else if("3".equals(adv_skiptypes.get(i))){

                    }else if("4".equals(adv_skiptypes.get(i))){
                        Integer pos= Integer.parseInt(adv_tabNums.get(i));
                        ((HomesActivity)getActivity()).goSelecteCurrent(pos);
                    }
                }
            }
        });
        // start() runs last so the banner starts with the loader, image list and listeners already
        // in place.
        id_banner.start();
    }

    /**
     * Shows the section whenever item is non-null and sets its heading. The "more" link appears
     * only when moreUrl is non-empty and not the literal "null"; otherwise it is made INVISIBLE,
     * which keeps its space in the layout. Cards are rebuilt only when the data array has entries.
     */
    public void handleElement(JSONObject item) {
        if(item!=null){
            nutrition_element.setVisibility(View.VISIBLE);
            String title= item.optString("title");
            TextView title_view=nutrition_element.findViewById(R.id.nutrition_element_title);
            title_view.setText(title);
            if(TextUtils.isEmpty(item.optString("moreUrl"))||"null".equals(item.optString("moreUrl"))){
                nutrition_element.findViewById(R.id.nutrition_element_more).setVisibility(View.INVISIBLE);
            }else{
                nutrition_element.findViewById(R.id.nutrition_element_more).setVisibility(View.VISIBLE);
                nutrition_element.findViewById(R.id.nutrition_element_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToH5(item.optString("moreUrl"));
                    }
                });
            }
            if(item.optJSONArray("data")==null||item.optJSONArray("data").length()==0){

            }else {
                // The row is emptied before new cards are added, so a refetch on resume or show
                // does not duplicate the cards.
                element_linear.removeAllViews();
                for (int i=0;i<item.optJSONArray("data").length();i++){
                    JSONObject json=item.optJSONArray("data").optJSONObject(i);
                    View view= LayoutInflater.from(getActivity()).inflate(R.layout.doctor_item,null);
                    ImageView head= (ImageView) view.findViewById(R.id.head);
                    TextView name=  (TextView) view.findViewById(R.id.name);
                    TextView hospital=  (TextView) view.findViewById(R.id.hospital);
                    // The circular avatar is loaded only when elementImg is present and not the
                    // literal "null"; otherwise the inflated layout's default image stays.
                    if(!TextUtils.isEmpty(json.optString("elementImg"))&&!"null".equals(json.optString("elementImg"))){
                        Glide.with(this)
                                .load("http://203.0.113.10:88/fespWeb/"+json.optString("elementImg"))
                                .transform(new GlideCircleTransform(getActivity()))
                                .into(head);
                    }
                    name.setText(json.optString("elementName"));
                    hospital.setText(json.optString("mainEffect"));
                    // Each card gets a fixed size of 130 by 130 and side margins of 10, all passed
                    // through the pixel-conversion helpers, which replaces the MATCH_PARENT values
                    // given to the constructor.
                    LinearLayout.LayoutParams layoutParams_v1=new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams_v1.height= AppUtil.dp2px(getActivity(),130);
                    layoutParams_v1.width= AppUtil.dp2px(getActivity(),130);
                    layoutParams_v1.leftMargin= DenisityUtil.dip2px(getActivity(), 10);
                    layoutParams_v1.rightMargin=DenisityUtil.dip2px(getActivity(), 10);
                    view.setLayoutParams(layoutParams_v1);
                    // The URL is captured per card, so each card's listener opens its own details
                    // page rather than the last card's.
                    final String detailsUrl=json.optString("detailsUrl");
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToH5(detailsUrl);
                        }
                    });
                    element_linear.addView(view);
                }
            }
        }
    }

    /**
     * Does nothing when url is empty or the literal "null". Otherwise it appends clientFrom with
     * "?" or "&" and then picks a target. A leading "/" is checked first, so "/a/b" opens base +
     * "index.html#/a/b?clientFrom=nutritionHome". Any url starting with "http" is passed through as
     * is. Anything else is routed under the hash, so "a?x=1" becomes
     * "...#/a?x=1&clientFrom=nutritionHome". charAt(0) cannot fail because the appended suffix
     * keeps x_url non-empty.
     */
    private void goToH5(String url) {
        // The intent is built up front but started only inside one of the three routing branches.
        // Each branch logs the final URL and passes it as the "url" extra, together with flag "1".
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        intent.putExtra("flag","1");
        if(!TextUtils.isEmpty(url)&&!"null".equals(url)){
            String x_url;
            if(url.contains("?")){
                x_url=url+"&clientFrom=nutritionHome";
            }else {
                x_url=url+"?clientFrom=nutritionHome";
            }
            if(x_url.charAt(0)=='/'){
                LogUtils.e("http://203.0.113.10:88/fespWeb/index.html#/"+x_url.substring(1));
                intent.putExtra("url","http://203.0.113.10:88/fespWeb/index.html#/"+x_url.substring(1));
                startActivity(intent);
            }else  if(x_url.startsWith("http")){
                LogUtils.e(x_url);
                intent.putExtra("url",x_url);
                startActivity(intent);
            }else {
                LogUtils.e("http://203.0.113.10:88/fespWeb/index.html#/"+x_url);
                intent.putExtra("url","http://203.0.113.10:88/fespWeb/index.html#/"+x_url);
                startActivity(intent);
            }
        }
    }

    /**
     * Sets the heading from title. The start_test button shows only for a usable moreUrl and opens
     * it through goToH5. The promote line takes data as plain text; an empty or "null" value
     * leaves whatever text the view already had. A null item hides the tip section.
     */
    private void handleTip(JSONObject item) {
        if(item!=null){
            nutrition_tip.setVisibility(View.VISIBLE);
            TextView test_title=nutrition_tip.findViewById(R.id.test_title);
            test_title.setText(item.optString("title"));
            if(TextUtils.isEmpty(item.optString("moreUrl"))||"null".equals(item.optString("moreUrl"))){
                nutrition_tip.findViewById(R.id.start_test).setVisibility(View.INVISIBLE);
            }else{
                nutrition_tip.findViewById(R.id.start_test).setVisibility(View.VISIBLE);
                nutrition_tip.findViewById(R.id.start_test).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToH5(item.optString("moreUrl"));
                    }
                });
            }

            if(TextUtils.isEmpty(item.optString("data"))||"null".equals(item.optString("data"))){
            }else{
                TextView promote=nutrition_tip.findViewById(R.id.promote);
                promote.setText(item.optString("data"));
            }
        }else {
            nutrition_tip.setVisibility(View.GONE);
        }
    }
    /**
     * Works like handleElement, except that a missing moreUrl hides the link with GONE, so it
     * takes no space. A null item hides the section. An empty data array returns after the header
     * is set, leaving the list unchanged.
     */
    private void handleFood(JSONObject item) {
        if(item==null){
            nutrition_recipes.setVisibility(View.GONE);
            return;
        }
        nutrition_recipes.setVisibility(View.VISIBLE);
        TextView title=nutrition_recipes.findViewById(R.id.nutrition_recipes_title);
        title.setText(item.optString("title"));
        if(TextUtils.isEmpty(item.optString("moreUrl"))||"null".equals(item.optString("moreUrl"))){
            nutrition_recipes.findViewById(R.id.nutrition_recipes_more).setVisibility(View.GONE);
        }else{
            nutrition_recipes.findViewById(R.id.nutrition_recipes_more).setVisibility(View.VISIBLE);
            nutrition_recipes.findViewById(R.id.nutrition_recipes_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(item.optString("moreUrl"));
                }
            });
        }

        if(item.optJSONArray("data")==null||item.optJSONArray("data").length()==0){
            return;
        }
        ((LinearLayout)  nutrition_recipes.findViewById(R.id.nutrition_recipes_layout)).removeAllViews();
            for (int i=0;i<item.optJSONArray("data").length();i++){
                JSONObject json=item.optJSONArray("data").optJSONObject(i);
                // One yy_item row per recipe, showing recipeImg, recipeName and mainEffect. The
                // image is loaded only when a usable path exists.
                View view= LayoutInflater.from(getActivity()).inflate(R.layout.yy_item,null);
                ImageView head_img= (ImageView) view.findViewById(R.id.head_img);
                TextView title_view=  (TextView) view.findViewById(R.id.title);
                TextView doctor=  (TextView) view.findViewById(R.id.doctor);
                String recipeImg=json.optString("recipeImg");
                if(!TextUtils.isEmpty(recipeImg)&&!"null".equals(recipeImg)){
                    Glide.with(getActivity())
                            .load("http://203.0.113.10:88/fespWeb/"+recipeImg)
                            .into(head_img);
                }
                title_view.setText(json.optString("recipeName"));
                doctor.setText(""+json.optString("mainEffect"));
                final String detailsUrl=json.optString("detailsUrl");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToH5(detailsUrl);
                    }
                });
                ((LinearLayout)  nutrition_recipes.findViewById(R.id.nutrition_recipes_layout)).addView(view);
            }

    }
    /**
     * A null item returns without hiding, because handlerDatas already hid this section before
     * routing. Otherwise the header and "more" link follow the same rules as handleFood, and a
     * non-empty data array rebuilds the article rows.
     */
    private void handleknowledge(JSONObject item) {
        if(item==null){
          return;
        }
        nutrition_knowledge.setVisibility(View.VISIBLE);
        TextView title=nutrition_knowledge.findViewById(R.id.knowledge_title);
        title.setText(item.optString("title"));
        if(TextUtils.isEmpty(item.optString("moreUrl"))||"null".equals(item.optString("moreUrl"))){
            nutrition_knowledge.findViewById(R.id.knowledge_more).setVisibility(View.GONE);
        }else{
            nutrition_knowledge.findViewById(R.id.knowledge_more).setVisibility(View.VISIBLE);
            nutrition_knowledge.findViewById(R.id.knowledge_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(item.optString("moreUrl"));
                }
            });
        }

        if(item.optJSONArray("data")==null||item.optJSONArray("data").length()==0){
            return;
        }
        ((LinearLayout)  nutrition_knowledge.findViewById(R.id.nutrition_knowledge_layout)).removeAllViews();
        for (int i=0;i<item.optJSONArray("data").length();i++){
            JSONObject json=item.optJSONArray("data").optJSONObject(i);
            // Article rows use yy_item_temp and read articleImg and articleTitle. The doctor view
            // is looked up but not filled for articles.
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.yy_item_temp,null);
            ImageView head_img= (ImageView) view.findViewById(R.id.head_img);
            TextView title_view=  (TextView) view.findViewById(R.id.title);
            TextView doctor=  (TextView) view.findViewById(R.id.doctor);
            String recipeImg=json.optString("articleImg");
            if(!TextUtils.isEmpty(recipeImg)&&!"null".equals(recipeImg)){
                Glide.with(getActivity())
                        .load("http://203.0.113.10:88/fespWeb/"+recipeImg)
                        .into(head_img);
            }
            title_view.setText(json.optString("articleTitle"));
            final String detailsUrl=json.optString("detailsUrl");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToH5(detailsUrl);
                }
            });
            ((LinearLayout)  nutrition_knowledge.findViewById(R.id.nutrition_knowledge_layout)).addView(view);
        }

    }


    /**
     * Shows one advertisement image from data.resourceUrl. A tap action is attached only for
     * resourceType "1", which follows skipType as the banner does, or "2", which opens the video
     * screen. The listeners read the captured item again at tap time, so they use this load's
     * payload. A null item hides the section.
     */
    private void adv(JSONObject item) {
        if(item==null){
            adv.setVisibility(View.GONE);
            return;
        }
        adv.setVisibility(View.VISIBLE);
        ImageView img_view=adv.findViewById(R.id.adv_img);
        if(item.optJSONObject("data")!=null){
            String img_url=item.optJSONObject("data").optString("resourceUrl");

            Glide.with(this)
                    .load("http://203.0.113.10:88/fespWeb/"+img_url)
                    .into(img_view);
            String resourceType=item.optJSONObject("data").optString("resourceType");
            if("1".equals(resourceType)){
                img_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if("1".equals(item.optJSONObject("data").optString("skipType"))){
                            goToH5(item.optJSONObject("data").optString("linksUrl"));
                        }else if("2".equals(item.optJSONObject("data").optString("skipType"))){
                            goToH5(item.optJSONObject("data").optString("linksUrl"));
                        }else if("3".equals(item.optJSONObject("data").optString("skipType"))){

                        }else if("4".equals(item.optJSONObject("data").optString("skipType"))){
                            // As with the banner, tabNum must be an integer string and the host a
                            // HomesActivity for the tab switch to succeed.
                            Integer pos= Integer.parseInt(item.optJSONObject("data").optString("tabNum"));
                            ((HomesActivity)getActivity()).goSelecteCurrent(pos);
                        }
                    }
                });
            }else if("2".equals(resourceType)){
                img_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("video_url",item.optJSONObject("data").optString("linksUrl"));
                        intent.putExtra("img_url","http://203.0.113.10:88/fespWeb/"+item.optJSONObject("data").optString("resourceUrl"));
                        startActivity(intent);
                    }
                });
            }

        }
    }

    /**
     * A null item hides the section. Otherwise all chart and carousel lists are cleared first, so
     * indices from a previous load cannot leak into this one. The header is then set, and with a
     * data object present the carousel and the weekly series are filled before initchart draws
     * them.
     */
    private void handlechart(JSONObject item) {

        if(item==null){
            my_nutrition.setVisibility(View.GONE);
            return;
        }

        dates.clear();
        energys.clear();
        proteins.clear();
        recipeVos.clear();
        recipeVos_tips.clear();

        my_nutrition.setVisibility(View.VISIBLE);
        TextView title=my_nutrition.findViewById(R.id.my_nutrition_title);
        title.setText(item.optString("title"));
        if(TextUtils.isEmpty(item.optString("moreUrl"))||"null".equals(item.optString("moreUrl"))){
            my_nutrition.findViewById(R.id.my_nutrition_more).setVisibility(View.GONE);
        }else{
            my_nutrition.findViewById(R.id.my_nutrition_more).setVisibility(View.VISIBLE);
            my_nutrition.findViewById(R.id.my_nutrition_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToH5(item.optString("moreUrl"));
                }
            });
        }

        if(item.optJSONObject("data")!=null){
            JSONObject packageDetail=item.optJSONObject("data").optJSONObject("packageDetail");
            JSONArray nutritionList=item.optJSONObject("data").optJSONArray("weekEnergyList");
            // The carousel appears only when packageDetail.recipeVos has entries. Each entry's
            // string fields are copied into a ChartBannerItem in the same order as the position
            // strings.
            if(packageDetail!=null&&packageDetail.optJSONArray("recipeVos")!=null&&packageDetail.optJSONArray("recipeVos").length()!=0){
                chart_banner.setVisibility(View.VISIBLE);
                for (int i=0;i<packageDetail.optJSONArray("recipeVos").length();i++){
                    ChartBannerItem chartBannerItem=new ChartBannerItem();
                    chartBannerItem.energyNum=packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("energyNum");
                    chartBannerItem.proteinNum=packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("proteinNum");
                    chartBannerItem.recipeName=packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("recipeName");
                    chartBannerItem.carbohydrate=packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("carbohydrate");
                    chartBannerItem.id=packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("id");
                    chartBannerItem.mainEffect=packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("mainEffect");
                    chartBannerItem.makeDay=packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("makeDay");
                    chartBannerItem.nutrientComposi=packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("nutrientComposi");
                    chartBannerItem.recipeImg=packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("recipeImg");
                    chartBannerItem.detailsUrl=packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("detailsUrl");
                    recipeVos_tips.add(""+i);
                    recipeVos.add(chartBannerItem);
                }
                // XBanner inflates yy_chart_item for each position model. loadBanner then looks up
                // the item by the position it receives, which matches recipeVos because both lists
                // were filled in the same loop.
                chart_banner.setData(R.layout.yy_chart_item,recipeVos_tips,null);
                chart_banner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, final int position) {
                        //初始化数据
                        ImageView head_img= (ImageView) view.findViewById(R.id.head_img);
                        TextView title_view=  (TextView) view.findViewById(R.id.title);
                        TextView doctor=  (TextView) view.findViewById(R.id.calorie);
                        TextView hospital=  (TextView) view.findViewById(R.id.protein);
                        // The text is built from the item's fields. For example, makeDay "Mon",
                        // recipeName "Soup", energyNum "520" and proteinNum "30" give "Mon :
                        // Soup", a calorie line ending "520kcal" and a protein line ending "30g".
                        title_view.setText(""+recipeVos.get(position).makeDay+" : "+recipeVos.get(position).recipeName);
                        doctor.setText("卡路里 : "+recipeVos.get(position).energyNum+"kcal");
                        hospital.setText("蛋白质 : "+recipeVos.get(position).proteinNum+"g");
                        Glide.with(getActivity())
                                .load("http://203.0.113.10:88/fespWeb/"+recipeVos.get(position).recipeImg)
                                .into(head_img);
                        //设置item的点击事件
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToH5(recipeVos.get(position).detailsUrl);
                            }
                        });
                    }
                });
                // Autoplay restarts here because handlerDatas stopped it during the reset.
                chart_banner.startAutoPlay();
            }else {
                // With no recipes the carousel is stopped and hidden, so an earlier load's pages
                // cannot keep cycling.
                chart_banner.stopAutoPlay();
                chart_banner.setVisibility(View.GONE);
            }

            // Each statisticsDay is split on "-", and parts one and two are joined with a dot, so
            // "A-B-C" becomes the label "B.C". The value needs at least three parts. optDouble
            // yields NaN for a missing or non-numeric number.
            if(nutritionList!=null&&nutritionList.length()!=0){
                for (int i=0;i<nutritionList.length();i++){
                    JSONObject json=nutritionList.optJSONObject(i);
                    String day=json.optString("statisticsDay");
                    String [] days=day.split("-");
                    dates.add(days[1]+"."+days[2]);
                    energys.add(json.optDouble("energyNum"));
                    proteins.add(json.optDouble("proteinNum"));
                }
            }
            // Runs whenever the data object exists, even with no weekly entries, in which case the
            // chart is given empty series.
            initchart();
        }
    }

    /**
     * Draws the series already loaded by handlechart. It finds the chart through getView(), so it
     * must run only while the fragment's view exists. Energy bars use the left axis from 0 to
     * 3000, and protein uses the right axis from 0 to 150. The x axis runs from -0.5 to size -
     * 0.5, so bars at integer positions sit centred; seven dates give -0.5 to 6.5.
     */
    private void initchart() {

        //获取图表
        combinedChart= (CombinedChart) getView().findViewById(R.id.manager_chart);
        //边框的开关
        combinedChart.setDrawBorders(false);
        //描述
        combinedChart.getDescription().setEnabled(false);
        //支持缩放和拖动
        combinedChart.setPinchZoom(true);
        //执行动画
        combinedChart.animateY(1000);
        //在图形的柱形上显示数值
        combinedChart.setDrawValueAboveBar(true);
        // 任何缩放都被禁用。
        combinedChart.setScaleEnabled(false);
        //左右滑动属性
        combinedChart.setDragEnabled(true);
        // 隐藏图例
        combinedChart.getLegend().setEnabled(false);

        /*以下部分是x轴的设置*/
        XAxis xAxis = combinedChart.getXAxis();
        //是否绘制X轴上的表格线（背景里的竖线）
        xAxis.setDrawGridLines(false);
        //设置X轴的最小值
        xAxis.setAxisMinimum(-0.5f);
        //设置X轴的最大值
        xAxis.setAxisMaximum(dates.size()-0.5f);
        //设置X轴的刻度数量
        xAxis.setLabelCount(7);
        //设置X坐标轴显示的位置，默认是TOP
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.parseColor("#efefef"));
        xAxis.setTextColor(Color.parseColor("#979797"));
        // Maps an x value back to its label by casting to int, which truncates toward zero. Ticks
        // at 0 to n-1 therefore read dates[0] to dates[n-1], and a value such as -0.3 also reads
        // dates[0].
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return dates.get((int) value)+"";
            }
        });


        /*以下部分是左边y轴的设置*/
        YAxis leftAxis = combinedChart.getAxisLeft();
        //设置Y轴最小值
        leftAxis.setAxisMinimum(0);
        //设置Y轴刻度数量为6，并强制均匀分布
        leftAxis.setLabelCount(6,true);
        //设置Y轴最大值
        leftAxis.setAxisMaximum(3000);
        // 设置y轴内容样式
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            // With six forced, evenly spaced labels over 0 to 3000, ticks fall every 600 and print
            // as whole numbers: 0, 600, 1200 and so on up to 3000.
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value + "";
            }
        });
        // An alpha of zero in this ARGB colour hides the axis line while the grey labels stay
        // visible.
        leftAxis.setAxisLineColor(Color.parseColor("#00ffffff"));
        leftAxis.setTextColor(Color.parseColor("#979797"));








        /*以下部分是右边y轴的设置*/
        YAxis rightAxis = combinedChart.getAxisRight();
        //是否绘制Y轴上的表格线（背景里的横线）
        rightAxis.setDrawGridLines(false);
        //设置Y轴最小值
        rightAxis.setAxisMinimum(0);
        //设置Y轴最大值
        rightAxis.setAxisMaximum(150f);
        // 设置y轴内容样式
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            // Right-axis labels are truncated to whole numbers as on the left. The protein line is
            // scaled against this axis, from 0 to 150.
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value + "";
            }
        });
        rightAxis.setAxisLineColor(Color.parseColor("#00ffffff"));
        rightAxis.setTextColor(Color.parseColor("#979797"));

        // One bar per date index holds that day's energy. energys is at least as long as dates
        // because handlechart appends to both in the same iteration.
        List<BarEntry> barEntries_sub = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            barEntries_sub.add(new BarEntry(i, (float)(double)energys.get(i)));
        }
        // Transparent value text hides the numbers drawn on the bars, and a highlight alpha of 0
        // makes tapping a bar show no visible highlight.
        BarDataSet barDataSet_sub = new BarDataSet(barEntries_sub, "LAR");
        barDataSet_sub.setColor(Color.parseColor("#1ae5d1"));
        barDataSet_sub.setValueTextColor(Color.parseColor("#00ffffff"));
        barDataSet_sub.setHighLightAlpha(0);
        BarData barData_sub = new BarData();
        // A bar width of 0.5 x-units fills half of each one-unit slot, leaving a gap of 0.25 on
        // each side of a bar.
        barData_sub.setBarWidth(0.5f); // 设置柱形宽度
        barData_sub.addDataSet(barDataSet_sub);


        // Protein points share the bars' x positions, so each day's line point sits above its bar.
        List<Entry> lineEntries = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            lineEntries.add(new Entry(i, (float)(double)proteins.get(i)));
        }
        LineDataSet lineDataSet = new LineDataSet(lineEntries, "不良率");
        lineDataSet.setColor(Color.parseColor("#ed7d31"));
        lineDataSet.setCircleColor(Color.parseColor("#ed7d31"));
        lineDataSet.setCircleColorHole(Color.parseColor("#ed7d31"));
        lineDataSet.setValueTextColor(Color.parseColor("#00ffffff"));
        // Binds the line to the right axis; without this call, protein values would be scaled
        // against the left axis's 0 to 3000 range.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineDataSet.setLineWidth(3f);
        lineDataSet.setHighlightEnabled(false);
        //创建MPAndroidChart提供的一个带线的对象
        LineData lineData = new LineData();
        lineData.addDataSet(lineDataSet);


        // Both data sets go into one CombinedData, so the bars and the line share the x axis and
        // are drawn in the same chart.
        CombinedData cdata = new CombinedData();
        cdata.setData(barData_sub);
        cdata.setData(lineData);

        // The visible range is set after setData because it is applied to the loaded data. With
        // more than seven dates, the chart shows seven at a time and the rest are reached by
        // dragging, which is enabled above.
        combinedChart.setData(cdata);
        //设置可见的x轴坐标个数,控制是否可以左右滑动
        combinedChart.setVisibleXRangeMaximum(7f);

    }

    /**
     * Adapts the youth Banner's ImageLoader to Glide. Each path it receives is a full URL string
     * taken from adv_imgs.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * chart_banner is null until getview has run, hence the check. Autoplay resumes whenever the
     * fragment becomes visible again.
     */
    @Override
    public void onStart() {
        if(chart_banner!=null){
            chart_banner.startAutoPlay();
        }
        super.onStart();
    }

    /**
     * Autoplay pauses while the fragment is stopped and resumes in onStart.
     */
    @Override
    public void onStop() {
        if(chart_banner!=null){
            chart_banner.stopAutoPlay();
        }
        super.onStop();
    }

    /**
     * Tab-bar click callback required by the interface; it takes no action here.
     */
    @Override
    public void click() {

    }

    /**
     * No view registers this fragment itself as a click listener, so this body is never the target
     * of the section taps.
     */
    @Override
    public void onClick(View v) {

    }
}
