/*
 * Shows a meal package's detail page and lets the user pick a variant to add to the cart or to
 * order. initContentView reads packageId and categoryCode from the intent and asks the presenter
 * for the detail; replies come back through handleMessage, keyed by msg.what, which fills the
 * page, opens the spec dialog, or reports the cart or order result. The cart and order buttons set
 * TYPE and request spec data. The dialog's three tag groups store their picks in postion1,
 * postion2 and postion3, retunMatch turns the first two into an entry of saleNutritionGoodsVos,
 * and the select button sends the request that TYPE names. While scrolling, the title bar fades in
 * over a distance measured once at first layout, and the tab for the section in view is
 * highlighted.
 */
package cn.obvivex.pregnant.Home.View;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.AmountUtils;
import cn.obvivex.pregnant.Common.utils.BitMapUtils;
import cn.obvivex.pregnant.Common.utils.DenisityUtil;
import cn.obvivex.pregnant.Common.utils.HelpUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.views.StickyScrollView;
import cn.obvivex.pregnant.Home.Bean.GoodsV3TypeModel;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.immersionbar.ImmersionBar;
import com.hedgehog.ratingbar.RatingBar;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends MvpAcitivity<HomeActivityPresenter> implements StickyScrollView.OnScrollChangedListener,View.OnClickListener {

    /**
     * Prefix joined by plain concatenation to the relative image paths the server returns and to
     * the order page route opened after a confirmed order.
     */
    private static final String WEBHOST = "http://203.0.113.10:88/fespWeb/";

    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.baozhang_layout1)
    RelativeLayout baozhang_layout1;
    @Bind(R.id.comfort)
    LinearLayout comfort;
    @Bind(R.id.title)
    TextView title;
    /**
     * The StickyScrollView whose scroll offset drives the title fade and tab highlighting, and
     * which the tab handlers scroll.
     */
    @Bind(R.id.scrollview)
    StickyScrollView sclooview;
    @Bind(R.id.ll_content)
    RelativeLayout llContent;
    @Bind(R.id.ll_good_detail)
    RelativeLayout llTitle;
    @Bind(R.id.specialCrowd)
    TextView specialCrowd;
    @Bind(R.id.comment_list)
    LinearLayout comment_list;
    @Bind(R.id.activity_content)
    LinearLayout activity_content;
    @Bind(R.id.package_1)
    WebView package_1;
    @Bind(R.id.package_2)
    WebView package_2;
    @Bind(R.id.tab)
    LinearLayout tab;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.mother_list)
    LinearLayout mother_list;
    @Bind(R.id.limit_text)
    TextView limit_text;
    @Bind(R.id.tabMainContainer)
    LinearLayout tabMainContainer;
    @Bind(R.id.none)
    TextView none;
    /**
     * Scroll distance over which the title bar goes from clear to opaque. It is built by the
     * layout listeners in initListeners as llContent height minus the heights of tabMainContainer,
     * mother_list, none, llTitle and tab; for 1200, 300, 200, 50, 150 and 100 it ends at 400. The
     * llContent listener assigns the value and the others subtract, so the result relies on the
     * assignment coming first.
     */
    private int height;
    /**
     * Sent with both the detail request and the spec request.
     */
    private String packageId;
    /**
     * Passed only to the add-to-cart request.
     */
    private String categoryCode;
    @Bind(R.id.package_name)
    TextView package_name;
    @Bind(R.id.service_text)
    TextView service_text;
    @Bind(R.id.tab1)
    TextView tab1;
    @Bind(R.id.tab2)
    TextView tab2;
    @Bind(R.id.baozhang_right_img)
    ImageView baozhang_right_img;
    @Bind(R.id.tab3)
    TextView tab3;
    @Bind(R.id.baozhang_text)
    TextView baozhang_text;
    @Bind(R.id.pic)
    PhotoView pic;
    @Bind(R.id.baozhang_layout)
    RelativeLayout baozhang_layout;
    /**
     * Set to "0" by the cart button and "1" by the order button before the spec request. The
     * dialog's select button adds to the cart only for "0"; any other value places an order.
     */
    private String TYPE = "";
    /**
     * Package name that onScrollChanged puts in the title bar once the offset passes height.
     */
    private String tit = "";
    /**
     * Relative image path kept from the detail reply so the dialog can show the same picture.
     */
    private String img_url = "";
    private String name = "";
    /**
     * Specs whose specCode is CYCLE_NUM; postion1 indexes this list.
     */
    private List<GoodsV3TypeModel> mVals =new ArrayList<GoodsV3TypeModel>();
    /**
     * Specs whose specCode is MEALS_TYPE; postion2 indexes this list.
     */
    private List<GoodsV3TypeModel> mVals2 =new ArrayList<GoodsV3TypeModel>();
    /**
     * Display labels for the delivery dates, one per dateList entry in the same order, so postion3
     * also indexes the raw date list.
     */
    private List<String> mVals3 =new ArrayList<String>();

    /**
     * Selected index in each tag group of the dialog; -1 means nothing is selected there.
     * retunMatch reads the first two, and all three must be set before the select button does
     * anything.
     */
    private int postion1 =-1;
    private int postion2 =-1;
    private int postion3 =-1;

    /**
     * Created on the first showDialog and reused afterwards; only its content view is replaced
     * each time.
     */
    private Dialog dialog =null;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.goods_detail_new;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    /**
     * Hides the guarantee overlay, which the baozhang_layout row shows when the reply has a 保障
     * entry.
     */
    @OnClick(R.id.close)
    public void close(View view){
        baozhang_layout1.setVisibility(View.GONE);
    }
    /**
     * Adds nothing directly. It fetches the spec data, whose reply (1103) opens the selection
     * dialog; TYPE tells that dialog to add to the cart.
     */
    @OnClick(R.id.shoppincart)
    public void shoppincart(View view){
        TYPE = "0";
        getPresenter().getnutritionPackageDetail_V3(this, packageId);
    }
    @OnClick(R.id.order)
    public void order(View view){
        TYPE = "1";
        getPresenter().getnutritionPackageDetail_V3(this, packageId);
    }
    @OnClick(R.id.go_top)
    public void go_top(View view){
        sclooview.scrollTo(0,0);
    }

    /**
     * Adds tabMainContainer's Y to package_1's Y, treating the web view's position as relative to
     * that container, then subtracts the title bar height and the tapped tab's height so the
     * section starts just under the sticky header. With Y 0, container 900, title 150 and tab 100,
     * it scrolls to 650.
     */
    @OnClick(R.id.tab1)
    public void  tab1(View view){
        sclooview.scrollTo(0,(int)(package_1.getY()+tabMainContainer.getY())-llTitle.getHeight()-view.getHeight());
        // The colours are set here as well because scrollTo alone doesn't fix which tab is marked;
        // onScrollChanged recomputes them from the new offset.
        tab1.setTextColor(getResources().getColor(R.color.new_status_color));
        tab2.setTextColor(getResources().getColor(R.color.black_666));
        tab3.setTextColor(getResources().getColor(R.color.black_666));
    }

    @OnClick(R.id.tab2)
    public void  tab2(View view){
        sclooview.scrollTo(0,(int)(package_2.getY()+tabMainContainer.getY())-llTitle.getHeight()-view.getHeight());
        tab1.setTextColor(getResources().getColor(R.color.black_666));
        tab2.setTextColor(getResources().getColor(R.color.new_status_color));
        tab3.setTextColor(getResources().getColor(R.color.black_666));
    }
    @OnClick(R.id.tab3)
    public void  tab3(View view){
        // mother_list's Y is used alone, with no container offset, unlike the two web view
        // sections.
        sclooview.scrollTo(0,(int)mother_list.getY()-llTitle.getHeight()-view.getHeight());
        tab1.setTextColor(getResources().getColor(R.color.black_666));
        tab2.setTextColor(getResources().getColor(R.color.black_666));
        tab3.setTextColor(getResources().getColor(R.color.new_status_color));
    }

    /**
     * Sends a broadcast with action android.custome carrying type "skip" and skipindex 2, then
     * closes this screen.
     */
    private void skipToTab(){
        Intent i =new Intent();
        i.setAction("android.custome");
        i.putExtra("type","skip");
        i.putExtra("skipindex",2);
        sendBroadcast(i);
        finish();
    }

    /**
     * Closes the full-size comment image opened by tapping a thumbnail. INVISIBLE keeps the view's
     * space in the layout.
     */
    @OnClick(R.id.pic)
    public void   pic(View view){
        if(view.getVisibility() == View.VISIBLE){
            view.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.back)
    public void back(View view){
        finish();
    }

    /**
     * Views are bound before any field is used. The layout listeners are registered before the
     * detail request, so sizes are taken at first layout while the page content is still loading.
     */
    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        packageId = getIntent().getStringExtra("packageId");
        categoryCode = getIntent().getStringExtra("categoryCode");
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .init();
        sclooview.setOnScrollListener(this);
        llContent = (RelativeLayout) findViewById(R.id.ll_content);
        initListeners();
        getDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fades the title bar in proportion to the offset t. With height 400 and t 100, scale is 0.25
     * and alpha 63 (truncated from 63.75), giving a white bar at 63 of 255. Past height the bar is
     * opaque and only then is the title text shown. The title is cleared on every call, so it
     * disappears again when scrolling back.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        title.setText("");
        if (t <= 0) {
            llTitle.setBackgroundColor(Color.argb(0, 0, 0, 0));
        } else if (t > 0 && t <= height) {
            float scale = (float) t / height;
            float alpha = (255 * scale);
            llTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            llTitle.setBackgroundColor(Color.argb((int) 0xff, 255, 255, 255));
            title.setText(tit);
        }

        // Boundary A is package_2's top (its Y plus the container's Y) minus the tab and title
        // heights; boundary B adds package_2's height plus 15dp. Below A tab1 is marked, between A
        // and B tab2, above B tab3. With Y 600, container 900, tab 100, title 150 and height 800,
        // and 15dp as 45px, A is 1250 and B is 2095. At exactly A or B no branch runs and the
        // colours stay as they were.
        if(t<package_2.getY()+tabMainContainer.getY()-tab.getHeight()-llTitle.getHeight()){
            tab1.setTextColor(getResources().getColor(R.color.new_status_color));
            tab2.setTextColor(getResources().getColor(R.color.black_666));
            tab3.setTextColor(getResources().getColor(R.color.black_666));
        }else if(t>package_2.getY()+tabMainContainer.getY()-tab.getHeight()-llTitle.getHeight() && t<package_2.getY()+tabMainContainer.getY() + package_2.getHeight()+DenisityUtil.dip2px(this,15)-tab.getHeight()-llTitle.getHeight()){
            tab1.setTextColor(getResources().getColor(R.color.black_666));
            tab2.setTextColor(getResources().getColor(R.color.new_status_color));
            tab3.setTextColor(getResources().getColor(R.color.black_666));
        }else if(t>package_2.getY()+tabMainContainer.getY() + package_2.getHeight()+DenisityUtil.dip2px(this,15)-tab.getHeight()-llTitle.getHeight()){
            tab1.setTextColor(getResources().getColor(R.color.black_666));
            tab2.setTextColor(getResources().getColor(R.color.black_666));
            tab3.setTextColor(getResources().getColor(R.color.new_status_color));
        }
    }


    /**
     * Each listener removes itself after its first callback, so every size is read once, at first
     * layout. Content added later, such as loaded HTML or comment rows, does not change height.
     */
    private void initListeners() {
        llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.e("addOnGlobalLayoutListener");
                height = llContent.getHeight();
                LogUtils.e("llcontent:"+height);
                llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        tabMainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.e("addOnGlobalLayoutListener");
                LogUtils.e("tabMainContainer:"+tabMainContainer.getHeight());
                height = height-tabMainContainer.getHeight();
                tabMainContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        mother_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.e("addOnGlobalLayoutListener");
                LogUtils.e("mother_list:"+mother_list.getHeight());
                height = height-mother_list.getHeight();
                mother_list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        none.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.e("addOnGlobalLayoutListener");
                height = height-none.getHeight();
                LogUtils.e("none:"+none.getHeight());
                none.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        llTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.e("addOnGlobalLayoutListener");
                // Also subtracts the tab bar's height. It sets the sticky offset to the title bar
                // height so pinned content stays just below that bar.
                height = height - llTitle.getHeight() - tab.getHeight();
                LogUtils.e("llTitle:"+llTitle.getHeight());
                sclooview.setStickTop(llTitle.getHeight());
                llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }


    /**
     * Reads the system status_bar_height dimension by name. If the identifier isn't found,
     * resourceId is 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    private int getStatusHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * The reply arrives in handleMessage as what 11.
     */
    private void getDatas() {
        getPresenter().getGoodsDetail(this,packageId);
    }

    /**
     * Each branch expects msg.obj to be the raw JSON reply string. The code field is read as an
     * int in the cart and order branches and compared with the string "0" in the detail branch.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        JSONObject obj =null;
        switch (msg.what){
            // order confirmation result
            case 1107:
                // Any failure in parsing or navigation is caught and only printed. If parsing
                // throws, the dialog stays open because dismiss comes after the parse.
                try{
                    JSONObject object = JSON.parseObject((String) msg.obj);
                    if (dialog !=null){
                        dialog.dismiss();
                    }
                    if (object.getIntValue("code")==0){
                        // On success the full raw reply is handed to DengKaActivity together with
                        // the order page route and flag "3".
                        Intent intent =new Intent(GoodsDetailActivity.this,DengKaActivity.class);
                        intent.putExtra("url", WEBHOST + "index.html#/nutrition/meal/mealOrder");
                        intent.putExtra("flag", "3");
                        intent.putExtra("json", (String)msg.obj);
                        startActivity(intent);
                    }else {
                        ToastUtil.showShortToast(this,object.getString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // add to shopping cart result
            case 1104:
                // No try here: unparsable text propagates out of handleMessage. On a parsed reply
                // the dialog is dismissed whether the add succeeded or not.
                obj = JSON.parseObject((String) msg.obj);
                LogUtils.e(obj.toString());
                if(obj.getIntValue("code")==0){
                    ToastUtil.showShortToast(this, "加入购物车成功");
                }
                else{
                    ToastUtil.showShortToast(this, obj.getString("message"));
                }
                if(dialog!=null){
                    dialog.dismiss();
                }
                break;
            // goods detail loaded
            case 11:
                obj = JSON.parseObject((String) msg.obj);
                if("0".equals(obj.getString("code"))){
                    handlestr(obj.getJSONObject("data"));
                }else{
                    ToastUtil.showShortToast(this,obj.getString("message"));
                }
                break;
            // spec data loaded, show the selection dialog
            case 1103:
                // showDialog shows nothing when the reply has no data object.
                showDialog((String) msg.obj);
                break;
        }

    }

    /**
     * Fills the page from the detail data: image, name, target group, price, comments, extra info
     * rows and the two HTML sections. It appends comment and activity rows without clearing their
     * containers, so each call adds rows to what is already there.
     */
    private void handlestr(JSONObject jsonObject){
        img_url = jsonObject.getString("packageImg");
        BitMapUtils.loadRoundImgDii(this, img, WEBHOST + img_url,0);
        name = jsonObject.getString("packageName");
        package_name.setText(name);
        tit = jsonObject.getString("packageName");
        String specialCrowd = jsonObject.getString("specialCrowd");
        // The server may send the literal text "null", so that counts as empty. INVISIBLE keeps
        // the row's space.
        if(TextUtils.isEmpty(specialCrowd) || "null".equals(specialCrowd)){
            comfort.setVisibility(View.INVISIBLE);
        }else{
            this.specialCrowd.setText(specialCrowd);
        }
        String packageHtml = jsonObject.getString("packageHtml");
        String recipesHtml = jsonObject.getString("recipesHtml");
        JSONObject v3GoodsSpec = jsonObject.getJSONObject("saleNutritionGoodsVo");
        if(v3GoodsSpec!=null){
            try{
                // onePrice is converted by AmountUtils.v3_changeF2Y; if that throws, the price
                // text is left as it was.
                price.setText("¥"+ AmountUtils.v3_changeF2Y(v3GoodsSpec.getString("onePrice")));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        JSONArray orderComments = jsonObject.getJSONArray("orderComments");
        // A missing or empty list shows a single placeholder row instead of comments.
        if(orderComments==null || orderComments.size()==0){
            View view_item_empty = getLayoutInflater().inflate(R.layout.empth_text,null);
            comment_list.addView(view_item_empty);
        }else{
            for (int i =0 ;i< orderComments.size();i++){
                View view = getLayoutInflater().inflate(R.layout.mother_value,null);
                // The avatar URL is used exactly as sent, with no WEBHOST prefix, unlike the
                // comment images below.
                BitMapUtils.loadCircleImg(this,(ImageView)view.findViewById(R.id.head),orderComments.getJSONObject(i).getString("userImg"));
                ((TextView)view.findViewById(R.id.name)).setText(orderComments.getJSONObject(i).getString("nickName"));
                ((RatingBar)view.findViewById(R.id.ratingbar1)).setStar(Float.parseFloat(orderComments.getJSONObject(i).getString("orderScore")));
                ((TextView)view.findViewById(R.id.rating_text)).setText(orderComments.getJSONObject(i).getString("orderScore"));
                ((TextView)view.findViewById(R.id.content)).setText(orderComments.getJSONObject(i).getString("commentVal"));
                // orderScore must be numeric text. Float.parseFloat above throws otherwise, and
                // nothing in this method catches it.
                ImageView img1 = (ImageView) view.findViewById(R.id.img1);
                ImageView img2 = (ImageView) view.findViewById(R.id.img2);
                ImageView img3 = (ImageView) view.findViewById(R.id.img3);

                // Only the first three attachments are shown, in img1 to img3, and later ones are
                // ignored. Each click listener captures its own item, so a tap opens that
                // attachment in the full-size pic view.
                JSONArray commentAnnexes = orderComments.getJSONObject(i).getJSONArray("commentAnnexes");
                if(commentAnnexes!=null && commentAnnexes.size()!=0){
                    for (int k=0;k<commentAnnexes.size();k++){
                        final JSONObject item = commentAnnexes.getJSONObject(k);
                        if(k ==0){
                            BitMapUtils.loadRoundImg(this,img1,WEBHOST+commentAnnexes.getJSONObject(k).getString("annexVal"),5);
                            img1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pic.setVisibility(View.VISIBLE);
                                    BitMapUtils.loadRoundImgDii(GoodsDetailActivity.this, pic, WEBHOST + item.getString("annexVal"), 0);
                                }
                            });
                        }
                        else if(k==1){
                            BitMapUtils.loadRoundImg(this,img2,WEBHOST+commentAnnexes.getJSONObject(k).getString("annexVal"),5);
                            img2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pic.setVisibility(View.VISIBLE);
                                    BitMapUtils.loadRoundImgDii(GoodsDetailActivity.this, pic, WEBHOST + item.getString("annexVal"), 0);
                                }
                            });
                        }
                        else if(k==2){
                            BitMapUtils.loadRoundImg(this,img3,WEBHOST+commentAnnexes.getJSONObject(k).getString("annexVal"),5);
                            img3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pic.setVisibility(View.VISIBLE);
                                    BitMapUtils.loadRoundImgDii(GoodsDetailActivity.this, pic, WEBHOST + item.getString("annexVal"), 0);
                                }
                            });
                        }
                    }
                }
                comment_list.addView(view);
            }
        }
        // Each value must be a JSON array, because of the cast below. Keys are matched exactly and
        // unknown keys are skipped. 活动 turns every element into a row; the other three keys use
        // only the first element's desc.
        JSONObject goodsAdditionalInfo = jsonObject.getJSONObject("goodsAdditionalInfoMap");
        if(goodsAdditionalInfo!=null){
            Iterator<Map.Entry<String, Object>> it = goodsAdditionalInfo.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String,Object> entry = it.next();
                String key =entry.getKey().toString();
                final JSONArray value = (JSONArray) entry.getValue();
                //活动
                 if("活动".equals(key)){
                    for (int j =0;j<value.size();j++){
                        View view = getLayoutInflater().inflate(R.layout.acitvity_item,null);
                        ((TextView)view.findViewById(R.id.name)).setText(value.getJSONObject(j).getString("title"));
                        ((TextView)view.findViewById(R.id.detail)).setText(value.getJSONObject(j).getString("desc"));
                        ImageView img_pic = (ImageView)view.findViewById(R.id.img);
                        // An empty or "null" url hides the row's image and leaves the row without
                        // a click handler. Otherwise a tap opens that entry's url via
                        // SkipUtils.goToH5, using the captured index.
                        if(TextUtils.isEmpty(value.getJSONObject(j).getString("url")) || "null".equals(value.getJSONObject(j).getString("url"))){
                            img_pic.setVisibility(View.INVISIBLE);
                        }else{
                            final int index = j;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SkipUtils.goToH5(GoodsDetailActivity.this,value.getJSONObject(index).getString("url"),"");
                                }
                            });
                        }
                        activity_content.addView(view);
                    }
                }else if("服务".equals(key)){
                     service_text.setText(value.getJSONObject(0).getString("desc"));
                 }else if("保障".equals(key)){
                     baozhang_text.setText(value.getJSONObject(0).getString("desc"));
                     // The row only gets a click handler when the reply has a 保障 entry; otherwise
                     // tapping it does nothing.
                     baozhang_layout.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             baozhang_layout1.setVisibility(View.VISIBLE);
                         }
                     });
                 }else if("限制".equals(key)){
                     limit_text.setText(value.getJSONObject(0).getString("desc"));
                 }
            }
        }

            // package_2 shows packageHtml and package_1 shows recipesHtml, each loaded from a
            // string with a null base URL. Any exception is printed and the section simply stays
            // empty.
            try{
                package_2.loadDataWithBaseURL(null, packageHtml, "text/html", "UTF-8", null);
                package_2.getSettings().setJavaScriptEnabled(true);
                package_2.getSettings().setLoadsImagesAutomatically(true);
                WebSettings webViewSetting = package_2.getSettings();
                package_2.requestFocus();
                webViewSetting.setJavaScriptEnabled(true);
                webViewSetting.setSupportZoom(true);
                webViewSetting.setBuiltInZoomControls(true);
                webViewSetting.setUseWideViewPort(true);
                webViewSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webViewSetting.setLoadWithOverviewMode(true);
                // Returning true after loadUrl keeps followed links inside this same web view
                // instead of handing them to another app.
                package_2.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                // Same setup as package_2, except that this view does not request focus.
                package_1.loadDataWithBaseURL(null, recipesHtml, "text/html", "UTF-8", null);
            package_1.getSettings().setJavaScriptEnabled(true);
            package_1.getSettings().setLoadsImagesAutomatically(true);
            WebSettings webViewSetting = package_1.getSettings();
            webViewSetting.setJavaScriptEnabled(true);
            webViewSetting.setSupportZoom(true);
            webViewSetting.setBuiltInZoomControls(true);
            webViewSetting.setUseWideViewPort(true);
            webViewSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webViewSetting.setLoadWithOverviewMode(true);
                package_1.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Rebuilds the selection sheet from the spec reply each time it is called. The three lists are
     * cleared first, but postion1 to postion3 keep their old values until the preselection below
     * overwrites them.
     */
    private void showDialog(String jsonStr) {
        JSONObject object = JSON.parseObject(jsonStr);
        if (object.getJSONObject("data")==null){
            return;
        }
        mVals.clear();mVals2.clear();mVals3.clear();
        JSONArray goodsSpecsNew = object.getJSONObject("data").getJSONArray("goodsSpecs");
        final JSONArray dateList = object.getJSONObject("data").getJSONArray("deliverDate");
        final JSONArray goodsVs = object.getJSONObject("data").getJSONArray("saleNutritionGoodsVos");
        final View view = LayoutInflater.from(this).inflate(R.layout.v3_choose_pop_layout, null);
        final TextView price = (TextView) view.findViewById(R.id.price);
        final TextView one_price = (TextView) view.findViewById(R.id.one_price);
        final TextView tips = (TextView) view.findViewById(R.id.tips);
        final Button selcet = (Button)view.findViewById(R.id.select);

        // Shows the picture and name saved by handlestr, so the detail reply must have arrived
        // first.
        BitMapUtils.loadRoundImg(this, (ImageView) view.findViewById(R.id.img), WEBHOST+img_url,10);
        ((TextView)view.findViewById(R.id.title)).setText(name);

        // Does nothing unless a SKU matches and all three groups have a pick. A cart add sends
        // goodsId, skuId, categoryCode, the raw date string at postion3 (not its display label)
        // and quantity "1". An order sends JSON with orderType MUDTI, a one-item buyGoodsList with
        // buyNum "1", cartBuy "1" and deliveryStart.
        selcet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = retunMatch(goodsVs);
                if (index == -1){
                    return ;
                }

                if(postion1==-1 || postion2==-1 || postion3==-1){
                    return ;
                }
                if("0".equals(TYPE)){
                    getPresenter().addGoodsNew(GoodsDetailActivity.this,goodsVs.getJSONObject(index).getString("goodsId"),
                            goodsVs.getJSONObject(index).getString("skuId"),categoryCode,
                            dateList.getString(postion3),"1");
                }else{
                    JSONArray array1 = new JSONArray();
                    JSONObject o =new JSONObject();
                    try {
                        o.put("goodsId",goodsVs.getJSONObject(index).getString("goodsId"));
                        o.put("skuId",goodsVs.getJSONObject(index).getString("skuId"));
                        o.put("buyNum","1");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    array1.add(o);
                    JSONObject object1 =new JSONObject();
                    object1.put("orderType",MUDTI);
                    object1.put("buyGoodsList",array1);
                    object1.put("cartBuy","1");
                    object1.put("deliveryStart",dateList.getString(postion3));
                    LogUtils.e(object1.toJSONString());
                    getPresenter().orderGoodsConfirmV3(GoodsDetailActivity.this,object1.toString());
                }
            }
        });
        // The dialog is not cancelable, so it closes only through the close view's onClick or the
        // cart and order result handlers.
        if(dialog ==null){
            dialog  = new Dialog(this, R.style.simpleDialogStyle);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // Only CYCLE_NUM and MEALS_TYPE specs are kept; other spec codes are dropped.
        if(goodsSpecsNew!=null && goodsSpecsNew.size()!=0){
            for (int i =0;i<goodsSpecsNew.size();i++){
                JSONObject o =  goodsSpecsNew.getJSONObject(i);
                if("CYCLE_NUM".equals(o.getString("specCode"))){
                    mVals.add(JSONObject.toJavaObject(o,GoodsV3TypeModel.class));
                }else if("MEALS_TYPE".equals(o.getString("specCode"))){
                    mVals2.add(JSONObject.toJavaObject(o,GoodsV3TypeModel.class));
                }
            }

            // type1 shows the cycle specs (mVals) and type2 the meal-type specs (mVals2); the
            // adapter names are swapped relative to the groups they serve.
            final TagFlowLayout type1 = (TagFlowLayout) view.findViewById(R.id.type1).findViewById(R.id.id_flowlayout);
            TagFlowLayout type2 = (TagFlowLayout) view.findViewById(R.id.type2).findViewById(R.id.id_flowlayout);
            final TextView type_text = (TextView) view.findViewById(R.id.type_text);

            ((TextView)view.findViewById(R.id.type2).findViewById(R.id.type_name)).setText("餐类");

            // Meal-type group. On select it clears the labels, stores postion2 and re-resolves the
            // SKU. With no match it shows tips, keeps the unselected button look and returns
            // before super.onSelected.
            TagAdapter<GoodsV3TypeModel> tagAdapter1 = new TagAdapter<GoodsV3TypeModel>(mVals2) {
                @Override
                public View getView(FlowLayout parent, int position, GoodsV3TypeModel value) {
                    View v = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.tv, null);
                    ((TextView)v.findViewById(R.id.flowlayout_tv)).setText(value.specName);
                    return v;
                }

                @Override
                public void onSelected(int position, View view) {
                    type_text.setText("");
                    price.setText("");
                    one_price.setText("");
                    postion2=position;
                    changeBtStatus(selcet);
                    int index = retunMatch(goodsVs);
                    if (index == -1) {
                        selcet.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
                        tips.setVisibility(View.VISIBLE);
                        return;
                    }
                    tips.setVisibility(View.GONE);

                    LogUtils.e("选择的规格:" + index);
                    try {
                        // mealsType codes 1 to 5 each pick a label pattern filled with cycleNum
                        // and mealNum; for cycleNum 7 and mealNum 14 the text reads 已选: 7天 午+晚餐
                        // 共14餐. Any other code clears the label.
                        if ("1".equals(goodsVs.getJSONObject(index).getString("mealsType"))) {
                            //午餐+晚餐
                            type_text.setText("已选: " + goodsVs.getJSONObject(index).getString("cycleNum") + "天 午+晚餐 共" + goodsVs.getJSONObject(index).getString("mealNum") + "餐");
                        } else if ("2".equals(goodsVs.getJSONObject(index).getString("mealsType"))) {
                            //午餐
                            type_text.setText("已选: " + goodsVs.getJSONObject(index).getString("cycleNum") + "天 午餐 共" + goodsVs.getJSONObject(index).getString("mealNum") + "餐");
                        } else if ("3".equals(goodsVs.getJSONObject(index).getString("mealsType"))) {
                            //晚餐
                            type_text.setText("已选: " + goodsVs.getJSONObject(index).getString("cycleNum") + "天 晚餐 共" + goodsVs.getJSONObject(index).getString("mealNum") + "餐");
                        } else if ("4".equals(goodsVs.getJSONObject(index).getString("mealsType"))) {
                            //早餐
                            type_text.setText("已选: " + goodsVs.getJSONObject(index).getString("cycleNum") + "天 早餐 共" + goodsVs.getJSONObject(index).getString("mealNum") + "餐");
                        } else if ("5".equals(goodsVs.getJSONObject(index).getString("mealsType"))) {
                            //早+中+晚餐
                            type_text.setText("已选: " + goodsVs.getJSONObject(index).getString("cycleNum") + "天 早中晚餐 共" + goodsVs.getJSONObject(index).getString("mealNum") + "餐");
                        } else {
                            type_text.setText("");
                        }

                        // goodsPrice fills the total and onePrice the per-meal line, both through
                        // AmountUtils.v3_changeF2Y; an exception only leaves the labels blank.
                        price.setText("¥"+ AmountUtils.v3_changeF2Y(goodsVs.getJSONObject(index).getString("goodsPrice")));
                        one_price.setText("单餐：¥"+AmountUtils.v3_changeF2Y(goodsVs.getJSONObject(index).getString("onePrice")));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                   super.onSelected(position, view);
                }

                @Override
                public void unSelected(int position, View view) {
                    // Resets the stored pick only when the item being deselected is the one
                    // stored.
                    if(position == postion2){
                        postion2=-1;
                    }
                    changeBtStatus(selcet);
                   super.unSelected(position, view);
                }
            };


            // Cycle group, set up like the meal-type adapter but writing postion1.
            TagAdapter<GoodsV3TypeModel> tagAdapter = new TagAdapter<GoodsV3TypeModel>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, GoodsV3TypeModel value) {
                    View v = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.tv, null);
                    ((TextView)v.findViewById(R.id.flowlayout_tv)).setText(value.specName);
                    return v;
                }

                @Override
                public void onSelected(int position, View view) {
                    type_text.setText("");
                    price.setText("");
                    one_price.setText("");
                    postion1=position;
                    changeBtStatus(selcet);
                    int index = retunMatch(goodsVs);
                    if (index == -1) {
                        selcet.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
                        tips.setVisibility(View.VISIBLE);
                        return;
                    }
                    tips.setVisibility(View.GONE);

                    LogUtils.e("选择的规格:" + index);
                    try {
                        if ("1".equals(goodsVs.getJSONObject(index).getString("mealsType"))) {
                            //午餐+晚餐
                            type_text.setText("已选: " + goodsVs.getJSONObject(index).getString("cycleNum") + "天 午+晚餐 共" + goodsVs.getJSONObject(index).getString("mealNum") + "餐");
                        } else if ("2".equals(goodsVs.getJSONObject(index).getString("mealsType"))) {
                            //午餐
                            type_text.setText("已选: " + goodsVs.getJSONObject(index).getString("cycleNum") + "天 午餐 共" + goodsVs.getJSONObject(index).getString("mealNum") + "餐");
                        } else if ("3".equals(goodsVs.getJSONObject(index).getString("mealsType"))) {
                            //晚餐
                            type_text.setText("已选: " + goodsVs.getJSONObject(index).getString("cycleNum") + "天 晚餐 共" + goodsVs.getJSONObject(index).getString("mealNum") + "餐");
                        } else if ("4".equals(goodsVs.getJSONObject(index).getString("mealsType"))) {
                            //早餐
                            type_text.setText("已选: " + goodsVs.getJSONObject(index).getString("cycleNum") + "天 早餐 共" + goodsVs.getJSONObject(index).getString("mealNum") + "餐");
                        } else if ("5".equals(goodsVs.getJSONObject(index).getString("mealsType"))) {
                            //早+中+晚餐
                            type_text.setText("已选: " + goodsVs.getJSONObject(index).getString("cycleNum") + "天 早中晚餐 共" + goodsVs.getJSONObject(index).getString("mealNum") + "餐");
                        } else {
                            type_text.setText("");
                        }

                        price.setText("¥"+ AmountUtils.v3_changeF2Y(goodsVs.getJSONObject(index).getString("goodsPrice")));
                        one_price.setText("单餐：¥"+AmountUtils.v3_changeF2Y(goodsVs.getJSONObject(index).getString("onePrice")));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    super.onSelected(position, view);
                }

                @Override
                public void unSelected(int position, View view) {
                    if(position == postion1){
                        postion1=-1;
                    }
                    changeBtStatus(selcet);
                    super.unSelected(position, view);
                }
            };


            // The close handler is attached only in this branch, so a reply without specs gives a
            // sheet whose close view has no listener.
            view.findViewById(R.id.close).setOnClickListener(this);
            view.findViewById(R.id.type1).findViewById(R.id.type_tips).setVisibility(View.VISIBLE);
            type1.setAdapter(tagAdapter);
            // Preselects the first tag in each group. type1 is set first, so on a fresh dialog its
            // match check runs while postion2 is still -1 and shows tips; selecting type2 next
            // finds the SKU and hides them.
            tagAdapter.setSelectedList(0);

            type2.setAdapter(tagAdapter1);
            tagAdapter1.setSelectedList(0);
        }

        // Each date must be yyyy-MM-dd text. The label is month and day joined by a dot, a line
        // break, then the weekday from HelpUtils.getWeek. If parsing fails the label stays empty
        // but is still added, so indices stay aligned with dateList.
        if(dateList!=null && dateList.size()!=0){
            for (int i =0;i<dateList.size();i++){
                String str = dateList.getString(i);
                String str1[] = str.split("-");
                SimpleDateFormat sdp = new SimpleDateFormat("yyyy-MM-dd");
                String date ="";
                try {
                    date = str1[1] + "." + str1[2] + "\n" + HelpUtils.getWeek(sdp.parse(str));
                }catch (ParseException e){
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                }
                mVals3.add(date);
            }

            ((TextView)view.findViewById(R.id.type3).findViewById(R.id.type_name)).setText("开始时间");

            TagFlowLayout type3 = (TagFlowLayout) view.findViewById(R.id.type3).findViewById(R.id.id_flowlayout);
            view.findViewById(R.id.type3).findViewById(R.id.tips).setVisibility(View.VISIBLE);
            TagAdapter<String> tagAdapter2 = new TagAdapter<String>(mVals3) {
                @Override
                public View getView(FlowLayout parent, int position, String value) {
                    View v = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.tv, null);
                    ((TextView)v.findViewById(R.id.flowlayout_tv)).setText(value);
                    return v;
                }

                // The date does not affect which SKU matches. The check still runs, and with no
                // match it keeps the unselected look and skips super.onSelected.
                @Override
                public void onSelected(int position, View view) {

                    LogUtils.e("position:"+position);
                    postion3=position;
                    changeBtStatus(selcet);
                    LogUtils.e("onSelected:"+position);
                    int index = retunMatch(goodsVs);
                    if (index == -1) {
                        selcet.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
                        return;
                    }
                    super.onSelected(position, view);
                }

                @Override
                public void unSelected(int position, View view) {

                    if(position == postion3){
                        postion3=-1;
                    }
                    changeBtStatus(selcet);
                    super.unSelected(position, view);
                }
            };
            type3.setAdapter(tagAdapter2);
            tagAdapter2.setSelectedList(0);
        }
        // The sheet spans the full screen width and wraps its height.
        dialog.setContentView(view, new ViewGroup.LayoutParams(DenisityUtil.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Returns the first index in goodsVs whose specIds holds both the chosen cycle id and the
     * chosen meal-type id as whole tokens. It returns -1 if either pick is unset or the list is
     * missing or empty. With specIds "12,34", cycle id 12 and meal id 34, that entry matches.
     */
    private int retunMatch(JSONArray goodsVs){
        if(postion1==-1 || postion2==-1){
            return -1;
        }

        if (goodsVs == null || goodsVs.size() == 0) {
            return -1;
        } else {
            for (int j = 0; j < goodsVs.size(); j++) {
                String specs = goodsVs.getJSONObject(j).getString("specIds");
                if (containsId(specs, mVals.get(postion1).id) && containsId(specs, mVals2.get(postion2).id)) {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * An occurrence counts only if no letter or digit touches it on either side. For specs
     * "112,34" and id "12", the hit at 1 follows a digit; the next search from 2 finds nothing, so
     * the result is false. For "12,34" the hit at 0 is followed by a comma, so it is true.
     */
    private boolean containsId(String specs, String id) {
        int i = specs.indexOf(id);
        while (i >= 0) {
            int end = i + id.length();
            if ((i == 0 || !Character.isLetterOrDigit(specs.charAt(i - 1)))
                    && (end == specs.length() || !Character.isLetterOrDigit(specs.charAt(end)))) {
                return true;
            }
            i = specs.indexOf(id, i + 1);
        }
        return false;
    }
    /**
     * Reflects only whether all three groups have a pick, not whether a SKU matches. Callers set
     * the unselected look again afterwards when retunMatch finds nothing.
     */
    private void changeBtStatus(Button btn){
        if(postion1==-1 || postion2 ==-1 || postion3==-1){
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_unselect_bt));
        }else{
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_type_select_bt));
        }
    }

    /**
     * Sent as orderType in the order-confirm request.
     */
    public String MUDTI ="1";

    /**
     * In the code shown, only the dialog's close view is registered with this listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close){
            dialog.dismiss();
        }
    }
}
