/*
 * Renders a scrolling page of sections from one JSON reply. getdatas asks the presenter for the
 * data; the raw string comes back through handleMessage under DATAS, and handlerDatas clears the
 * content container and adds one inflated section per list entry, picking a builder by the entry's
 * indexId. The builders bind text and images and send taps to goToH5, VideoActivity or a tab
 * switch on HomesActivity. The chart builder fills the shared dates, energys, proteins and recipe
 * lists before initchart and the recipe banner adapter read them. id_banner keeps the latest top
 * banner so lifecycle callbacks can pause and resume its auto play.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.github.mikephil.charting.components.Legend;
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
 * Acts as the MVP view for HomeFragmentPresenter and as a tab bar item listener; all page content
 * is built in code at runtime and added to content.
 */
public class YYFragment_V2 extends MvpFragment<HomeFragmentPresenter> implements View.OnClickListener, MainNavigateTabBar.MainNavigateBarItemClickListenr
{
   /**
    * Container for all sections; handlerDatas empties it, then the builders append to it, so
    * on-screen order follows the order of the JSON list.
    */
   private LinearLayout content;
   /**
    * Page heading, filled from data.title; it is found by an id from the com.jkt.tdialog R class,
    * so the layout must use that id.
    */
   private TextView      title;
   /**
    * Holds the most recently built top banner, replaced each time hanldeBanner runs; it stays null
    * until the first banner section is built, which is why every lifecycle use checks it.
    */
   private Banner        id_banner;

   @Override
   protected HomeFragmentPresenter bindPresenter()
   {
      // Pairs the presenter with this fragment as its view and with a new HomeFragmentModel.
      return new HomeFragmentPresenter(this, new HomeFragmentModel());
   }

   @Override
   public void click()
   {

   }

   @Override
   protected void initContentView(View contentView)
   {
      // Views are looked up here, before any data arrives, because handlerDatas writes to content
      // and title without null checks.
      getview(contentView);
      // The flag is static, so resetting it here affects every instance of this fragment.
      is_geting_datas = false;
   }

   /**
    * Message code for a data reply; the sender must put the raw JSON text in msg.obj.
    */
   public static final int DATAS      = 1000;

   /**
    * Static and shared by all instances; the code shown only ever sets it to false.
    */
   public static boolean   is_geting_datas = false;//是否在获取数据

   @Override
   public void handleMessage(Message msg)
   {
      super.handleMessage(msg);

      // Only DATAS is handled here; any other message reaches only the superclass handler.
      switch (msg.what)
      {
         case DATAS:
            // The cast requires msg.obj to be a String; anything else throws ClassCastException.
            String datas_str = (String) msg.obj;
            handlerDatas(datas_str);

            break;
      }
   }

   @Override
   protected int bindLayoutId()
   {
      return R.layout.yy_new_layout_v2;
   }

   @Override
   public void onClick(View v)
   {
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Only a fragment the user can see refetches and recolors the status bar on resume.
      if (getUserVisibleHint())
      {
         getdatas();
         StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.white));
      }
   }

   @Override
   public void onHiddenChanged(boolean hidden)
   {
      super.onHiddenChanged(hidden);

      // When the fragment is shown again, data is refetched and the page rebuilt; when it is
      // hidden, banner auto play is stopped so it does not keep cycling off screen.
      if (!hidden)
      {
         getdatas();
         StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.white));
      }
      else
      {
         if (id_banner != null)
         {
            id_banner.stopAutoPlay();
         }
      }
   }

   private void handlerDatas(String datas_str)
   {
      // Clearing first makes each refetch replace the page rather than stack a second copy; an
      // empty reply leaves the page blank while title keeps its old text.
      content.removeAllViews();
      if (!TextUtils.isEmpty(datas_str))
      {
         try
         {
            JSONObject jsonObject = new JSONObject(datas_str);
            // optJSONObject returns null when data is missing or not an object, and the method
            // then returns with the container already emptied.
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null)
            {
               return;
            }
            title.setText(data.optString("title"));
            JSONArray list = data.optJSONArray("list");
            // With no list, the title is updated but no sections are added.
            if (list == null || list.length() == 0)
            {
               return;
            }
            for (int i = 0; i < list.length(); i++)
            {
               JSONObject jsonObject1 = list.optJSONObject(i);
               String indexId = jsonObject1.optString("indexId");
               // Each indexId string selects one section builder; unknown ids are skipped.
               // Sections appear in list order, so a list of 1004 then 1001 puts the chart above
               // the banner.
               if ("1001".equals(indexId))
               {
                  hanldeBanner(jsonObject1);
               }
               else if ("1002".equals(indexId))
               {
                  handleElement(jsonObject1);
               }
               else if ("1003".equals(indexId))
               {
                  handleTip(jsonObject1);
               }
               else if ("1004".equals(indexId))
               {
                  handlechart(jsonObject1);
               }
               else if ("1005".equals(indexId))
               {
                  handleFood(jsonObject1);
               }
               else if ("1006".equals(indexId))
               {
                  handleknowledge(jsonObject1);
               }
               else if ("1007".equals(indexId))
               {
                  adv(jsonObject1);
               }
            }

         }
         catch (JSONException e)
         {
            // Only the JSONObject constructor can throw here, since the rest uses opt getters; a
            // parse failure leaves the page empty.
            e.printStackTrace();
         }
      }

   }

   /**
    * Returns a float in [f, f + range); for example, range 10 and f 5 give values from 5 up to
    * just under 15.
    */
   protected float getRandom(float range, float f)
   {
      return (float) (Math.random() * range) + f;
   }

   private void getdatas()
   {
      // Requests data through the presenter with the host activity; handlerDatas renders whatever
      // string later reaches handleMessage under DATAS.
      getPresenter().getYYDatas(getActivity());
   }

   private void getview(View contentView)
   {
      content = contentView.findViewById(R.id.content);
      // This id comes from the dialog library's R class, not the app's R.
      title = contentView.findViewById(com.jkt.tdialog.R.id.title);
   }

   @Override
   public void onPause()
   {
      // Auto play is stopped before calling super so the banner does not keep cycling while
      // paused.
      if (id_banner != null)
      {
         id_banner.stopAutoPlay();
      }
      super.onPause();
   }

   /**
    * Lets the Banner load each page image through Glide; path is the full URL string built in
    * hanldeBanner.
    */
   public class GlideImageLoader extends ImageLoader
   {

      @Override
      public void displayImage(Context context, Object path, ImageView imageView)
      {
         Glide.with(context).load(path).into(imageView);
      }
   }

   private void hanldeBanner(JSONObject jsonObject1)
   {
      // An absent or empty data array adds no banner, and id_banner keeps whatever banner it held
      // before.
      if (jsonObject1.optJSONArray("data") == null || jsonObject1.optJSONArray("data").length() == 0)
      {
         return;
      }
      final View item_banner = getLayoutInflater().inflate(R.layout.yy_banner, null);

      // Five parallel lists indexed by banner position; one entry is added to all five at once, so
      // index i refers to the same item in each.
      List<String> adv_imgs = new ArrayList<>();//轮播图片
      List<String> adv_resourcetypes = new ArrayList<>();//轮播图片类型
      List<String> adv_skiptypes = new ArrayList<>();//点击处理事件
      List<String> adv_linksUrls = new ArrayList<>();//视频播放地址或 h5地址
      List<String> adv_tabNums = new ArrayList<>();//tab下标

      for (int i = 0; i < jsonObject1.optJSONArray("data").length(); i++)
      {
         JSONObject json = jsonObject1.optJSONArray("data").optJSONObject(i);
         // Null entries are skipped, which shifts positions: data of [a, null, b] gives two pages,
         // with b at position 1.
         if (json != null)
         {
            String resourceUrl = json.optString("resourceUrl");//资源地址
            String resourceType = json.optString("resourceType");//图片或视频
            String skipType = json.optString("skipType");//跳转类型1跳转h5 页面
            String linksUrl = json.optString("linksUrl");
            String tabNum = json.optString("tabNum");
            // resourceUrl is relative and is prefixed with the server's fespWeb base path.
            adv_imgs.add("http://203.0.113.1:88/fespWeb/" + resourceUrl);
            adv_resourcetypes.add(resourceType);
            adv_skiptypes.add(skipType);
            adv_linksUrls.add(linksUrl);
            adv_tabNums.add(tabNum);
         }
      }
      // The field is reassigned so that the lifecycle methods control the newest banner.
      id_banner = item_banner.findViewById(R.id.id_banner);

      final ImageView play = item_banner.findViewById(R.id.play);
      //设置图片加载器
      id_banner.setImageLoader(new GlideImageLoader());
      //设置图片集合

      id_banner.setImages(adv_imgs);
      id_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
      {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
         {

         }

         @Override
         public void onPageSelected(int position)
         {
            // resourceType "2" marks a video page, so the play icon shows only while such a page
            // is selected.
            if ("2".equals(adv_resourcetypes.get(position)))
            {
               play.setVisibility(View.VISIBLE);
            }
            else
            {
               play.setVisibility(View.GONE);
            }
         }

         @Override
         public void onPageScrollStateChanged(int state)
         {

         }
      });
      id_banner.setOnBannerListener(new OnBannerListener()
      {
         @Override
         public void OnBannerClick(int position)
         {
            // Type "2" opens VideoActivity with the link and the full image URL. Type "1" routes
            // by skipType: "1" and "2" open a web page through goToH5, and "4" switches tabs.
            // Other values do nothing.
            if ("2".equals(adv_resourcetypes.get(position)))
            {
               Intent intent = new Intent(getActivity(), VideoActivity.class);
               intent.putExtra("video_url", adv_linksUrls.get(position));
               intent.putExtra("img_url", adv_imgs.get(position));
               startActivity(intent);
            }
            else if ("1".equals(adv_resourcetypes.get(position)))
            {
               if ("1".equals(adv_skiptypes.get(position)))
               {
                  goToH5(adv_linksUrls.get(position));
               }
               else if ("2".equals(adv_skiptypes.get(position)))
               {
                  goToH5(adv_linksUrls.get(position));
               }
               else if ("3".equals(adv_skiptypes.get(position)))
               {

               }
               else if ("4".equals(adv_skiptypes.get(position)))
               {
                  String s = adv_tabNums.get(position);
                  // parseInt throws NumberFormatException if tabNum is not numeric, and the cast
                  // below requires the host activity to be HomesActivity.
                  Integer integer = Integer.parseInt(s);
                  ((HomesActivity) getActivity()).goSelecteCurrent(integer);
               }
            }
         }
      });

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The banner is fixed at 130 dp, converted to pixels for the current screen density.
      layoutParams.height = DenisityUtil.dip2px(getActivity(), 130);
      item_banner.setLayoutParams(layoutParams);

      content.addView(item_banner);
      // Playback starts only after the banner is attached to content.
      id_banner.start();
   }

   //营养素
   public void handleElement(final JSONObject ob)
   {
      // A null block adds nothing; this builder is public, unlike the other section builders.
      if (ob == null)
      {
         return;
      }
      final View item_element = getLayoutInflater().inflate(R.layout.yy_nutrition_element, null);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.topMargin = DenisityUtil.dip2px(getActivity(), 10);
      item_element.setLayoutParams(layoutParams);

      String title = ob.optString("title");
      ((TextView) item_element.findViewById(R.id.nutrition_element_title)).setText(title);
      // The text "null" is treated like an empty value, since optString can return that text for a
      // JSON null; the same double check guards every URL and image field below.
      if (!TextUtils.isEmpty(ob.optString("moreUrl")) && !"null".equals(ob.optString("moreUrl")))
      {
         item_element.findViewById(R.id.nutrition_element_more).setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               goToH5(ob.optString("moreUrl"));
            }
         });
      }
      else
      {
         // INVISIBLE keeps the space of the more button; the recipe, knowledge and chart sections
         // use GONE instead.
         item_element.findViewById(R.id.nutrition_element_more).setVisibility(View.INVISIBLE);
      }
      LinearLayout element_linear = (LinearLayout) item_element.findViewById(R.id.element_linear);

      // With no items, the header card is still added, just with an empty row.
      if (ob.optJSONArray("data") == null || ob.optJSONArray("data").length() == 0)
      {
         content.addView(item_element);
         return;
      }
      for (int i = 0; i < ob.optJSONArray("data").length(); i++)
      {
         JSONObject jsonObject = ob.optJSONArray("data").optJSONObject(i);
         View view11 = LayoutInflater.from(getActivity()).inflate(R.layout.doctor_item, null);
         ImageView iv = (ImageView) view11.findViewById(R.id.head);
         TextView name = (TextView) view11.findViewById(R.id.name);
         TextView hospital = (TextView) view11.findViewById(R.id.hospital);
         if (!TextUtils.isEmpty(jsonObject.optString("elementImg")) && !"null".equals(jsonObject.optString("elementImg")))
         {
            // A circle crop is applied through GlideCircleTransform; without an image URL, the
            // ImageView keeps its layout default.
            Glide.with(this)
                 .load("http://203.0.113.1:88/fespWeb/" + jsonObject.optString("elementImg"))
                 .transform(new GlideCircleTransform(getActivity()))
                 .into(iv);
         }
         name.setText(jsonObject.optString("elementName"));
         hospital.setText(jsonObject.optString("mainEffect"));
         // Each card is fixed at 130 by 130 dp with 10 dp margins on both sides.
         LinearLayout.LayoutParams linearlayout1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         linearlayout1.height = AppUtil.dp2px(getActivity(), 130);
         linearlayout1.width = AppUtil.dp2px(getActivity(), 130);
         linearlayout1.leftMargin = DenisityUtil.dip2px(getActivity(), 10);
         linearlayout1.rightMargin = DenisityUtil.dip2px(getActivity(), 10);
         view11.setLayoutParams(linearlayout1);
         // Copied into a final local so the click listener keeps this card's own URL.
         final String detailsUrl = jsonObject.optString("detailsUrl");
         view11.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               goToH5(detailsUrl);
            }
         });

         element_linear.addView(view11);
      }
      content.addView(item_element);
   }

   /**
    * Opens DengKaActivity with flag "1" and a url extra. An empty or "null" url returns without
    * starting anything, even though the intent has already been built.
    */
   private void goToH5(String url)
   {
      Intent intent = new Intent(getActivity(), DengKaActivity.class);
      String flag = "1";
      intent.putExtra("flag", flag);
      if (TextUtils.isEmpty(url) || "null".equals(url))
      {
         return;
      }
      // This query parameter is appended to every URL opened from this page.
      String target_url = "clientFrom=nutritionHome";
      String add_url = null;
      // The separator depends on whether a query already exists; "a?x=1" becomes
      // "a?x=1&clientFrom=nutritionHome", and "a" becomes "a?clientFrom=nutritionHome".
      if (url.contains("?"))
      {
         add_url = url + "&" + target_url;
      }
      else
      {
         add_url = url + "?" + target_url;
      }
      // charAt(0) cannot fail because add_url always has the parameter appended. A leading slash
      // is dropped and the rest placed after the index.html#/ route prefix: "/r/d?id=5" becomes
      // the prefix plus "r/d?id=5&clientFrom=nutritionHome".
      if (add_url.charAt(0) == '/')
      {
         LogUtils.e("http://203.0.113.1:88/fespWeb/index.html#/" + add_url.substring(1));
         intent.putExtra("url", "http://203.0.113.1:88/fespWeb/index.html#/" + add_url.substring(1));
         startActivity(intent);
      }
      else if (add_url.startsWith("http"))
      {
         LogUtils.e(add_url);
         intent.putExtra("url", add_url);
         startActivity(intent);
      }
      else
      {
         // Any other relative path goes straight after the hash route prefix.
         LogUtils.e("http://203.0.113.1:88/fespWeb/index.html#/" + add_url);
         intent.putExtra("url", "http://203.0.113.1:88/fespWeb/index.html#/" + add_url);
         startActivity(intent);
      }

   }

   /**
    * Builds the tip card; its start_test button opens moreUrl, and the data field is read as plain
    * text here rather than as an array.
    */
   private void handleTip(final JSONObject ob)
   {
      if (ob == null)
      {
         return;
      }
      final View item_test = getLayoutInflater().inflate(R.layout.yy_nutrition_tip, null);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.topMargin = DenisityUtil.dip2px(getActivity(), 10);
      item_test.setLayoutParams(layoutParams);

      String title = ob.optString("title");
      ((TextView) item_test.findViewById(R.id.test_title)).setText(title);
      if (!TextUtils.isEmpty(ob.optString("moreUrl")) && !"null".equals(ob.optString("moreUrl")))
      {
         item_test.findViewById(R.id.start_test).setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               goToH5(ob.optString("moreUrl"));
            }
         });
      }
      else
      {
         item_test.findViewById(R.id.start_test).setVisibility(View.INVISIBLE);
      }
      // The promote text keeps its layout default when data is empty or "null".
      if (!TextUtils.isEmpty(ob.optString("data")) && !"null".equals(ob.optString("data")))
      {
         ((TextView) item_test.findViewById(R.id.promote)).setText(ob.optString("data"));
      }

      content.addView(item_test);
   }

   //菜谱
   private void handleFood(final JSONObject item)
   {
      if (item == null)
      {
         return;
      }
      final View item_food = getLayoutInflater().inflate(R.layout.yy_nutrition_recipes, null);
      LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams1.topMargin = DenisityUtil.dip2px(getActivity(), 10);
      item_food.setLayoutParams(layoutParams1);
      String title = item.optString("title");
      ((TextView) item_food.findViewById(R.id.nutrition_recipes_title)).setText(title);
      // The more button is set visible or gone explicitly, so the layout's default state does not
      // matter.
      if (!TextUtils.isEmpty(item.optString("moreUrl")) && !"null".equals(item.optString("moreUrl")))
      {
         item_food.findViewById(R.id.nutrition_recipes_more).setVisibility(View.VISIBLE);
         item_food.findViewById(R.id.nutrition_recipes_more).setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               goToH5(item.optString("moreUrl"));
            }
         });
      }
      else
      {
         item_food.findViewById(R.id.nutrition_recipes_more).setVisibility(View.GONE);
      }

      if (item.optJSONArray("data") == null || item.optJSONArray("data").length() == 0)
      {
         content.addView(item_food);
         return;
      }
      LinearLayout nutrition_recipes_layout = (LinearLayout) item_food.findViewById(R.id.nutrition_recipes_layout);
      // Clears any children that the layout may declare before the recipe cards are added.
      nutrition_recipes_layout.removeAllViews();
      for (int i = 0; i < item.optJSONArray("data").length(); i++)
      {
         JSONObject jsonObject = item.optJSONArray("data").optJSONObject(i);
         final View item_food_u = LayoutInflater.from(getActivity()).inflate(R.layout.yy_item, null);
         ImageView iv = (ImageView) item_food_u.findViewById(R.id.head_img);
         // The recipe name goes into a view found by the dialog library's title id.
         TextView name = (TextView) item_food_u.findViewById(com.jkt.tdialog.R.id.title);
         TextView point = (TextView) item_food_u.findViewById(R.id.doctor);
         String recipeImg = jsonObject.optString("recipeImg");
         if (!TextUtils.isEmpty(recipeImg) && !"null".equals(recipeImg))
         {
            Glide.with(getActivity()).load("http://203.0.113.1:88/fespWeb/" + recipeImg).into(iv);
         }
         name.setText(jsonObject.optString("recipeName"));
         point.setText((jsonObject.optString("mainEffect") + ""));
         final String detailsUrl = jsonObject.optString("detailsUrl");
         item_food_u.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               goToH5(detailsUrl);
            }
         });

         // This is the same container as nutrition_recipes_layout, looked up again for each card.
         LinearLayout nutrition_recipes_layout1 = (LinearLayout) item_food.findViewById(R.id.nutrition_recipes_layout);
         nutrition_recipes_layout1.addView(item_food_u);
      }
      content.addView(item_food);
   }

   //知识
   private void handleknowledge(final JSONObject item)
   {
      if (item == null)
      {
         return;
      }
      // Builds the article list the same way as the recipe list, but it sets only the image and
      // title of each card.
      final View item_knowledge = getLayoutInflater().inflate(R.layout.yy_nutrition_knowledge, null);
      LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams1.topMargin = DenisityUtil.dip2px(getActivity(), 10);
      item_knowledge.setLayoutParams(layoutParams1);
      String title = item.optString("title");
      ((TextView) item_knowledge.findViewById(R.id.knowledge_title)).setText(title);
      if (!TextUtils.isEmpty(item.optString("moreUrl")) && !"null".equals(item.optString("moreUrl")))
      {
         item_knowledge.findViewById(R.id.knowledge_more).setVisibility(View.VISIBLE);
         item_knowledge.findViewById(R.id.knowledge_more).setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               goToH5(item.optString("moreUrl"));
            }
         });
      }
      else
      {
         item_knowledge.findViewById(R.id.knowledge_more).setVisibility(View.GONE);
      }
      LinearLayout nutrition_knowledge_layout = (LinearLayout) item_knowledge.findViewById(R.id.nutrition_knowledge_layout);
      if (item.optJSONArray("data") == null || item.optJSONArray("data").length() == 0)
      {
         content.addView(item_knowledge);
         return;
      }
      // Children are cleared only when items exist; an empty data array leaves the layout's own
      // children in place.
      nutrition_knowledge_layout.removeAllViews();
      for (int i = 0; i < item.optJSONArray("data").length(); i++)
      {
         JSONObject jsonObject = item.optJSONArray("data").optJSONObject(i);

         final View item_food_u = LayoutInflater.from(getActivity()).inflate(R.layout.yy_item_temp, null);

         ImageView iv = (ImageView) item_food_u.findViewById(R.id.head_img);
         TextView name = (TextView) item_food_u.findViewById(com.jkt.tdialog.R.id.title);
         TextView point = (TextView) item_food_u.findViewById(R.id.doctor);
         String articleImg = jsonObject.optString("articleImg");
         if (!TextUtils.isEmpty(articleImg) && !"null".equals(articleImg))
         {
            Glide.with(getActivity()).load("http://203.0.113.1:88/fespWeb/" + articleImg).into(iv);
         }
         name.setText(jsonObject.optString("articleTitle"));
         final String detailsUrl = jsonObject.optString("detailsUrl");
         item_food_u.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               goToH5(detailsUrl);
            }
         });
         LinearLayout nutrition_knowledge_layout1 = (LinearLayout) item_knowledge.findViewById(R.id.nutrition_knowledge_layout);
         nutrition_knowledge_layout1.addView(item_food_u);
      }
      content.addView(item_knowledge);
   }

   //广告
   private void adv(final JSONObject item)
   {
      if (item == null)
      {
         return;
      }
      // The ad view is added even when data is missing, showing an empty image.
      View view = getLayoutInflater().inflate(R.layout.yy_adv, null);
      ImageView adv_img = (ImageView) view.findViewById(R.id.adv_img);
      // The image URL is built from a relative resourceUrl; click handling depends on
      // resourceType, and values other than "1" and "2" get no listener.
      if (item.optJSONObject("data") != null)
      {
         Glide.with(this).load("http://203.0.113.1:88/fespWeb/" + item.optJSONObject("data").optString("resourceUrl")).into(adv_img);
         final String resourceType = item.optJSONObject("data").optString("resourceType");
         if ("1".equals(resourceType))
         {
            adv_img.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  // skipType is read from item when the user taps, not when the view is built.
                  if ("1".equals(item.optJSONObject("data").optString("skipType")))
                  {
                     goToH5(item.optJSONObject("data").optString("linksUrl"));
                  }
                  else if ("2".equals(item.optJSONObject("data").optString("skipType")))
                  {
                     goToH5(item.optJSONObject("data").optString("linksUrl"));
                  }
                  else if ("3".equals(item.optJSONObject("data").optString("skipType")))
                  {

                  }
                  else if ("4".equals(item.optJSONObject("data").optString("skipType")))
                  {
                     String tabNum = item.optJSONObject("data").optString("tabNum");
                     // parseInt throws NumberFormatException if tabNum is not numeric; the cast
                     // needs HomesActivity as host.
                     Integer integer = Integer.parseInt(tabNum);
                     ((HomesActivity) getActivity()).goSelecteCurrent(integer);
                  }
               }
            });

         }
         else if ("2".equals(resourceType))
         {
            adv_img.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  Intent intent = new Intent(getActivity(), VideoActivity.class);
                  intent.putExtra("video_url", item.optJSONObject("data").optString("linksUrl"));
                  intent.putExtra("img_url", "http://203.0.113.1:88/fespWeb/" + item.optJSONObject("data").optString("resourceUrl"));
                  startActivity(intent);
               }
            });

         }
      }
      content.addView(view);
   }

   //我的营养计划
   private void handlechart(final JSONObject item)
   {
      // The shared lists are cleared before the null check, so they never carry data over from an
      // earlier reply, even when this block is null.
      dates.clear();
      energys.clear();
      proteins.clear();
      recipeVos.clear();
      recipeVos_tips.clear();
      if (item == null)
      {
         return;
      }
      View view = getLayoutInflater().inflate(R.layout.yy_my_nutrition, null);
      LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams1.topMargin = DenisityUtil.dip2px(getActivity(), 10);
      view.setLayoutParams(layoutParams1);
      String title = item.optString("title");
      ((TextView) view.findViewById(R.id.my_nutrition_title)).setText(title);
      if (!TextUtils.isEmpty(item.optString("moreUrl")) && !"null".equals(item.optString("moreUrl")))
      {
         view.findViewById(R.id.my_nutrition_more).setVisibility(View.VISIBLE);
         view.findViewById(R.id.my_nutrition_more).setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               goToH5(item.optString("moreUrl"));
            }
         });
      }
      else
      {
         view.findViewById(R.id.my_nutrition_more).setVisibility(View.GONE);
      }

      if (item.optJSONObject("data") != null)
      {
         // packageDetail.recipeVos feeds the recipe banner and weekEnergyList feeds the chart;
         // either may be missing on its own.
         JSONObject packageDetail = item.optJSONObject("data").optJSONObject("packageDetail");
         JSONArray weekEnergyList = item.optJSONObject("data").optJSONArray("weekEnergyList");
         if (packageDetail == null || packageDetail.optJSONArray("recipeVos") == null || packageDetail.optJSONArray("recipeVos").length() == 0)
         {
            view.findViewById(R.id.chart_banner).setVisibility(View.GONE);
         }
         else
         {
            XBanner chart_banner = (XBanner) view.findViewById(R.id.chart_banner);
            view.findViewById(R.id.chart_banner).setVisibility(View.VISIBLE);
            for (int i = 0; i < packageDetail.optJSONArray("recipeVos").length(); i++)
            {
               ChartBannerItem chartBannerItem = new ChartBannerItem();
               {
                  // Missing fields become empty strings through optString.
                  chartBannerItem.energyNum = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("energyNum");
                  chartBannerItem.proteinNum = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("proteinNum");
                  chartBannerItem.recipeName = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("recipeName");//菜谱名称
                  chartBannerItem.carbohydrate = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("carbohydrate");//碳水化合物
                  chartBannerItem.id = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("id");//菜谱编号
                  chartBannerItem.mainEffect = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("mainEffect");//功效
                  chartBannerItem.makeDay = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("makeDay");//食用时间
                  chartBannerItem.nutrientComposi = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("nutrientComposi");// 营养成份
                  chartBannerItem.recipeImg = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("recipeImg");//菜谱图片
                  chartBannerItem.detailsUrl = packageDetail.optJSONArray("recipeVos").optJSONObject(i).optString("detailsUrl");
               }
               // recipeVos_tips holds "0", "1", and so on, one model per recipe; the adapter
               // ignores the model and reads recipeVos by position, so the two lists must stay the
               // same length.
               recipeVos_tips.add("" + i);
               recipeVos.add(chartBannerItem);
            }
            chart_banner.setData(R.layout.yy_chart_item, recipeVos_tips, null);
            chart_banner.loadImage(new XBanner.XBannerAdapter()
            {
               @Override
               public void loadBanner(XBanner banner, Object model, View view, final int position)
               {
                  ImageView iv = (ImageView) view.findViewById(R.id.head_img);
                  TextView name = (TextView) view.findViewById(com.jkt.tdialog.R.id.title);
                  TextView cal = (TextView) view.findViewById(R.id.calorie);
                  TextView pro = (TextView) view.findViewById(R.id.protein);
                  String makeDay = recipeVos.get(position).makeDay;
                  // A three-part makeDay "a-b-c" is shown as "b月c日 : name"; any other shape is
                  // shown as is.
                  String[] temp = makeDay.split("-");
                  if (temp.length == 3)
                  {
                     name.setText(temp[1] + "月" + temp[2] + "日" + " : " + recipeVos.get(position).recipeName);
                  }
                  else
                  {
                     name.setText(recipeVos.get(position).makeDay + " : " + recipeVos.get(position).recipeName);
                  }
                  cal.setText("卡路里 : " + recipeVos.get(position).energyNum + "kcal");
                  pro.setText("蛋白质 : " + recipeVos.get(position).proteinNum + "g");
                  String recipeImgl = recipeVos.get(position).recipeImg;
                  // Unlike the other sections, the image URL is loaded without checking for an
                  // empty value.
                  Glide.with(getActivity()).load("http://203.0.113.1:88/fespWeb/" + recipeImgl).into(iv);
                  view.setOnClickListener(new View.OnClickListener()
                  {
                     @Override
                     public void onClick(View v)
                     {
                        goToH5(recipeVos.get(position).detailsUrl);
                     }
                  });

               }
            });
            chart_banner.startAutoPlay();
         }

         JSONArray test11 = weekEnergyList;
         if (test11 != null && test11.length() != 0)
         {
            for (int i = 0; i < test11.length(); i++)
            {
               JSONObject jsonObject1 = test11.optJSONObject(i);
               // The label takes parts 1 and 2 of a three-part day, so "y-m-d" becomes "m.d"; this
               // requires at least three dash-separated parts.
               String statisticsDay = jsonObject1.optString("statisticsDay");
               String[] temp = statisticsDay.split("-");
               dates.add(temp[1] + "." + temp[2]);
               // optDouble gives NaN when the value is missing or not numeric; index i in dates,
               // energys and proteins refers to the same day.
               energys.add(jsonObject1.optDouble("energyNum"));
               proteins.add(jsonObject1.optDouble("proteinNum"));
            }
         }
         CombinedChart manager_chart = (CombinedChart) view.findViewById(R.id.manager_chart);

         // initchart runs even when weekEnergyList is empty, giving empty data sets and an x range
         // from -0.5 to -0.5.
         initchart(manager_chart);
      }
      // The section is added even without data, in which case the chart is left unconfigured.
      content.addView(view);
   }

   /**
    * Shared state filled by handlechart and read later by initchart and the recipe banner adapter:
    * dates, energys and proteins are parallel by day, and recipeVos and recipeVos_tips are
    * parallel by banner position.
    */
   private List<String>          dates       = new ArrayList<>();
   private List<Double>          energys     = new ArrayList<>();
   private List<Double>          proteins    = new ArrayList<>();
   private List<ChartBannerItem> recipeVos   = new ArrayList<>();
   private List<String>          recipeVos_tips   = new ArrayList<>();

   /**
    * 初始化图表
    */
   private void initchart(CombinedChart manager_chart)
   {
      manager_chart.setDrawBorders(false);
      manager_chart.getDescription()
                   .setEnabled(false);
      manager_chart.setPinchZoom(true);
      manager_chart.animateY(1000);
      manager_chart.setDrawValueAboveBar(true);
      manager_chart.setScaleEnabled(false);
      manager_chart.setDragEnabled(true);
      Legend l = manager_chart.getLegend();
      l.setEnabled(false);

      XAxis xAxis = manager_chart.getXAxis();
      xAxis.setDrawGridLines(false);
      // Bars sit at integer x values, and the half-unit padding centres them; 7 dates give a range
      // from -0.5 to 6.5.
      xAxis.setAxisMinimum(-.5f);
      xAxis.setAxisMaximum(dates.size() - 0.5f);
      xAxis.setLabelCount(7);
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setAxisLineColor(Color.parseColor("#efefef"));
      xAxis.setTextColor(Color.parseColor("#979797"));
      xAxis.setValueFormatter(new IAxisValueFormatter()
      {

         @Override
         public String getFormattedValue(float value, AxisBase axis)
         {
            // The axis value is truncated to an int and used as the index into dates, so x = 2.0
            // shows the third day's label.
            return dates.get((int) value);
         }
      });
      //设置左轴
      YAxis axisLeft = manager_chart.getAxisLeft();
      // The left axis is fixed at 0 to 3000 with 6 forced labels, giving steps of 600: 0, 600, and
      // so on up to 3000.
      axisLeft.setAxisMinimum(0f);
      axisLeft.setLabelCount(6, true);
      axisLeft.setAxisMaximum(3000f);
      axisLeft.setValueFormatter(new IAxisValueFormatter()
      {
         @Override
         public String getFormattedValue(float value, AxisBase axis)
         {
            return ((int) value) + "";
         }
      });
      // Alpha 00 makes the axis line transparent; the same color trick hides the value labels of
      // both data sets.
      axisLeft.setAxisLineColor(Color.parseColor("#00ffffff"));
      axisLeft.setTextColor(Color.parseColor("#979797"));
      YAxis axisRight = manager_chart.getAxisRight();
      axisRight.setDrawGridLines(false);
      axisRight.setAxisMinimum(0f);
      // The right axis is fixed at 0 to 150 and scales the protein line, which is bound to it
      // below.
      axisRight.setAxisMaximum(150f);
      axisRight.setValueFormatter(new IAxisValueFormatter()
      {
         @Override
         public String getFormattedValue(float value, AxisBase axis)
         {
            return ((int) value) + "";
         }
      });

      axisRight.setAxisLineColor(Color.parseColor("#00ffffff"));
      axisRight.setTextColor(Color.parseColor("#979797"));

      BarData barData;
      List<BarEntry> data1 = new ArrayList<>();
      for (int i = 0; i < dates.size(); i++)
      {
         // Energy values become bars on the left axis, which is the default axis dependency.
         data1.add(new BarEntry(i, energys.get(i).floatValue()));
      }

      BarDataSet set1 = new BarDataSet(data1, "LAR");
      set1.setColor(Color.parseColor("#1ae5d1"));
      set1.setValueTextColor(Color.parseColor("#00ffffff"));
      set1.setHighLightAlpha(0);// 点击后不显示柱高亮

      barData = new BarData();
      // Each bar takes half of one x unit, leaving gaps between days.
      barData.setBarWidth(0.5f);
      barData.addDataSet(set1);

      List<Entry> data2 = new ArrayList<>();
      for (int i = 0; i < dates.size(); i++)
      {
         data2.add(new Entry(i, proteins.get(i).floatValue()));
      }
      LineDataSet set2 = new LineDataSet(data2, "不良率");
      set2.setColor(Color.parseColor("#ed7d31"));
      set2.setCircleColor(Color.parseColor("#ed7d31"));
      set2.setCircleColorHole(Color.parseColor("#ed7d31"));

      set2.setValueTextColor(Color.parseColor("#00ffffff"));
      // Binds the protein line to the right axis, so it is scaled by 0 to 150 rather than by the
      // bars' 0 to 3000.
      set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
      set2.setLineWidth(3f);
      set2.setHighlightEnabled(false);
      LineData barData1 = new LineData();
      barData1.addDataSet(set2);

      CombinedData combinedData = new CombinedData();
      combinedData.setData(barData);
      combinedData.setData(barData1);

      manager_chart.setData(combinedData);
      // At most 7 days are visible at once, and more can be reached by dragging; MPAndroidChart
      // needs data set first for this limit to apply.
      manager_chart.setVisibleXRangeMaximum(7);
   }

   @Override
   public void onStart()
   {
      if (id_banner != null)
      {
         // Auto play resumes when the fragment starts and is stopped in onStop, balancing the
         // start and stop calls.
         id_banner.startAutoPlay();
      }
      super.onStart();
   }

   @Override
   public void onStop()
   {
      if (id_banner != null)
      {
         id_banner.stopAutoPlay();
      }
      super.onStop();
   }
}
