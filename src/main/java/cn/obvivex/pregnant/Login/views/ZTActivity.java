/*
 * Lets the user pick a pregnancy status and set a due date. initContentView asks the presenter for
 * status info, and handleMessage reads the ZTInfoBean reply under RBACK. From that reply it marks
 * the statuses already set, keeps the pregnant tag's id and due-date property key in static
 * fields, and fills tit_val. The confirm button sends the token, tag id, key and tit_val text
 * through URLManage.UpdateMy. On code "0" it stores userlogin "1", which SplashActivity reads to
 * go straight home. A toggle reveals a last-period field whose edits recompute the due date, and
 * the back key needs two presses within two seconds to exit.
 */
package cn.obvivex.pregnant.Login.views;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.MyApplication;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Common.utils.pregnancyHelp;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.MainActivity;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.Login.Bean.ZTInfoBean;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Description:状态选择
 */
public class ZTActivity extends MvpAcitivity<LoginsPresenter> {
    /**
     * Message what-codes for handleMessage: BACK is a CodeBean submission reply, RBACK a
     * ZTInfoBean status reply.
     */
    public static final int BACK = 11; //返回
    public static final int RBACK = 1; //获取状态

    private ImageView img_huaiy;
    private TextView img_beiy;
    private ImageView img_youbao;
    private TextView text_ok;//确认提交
    private ImageView imageView5_bei;//备孕
    private ImageView imageView5_youb;//有宝
    private EditText moci_time;
    private View view_moci;
    RelativeLayout rel_yujisuanqi;
    RelativeLayout moci_re;
    /**
     * These fields are static, so isExit, tagid and propertykey keep their values across
     * instances of this activity in the same process; initContentView resets flag.
     */
    private static int flag=0; //判断末次时间显示与隐藏
    private static boolean isExit = false;//判断是否退出
    private EditText tit_val;//预产期值
    private static String tagid;//怀孕中状态id

    private static String propertykey;


    @Override
    protected int bindLayoutId() {
        return R.layout.zt_chose_activity;
    }
    @Override
    protected void intSave(Bundle savedInstanceState) {

    }
    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this, new LoginsModel());
    }
    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FCA5B5"));
    }
    /**
     * Initialised when the instance is constructed, to today's date in yyyy-MM-dd form.
     * initContentView uses it to prefill tit_val before the server reply arrives.
     */
    String userVal=getTime(new Date());
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case RBACK:
                ZTInfoBean ztInfoBean=(ZTInfoBean) msg.obj;
                // Unlike the CodeBean replies, this code is compared as the string "0".
                if (ztInfoBean.getCode().equals("0")) {
                    // Every tag is checked against all three names. The loop only ever makes check
                    // marks visible and never hides them.
                    for(int i=0;i<ztInfoBean.getDate().size();i++){
                        ZTInfoBean.InfoBean infoBean= (ZTInfoBean.InfoBean) ztInfoBean.getDate().get(i);
                        // Tags are matched by their Chinese names. tagid and the due date are
                        // taken whether or not the status is set.
                        if(infoBean.getTagName().equals("怀孕中")){
                            tagid=infoBean.getTagId();
                            if(infoBean.getStatus()==1){//1表示已设置
                                img_huaiy.setVisibility(View.VISIBLE);
                            }
                            if(infoBean.getList()!=null){
                                for(int n=0;n<infoBean.getList().size();n++){
                                    ZTInfoBean.InfoBean.InfoDetails infoDetails=(ZTInfoBean.InfoBean.InfoDetails) infoBean.getList().get(n);
                                    if(infoDetails.getPropertyName().equals("预产期")){
                                        propertykey=infoDetails.getPropertyKey();

                                        // A stored due date is used only if it is non-null,
                                        // non-empty and not the text "null"; otherwise tit_val
                                        // falls back to today's date.
                                        if(infoDetails.getUserVal()!=null
                                                &&infoDetails.getUserVal().length()>0&&!infoDetails.getUserVal().equals("null")){
                                            tit_val.setText(infoDetails.getUserVal());
                                        }else{
                                            last=getTime(new Date());
                                            tit_val.setText(getTime(new Date()));
                                        }

                                    }


                                }

                            }
                        }
                        if(infoBean.getTagName().equals("备孕中")){
                            if(infoBean.getStatus()==1){//1表示已设置
                                // For the pregnancy-prep tag, the check mark is drawn as the
                                // R.string.dagou glyph in the asset iconfont, loaded each time the
                                // tag is set.
                                Typeface  iconfont = Typeface.createFromAsset(getAssets(),
                                        "iconfont/iconfont.ttf");
                                img_beiy.setTypeface(iconfont);
                                img_beiy.setText(R.string.dagou);
                                img_beiy.setTextColor(Color.parseColor("#FCA5B5"));
                                img_beiy.setVisibility(View.VISIBLE);
                            }
                        }
                        if(infoBean.getTagName().equals("有宝宝")){
                            if(infoBean.getStatus()==1){//1表示已设置
                                img_youbao.setVisibility(View.VISIBLE);
                            }
                        }

                    }




                } else {
                    showLongToast(ztInfoBean.getMessage());
                }
                break;
            case BACK:
                CodeBean codeBean2 = (CodeBean) msg.obj;
                // On success this stores the same "userlogin" flag as the confirm button, but
                // opens MainActivity and leaves this activity open.
                if (codeBean2.getCode() == 0) {
                    showLongToast("提交完成");
                    //用来判断是跳过登录的
                    ACache.get(this).put("userlogin","1");
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    showLongToast(codeBean2.getMessage());
                }
                break;
        }
    }

    @Override
    protected void initContentView() {
        // Registers this activity with the MyApplication instance, the same object whose exit()
        // the double back press calls.
        MyApplication.getInstance().addActivity(this);
        initTitleBar();
        view_moci=findViewById(R.id.view_moci);
        img_huaiy=(ImageView) findViewById(R.id.img_huaiy);
        img_beiy=(TextView) findViewById(R.id.img_beiy);
        img_youbao=(ImageView) findViewById(R.id.img_youbao);
        text_ok=(TextView) findViewById(R.id.text_ok);
        imageView5_bei=(ImageView) findViewById(R.id.imageView5_bei);
        imageView5_youb=(ImageView) findViewById(R.id.imageView5_youb);
        imageView5_bei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            showShortToast("暂无内容，敬请期待！");
            }
        });
        imageView5_youb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShortToast("暂无内容，敬请期待！");
            }
        });
        // The reply is handled in handleMessage, which writes tit_val. That view is assigned
        // further down this method, so the reply is expected only after initContentView returns.
        getPresenter().getZtInfo();
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存需要传递的参数
                String userToken= PreferenceUtil.getDefaultSharedPreference(ZTActivity.this).getString("userToken", null);
                try {
                    // tagid and propertykey come from the latest RBACK reply. Because they are
                    // static, a tap before any reply sends null or values kept from an earlier
                    // instance.
                    URLManage.UpdateMy(ZTActivity.this, userToken,tagid,propertykey,
                            tit_val.getText().toString().trim(), new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    super.onSuccess(response);
                                    try {
                                        // A response without a "code" key throws JSONException,
                                        // which is caught and printed with no toast.
                                        if (response.getString("code").equals("0")) {
                                            showLongToast("设置成功!");
                                            //用来判断是跳过登录的
                                            ACache.get(ZTActivity.this).put("userlogin","1");
                                            startActivity(new Intent(ZTActivity.this,HomesActivity.class));
                                            finish();
                                        } else {
                                            showLongToast(response.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        tit_val=(EditText)  findViewById(R.id.tit_val);
        // Prefills today's date; an RBACK reply later overwrites it.
        if(userVal!=null){
            tit_val.setText(userVal);
        }
        rel_yujisuanqi=(RelativeLayout) findViewById(R.id.rel_yujisuanqi);
        moci_re=(RelativeLayout)findViewById(R.id.moci_re);
        moci_time=(EditText)findViewById(R.id.moci_time);
        flag=0;
        //末次月经推算预产期
        moci_time.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Only while the calculator is shown (flag 1) does each edit of the last-period date
            // replace tit_val with pregnancyHelp.getTimeChan's result.
            public void afterTextChanged(Editable s) {
                if(flag==1){
                    tit_val.setText(pregnancyHelp.getTimeChan(s.toString()));
                }
            }
        });
        //预计算器
        rel_yujisuanqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // flag alternates between 0 and 1. While the calculator is shown, tit_val is
                // disabled so the due date comes only from the calculator; hiding it re-enables
                // tit_val and keeps the last computed value.
                if(flag==0){
                    //显示预计算器
                    view_moci.setVisibility(View.VISIBLE);
                    moci_re.setVisibility(View.VISIBLE);
                    tit_val.setEnabled(false);
                    flag=1;
                }else if(flag==1){
                    view_moci.setVisibility(View.GONE);
                    moci_re.setVisibility(View.GONE);

                    tit_val.setEnabled(true);
                    flag=0;
                }
            }
        });

    }
    private String last=null;
    public static String getTime(Date date) {
        // A fresh SimpleDateFormat per call avoids sharing that non-thread-safe class across
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);

    }
    private void initTitleBar() {
        TitleUtil.init(this)
                .setBackShow(false)
                .setBackcolor(Color.parseColor("#FFFFFF"))
                .setTitle("状态选择")
                .setTitleBG(Color.parseColor("#FCA5B5"))
                .setTitletColor(Color.parseColor("#FFFFFF"))
                .setXiahua(false);

    }
    //Handler对返回键时间进行处理
    Handler handler = new Handler(){
        // Runs when the delayed message from exit() arrives and reopens the two-second window by
        // clearing isExit.
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            isExit=false;
        }
    };
    @Override
    public boolean  onKeyDown(int keyCode, KeyEvent event){
        // The back key is consumed here, so it never reaches the default handling that would
        // finish just this activity.
        if(keyCode==event.KEYCODE_BACK){
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void exit() {
        // The first press sets isExit and schedules a reset 2000 ms later. A second press before
        // that reset calls MyApplication.getInstance().exit().
        if (!isExit) {
            isExit = true;
            showLongToast("再按一次退出程序");
            handler.sendEmptyMessageDelayed(0, 2000);//两秒后重置退出标记
        } else {
            MyApplication.getInstance().exit();
        }
    }
}
