/*
 * Builds the personal-center screen: onCreateView inflates the layout, keeps its views in fields
 * and attaches click handlers that open native screens or a web-page screen with a page address
 * and a "flag" extra. Whenever the fragment becomes visible, through onResume with the
 * user-visible hint set or onHiddenChanged with hidden false, it recolors the host's status bar
 * and sends two requests keyed by the stored userToken. getDate fills the profile area (name,
 * avatar, bean count, sign-in icon, verification label) and getDate1 fills the small tip texts.
 * Both write to views, so onCreateView must have bound them before either runs.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.MyCollectActivity;
import cn.obvivex.pregnant.Home.View.MyPregnantBean;
import cn.obvivex.pregnant.Home.View.MysActivity;
import cn.obvivex.pregnant.Home.View.NameText;
import cn.obvivex.pregnant.Home.View.OpinionWTActivity;
import cn.obvivex.pregnant.Home.View.SettingActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.view.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MyFragment_V1 extends BaseFragment {
    private ImageView my_setting, head_img, sign_icon;
    private LinearLayout my_gerenxinxi, my_ask;
    private LinearLayout rel_advice;//意见问题
    private RelativeLayout my_order, my_collect, my_baoxian, my_youhuiquan;
    private RelativeLayout rel_dengji, rel_yunyu, rel_chanjian, rel_meishi, rel_renwu;
    private TextView my_name, pregnantbeannum;
    /**
     * The four tip views are cleared at the start of getDate1 and refilled only from a successful
     * response; status_text is written by getDate with the verification label.
     */
    private TextView rel_chanjian_tip, my_order_tip, my_youhuiquan_tip,
            baoxian_tip, status_text;//认证状态
    /**
     * Tapping this layout passes the bean count currently displayed as the "num" extra, not a
     * freshly fetched value.
     */
    private LinearLayout pregnantbeannum_layout;
    /**
     * Root of the inflated layout; every view lookup in onCreateView goes through it.
     */
    private View view;

    /**
     * Starts at -1 and is written only by the registration click handler. Each response resets it
     * to -1 before deciding, so a 0 set by one click does not hold on the next.
     */
    int flag = -1;

    /**
     * The visibility check keeps the refresh to the page the user is actually looking at. The same
     * three steps run in onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            changeColor();
            LogUtils.e("MyFragment_V1  可见");
            // If getDate throws, getDate1 is skipped, because both calls share one try block. The
            // exception is only logged.
            try {
                getDate();
                getDate1();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the token from default preferences (null if never stored) and asks URLManage.getMyMsg
     * for the profile. The views change only when the reply has code "0" and a data object; any
     * other reply leaves them as they were.
     */
    public void getDate() throws Exception {
        SharedPreferences sp = PreferenceUtil
                .getDefaultSharedPreference(getActivity());
        String userToken = sp.getString("userToken", null);
        URLManage.getMyMsg(getActivity(), userToken,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        try {
                            LogUtils.e(response.toString());
                            String code = response.optString("code");
                            // A JSON number 0 is also read as "0" by optString, so either form
                            // passes this check.
                            if (code.equals("0")) {
                                JSONObject data = response
                                        .optJSONObject("data");
                                if (data == null) {
                                    return;
                                }
                                String nickname = data.optString("nickname");
                                String
                                        userImg = data.optString("userImg");
                                String status = data.optString("status");
                                String signInUrl = data.optString("signInUrl");
                                // The literal "null" is rejected too, because optString returns
                                // that text for a JSON null value.
                                if (TextUtils.isEmpty(signInUrl) || "null".equals(signInUrl)) {
                                    sign_icon.setVisibility(View.INVISIBLE);
                                    // Removes any listener left by an earlier response, so a
                                    // hidden icon keeps no old sign-in address.
                                    sign_icon.setOnClickListener(null);
                                } else {
                                    sign_icon.setVisibility(View.VISIBLE);
                                    sign_icon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SkipUtils.goToH5(
                                                    getActivity(),
                                                    signInUrl,
                                                    "4");
                                        }
                                    });
                                }
                                // Any value other than "0", including an empty one when the key is
                                // missing, is shown as verified. For example, status "1" or ""
                                // gives "已认证" with no click action.
                                if ("0".equals(status)) {//0未认证
                                    status_text.setVisibility(View.VISIBLE);
                                    status_text.setText("去认证");
                                    // A new listener replaces the one from the previous refresh,
                                    // so repeated refreshes do not stack actions.
                                    status_text.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), NameText.class);
                                            startActivity(intent);

                                        }
                                    });
                                } else {
                                    status_text.setVisibility(View.VISIBLE);//已认证
                                    status_text.setText("已认证");
                                    status_text.setOnClickListener(null);
                                }
                                // optString gives "" for a missing key, so the bean count is
                                // cleared rather than left from an earlier response.
                                pregnantbeannum.setText(data.optString("pregnantBeanNum"));
                                my_name.setText(nickname);
                                URLManage.putimg(
                                        head_img, userImg);
                                // getString throws when "tel" is absent. The avatar has already
                                // been requested by then.
                                data.getString("tel").length();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Only delegates to the library, so after a failed request the profile views
                    // keep whatever they showed before.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.my_fragment_v1, container, false);
        // The four tip views are bound first; getDate1 writes to all of them as soon as it is
        // called.
        sign_icon = (ImageView) view
                .findViewById(R.id.sign_icon);
        rel_chanjian_tip = (TextView) view
                .findViewById(R.id.rel_chanjian_tip);
        baoxian_tip = (TextView) view
                .findViewById(R.id.baoxian_tip);
        my_order_tip = (TextView) view
                .findViewById(R.id.my_order_tip);
        my_youhuiquan_tip = (TextView) view
                .findViewById(R.id.my_youhuiquan_tip);

        // Each entry below is looked up once and given a listener that starts a screen from the
        // host activity.
        my_gerenxinxi = (LinearLayout) view.findViewById(R.id.my_gerenxinxi);
        my_gerenxinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MysActivity.class));
            }
        });
        my_setting = (ImageView) view.findViewById(R.id.my_setting);
        my_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        my_name = (TextView) view.findViewById(R.id.my_name);
        head_img = (ImageView) view.findViewById(R.id.head_img);
        rel_dengji = (RelativeLayout) view.findViewById(R.id.rel_dengji);//我的登记
        rel_yunyu = (RelativeLayout) view.findViewById(R.id.rel_yunyu);//怀孕工具
        rel_chanjian = (RelativeLayout) view.findViewById(R.id.rel_chanjian);//产检
        rel_meishi = (RelativeLayout) view.findViewById(R.id.rel_meishi);//美食记录
        rel_renwu = (RelativeLayout) view.findViewById(R.id.rel_renwu);//任务
        rel_advice = (LinearLayout) view.findViewById(R.id.rel_advice);//意见问题
        my_youhuiquan = (RelativeLayout) view.findViewById(R.id.my_youhuiquan);//优惠券

        my_youhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike most entries, the coupon page opens through SkipUtils.goToH5 with the
                // third argument "3", not by starting DengKaActivity directly.
                SkipUtils.goToH5(getActivity(), "http://203.0.113.10:88/fespWeb/index.html#/user/coupon", "3");
            }
        });
        my_baoxian = (RelativeLayout) view.findViewById(R.id.my_baoxian);//保险
        my_baoxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The insurance page is opened with only a "url" extra and no "flag", unlike the
                // other DengKaActivity entries.
                Intent intent = new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/publish/staticHtml/insuranceAgreement.html");
                startActivity(intent);
            }
        });
        // The task and food rows are hidden as soon as they are created. Their listeners are still
        // attached and only matter if the rows are shown later.
        rel_renwu.setVisibility(View.GONE);
        rel_renwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortToast(getActivity(), "敬请期待");
            }
        });
        rel_meishi.setVisibility(View.GONE);
        rel_meishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/pregnantTool/myFoods?clientFrom=personalHome");
                intent.putExtra("flag", "3");
                startActivity(intent);
            }
        });
        rel_advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OpinionWTActivity.class);
                startActivity(intent);
            }
        });

        // The registration entry decides which page to open only after the getIsDJ reply arrives.
        // It combines the stored int "status" (0 when absent) with the server's registration
        // record.
        rel_dengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceUtil
                        .getDefaultSharedPreference(getActivity());
                final int status = sp.getInt("status", 0);
                SharedPreferences sp1 = PreferenceUtil
                        .getDefaultSharedPreference(getActivity());
                final String userToken = sp1.getString("userToken", null);
                URLManage.getIsDJ(getActivity(), userToken, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        try {
                            String code = response.getString("code");
                            // Decision trace: status 0 sets flag 0. A null data value then turns
                            // it into 1, and bstateid "0" turns it into 2. For example, status 0
                            // with a record whose bstateid is "5" keeps flag 0 and opens the
                            // real-name page. Status 3 with bstateid "0" gives flag 2 and opens
                            // the registration page.
                            flag = -1;
                            if (status == 0) {
                                flag = 0;
                            }
                            if (code.equals("0")) {

                                // get throws JSONException when "data" is absent, which ends in
                                // the catch with no page opened. A JSON null compares equal to
                                // null here under org.json's NULL.equals.
                                if (response.get("data").equals(null)) {//没有建档记录
                                    flag = 1;
                                } else {
                                    // Casting assumes data is an object. A missing bstateid throws
                                    // and is caught, so nothing opens in that case.
                                    String orderid = ((JSONObject) response
                                            .get("data")).getString("bstateid");
                                    if (orderid.equals("0")) {
                                        flag = 2;
                                    }

                                }
                                // Only flag 0 leads to the real-name page. Flags -1, 1 and 2 all
                                // open the registration-application page.
                                if (flag == 0) {//实名认证
                                    Intent intent = new Intent(getActivity(), DengKaActivity.class);
                                    intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/realNameAuth?clientFrom=personalHome");
                                    intent.putExtra("flag", "3");
                                    getActivity().startActivity(intent);
                                } else {//建档申请
                                    Intent intent = new Intent(getActivity(), DengKaActivity.class);
                                    intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/mlregister?clientFrom=personalHome");
                                    intent.putExtra("flag", "3");
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                // Same rule as above for a non-zero code: here flag stays -1
                                // unless status is 0.
                                if (status == 0) {//已经登录，未实名
                                    flag = 0;
                                }
                                // Same two pages as the success branch, both with flag "3", so the
                                // result depends only on the stored status here.
                                if (flag == 0) {//实名认证
                                    Intent intent = new Intent(getActivity(), DengKaActivity.class);
                                    intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/realNameAuth?clientFrom=personalHome");
                                    intent.putExtra("flag", "3");
                                    getActivity().startActivity(intent);
                                } else {//建档申请
                                    Intent intent = new Intent(getActivity(), DengKaActivity.class);
                                    intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/mlregister?clientFrom=personalHome");
                                    intent.putExtra("flag", "3");
                                    getActivity().startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Only delegates; a failed request opens no page and gives the user no
                    // message.
                    @Override
                    public void onFailure(String content, Throwable error) {
                        super.onFailure(content, error);
                    }
                });

            }
        });
        // Tools, checkup and the later web entries each start DengKaActivity with a page address
        // and flag "3".
        rel_yunyu.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/pregnantTool/toolList?clientFrom=personalHome");
                intent.putExtra("flag", "3");
                startActivity(intent);
            }
        });
        rel_chanjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/myPreCheckList?clientFrom=personalHome");
                intent.putExtra("flag", "3");
                startActivity(intent);
            }
        });

        // The order page passes flag "4", the only DengKaActivity entry here that does not use
        // "3".
        my_order = (RelativeLayout) view.findViewById(R.id.my_order);//营养服务订单
        my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/nutritionPersonal/statisOrderMain?clientFrom=personalHome");
                intent.putExtra("flag", "4");
                getActivity().startActivity(intent);

            }
        });
        my_collect = (RelativeLayout) view.findViewById(R.id.my_collect);//我的收藏
        my_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // My collection is a native screen and is started with no extras.
                Intent intent = new Intent(getActivity(),
                        MyCollectActivity.class);
                getActivity().startActivity(intent);
            }
        });
        my_ask = (LinearLayout) view.findViewById(R.id.my_ask);//在线营养咨询
        my_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/nutrition/consult/myCounse?clientFrom=personalHome");
                intent.putExtra("flag", "3");
                getActivity().startActivity(intent);

            }
        });

        // The course and meal entries are not kept in fields; they are looked up and wired in
        // place because nothing else touches them.
        view.findViewById(R.id.my_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/myCourse?clientFrom=personalHome");
                intent.putExtra("flag", "3");
                getActivity().startActivity(intent);
            }
        });

        view.findViewById(R.id.my_order_food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/myMeal?clientFrom=personalHome");
                intent.putExtra("flag", "3");
                getActivity().startActivity(intent);
            }
        });

        pregnantbeannum = (TextView) view.findViewById(R.id.pregnantbeannum);
        pregnantbeannum_layout = (LinearLayout) view.findViewById(R.id.pregnantbeannum_layout);
        pregnantbeannum_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyPregnantBean.class);
                // Before getDate's response arrives, this passes whatever text the layout
                // initially holds.
                intent.putExtra("num", pregnantbeannum.getText().toString());
                getActivity().startActivity(intent);

            }
        });

        // Bound here, after the listeners. getDate writes to it, so it must exist before the first
        // visibility refresh.
        status_text = (TextView) view.findViewById(R.id.status_text);

        return view;
    }


    /**
     * Show and hide transactions do not call onResume, so this is the refresh path when the host
     * switches tabs by hiding and showing fragments.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("hidden:" + hidden);
        // Runs the same three steps as onResume, with the same rule that a throw from getDate
        // skips getDate1.
        if (!hidden) {
            changeColor();
            LogUtils.e("MyFragment_V1  可见");
            try {
                getDate();
                getDate1();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                e.printStackTrace();
            }

        }
    }

    /**
     * Clears all four tips before the request, so stale values are not shown while waiting. After
     * a non-"0" reply or a failed request they stay empty.
     */
    public void getDate1() throws Exception {
        SharedPreferences sp = PreferenceUtil
                .getDefaultSharedPreference(getActivity());
        String userToken = sp.getString("userToken", null);
        rel_chanjian_tip.setText("");
        baoxian_tip.setText("");
        my_order_tip.setText("");
        my_youhuiquan_tip.setText("");
        URLManage.getMyMsg1(getActivity(), userToken,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        LogUtils.e(response.toString());
                        JSONObject jsonobj = null;
                        String code;
                        try {
                            // Builds a fresh JSONObject from the response text and reads only that
                            // copy. A parse failure falls into the catch and leaves the tips
                            // cleared.
                            jsonobj = new JSONObject(response.toString());
                            code = jsonobj.optString("code");
                            if ("0".equals(code)) {
                                JSONObject jsonObject = jsonobj.optJSONObject("data");
                                if (jsonObject != null) {
                                    String PRENATAL_EXAMINATION = jsonObject.optString("PRENATAL_EXAMINATION");//下次检查
                                    String MY_INSURANCE = jsonObject.optString("MY_INSURANCE");//我的保险
                                    String MY_CONSULT =jsonObject.optString("MY_CONSULT");
                                    String MY_ORDER = jsonObject.optString("MY_ORDER");
                                    String MY_COUPON = jsonObject.optString("MY_COUPON");

                                    // An empty or "null" checkup value leaves the checkup tip as
                                    // cleared before the request.
                                    if (TextUtils.isEmpty(PRENATAL_EXAMINATION) || "null".equals(PRENATAL_EXAMINATION)) {

                                    } else {
                                        String base = "距离下次产检还有";
                                        SpannableString ss = new SpannableString(base + PRENATAL_EXAMINATION + "天");
                                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                                                Color.parseColor("#fd9927"));//为天数设置一个颜色
                                        // The span covers only the day count. The base text has 8
                                        // characters, so a value of "12" gives "距离下次产检还有12天" with
                                        // indices 8 to 10 colored and "天" left plain.
                                        ss.setSpan(foregroundColorSpan, base.length(), base.length() + PRENATAL_EXAMINATION.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);//为前面设置的颜色，添加一个Span
                                        rel_chanjian_tip.setText(ss);
                                    }
                                    // Set directly from optString, so a missing key shows empty
                                    // text instead of an earlier value.
                                    baoxian_tip.setText(MY_INSURANCE);
                                    my_order_tip.setText(MY_ORDER);
                                    my_youhuiquan_tip.setText(MY_COUPON);
                                }
                            } else {
                                // A non-"0" code shows the server's message as a toast. A missing
                                // message gives an empty toast.
                                String message = jsonobj.optString("message");
                                ToastUtil.showShortToast(getActivity(), message);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Only delegates to the library, leaving the tips in their cleared state.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });
    }

    /**
     * Requires the fragment to be attached to HomesActivity; the cast fails for any other host.
     * The value 4 is passed through as given.
     */
    private void changeColor() {
        ((HomesActivity) getActivity()).setStausColor(4);
    }
}
