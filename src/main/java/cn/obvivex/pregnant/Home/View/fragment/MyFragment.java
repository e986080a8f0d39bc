/*
 * Builds the user's personal page. onCreateView inflates the layout, keeps the rows and tip labels
 * in fields, and wires each row to open an activity or a web page. Each onResume then sends two
 * token-based requests through URLManage: one for the profile (name, avatar, phone) and one for
 * the short tip texts beside several rows. Their callbacks write into the views captured in
 * onCreateView, so onCreateView must run before those requests. The registration row asks the
 * server for a state first and combines it with a stored status to pick which of two web pages to
 * open.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Home.View.AdviceActivity;
import cn.obvivex.pregnant.Home.View.MyCollectActivity;
import cn.obvivex.pregnant.Home.View.MysActivity;
import cn.obvivex.pregnant.Home.View.SettingActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {

	/**
	 * Root of the inflated layout, kept so the finds and the return value in onCreateView share
	 * one view.
	 */
	private View view;

	private RelativeLayout my_gerenxinxi, rel_dengji, rel_yunyu, rel_chanjian, rel_meishi, rel_renwu;

	private ImageView head_img;

	private RelativeLayout my_order, my_collect, my_ask;

	private TextView my_name;

	private TextView my_setting, rel_chanjian_tip, baoxian_tip, my_ask_tip, my_order_tip,
			my_youhuiquan_tip;
	
	private RelativeLayout my_youhuiquan, my_baoxian, rel_advice;
	
	/**
	 * Written only by the registration row's response callback, which resets it to -1 on every
	 * response; 0 selects the real-name page, and any other value selects the registration page.
	 */
	int flag = -1;

	@Override
	public void onResume() {
		super.onResume();
		// Only recolours the status bar while this fragment is the one the user sees, so a
		// fragment resumed in the background does not overwrite another page's colour.
		if(getUserVisibleHint()) {
			StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.my_statusbar_clolr));
		}
		// Both requests share one try block, so a synchronous exception from getDate also skips
		// getDate1.
		try {
			getDate();
			getDate1();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the token saved under "userToken", which is null when absent, and passes it to the
	 * profile request. The response is applied asynchronously, so this method returns before any
	 * view changes.
	 */
	public void getDate() throws Exception {
		String token = PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken",
				null);
		URLManage.getMyMsg(getActivity(), token, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// The response can arrive after the fragment has left its activity; returning here
				// avoids using a null context below.
				if (getActivity() == null) {
					return;
				}
				String nickname = null;
				String userImg = null;
				Log.e("55444444",response + "1");
				try {
					// getString throws JSONException when a key is missing, and that is caught
					// below. Any views set before the missing key keep their new values; for
					// example, a missing "tel" leaves the name already shown but the avatar not
					// loaded.
					if (response.getString("code").equals("0")) {
						JSONObject data = response.getJSONObject("data");
						nickname = data.getString("nickname");
						userImg = data.getString("userImg");
						my_name.setText(nickname);
						// An empty phone number is not cached, so a previously cached "tel"
						// survives a profile that has none.
						if (data.getString("tel").length() != 0) {
							ACache.get(getActivity().getApplicationContext()).put("tel", data.getString("tel"));
						}
						URLManage.putimg(head_img, userImg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable e) {
				super.onFailure(statusCode, headers, responseBody, e);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_fragment, container, false);
		
		// 产检提示
		rel_chanjian_tip = (TextView) view.findViewById(R.id.rel_chanjian_tip);
		// 保险提示
		baoxian_tip = (TextView) view.findViewById(R.id.baoxian_tip);
		// 咨询提示
		my_ask_tip = (TextView) view.findViewById(R.id.my_ask_tip);
		// 订单提示
		my_order_tip = (TextView) view.findViewById(R.id.my_order_tip);
		// 优惠券提示
		my_youhuiquan_tip = (TextView) view.findViewById(R.id.my_youhuiquan_tip);
		
		my_gerenxinxi = (RelativeLayout) view.findViewById(R.id.my_gerenxinxi);
		my_gerenxinxi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), MysActivity.class));
			}
		});
		my_setting = (TextView) view.findViewById(R.id.my_setting);
		my_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), SettingActivity.class));
			}
		});
		my_name = (TextView) view.findViewById(R.id.my_name);
		head_img = (ImageView) view.findViewById(R.id.head_img);
		rel_dengji = (RelativeLayout) view.findViewById(R.id.rel_dengji);
		rel_yunyu = (RelativeLayout) view.findViewById(R.id.rel_yunyu);
		rel_chanjian = (RelativeLayout) view.findViewById(R.id.rel_chanjian);
		rel_meishi = (RelativeLayout) view.findViewById(R.id.rel_meishi);
		rel_renwu = (RelativeLayout) view.findViewById(R.id.rel_renwu);
		rel_advice = (RelativeLayout) view.findViewById(R.id.rel_advice);
		
		my_youhuiquan = (RelativeLayout) view.findViewById(R.id.my_youhuiquan);
		my_youhuiquan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SkipUtils.goToH5(getActivity(), 
						"http://203.0.113.10:88/fespWeb/index.html#/user/coupon", 
						"3");
			}
		});
		my_baoxian = (RelativeLayout) view.findViewById(R.id.my_baoxian);
		// Unlike most web rows, this one sends only the "url" extra, without a "flag".
		my_baoxian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), DengKaActivity.class);
				intent.putExtra("url", "http://203.0.113.10:88/fespWeb/publish/staticHtml/insuranceAgreement.html");
				startActivity(intent);
			}
		});

		// The row is hidden, but its listener is still attached, so showing it again needs no
		// further setup.
		rel_renwu.setVisibility(View.GONE);
		rel_renwu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shortToast(getActivity(), "敬请期待");
			}
		});
		// Hidden like the row above. Its listener still passes the same "flag" extra as the other
		// web rows.
		rel_meishi.setVisibility(View.GONE);
		rel_meishi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), DengKaActivity.class);
				intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/pregnantTool/myFoods?clientFrom=personalHome");
				intent.putExtra("flag", "3");
				startActivity(intent);
			}
		});
		
		rel_advice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), AdviceActivity.class);
				startActivity(intent);
			}
		});
		
		rel_dengji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Read on each click rather than once, so a status saved after the view was built
				// is still seen; a missing key counts as 0.
				final int status = PreferenceUtil.getDefaultSharedPreference(getActivity()).getInt("status",
						0);

				final String userToken = PreferenceUtil.getDefaultSharedPreference(getActivity())
						.getString("userToken", null);
				URLManage.getIsDJ(getActivity(), userToken, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						if (getActivity() == null) {
							return;
						}
						try {
							String code = response.getString("code");
							// Trace with code "0": status 0 sets flag 0; data JSON null sets 1; a
							// bstateid of "0" sets 2. Only status 0 with data present and bstateid
							// other than "0" keeps 0 and opens the real-name page.
							flag = -1;
							if (status == 0) {
								flag = 0;
							}
							if (code.equals("0")) {
								// org.json's NULL equals null, so this branch catches a JSON null
								// "data". A missing "data" key throws instead and opens nothing.
								if (response.get("data").equals(null)) {
									flag = 1;
								} else {
									JSONObject data = (JSONObject) response.get("data");
									if (data.getString("bstateid").equals("0")) {
										flag = 2;
									}
								}
								if (flag == 0) {
									// 跳转实名认证
									Intent intent = new Intent(getActivity(), DengKaActivity.class);
									intent.putExtra(
											"url",
													"http://203.0.113.10:88/fespWeb/index.html#/realNameAuth?clientFrom=personalHome");
									intent.putExtra("flag", "3");
									getActivity().startActivity(intent);
								} else {
									// 跳转 登记孕册
									Intent intent = new Intent(getActivity(), DengKaActivity.class);
									intent.putExtra("url",
													"http://203.0.113.10:88/fespWeb/index.html#/mlregister?clientFrom=personalHome");
									intent.putExtra("flag", "3");
									getActivity().startActivity(intent);
								}

							} else {
								// With any non-"0" code the server data is ignored, so the choice
								// rests only on the stored status.
								if (status == 0) {
									flag = 0;
								}
								if (flag == 0) {
									// 跳转实名认证
									Intent intent = new Intent(getActivity(), DengKaActivity.class);
									intent.putExtra("url",
											"http://203.0.113.10:88/fespWeb/index.html#/realNameAuth?clientFrom=personalHome");
									intent.putExtra("flag", "3");
									getActivity().startActivity(intent);
								} else {
									// 跳转 登记孕册
									Intent intent = new Intent(getActivity(), DengKaActivity.class);
									intent.putExtra("url",
											"http://203.0.113.10:88/fespWeb/index.html#/mlregister?clientFrom=personalHome");
									intent.putExtra("flag", "3");
									getActivity().startActivity(intent);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String message, Throwable e) {
						super.onFailure(message, e);
					}
				});

			}
		});

		rel_yunyu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), DengKaActivity.class);
				intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/pregnantTool/toolList?clientFrom=personalHome");
				intent.putExtra("flag", "3");
				startActivity(intent);
			}
		});

		rel_chanjian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), DengKaActivity.class);
				intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/myPreCheckList?clientFrom=personalHome");
				intent.putExtra("flag", "3");
				startActivity(intent);
			}
		});

		my_order = (RelativeLayout) view.findViewById(R.id.my_order);
		my_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), DengKaActivity.class);
				intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/nutritionPersonal/statisOrderMain?clientFrom=personalHome");
				intent.putExtra("flag", "3");
				getActivity().startActivity(intent);
			}
		});

		my_collect = (RelativeLayout) view.findViewById(R.id.my_collect);
		my_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), MyCollectActivity.class);
				getActivity().startActivity(intent);
			}
		});

		my_ask = (RelativeLayout) view.findViewById(R.id.my_ask);
		my_ask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), DengKaActivity.class);
				intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/nutrition/consult/myCounse?clientFrom=personalHome");
				intent.putExtra("flag", "3");

				getActivity().startActivity(intent);
			}
		});
		view.findViewById(R.id.my_course).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), DengKaActivity.class);
				intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/myCourse?clientFrom=personalHome");
				intent.putExtra("flag", "3");
				getActivity().startActivity(intent);
			}
		});
		view.findViewById(R.id.my_order_food).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), DengKaActivity.class);
				intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/myMeal?clientFrom=personalHome");
				intent.putExtra("flag", "3");
				getActivity().startActivity(intent);
			}
		});

		return view;
	}
	
	/**
	 * Fragments switched with show/hide get this callback instead of onResume, so the status bar
	 * colour is set again whenever the page becomes visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.e("hidden:" + hidden);
		if(!hidden) {
			StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.my_statusbar_clolr));
		}
	}
	
	/**
	 * Blanks every tip before requesting, so labels from an earlier resume do not stay up if the
	 * new response fails or lacks those keys.
	 */
	public void getDate1() throws Exception {
		String token = PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken",null);
		rel_chanjian_tip.setText("");
		baoxian_tip.setText("");
		my_ask_tip.setText("");
		my_order_tip.setText("");
		my_youhuiquan_tip.setText("");
		URLManage.getMyMsg1(getActivity(), token, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				LogUtils.e(response.toString());
				try {
					// The response is reparsed from its text, and opt* lookups are used, so
					// missing keys give empty strings instead of exceptions.
					JSONObject result = new JSONObject(response.toString());
					String code = result.optString("code");
					if("0".equals(code)) {
						JSONObject data = result.optJSONObject("data");
						if(data!=null) {
							String examDays = data.optString("PRENATAL_EXAMINATION");
							String insurance = data.optString("MY_INSURANCE");
							String consult = data.optString("MY_CONSULT");
							String order = data.optString("MY_ORDER");
							String coupon = data.optString("MY_COUPON");
							
							// Empty and literal "null" day counts are skipped, leaving the label
							// blank as set before the request.
							if(!TextUtils.isEmpty(examDays) && !"null".equals(examDays)) {
								SpannableString sb = new SpannableString("距离下次产检还有" + examDays + "天");
								// The prefix is eight characters long, so the span starts at index
								// 8 and covers only the number. For example, with examDays "12"
								// the text has 11 characters and indices 8 to 10 are coloured.
								sb.setSpan(new ForegroundColorSpan(Color.parseColor("#fd9927")), 8, examDays.length()+8,
										Spannable.SPAN_INCLUSIVE_INCLUSIVE);
								rel_chanjian_tip.setText(sb);
							}
							// These four values are shown as received; an absent key shows as an
							// empty label.
							baoxian_tip.setText(insurance);
							my_ask_tip.setText(consult);
							my_order_tip.setText(order);
							my_youhuiquan_tip.setText(coupon);
						}
					} else {
						// A non-"0" code leaves all tips blank and shows the server's "message",
						// which may be empty.
						ToastUtil.showShortToast(getActivity(), result.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable e) {
				super.onFailure(statusCode, headers, responseBody, e);
			}
		});
	}
}
