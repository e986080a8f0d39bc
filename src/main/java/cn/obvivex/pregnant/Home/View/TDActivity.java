/*
 * Runs one fetal-movement counting session. Tapping start reveals the counting views, records
 * "istd" as "1", and starts the service from MyApplication with a Messenger over this screen's
 * handler, through which messages come back. Each TIME message adds one second to the elapsed
 * time, and reaching one hour uploads the record automatically. end_layout taps count movements,
 * at most one every five minutes. Ending after more than 30 minutes asks whether to save and
 * uploads through the presenter, with the result handled in handleMessage; ending earlier offers
 * to discard the record. Back presses move the task to the background instead of closing the
 * screen.
 */
package cn.obvivex.pregnant.Home.View;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.DateAndTimeUtil;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MyApplication;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.view.R;

public class TDActivity extends MvpAcitivity<HomeActivityPresenter> {

    /**
     * Read from preferences in initContentView; it may be null and is passed to every upload.
     */
    private String token;

    private TextView text_time;
    private RelativeLayout start_layout;
    private RelativeLayout end_layout;
    private LinearLayout lin_content_no;
    private LinearLayout lin_content_yes;
    private TextView text_end;

    /**
     * Elapsed time in milliseconds despite the name; each TIME message adds 1000.
     */
    private long currentSecond = 0;
    private boolean isPause = false;
    /**
     * msg.what values handled in handleMessage; any other value is ignored.
     */
    public static final int TIME = 11;
    public static final int BACK = 12;

    private TextView text_number;
    /**
     * dianjicishu counts every end_layout tap; cishu counts only taps accepted by the five-minute
     * rule and is the number the screen shows.
     */
    private int dianjicishu = 0;
    private int cishu = 0;
    /**
     * firstTime starts at 0, so the first tap is always counted.
     */
    private long firstTime = 0;
    private long secondTime = 0;
    /**
     * 1 表示在界面   2 表示在后台
     */
    private int flag = 1;

    @Override
    protected void onPause() {
        super.onPause();
        flag = 2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        flag = 1;
        LogUtils.e(this.toString()+"   "+getTaskId());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case TIME:
                // At exactly one hour the record is uploaded with 3600000 / 1000 = 3600 seconds,
                // then the value moves to 3601000, where neither branch matches, so the clock
                // stops and the upload isn't repeated.
                if (currentSecond == 3600000L) {
                    getPresenter().upTDInfo(token, cishu, dianjicishu, Integer.parseInt(currentSecond + "") / 1000);
                    text_time.setText(DateAndTimeUtil.HMMformatTime(currentSecond));
                    currentSecond = currentSecond + 1000;  //标记当前计时的时间
                } else if (currentSecond < 3600000L) {
                    currentSecond = currentSecond + 1000;  //标记当前计时的时间
                    text_time.setText(DateAndTimeUtil.HMMformatTime(currentSecond));
                }
                break;
            case BACK:
                CodeBean codeBean = (CodeBean) msg.obj;
                // Code 0 means the upload succeeded; any other code only shows the server message
                // and leaves the session running.
                if (codeBean.getCode() == 0) {
                    showLongToast("已上传此胎动记录！");
                    if (MyApplication.getService(this) != null) {
                        stopService(MyApplication.getService(this));
                        // "2" marks the session as ended; it is written only when a service intent
                        // exists.
                        ACache.get(TDActivity.this).put("istd", "2");
                    }
                    if (flag == 1) {
                        showLongToast("本次数胎动结束"); //在界面显示吐司
                    }
                    finish();
                } else {
                    showLongToast(codeBean.getMessage());
                }
                break;
        }
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {
        initTitleBar();
        MyApplication.getInstance().addActivity(this);
        start_layout = (RelativeLayout) findViewById(R.id.start_layout);
        end_layout = (RelativeLayout) findViewById(R.id.end_layout);
        text_time = (TextView) findViewById(R.id.text_time);
        lin_content_no = (LinearLayout) findViewById(R.id.lin_content_no);
        lin_content_yes = (LinearLayout) findViewById(R.id.lin_content_yes);
        text_number = (TextView) findViewById(R.id.text_number);
        text_end = (TextView) findViewById(R.id.text_end);

        text_end.setOnClickListener(new View.OnClickListener() {
            // setView(int) on AlertDialog.Builder needs API 21, hence the target annotation.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                //超过半个小时
                if (currentSecond > 1800000L) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TDActivity.this);
                    builder.setView(R.layout.dialog_yes_no);
                    dialog = builder.create();
                    dialog.show();
                    TextView text_concont = (TextView) dialog.findViewById(R.id.text_concont);
                    text_concont.setText("确定保存本次记录吗？");
                    // Yes starts the upload, the dialog stays open, and the outcome arrives as a
                    // BACK message.
                    final TextView dialog_yes = (TextView) dialog.findViewById(R.id.dialog_yes);
                    dialog_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabling stops a second upload of the same record while the reply
                            // is pending; after a failed upload it stays disabled.
                            dialog_yes.setEnabled(false);
                            // currentSecond stops at 3601000, so the string-to-int parse cannot
                            // overflow; 45 minutes uploads 2700 seconds.
                            getPresenter().upTDInfo(token, cishu, dianjicishu, Integer.parseInt(currentSecond + "") / 1000);
                        }
                    });
                    TextView dialog_no = (TextView) dialog.findViewById(R.id.dialog_no);
                    dialog_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                } else {
                    // At 30 minutes or less nothing is uploaded; the user can only discard the
                    // record or keep counting.
                    showTXDialog();
                }
            }
        });
        start_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始计时
                TimeYes();
                // "1" marks a running session; it becomes "2" when the session ends.
                ACache.get(TDActivity.this).put("istd", "1");
                // The Messenger is put on the shared service intent before startService, so the
                // service receives it with the start request.
                MyApplication.getService(TDActivity.this).putExtra("messenger", new Messenger(getHandler()));
                startService(MyApplication.getService(TDActivity.this));
            }
        });

        end_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianjicishu++;
                LogUtils.e("实际点击次数:" + dianjicishu);
                secondTime = System.currentTimeMillis();
                // Taps at 0, 2 and 6 minutes into a session: the first counts because firstTime is
                // 0, the second only shows a toast, and the third counts since 360000 > 300000,
                // giving cishu 2 and dianjicishu 3.
                if ((secondTime - firstTime) > 300000L) {
                    cishu++;
                    LogUtils.e("有效点击次数:" + cishu);
                    text_number.setText(cishu + "");
                    // Only accepted taps move the window start, so rejected taps don't extend the
                    // five minutes.
                    firstTime = secondTime;
                } else {
                    showShortToast("5分钟内多次胎动只算一次有效");
                }


            }
        });
    }

    /**
     * Holds whichever confirmation dialog was shown last so onDestroy can dismiss it.
     */
    private AlertDialog dialog;

    @SuppressLint("NewApi")
    private void showTXDialog() {
        dialog = new AlertDialog.Builder(TDActivity.this).create();
        dialog.setView(getLayoutInflater().inflate(R.layout.dialog_yes_no, null));
        dialog.show();
        TextView text_concont = (TextView) dialog.findViewById(R.id.text_concont);
        text_concont.setText("您记录的时间小于30分钟，本次记录无效，记录将被直接删除.");

        // The dialog_yes view confirms the discard: it marks istd "2", stops the service and
        // closes the screen without uploading.
        final TextView dialog_no = (TextView) dialog.findViewById(R.id.dialog_yes);
        dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getService(TDActivity.this) != null) {
                    ACache.get(TDActivity.this).put("istd", "2");

                    stopService(MyApplication.getService(TDActivity.this));
                }
                finish();
            }
        });
        TextView dialog_no_ = (TextView) dialog.findViewById(R.id.dialog_no);
        dialog_no_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Swaps the idle views for the counting views and reveals the timer.
     */
    private void TimeYes() {    //这里处理点击计时的结果
        start_layout.setVisibility(View.GONE);
        lin_content_no.setVisibility(View.GONE);

        end_layout.setVisibility(View.VISIBLE);
        lin_content_yes.setVisibility(View.VISIBLE);

        text_time.setVisibility(View.VISIBLE);
    }

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    private void initTitleBar() {
        TitleUtil.init(this)
                .setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moving the task back keeps this activity and its service running rather
                        // than ending the session.
                        moveTaskToBack(true);
                    }
                })
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0)
                .setBackShow(true)
                .setTitle("胎动记录")
                .setRightTvText("统计")
                .setRightTvTextcolor(getResources().getColor(R.color.comui_tab_text_color_new))
                .setRightIvClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TDActivity.this, DengKaActivity.class);
                        intent.putExtra("url", "http://203.0.113.37:88/fespWeb/index.html#/healthManage/statistics/fetalmove");
                        intent.putExtra("join_list", true);
                        startActivity(intent);
                    }
                })
                .setXiahua(false);
    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.td_activity;
    }

    @Override
    protected void initContentView() {
        token = PreferenceUtil.getDefaultSharedPreference(this)
                .getString("userToken", null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 返回键只把任务移到后台
                moveTaskToBack(true);
                // Returning true stops the default back handling from finishing the activity.
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("TDACTIVITY---ondestory");
        try {
            // The service is stopped only when MyApplication reports one; any exception here is
            // swallowed so destruction completes.
            if (MyApplication.isHasTDservice()) {
                stopService(MyApplication.getService(this));
            }
            if (dialog!=null)
            dialog.dismiss();

        }catch (Exception e){

        }

    }
}
