/*
 * Drives a pregnancy home screen: a week-by-week pager of baby-change cards, mother-change and
 * article text for the shown page, a hot-topic vote panel with a countdown, and a recommendation
 * grid. Data comes back from the presenter through handleMessage: BACK fills everything on each
 * resume, ZYBACK loads an adjacent range when an arrow is pressed at either end of the pager, and
 * TOU reloads after a vote. The pager position i, the static page list and the lookup maps are
 * shared by the page listener, the arrow listeners, the private handler and the bind methods.
 * initContentView must run before any data message, because every bind method writes to views it
 * looks up.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Common.utils.DateAndTimeUtil;
import cn.obvivex.pregnant.Common.utils.ListHeightUtil;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Home.Bean.TouPBean;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.Presenter.HomeFragmentPresenter;
import cn.obvivex.pregnant.Home.View.ArcProgressbar;
import cn.obvivex.pregnant.Home.View.MyScrollView;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Home.XRecyclerView.XRecyclerView;
import cn.obvivex.pregnant.Home.adapter.DisHomeAdapter;
import cn.obvivex.pregnant.Home.adapter.ZHiShiAdapter;
import cn.obvivex.pregnant.Login.Bean.HomeDataBean;
import cn.obvivex.pregnant.Login.views.LoginsActivity;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment whose presenter delivers results to handleMessage, while a separate private Handler
 * drives countdown ticks and pager or range moves; both paths read and write the same page index
 * and page list.
 */
public class DiscoveryFragment extends MvpFragment<HomeFragmentPresenter> implements View.OnClickListener, MainNavigateTabBar.MainNavigateBarItemClickListenr {
    private ImageView img_right,img_left;
    private TextView text_baobian,text_mabian,text_zhuye,text_yes,text_no;
    private ListView listview_zhishi;
    private MyScrollView scr_home;
    public XRecyclerView xrecyclerview;//精彩推荐列表
    /**
     * Index of the pager page currently shown; set by onPageSelected, the arrow listeners and the
     * three pager builders, and read by the handler's YOU and ZUO cases to find the edge week.
     */
    int i=0;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mArrayList;
    private MyFragmentPagerAdapter mPagerAdapter;
    /**
     * Static, so TestFragment instances and later fragment instances see the last list loaded; it
     * stays null until the first successful BACK or ZYBACK, which is why the arrow listeners
     * return early on null.
     */
    private static List<HomeDataBean.DataBean.PregnancyChange> babymother;

    /**
     * Page count of the current range, taken from the pregnancy-change list size; the pager
     * builders loop up to it, and the right arrow compares i with SIZE-1 to detect the last page.
     */
    private static   int SIZE;
    private View view_top;
    private int index=0;//当前孕周所在的位置
    private  List<HomeDataBean.DataBean.ArticleList> articleList=null;
    private  List<HomeDataBean.DataBean.ArticleList> articleListzhen=null;
    /**
     * Keyed by weeks + "周" + day, for example "12周3" for week 12 day 3; entries are added or
     * overwritten on each load and are not removed here, so keys from earlier ranges stay in the
     * map.
     */
    private Map<String,List<HomeDataBean.DataBean.ArticleList>> articleListMap=new HashMap<>();
    /**
     * Last response object from BACK or ZYBACK; the pager builders read the current week and day
     * from it, and the topic click reads the topic id from it.
     */
    private HomeDataBean cb=null;
    /**
     * Days left as computed by the pager builders, kept static so TestFragment.onCreateView can
     * read it when a page view is created.
     */
    private static int  dayys;
    /**
     * mam, nullflag and weeksflag are updated by initBMbian, but the mother-change text it
     * displays comes from mabianlist instead.
     */
    private static String mam;
    private static  int nullflag;
    private static  int weeksflag=-1;
    private LinearLayout lin_wu,lin_you;//没有/有热点话题的时候
    //话题
    private TextView hot_title,hot_yes_num,hot_no_num,//话题标题
            hot_time,hot_shi,hot_fen,hot_miao,
            hot_jiedu,hot_wangqi;//话题时间
    /**
     * Private message codes for the arrow at the edge of the range: YOU asks the presenter for the
     * week after the last page, ZUO for the week before the first page.
     */
    private final int YOU=12;
    private final int ZUO=13;
    /**
     * Codes the presenter uses when it posts results to handleMessage; ZYBACK also carries an int
     * "flag" in the message data telling which direction was requested.
     */
    public static final int BACK=11;//获取首页数据
    public static final int ZYBACK=14;//切换tab栏回调
    private LinearLayout hot_yes,hot_no;
    private ImageView hot_img;
    private DisHomeAdapter disHomeAdapter;
    private ArcProgressbar myProgress02;//百分比
    private Typeface iconfont;
    private ImageView img_zanc;
    private ImageView img_zanno;

    /**
     * Hot topic, tag-menu count and tag-menu list saved from the last BACK load, so that ZYBACK
     * can restore the topic panel and rebuild the recommendation grid from them.
     */
    private HomeDataBean.DataBean.HotTopic hdh;
    private int hdhsize;
    private List<HomeDataBean.DataBean.TagMenus> hdt;
    private LinearLayout lin_mabian;
    /**
     * Private handler code whose obj is the target pager index as an Integer.
     */
    private final int  WHAT=3841;
    /**
     * Has the same value 12 as YOU, but the two are handled apart: YOU goes to the private handler
     * field, TOU to the handleMessage override.
     */
    public static final  int TOU=12;
    /**
     * DJS is posted once per second by timeRunable to refresh the countdown text; STOP makes the
     * handler end the countdown.
     */
    public static final int DJS=111;//倒计时
    private static final  int STOP =123;//结束倒计时
    private static final  String ID="id";

    @Override
    protected int bindLayoutId() {
        return R.layout.discovery_home;
    }

    @Override
    protected HomeFragmentPresenter bindPresenter() {
        return new HomeFragmentPresenter(this,new HomeFragmentModel());
    }
    @TargetApi(23)
    @Override
    protected void initContentView(View contentView)
    {
        // Logs only whether a token is stored, not the token itself.
        Log.e("ddddtoken","userToken present: "+(PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken", null)!=null));

        img_left= (ImageView)contentView.findViewById(R.id.img_left);
        img_right= (ImageView)contentView.findViewById(R.id.img_right);
        mViewPager = (ViewPager) contentView.findViewById(R.id.viewpager);//轮播
        // Keeps i and the mother/baby/article text in step when the user swipes, or when
        // setCurrentItem changes the page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                i=position;
                initBMbian(i);
            }
        });

        text_baobian= (TextView)contentView.findViewById(R.id.text_baobian);
        text_mabian= (TextView)contentView.findViewById(R.id.text_mabian);
        listview_zhishi= (ListView)contentView.findViewById(R.id.listview_zhishi);
        text_zhuye= (TextView)contentView.findViewById(R.id.text_zhuye);//首页

        scr_home= (MyScrollView)contentView.findViewById(R.id.scr_home);
        view_top= contentView.findViewById(R.id.view_top);
        // Must run before the listeners below, because lin_you, hot_wangqi and lin_mabian are only
        // assigned in it.
        初始化View((View)contentView);
        xrecyclerview=(XRecyclerView)contentView.findViewById(R.id.xrecyclerview);
        // Pull-to-refresh and load-more are off; the grid is filled in one shot by intitReclist.
        xrecyclerview.setPullRefreshEnabled(false);
        xrecyclerview.setLoadingMoreEnabled(false);
        myProgress02=(ArcProgressbar)contentView.findViewById(R.id.myProgress02);
        myProgress02.setProgress(0);//设置百分比
        try {
            scr_home.setOnScrollListener(new MyScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    //回到顶部隐藏，滑动超过50显示
                    if (scrollY==0){
                        text_zhuye.setVisibility(View.GONE);
                    }
                    if (scrollY>50){
                        text_zhuye.setVisibility(View.VISIBLE);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // This panel is only shown by initHot after a topic arrives, so the response is already
        // set when it can be clicked; flag "1" is passed to the web page activity together with
        // the topic id.
        lin_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url","http://203.0.113.10:88/fespWeb/index.html#/topic?topicId="+cb.getData().getHotTopic().getId());
                intent.putExtra("flag","1");
                startActivity(intent);
            }
        });
        hot_wangqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url","http://203.0.113.10:88/fespWeb/index.html#/topicList");
                startActivity(intent);
            }
        });
        lin_mabian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url","http://203.0.113.10:88/fespWeb/index.html#/momChange");
                startActivity(intent);
            }
        });
        img_left.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Nothing happens before the first load fills the page
                                            // list.
                                            if (babymother==null){
                                                return;
                                            }
                                            // On the first page a range load for the previous week
                                            // is requested; otherwise the pager moves back one
                                            // page through the handler.
                                            if (i==0){
                                                Message msg1 = new Message();
                                                msg1.what = ZUO;
                                                handler.sendMessage(msg1);
                                            }else {
                                                Message msg = new Message();
                                                msg.what = WHAT;
                                                msg.obj=i-1;
                                                handler.sendMessage(msg);
                                                // i is changed right away, although the pager moves
                                                // only when the queued WHAT message is handled, so
                                                // initBMbian below already uses the new index.
                                                i--;
                                            }
                                            // In the ZUO case i stays 0, so this redraws the
                                            // current first page until the ZYBACK response
                                            // rebuilds the pager.
                                            initBMbian(i);
                                        }
                                    }
        );
        img_right.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             if (babymother==null){
                                                 return;
                                             }
                                             // On the last page (i equal to SIZE-1) a range load
                                             // for the next week is requested; otherwise the pager
                                             // moves forward one page.
                                             if (i==SIZE-1){
                                                 Message msg2 = new Message();
                                                 msg2.what = YOU;
                                                 handler.sendMessage(msg2);
                                             }else {
                                                 Message msgs = new Message();
                                                 msgs.what = WHAT;
                                                 msgs.obj=i+1;
                                                 handler.sendMessage(msgs);
                                                 i++;
                                             }
                                             initBMbian(i);
                                         }
                                     }
        );
    }
    //初始化view
    private void 初始化View(View v) {
        lin_wu=(LinearLayout)v.findViewById(R.id.lin_wu);
        lin_you=(LinearLayout)v.findViewById(R.id.lin_you);

        hot_title=(TextView)v.findViewById(R.id.hot_title);//话题标题
        hot_img=(ImageView)v.findViewById(R.id.hot_img);//热点图片
        hot_yes=(LinearLayout)v.findViewById(R.id.hot_yes);//支持
        hot_no=(LinearLayout)v.findViewById(R.id.hot_no);//反对
        hot_yes_num=(TextView)v.findViewById(R.id.hot_yes_num);//支持的人数
        hot_no_num=(TextView)v.findViewById(R.id.hot_no_num);//不支持的人数
        hot_shi=(TextView)v.findViewById(R.id.hot_shi);
        hot_fen=(TextView)v.findViewById(R.id.hot_fen);
        hot_miao=(TextView)v.findViewById(R.id.hot_miao);
        hot_time=(TextView)v.findViewById(R.id.hot_time);
        hot_jiedu=(TextView)v.findViewById(R.id.hot_jiedu);
        hot_wangqi=(TextView)v.findViewById(R.id.hot_wangqi);
        img_zanc=(ImageView)v.findViewById(R.id.img_zanc);
        img_zanno=(ImageView)v.findViewById(R.id.img_zanno);
        lin_mabian=(LinearLayout)v.findViewById(R.id.lin_mabian);
        text_yes=(TextView) v.findViewById(R.id.text_yes);
        text_no=(TextView) v.findViewById(R.id.text_no);
    }
    //初始化热点数据
    private void initHot(HomeDataBean.DataBean.HotTopic ht) {
        // A null topic shows the empty panel and skips all binding, the countdown and the vote
        // listeners.
        if (ht==null){
            lin_wu.setVisibility(View.VISIBLE);
            lin_you.setVisibility(View.GONE);
        }else {
            lin_wu.setVisibility(View.GONE);
            lin_you.setVisibility(View.VISIBLE);
            hot_title.setText(ht.getTopicName());
            hot_time.setText(ht.getEndTime());
            int yes=0;
            int no  = 0;
            // Each option is matched by code in upper or lower case only; other codes are skipped,
            // and if an option is missing its count stays 0.
            for (int i = 0; i <ht.getList().size() ; i++) {
                if (ht.getList().get(i).getOptionCode().equals("YES")||ht.getList().get(i).getOptionCode().equals("yes")){
                    // A select flag of null, "null" or "0" shows the not-voted icon; "1" shows the
                    // voted icon; any other value leaves the icon as it was.
                    if (ht.getList().get(i).getSelectFlag()!=null&&!ht.getList().get(i).getSelectFlag().equals("null")&&!ht.getList().get(i).getSelectFlag().equals("0")){
                        //1点赞
                        if (ht.getList().get(i).getSelectFlag().equals("1")){
                            img_zanc.setImageResource(R.mipmap.yizan);
                        }
                    }else {
                        img_zanc.setImageResource(R.mipmap.weizan);
                    }
                    text_yes.setText(ht.getList().get(i).getOptionName());
                    yes=ht.getList().get(i).getPeopleNum();
                    hot_yes_num.setText(ht.getList().get(i).getPeopleNum()+"人");

                }else if (ht.getList().get(i).getOptionCode().equals("NO")||ht.getList().get(i).getOptionCode().equals("no")){
                    if (ht.getList().get(i).getSelectFlag()!=null&&!ht.getList().get(i).getSelectFlag().equals("null")&&!ht.getList().get(i).getSelectFlag().equals("0")){
                        //1反对
                        if (ht.getList().get(i).getSelectFlag().equals("1")){
                            img_zanno.setImageResource(R.mipmap.yifandui);
                        }
                    }else {
                        img_zanno.setImageResource(R.mipmap.weifandui);
                    }
                    text_no.setText(ht.getList().get(i).getOptionName());
                    no  = ht.getList().get(i).getPeopleNum();
                    hot_no_num.setText(ht.getList().get(i).getPeopleNum()+"人");
                    }
                }
                // A US format symbol set forces "." as the decimal separator, so Float.parseFloat
                // can read the result in any device locale.
                DecimalFormat    df   = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
                String   s   =   df.format(((float)yes/(yes+no)));//返回的是String类型的
                float f = Float.parseFloat(s);
                // Rounds to two places, then drops any remainder: 3 yes and 1 no gives 0.75, so
                // the arc shows 75; 2 yes and 1 no gives "0.67", so it shows 67.
                int i=(int)(f*100);
                myProgress02.setProgress(i);//百分比
            // The image path from the topic is appended to a fixed server prefix; the placeholder
            // resource is used when the path fails to load or the model is null.
            RequestManager glideRequest = Glide.with(this);
            DrawableRequestBuilder<String> thumbnailRequest = glideRequest
                    .load("http://203.0.113.10:88/fespWeb/"+ht.getTopicImg())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE);
            // The later DiskCacheStrategy.ALL call replaces the SOURCE setting made on the same
            // builder.
            thumbnailRequest.fallback(R.mipmap.ceshi)
                    .error(R.mipmap.ceshi)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(hot_img);
            //活动倒计时
            Long currentTime=Long.valueOf(0);
            Long endTime=Long.valueOf(0);
            // The countdown starts only when a start time is present, but it runs down to the end
            // time; if the end time fails to parse, the countdown already running is left alone.
            if (ht.getStartTime()!=null){
                try {
                    Long ct= new Date().getTime();//拿到当前时间
                    //结束时间
                    endTime = Long.valueOf(DateAndTimeUtil.stringToLong(ht.getEndTime()));
                    // Remaining milliseconds; for example, an end time two hours ahead gives
                    // 7200000.
                    currentSecond=endTime-ct;
                    //避免重复加载时叠加多个倒计时
                    handler.removeCallbacks(timeRunable);
                    isStop=true;
                    // Runs the first tick at once on the calling thread; later ticks are posted
                    // one second apart.
                    timeRunable.run();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // These handlers only warn when the topic status is not 1; with status 1 a tap does
            // nothing here.
            hot_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ht.getStatus()!=1){//活动结束
                        showShortToast("此话题活动已结束!");
                    }
                }
            });
            hot_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ht.getStatus()!=1){//活动结束
                        showShortToast("此话题活动已结束!");
                    }

                }
            });
        }
    }
    private long currentSecond=0;//剩余毫秒数
    /**
     * True means keep ticking. The STOP case sets it to false, and initHot sets it back to true
     * before starting a new countdown.
     */
    private boolean isStop=true;//是否继续倒计时
    /**
     * Each run posts a DJS message and reschedules itself one second later while isStop is true;
     * STOP is sent as a message, so the tick that reaches zero still posts one more DJS and
     * reschedules once before the handler cancels it.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // Compares the remaining time in H:M:S form with zero to decide when to send STOP.
            if(DateAndTimeUtil.getFormatHMS(currentSecond).equals("00:00:00")){
                Message msg = new Message();
                msg.what =STOP;
                handler.sendMessage(msg);
            }
            if(isStop){
                Message msg = new Message();
                msg.what =DJS;
                handler.sendMessage(msg);
                handler.postDelayed(this, 1000);
            }
        }
    };
    //精确除法：v2除以v1，四舍五入保留scale位小数
    public static double div(double v1,double v2,int scale){
        if(scale<0){
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString gives the short decimal form, for example 0.1 becomes exactly 0.1,
        // instead of the long binary expansion that new BigDecimal(double) would keep.
        BigDecimal b1 = new BigDecimal(Double.toString(v2));
        BigDecimal b2 = new BigDecimal(Double.toString(v1));
        return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; all countdown, page-move and range-request work below runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DJS:
                    // The formatted string must be at least 8 characters, with two-digit fields at
                    // 0-2, 3-5 and 6-8; a string shaped like "02:05:30" shows 02天, 05时 and 30分.
                    String rab= DateAndTimeUtil.formatDuring(currentSecond);
                    hot_shi.setText(rab.substring(0, 2)+
                                "天");
                    hot_fen.setText(rab.substring(3, 5)
                                +"时");
                    hot_miao.setText(rab.substring(6, 8)+
                                "分");
                    // Counts down one second per tick; it is lowered after display, so the first
                    // tick shows the full remaining time.
                    currentSecond-=1000;
                    break;
                case STOP://结束倒计时
                     // Clearing isStop and removing the queued runnable both stop the loop;
                     // initHot sets isStop back to true before starting a new one.
                     isStop=false;
                     handler.removeCallbacks(timeRunable);
                    break;
                // setCurrentItem fires onPageSelected, which sets i and calls initBMbian again for
                // the same page.
                case  WHAT:
                    int widds = (Integer) msg.obj;
                    mViewPager.setCurrentItem(widds);
                    break;
                // Asks for the week after the last page's week with direction 1; the presenter
                // answers with ZYBACK.
                case   YOU:
                    int wiedws = babymother.get(i).getBabyChange().getWeeks();
                    String token= PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken", null);
                    getPresenter().HomeRight(token, wiedws+1, 1);
                    break;
                // Asks for the week before the first page's week with direction 0, but does
                // nothing when that would fall below week 0.
                case   ZUO:
                    int wisedws = babymother.get(i).getBabyChange().getWeeks();
                    String tokend= PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken", null);
                    if (wisedws-1<0){//判断是否到0周
                       return;
                    }else {
                        getPresenter().HomeRight(tokend, wisedws-1, 0);
                    }
                    break;
            }
        }
    };
    /**
     * The number of tag menus becomes the column count, and a fresh adapter replaces any old one,
     * so this must run before intitReclist.
     */
    private void initRecyclerView(int size){
        xrecyclerview.setLayoutManager(new StaggeredGridLayoutManager(size, StaggeredGridLayoutManager.VERTICAL));
        disHomeAdapter = new DisHomeAdapter(this);
        xrecyclerview.setAdapter(disHomeAdapter);
    }
    //底部精选推荐，数据
    private void intitReclist(List<HomeDataBean.DataBean.TagMenus> hdt) {

        disHomeAdapter.refresh(hdt);
        xrecyclerview.refreshComplete();
    }
    //底部知识
    private void initZhiShi(List<HomeDataBean.DataBean.ArticleList> articleListzhen){
        ZHiShiAdapter adapter=new ZHiShiAdapter(getActivity(),articleListzhen);
        listview_zhishi.setAdapter(adapter);
        try {
            ListHeightUtil.setListViewHeightBasedOnChildren(listview_zhishi);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //初始化底部的宝变和母变
    private void initBMbian(int i) {
        if (babymother.size()==0){
            return;
        }
        LogUtils.e("i:"+i);
        LogUtils.e("babymother.size():"+babymother.size());
        text_baobian.setText(babymother.get(i).getBabyChange().getChangeVal());
        //判断这一周有没有母变
        if (babymother.get(i).getMotherChange()==null){
            if (mam!=null){
                if(nullflag==babymother.get(i).getBabyChange().getWeeks()){
                    mam="";
                }else {
                    mam=mam;
                }
            }else {
                mam="";
                nullflag=babymother.get(i).getBabyChange().getWeeks();
            }
        }else {
            mam=babymother.get(i).getMotherChange().getChangeVal();
            weeksflag=babymother.get(i).getMotherChange().getWeeks();
        }

        // Lookup by the page's week number in the map filled on load; a week with no entry gives
        // null, which a TextView shows as empty text.
        text_mabian.setText(mabianlist.get(babymother.get(i).getBabyChange().getWeeks()));
        // Uses the same week + "周" + day key built on load; pages with no articles hide the list.
        if (articleListMap.get(babymother.get(i).getBabyChange().getWeeks()+"周"+babymother.get(i).getBabyChange().getDay())!=null){
            initZhiShi(articleListMap.get(babymother.get(i).getBabyChange().getWeeks()+"周"+babymother.get(i).getBabyChange().getDay()));//初始化知识
            listview_zhishi.setVisibility(View.VISIBLE);
        }else {
            listview_zhishi.setVisibility(View.GONE);
        }
    }
    //初始化fragment(显示当前孕周)
    private void initfrgment(List<HomeDataBean.DataBean.PregnancyChange> pregnancyChange) {
        String nnn;
        long th;
        int days;
        try {

            // days is 7 more than the day difference between today and the date from subMonth; for
            // example, a difference of 273 gives 280, and a parse failure gives 0.
            nnn= DateAndTimeUtil.subMonth(DateAndTimeUtil.getNowFormat_ymh(),9);
            th=Long.valueOf(DateAndTimeUtil.dateDiff(DateAndTimeUtil.getNowFormat_ymh(),nnn,"yyyy-MM-dd"));
            days=(int) (th+7);
        } catch (ParseException e) {
            e.printStackTrace();
            days=0;
        }
        // Subtracts the days already passed; with days at 280 and week 10 day 3 this gives 280 -
        // 73 = 207, which every page then shows.
        dayys=days-(( cb.getData().getCurrentWeeks())*7+cb.getData().getCurrentDay());

        mArrayList = new ArrayList<Fragment>();
        // dayys is set before the fragments are created, so their views read the new value when
        // the pager makes them.
        for(int j=0;j<SIZE;j++){
            if(cb.getData().getCurrentWeeks()==pregnancyChange.get(j).getBabyChange().getWeeks()&&cb.getData().getCurrentDay()==pregnancyChange.get(j).getBabyChange().getDay()){
                index=j;
            }
            TestFragment fragment = new TestFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("weeks", pregnancyChange.get(j).getBabyChange().getWeeks());
            bundle.putInt("days", pregnancyChange.get(j).getBabyChange().getDay());
            bundle.putString("length", pregnancyChange.get(j).getBabyChange().getFetalLength());
            bundle.putString("weight", pregnancyChange.get(j).getBabyChange().getFetalWeight());
            bundle.putString("img", pregnancyChange.get(j).getBabyChange().getBabyChangeImg());
            fragment.setArguments(bundle);
            mArrayList.add(fragment);
        }
        // A new adapter plus POSITION_NONE makes the pager drop all old pages and ask for the new
        // list.
        mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        i=index;
        mViewPager.setCurrentItem(i);//加载的时候显示当前孕周
        mPagerAdapter.notifyDataSetChanged();
        //让scrollview回到顶部
        int Y = (int) view_top.getRotationY();
        scr_home.smoothScrollTo(0,Y);
    }
  //初始化fragment(右边)
    private void initfrgments(List<HomeDataBean.DataBean.PregnancyChange> pregnancyChange) {
        String nnn;
        long th;
        int days;
        try {
            nnn= DateAndTimeUtil.subMonth(DateAndTimeUtil.getNowFormat_ymh(),9);
            th=Long.valueOf(DateAndTimeUtil.dateDiff(DateAndTimeUtil.getNowFormat_ymh(),nnn,"yyyy-MM-dd"));
            days=(int) (th+7);
        } catch (ParseException e) {
            e.printStackTrace();
            days=0;
        }
        dayys=days-(( cb.getData().getCurrentWeeks())*7+cb.getData().getCurrentDay());


        mArrayList = new ArrayList<Fragment>();
        for(int j=0;j<SIZE;j++){
            if(cb.getData().getCurrentWeeks()==pregnancyChange.get(j).getBabyChange().getWeeks()&&cb.getData().getCurrentDay()==pregnancyChange.get(j).getBabyChange().getDay()){
                index=j;
            }
            TestFragment fragment = new TestFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("weeks", pregnancyChange.get(j).getBabyChange().getWeeks());
            bundle.putInt("days", pregnancyChange.get(j).getBabyChange().getDay());
            bundle.putString("length", pregnancyChange.get(j).getBabyChange().getFetalLength());
            bundle.putString("weight", pregnancyChange.get(j).getBabyChange().getFetalWeight());
            bundle.putString("img", pregnancyChange.get(j).getBabyChange().getBabyChangeImg());
            fragment.setArguments(bundle);
            mArrayList.add(fragment);
        }
        mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Starting at 0 puts the week just requested, one after the old last page, first in view.
        i=0;
        mViewPager.setCurrentItem(i);//显示第一张
        mPagerAdapter.notifyDataSetChanged();
        //让scrollview回到顶部
        int Y = (int) view_top.getRotationY();
        scr_home.smoothScrollTo(0,Y);
    }
    //初始化fragment(左边)
    private void initfrgmentsl(List<HomeDataBean.DataBean.PregnancyChange> pregnancyChangel) {
        String nnn;
        long th;
        int days;
        try {
            nnn= DateAndTimeUtil.subMonth(DateAndTimeUtil.getNowFormat_ymh(),9);
            th=Long.valueOf(DateAndTimeUtil.dateDiff(DateAndTimeUtil.getNowFormat_ymh(),nnn,"yyyy-MM-dd"));
            days=(int) (th+7);
        } catch (ParseException e) {
            e.printStackTrace();
            days=0;
        }
        dayys=days-(( cb.getData().getCurrentWeeks())*7+cb.getData().getCurrentDay());

        mArrayList = new ArrayList<Fragment>();
        for(int j=0;j<SIZE;j++){
            if(cb.getData().getCurrentWeeks()==pregnancyChangel.get(j).getBabyChange().getWeeks()&&cb.getData().getCurrentDay()==pregnancyChangel.get(j).getBabyChange().getDay()){
                index=j;
            }
            TestFragment fragment = new TestFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("weeks", pregnancyChangel.get(j).getBabyChange().getWeeks());
            bundle.putInt("days", pregnancyChangel.get(j).getBabyChange().getDay());
            bundle.putString("length", pregnancyChangel.get(j).getBabyChange().getFetalLength());
            bundle.putString("weight", pregnancyChangel.get(j).getBabyChange().getFetalWeight());
            bundle.putString("img", pregnancyChangel.get(j).getBabyChange().getBabyChangeImg());
            fragment.setArguments(bundle);
            mArrayList.add(fragment);
        }
        mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        int ysize=pregnancyChangel.size();
        // The last index is size - 1; a range of 7 pages opens on index 6.
        i=ysize-1;
        mViewPager.setCurrentItem(i);//显示最后一张
        mPagerAdapter.notifyDataSetChanged();
        //让scrollview回到顶部
        int Y = (int) view_top.getRotationY();
        scr_home.smoothScrollTo(0,Y);
    }
    @Override
    public void onClick(View v) {

    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case BACK:
                cb=(HomeDataBean)msg.obj;
                // Code "0" means success; any other code shows the server message, and a message
                // containing the session-expired text also opens the login screen.
                if (cb.getCode().equals("0")){//成功
                    SIZE=cb.getData().getPregnancyChange().size();
                    // The static list is stored before initfrgment, since the page listener and
                    // the arrow listeners read it.
                    babymother=(List<HomeDataBean.DataBean.PregnancyChange>) cb.getData().getPregnancyChange();
                    initfrgment(babymother);//初始化第一次加载fragment
                    // Maps each mother change's own week to its text, so initBMbian can find it
                    // from a baby-change week.
                    for (int i = 0; i <babymother.size() ; i++) {
                        if (babymother.get(i).getMotherChange()!=null){
                            mabianlist.put(babymother.get(i).getMotherChange().getWeeks(),babymother.get(i).getMotherChange().getChangeVal());
                        }

                    }
                    //获取知识
                    articleList=cb.getData().getArticleList();
                    // For each page, gathers the articles with the same week and day; each page
                    // gets a new list, and pages with no articles get no map entry.
                    for (int i = 0; i <babymother.size() ; i++) {
                        articleListzhen=new ArrayList<>();
                        for (int j = 0; j <articleList.size() ; j++) {
                            if (babymother.get(i).getBabyChange().getWeeks()==articleList.get(j).getWeeks()&&babymother.get(i).getBabyChange().getDay()==articleList.get(j).getDay()){
                                articleListzhen.add(articleList.get(j));
                            }
                        }
                        //知识
                        if (articleListzhen.size()>0){
                            articleListMap.put(babymother.get(i).getBabyChange().getWeeks()+"周"+babymother.get(i).getBabyChange().getDay(),articleListzhen);
                        }
                    }
                    // The loop counters are local, so this is the field i, which initfrgment has
                    // just set to the current-week page.
                    initBMbian(i);//初始化宝变和母变
                    hdh=cb.getData().getHotTopic();//赋值为了状态改变的时候用
                    initHot(hdh);
                    // The tag-menu count is saved both to size the grid now and to rebuild it
                    // after ZYBACK.
                    hdhsize=cb.getData().getTagMenus().size();
                    initRecyclerView(hdhsize);//初始化精彩推荐

                    hdt=cb.getData().getTagMenus();
                    intitReclist(hdt);
                }else {
                    showShortToast(cb.getMessage());
                    if (cb.getMessage().contains("会话过期")){
                        startActivity(new Intent(getActivity(), LoginsActivity.class));
                    }
                }

                break;
            case  ZYBACK://首页数据 切换tab栏回调
                // An empty or missing page list leaves the pager and maps untouched, but the panel
                // reset below still runs.
                cb=(HomeDataBean)msg.obj;
                if (cb.getCode().equals("0")){//成功
                    if (cb.getData().getPregnancyChange()!=null&&cb.getData().getPregnancyChange().size()!=0){

                        SIZE=cb.getData().getPregnancyChange().size();
                        babymother=(List<HomeDataBean.DataBean.PregnancyChange>) cb.getData().getPregnancyChange();
                        // 1 means a forward load, so the first page is shown; 0 means a backward
                        // load, so the last page is shown; any other value keeps the old pager
                        // built on the old list.
                        int flags=msg.getData().getInt("flag");//1右边，0左边
                        if (flags==1){
                            initfrgments(babymother);//右边
                        }else if (flags==0){
                            initfrgmentsl(babymother);//左边
                        }
                        for (int i = 0; i <babymother.size() ; i++) {
                            if (babymother.get(i).getMotherChange()!=null){
                                mabianlist.put(babymother.get(i).getMotherChange().getWeeks(),babymother.get(i).getMotherChange().getChangeVal());
                            }
                        }
                        //获取知识
                        articleList=cb.getData().getArticleList();
                        for (int i = 0; i <babymother.size() ; i++) {
                            articleListzhen=new ArrayList<>();
                            for (int j = 0; j <articleList.size() ; j++) {
                                if (babymother.get(i).getBabyChange().getWeeks()==articleList.get(j).getWeeks()&&babymother.get(i).getBabyChange().getDay()==articleList.get(j).getDay()){
                                    articleListzhen.add(articleList.get(j));
                                }
                            }
                            //知识
                            if (articleListzhen.size()>0){
                                articleListMap.put(babymother.get(i).getBabyChange().getWeeks()+"周"+babymother.get(i).getBabyChange().getDay(),articleListzhen);
                            }
                        }
                        initBMbian(i);//初始化宝变和母变

                        initHot(cb.getData().getHotTopic());
                    }

                }else {
                    showShortToast(cb.getMessage());
                    if (cb.getMessage().contains("会话过期")){
                        startActivity(new Intent(getActivity(), LoginsActivity.class));
                    }
                }
                // Runs on every ZYBACK, success or not, putting the topic panel and grid back to
                // the values saved by the last BACK; this replaces the topic bound just above.
                initHot(hdh);//热点重新加载
                initRecyclerView(hdhsize);//精彩推荐重新加载
                intitReclist(hdt);//精彩数据重新添加
                break;
            // A successful vote reloads the whole home screen, which comes back through BACK.
            case TOU://投票
                TouPBean bss=(TouPBean)msg.obj;
                if (bss.getCode().equals("0")){//投票成功
                    showShortToast("已投!");
                    getPresenter().getHomeData();
                }else {
                    showShortToast(bss.getMessage());
                }
                break;
        }
    }
    //重新显示时改变状态栏颜色
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.pink_status));//改变状态栏
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String token= PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken", null);
        getPresenter().getHomeData();
        if (getUserVisibleHint()){
            StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.pink_status));
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(timeRunable);
        super.onDestroyView();
    }

    @Override
    public void click() {

    }

    /**
     * Pager page for one week and day; it reads its values from the arguments set by the pager
     * builders, so it must be created with those arguments.
     */
    public static class TestFragment extends Fragment {
        private int weeks;
        private int days;
        private String length;//身长
        private String weight;//体重
        private TextView text_week;
        private TextView text_po;//破壳
        private TextView text_taic;//胎长
        private TextView text_taiz;//胎重
        private ImageView img_baob;
        private String img;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            // getArguments must be non-null, which holds for pages built by this class.
            weeks = bundle.getInt("weeks");
            days= bundle.getInt("days");
            length= bundle.getString("length");
            weight= bundle.getString("weight");
            img= bundle.getString("img");
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.home_title, container, false);
            img_baob= (ImageView)view.findViewById(R.id.img_baob);
            text_week=(TextView)view.findViewById(R.id.text_week);
            text_po=(TextView)view.findViewById(R.id.text_po);
            text_taic=(TextView)view.findViewById(R.id.text_taic);
            text_taiz=(TextView)view.findViewById(R.id.text_taiz);
            text_week.setText(weeks+"周+"+days+"天");
            // Reads the shared static count when the view is made, so all pages show the same
            // figure as of their creation.
            text_po.setText("距离破壳日还有："+DiscoveryFragment.dayys+"天");
            text_taic.setText(length+"cm");
            text_taiz.setText(weight+"g");
            RequestManager glideRequests = Glide.with(getActivity());
            DrawableRequestBuilder<String> thumbnailRequest = glideRequests
                    .load("http://203.0.113.10:88/fespWeb/"+img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE);
            thumbnailRequest.fallback(R.mipmap.three)
                    .error(R.mipmap.three)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_baob);
            return view;
        }
    }
    /**
     * Page variant that works out the days left from its own week and day against a 280-day total,
     * not from the shared static count.
     */
    public static class TestTwoFragment extends Fragment {
        private int weeks;
        private int days;
        private String length;//身长
        private String weight;//体重
        private TextView text_week;
        private TextView text_po;//破壳
        private TextView text_taic;//胎长
        private TextView text_taiz;//胎重
        private ImageView img_baob;
        private String img;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            weeks = bundle.getInt("weeks");
            days= bundle.getInt("days");
            length= bundle.getString("length");
            weight= bundle.getString("weight");
            img= bundle.getString("img");
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.home_title, container, false);
            img_baob= (ImageView)view.findViewById(R.id.img_baob);
            text_week=(TextView)view.findViewById(R.id.text_week);
            text_po=(TextView)view.findViewById(R.id.text_po);
            text_taic=(TextView)view.findViewById(R.id.text_taic);
            text_taiz=(TextView)view.findViewById(R.id.text_taiz);
            text_week.setText(weeks+"周"+days+"天");
            // For week 39 day 6 this gives 280 - 279 = 1; week 40 day 3 gives -3, which is shown
            // as 0.
            int diffence=280-(weeks*7+days);
            if (diffence<0){
                text_po.setText("距离破壳日还有："+0+"天");
            }else {
                text_po.setText("距离破壳日还有："+diffence+"天");
            }
            text_taic.setText(""+length);
            text_taiz.setText(""+weight);
            RequestManager glideRequests = Glide.with(getActivity());
            DrawableRequestBuilder<String> thumbnailRequest = glideRequests
                    .load("http://203.0.113.10:88/fespWeb/"+img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE);
            thumbnailRequest.fallback(R.mipmap.three)
                    .error(R.mipmap.three)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_baob);
            return view;
        }
    }
    /**
     * Reads mArrayList at call time, so replacing the list and then setting a new adapter shows
     * the new pages.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed, so notifyDataSetChanged recreates all pages instead of
            // keeping cached ones.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return mArrayList.get(position);
        }

        @Override
        public int getCount() {
            return mArrayList.size();
        }
    }
    /**
     * Key is a mother change's week, value its text; entries collect across loads, and a later
     * load with the same week replaces the text.
     */
    private Map<Integer,String> mabianlist=new HashMap<>();//用来联动麻辩当点击左右的时候
    private int mabianweek=0;
}
