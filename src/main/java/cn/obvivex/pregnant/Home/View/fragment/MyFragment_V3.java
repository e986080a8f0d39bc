/*
 * Builds the personal-profile tab shown inside HomesActivity. onCreateView inflates the layout,
 * lets ButterKnife fill the annotated fields and click methods, then finds the remaining views by
 * hand and attaches listeners, most of which open DengKaActivity with a "url" extra and usually a
 * "flag" extra. Whenever the tab becomes visible, through onResume with the user-visible hint set
 * or onHiddenChanged to shown, it recolours the host and calls getDate, which fetches profile data
 * with the stored userToken and fills the name, bean count, avatar and sign-in entries. The
 * registration entry picks its page from a stored "status" and a second request. Its activity must
 * be a HomesActivity, since changeColor casts to it.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Common.utils.BitMapUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Home.View.DiscountV4Activity;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.MyCollectActivity;
import cn.obvivex.pregnant.Home.View.MyPregnantBean;
import cn.obvivex.pregnant.Home.View.MysActivity;
import cn.obvivex.pregnant.Home.View.OpinionWTActivity;
import cn.obvivex.pregnant.Home.View.SettingActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.view.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment_V3 extends BaseFragment {

    /**
     * Root view inflated in onCreateView; every manual findViewById in this class searches inside
     * it.
     */
    private View view;
    private TextView pregnantbeannum, my_name;
    private RelativeLayout rel_dengji, rel_meishi, rel_yunyu, rel_renwu, my_order, my_collect;
    private LinearLayout pregnantbeannum_layout;
    /**
     * Starts at -1 and only the rel_dengji handler assigns it (0, 1 or 2). Each response resets it
     * to -1 before the checks run.
     */
    int flag = -1;
    /**
     * Only getDate1 writes this tip; getDate leaves it untouched.
     */
    private TextView my_order_tip;

    /**
     * These three fields are assigned directly by the binder class in the same package, so they
     * cannot be private.
     */
    @Bind(R.id.head_img)
    ImageView head_img;
    @Bind(R.id.sign_icon)
    LinearLayout sign_icon;
    @Bind(R.id.sign_icon1)
    RelativeLayout sign_icon1;

    /**
     * onResume refreshes only when the user-visible hint is set; showing a hidden fragment does
     * not call onResume, so onHiddenChanged runs the same refresh for that path.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            changeColor();
            LogUtils.e("MyFragment_V1  可见");
            // Errors while starting the request are only logged, so a failed refresh never stops
            // the fragment from resuming.
            try {
                getDate();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the token, which is null if none was ever stored, and hands it to getMyMsg; the
     * handler runs later, so the views it touches must already have been bound by onCreateView.
     * Only a response whose code is "0" changes the screen; any other code leaves the previous
     * values in place.
     */
    public void getDate() throws Exception {
        String userToken = PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken", null);
        URLManage.getMyMsg(getActivity(), userToken, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    LogUtils.e(response.toString());
                    String code = response.optString("code");
                    // A missing "code" gives an empty string from optString, which does not match,
                    // so nothing is updated.
                    if (code.equals("0")) {
                        JSONObject data = response.optJSONObject("data");
                        String nickname = data.optString("nickname");
                        String userImg = data.optString("userImg");
                        String signInUrl = data.optString("signInUrl");
                        // An explicit JSON null comes back from optString as the text "null", so
                        // both that and an empty string count as having no sign-in link.
                        if (!TextUtils.isEmpty(signInUrl) && !"null".equals(signInUrl)) {
                            sign_icon.setVisibility(View.VISIBLE);
                            // Both sign views open the same web page, and each refresh replaces
                            // their listeners, so they always use the most recent signInUrl.
                            sign_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SkipUtils.goToH5(getActivity(), signInUrl, "4");
                                }
                            });
                            sign_icon1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SkipUtils.goToH5(getActivity(), signInUrl, "4");
                                }
                            });
                        } else {
                            sign_icon.setVisibility(View.VISIBLE);
                            // Clearing both listeners stops a link from an earlier response from
                            // being opened after the server stops sending one.
                            sign_icon1.setOnClickListener(null);
                            sign_icon.setOnClickListener(null);
                        }
                        // The count is shown with a unit suffix, so "12" becomes "12颗"; a missing
                        // value leaves only the suffix. MyPregnantBean later receives this full
                        // text, suffix included.
                        pregnantbeannum.setText(data.optString("pregnantBeanNum") + "颗");
                        my_name.setText(nickname);
                        // throws when "tel" is missing, skipping the avatar load
                        data.getString("tel").length();
                        // Avatar loading errors are caught here and only printed, so they do not
                        // reach the outer JSON handler.
                        try {
                            BitMapUtils.loadCircleImg(getActivity().getApplicationContext(), head_img, userImg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure only the base handler runs, so the screen keeps whatever the last
            // successful response set.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * 孕妇信息
     */
    @OnClick({R.id.head_img, R.id.my_gerenxinxi})
    public void my_gerenxinxi(View v) {
        startActivity(new Intent(getActivity(), MysActivity.class));
    }

    /**
     * 我的问答
     */
    @OnClick(R.id.my_ask)
    public void my_ask(View v) {
        // Web entries pass the page to DengKaActivity as "url" together with a "flag" string; the
        // profile-menu entries use "4", while the entries wired in onCreateView mostly use "3".
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/nutrition/consult/myCounse?clientFrom=personalHome");//平台营养  我的咨询
        intent.putExtra("flag", "4");
        getActivity().startActivity(intent);
    }

    /**
     * 意见建议
     */
    @OnClick({R.id.rel_advice, R.id.rel_advice1})
    public void rel_advice(View v) {
        startActivity(new Intent(getActivity(), OpinionWTActivity.class));
    }

    /**
     * 检查报告
     */
    @OnClick(R.id.rel_chanjian)
    public void rel_chanjian(View v) {
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/myPreCheckList?clientFrom=personalHome");
        intent.putExtra("flag", "4");
        startActivity(intent);
    }

    /**
     * 孕妇保险
     */
    @OnClick(R.id.my_baoxian)
    public void my_baoxian(View v) {
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        // Unlike the other web entries, this one sets no "flag" extra.
        intent.putExtra("url", "http://203.0.113.10:88/fespWeb/publish/staticHtml/insuranceAgreement.html");
        startActivity(intent);
    }


    /**
     * 优惠券
     */
    @OnClick(R.id.my_youhuiquan)
    public void my_youhuiquan(View v) {
        Intent intent = new Intent(getActivity(), DiscountV4Activity.class);
        getActivity().startActivity(intent);

    }

    /**
     * 我的课程
     */
    @OnClick(R.id.my_course)
    public void my_course(View v) {
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/myCourse?clientFrom=personalHome");
        intent.putExtra("flag", "4");
        getActivity().startActivity(intent);
    }

    /**
     * 收货地址
     */
    @OnClick(R.id.address_list)
    public void address_list(View v) {
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/nutrition/meal/addressList");
        intent.putExtra("flag", "4");
        getActivity().startActivity(intent);
    }

    /**
     * 我的订单
     */
    @OnClick({R.id.order_more, R.id.order_all})
    public void order_more(View v) {
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/nutritionPersonal/statisOrderMain?clientFrom=personalHome");//全部订单
        intent.putExtra("flag", "4");
        getActivity().startActivity(intent);
    }

    /**
     * 待付款
     */
    @OnClick(R.id.order_nopay)
    public void order_nopay(View v) {
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/nutritionPersonal/statisOrderMain/obligateOrder?clientFrom=personalHome");//待付款
        intent.putExtra("flag", "4");
        getActivity().startActivity(intent);
    }

    /**
     * 待评价
     */
    @OnClick(R.id.order_noevalute)
    public void order_noevalute(View v) {
        Intent intent = new Intent(getActivity(), DengKaActivity.class);
        intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/nutritionPersonal/statisOrderMain/estimateOrder?clientFrom=personalHome");
        intent.putExtra("flag", "4");
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, which the fragment manager
        // does itself. ButterKnife.bind must follow inflation, because it fills head_img,
        // sign_icon and sign_icon1 and wires the @OnClick methods; getDate would find those fields
        // null before this.
        view = inflater.inflate(R.layout.my_fragment_v3, container, false);
        ButterKnife.bind(this, view);
        // Views not declared with @Bind are looked up by hand from the same root.
        my_order_tip = (TextView) view.findViewById(R.id.my_order_tip);
        my_name = (TextView) view.findViewById(R.id.my_name);

        rel_dengji = (RelativeLayout) view.findViewById(R.id.rel_dengji);
        rel_yunyu = (RelativeLayout) view.findViewById(R.id.rel_yunyu);
        rel_meishi = (RelativeLayout) view.findViewById(R.id.rel_meishi);
        rel_renwu = (RelativeLayout) view.findViewById(R.id.rel_renwu);
        // rel_renwu and rel_meishi start hidden but still get listeners, so making them visible is
        // enough to enable them.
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
        rel_dengji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // status is read again on every click and defaults to 0 when it was never stored;
                // it is final so the response handler can read it.
                final int status = PreferenceUtil.getDefaultSharedPreference(getActivity()).getInt("status", 0);
                String userToken = PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken", null);
                // The page is chosen only when this request answers; until then the click has no
                // visible effect.
                URLManage.getIsDJ(getActivity(), userToken, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        try {
                            String code = response.getString("code");
                            flag = -1;
                            if (status == 0) {
                                flag = 0;
                            }
                            if (code.equals("0")) {
                                // org.json treats JSONObject.NULL as equal to null, so this
                                // matches an explicit JSON null. A missing "data" key makes get
                                // throw, and the catch below then opens no page.
                                if (response.get("data").equals(null)) {
                                    flag = 1;
                                } else if (((JSONObject) response.get("data")).getString("bstateid").equals("0")) {
                                    flag = 2;
                                }
                                // Only flag 0 opens the real-name page, while -1, 1 and 2 all open
                                // the register page. For example, status 0 with data set to JSON
                                // null changes flag from 0 to 1 and opens the register page;
                                // status 0 with bstateid "1" keeps flag at 0 and opens the
                                // real-name page; status 1 with bstateid "1" leaves flag at -1 and
                                // opens the register page.
                                if (flag == 0) {
                                    Intent intent = new Intent(getActivity(), DengKaActivity.class);
                                    intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/realNameAuth?clientFrom=personalHome");//实名认证
                                    intent.putExtra("flag", "3");
                                    getActivity().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), DengKaActivity.class);
                                    intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/mlregister?clientFrom=personalHome");//登记
                                    intent.putExtra("flag", "3");
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                // With a non-zero code, status alone can set flag. Otherwise flag
                                // stays -1 and the register page opens.
                                if (status == 0) {
                                    flag = 0;
                                }
                                if (flag == 0) {
                                    Intent intent = new Intent(getActivity(), DengKaActivity.class);
                                    intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/realNameAuth?clientFrom=personalHome");
                                    intent.putExtra("flag", "3");
                                    getActivity().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), DengKaActivity.class);
                                    intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/mlregister?clientFrom=personalHome");//登记
                                    intent.putExtra("flag", "3");
                                    getActivity().startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            // A missing "code" or "data", or a data object without bstateid, ends
                            // here and no page opens.
                            e.printStackTrace();
                        }
                    }

                    // A failed request opens no page and shows nothing to the user.
                    @Override
                    public void onFailure(String responseString, Throwable throwable) {
                        super.onFailure(responseString, throwable);
                    }
                });
            }
        });
        rel_yunyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/pregnantTool/toolList?clientFrom=personalHome");
                intent.putExtra("flag", "3");
                startActivity(intent);
            }
        });
        my_order = (RelativeLayout) view.findViewById(R.id.my_order);
        // This row opens the same full order list as order_more and order_all.
        my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/nutritionPersonal/statisOrderMain?clientFrom=personalHome");
                intent.putExtra("flag", "4");
                getActivity().startActivity(intent);
            }
        });
        my_collect = (RelativeLayout) view.findViewById(R.id.my_collect);
        my_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCollectActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // This entry is looked up inline and kept in no field.
        view.findViewById(R.id.my_order_food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/myMeal?clientFrom=personalHome");//我的餐饮预约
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
                // The extra carries the text on screen, suffix included. Before getDate has
                // succeeded, it is whatever the layout initially holds.
                intent.putExtra("num", pregnantbeannum.getText().toString());
                getActivity().startActivity(intent);
            }
        });

        // The title bar is set up last, on the fully built root view.
        initTitleBar(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show transactions reach the fragment here instead of through onResume, so
        // becoming shown runs the same refresh as onResume.
        super.onHiddenChanged(hidden);
        LogUtils.e("hidden:" + hidden);
        if (!hidden) {
            changeColor();
            LogUtils.e("MyFragment_V1  可见");
            try {
                getDate();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills my_order_tip from the MY_ORDER value returned by getMyMsg1. The tip is cleared before
     * the request so an old value is not shown while it runs. A non-"0" code shows the server's
     * message as a toast, and a missing data object leaves the tip empty.
     */
    public void getDate1() throws Exception {
        String userToken = PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken", null);
        my_order_tip.setText("");
        URLManage.getMyMsg1(getActivity(), userToken, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(response.toString());
                try {
                    // The response is parsed again from its text, and any failure, including JSON
                    // errors, is only printed.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            data.optString("MY_CONSULT");
                            String MY_ORDER = data.optString("MY_ORDER");
                            my_order_tip.setText(MY_ORDER);
                        }
                    } else {
                        ToastUtil.showShortToast(getActivity(), jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * The cast requires the host activity to be a HomesActivity; any other host throws here on
     * every refresh.
     */
    private void changeColor() {
        ((HomesActivity) getActivity()).setStausColor(3);
    }

    /**
     * Configures the shared title bar: the back control is hidden and given an empty listener, the
     * title and background colours are set, and the right icon opens SettingActivity.
     */
    private void initTitleBar(View v) {
        TitleUtil.init(v)
                .setBackShown(false)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setBackShow(false)
                .setBackcolor(getResources().getColor(R.color.transparent))
                .setTitle("我的")
                .setTitleBG(getResources().getColor(R.color.transparent))
                .setTitletColor(getResources().getColor(R.color.white))
                .setRightIvImage(R.drawable.v3_setting_icon)
                .setRightIvShown(true)
                .setRightIvClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    }
                })
                .setXiahua(false);
    }
}
