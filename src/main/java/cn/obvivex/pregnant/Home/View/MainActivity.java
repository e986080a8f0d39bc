/*
 * Hosts the app's three main pages in a ViewPager and keeps the bottom tab bar in step with the
 * chosen page. A tap on a tab label or icon goes through onClick to changeView, which moves the
 * pager and then calls changeColor; that posts a message whose code tells the handler which label
 * and icon to highlight. The tab bar starts visible only when the launching extras carry
 * "usercenter" equal to "yes", and HomeFragment can later show or hide it through getResult.
 * initview registers a connectivity receiver that onDestroy unregisters. Two back presses within
 * two seconds clear cookies and exit the app.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvivex.pregnant.Common.utils.CookieUtils;
import cn.obvivex.pregnant.Common.utils.DataCleanManager;
import cn.obvivex.pregnant.Common.utils.MyApplication;
import cn.obvivex.pregnant.Common.utils.USharedPreferences;
import cn.obvivex.pregnant.Home.View.fragment.CircleFragment;
import cn.obvivex.pregnant.Home.View.fragment.HomeFragment;
import cn.obvivex.pregnant.Home.View.fragment.MyFragment;
import cn.obvivex.pregnant.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面显示页
 */

public class MainActivity extends BaseFramentActivity implements HomeFragment.CallBack {

	/**
	 * Label and icon views for tabs 0, 1 and 2, looked up in initview; the handler recolours them
	 * and onClick listens on all six.
	 */
	private TextView texthomepage, textdoctorcircle, textmy;
	private ViewPager viewpager;
	private List<Fragment> fragmentlist;
	private LinearLayout layout_tabs;
	private ImageView imgone, imgtwo, imgthree;
	Drawable dra_doctor, dra_home, dra_my;
	Drawable dra_doctor1, dra_home1, dra_my1;
	Drawable dra_doctor2, dra_home2, dra_my2;
	Drawable dra_doctor3, dra_home3, dra_my3;
	private HomeFragment homeFragment;
	private CircleFragment circleFragment;
	private MyFragment myFragment;
	Drawable dra_work, dra_work1, dra_work2, dra_work3;
	/**
	 * Created without a Looper on the thread that builds the activity (the main thread), so
	 * handleMessage may touch views. msg.what picks the state: 1000, 2222 and 3333 highlight tab
	 * 0, 1 and 2 by giving that tab's label the pink colour and its selected icon, and reset the
	 * other two; 1115 only makes the tab bar visible.
	 */
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
				texthomepage.setTextColor(Color.parseColor("#FCA5B5"));
				textdoctorcircle.setTextColor(Color.parseColor("#ff000000"));
				textmy.setTextColor(Color.parseColor("#ff000000"));
				imgone.setImageResource(R.mipmap.ic_home_on);
				imgtwo.setImageResource(R.mipmap.ic_doctorcircle_no);
				imgthree.setImageResource(R.mipmap.ic_my_no);
				break;
			case 2222:
				texthomepage.setTextColor(Color.parseColor("#ff000000"));
				textdoctorcircle.setTextColor(Color.parseColor("#FCA5B5"));
				textmy.setTextColor(Color.parseColor("#ff000000"));
				imgone.setImageResource(R.mipmap.ic_home);
				imgtwo.setImageResource(R.mipmap.ic_doctorcircle_se);
				imgthree.setImageResource(R.mipmap.ic_my_no);
				break;
			case 3333:
				texthomepage.setTextColor(Color.parseColor("#ff000000"));
				textdoctorcircle.setTextColor(Color.parseColor("#ff000000"));
				textmy.setTextColor(Color.parseColor("#FCA5B5"));
				imgone.setImageResource(R.mipmap.ic_home);
				imgtwo.setImageResource(R.mipmap.ic_doctorcircle_no);
				imgthree.setImageResource(R.mipmap.ic_my_se);
				break;
			case 1115:
				layout_tabs.setVisibility(View.VISIBLE);
				break;

			// Any other code is ignored and leaves the tab bar unchanged.
			default:
				break;
			}
		}
	};
	/**
	 * Time in milliseconds of the back press that showed the exit toast. Starting at 0 means the
	 * first press always gives currentTimeMillis() - 0 > 2000 and so shows the toast.
	 */
	private long firstTime = 0;
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState,
			@Nullable PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// setContentView must run before initview, because initview finds every view by id in this
		// layout; in the other order findViewById would return null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initview();

	}

	/**
	 * HomeFragment's callback, wired in initview by setCallBack. Two of the recognised strings
	 * show the tab bar and the third hides it; any other string leaves visibility as it was.
	 * result must be non-null, since equals is called on it.
	 */
	@Override
	public void getResult(String result) {
		if(result.equals("登陆成功"))
		{
			layout_tabs.setVisibility(View.VISIBLE);
		}else if(result.equals("主页"))
		{
			layout_tabs.setVisibility(View.VISIBLE);
		}else if(result.equals("其他"))
		{
			layout_tabs.setVisibility(View.GONE);
		}
	}

	/**
	 * Each label and its icon map to the same page index (0, 1, 2), so either view switches to
	 * that page; other ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_one:
			changeView(0);
			break;
		case R.id.text_three:
			changeView(1);
			break;
		case R.id.text_four:
			changeView(2);
			break;
		case R.id.img_one:
			changeView(0);
			break;
		case R.id.img_two:
			changeView(1);
			break;
		case R.id.img_three:
			changeView(2);
			break;

		}
	}

	/*
	 * 切换viewpager页面内容
	 */
	private void changeView(int desTab) {
		// Smooth-scrolls to the page, then changeColor updates the tab bar to match, because
		// moving the pager alone does not recolour anything.
		viewpager.setCurrentItem(desTab, true);
		changeColor(desTab);
	}

	/*
	 * 改变底部TabIndicator颜色
	 */
	private void changeColor(int desTab) {
		// The recolouring happens in the handler; this method only picks the message code. For
		// example, desTab 1 sends 2222, which highlights the middle tab. A desTab outside 0..2
		// sends nothing.
		Message message = new Message();
		switch (desTab) {
		case 0:
			dra_home = getResources().getDrawable(R.mipmap.ic_home);
			dra_doctor = getResources().getDrawable(R.mipmap.ic_doctorcircle_no);
			dra_my = getResources().getDrawable(R.mipmap.ic_my_no);
			dra_home.setBounds(0, 0, dra_home.getMinimumWidth(), dra_home.getMinimumHeight());
			dra_doctor.setBounds(0, 0, dra_doctor.getMinimumWidth(), dra_doctor.getMinimumHeight());
			dra_my.setBounds(0, 0, dra_my.getMinimumWidth(), dra_my.getMinimumHeight());
			message.what=1000;
			handler.sendMessage(message);

			break;
		case 1:
			dra_home2 = getResources().getDrawable(R.mipmap.ic_home_on);
			dra_doctor2 = getResources().getDrawable(R.mipmap.ic_doctorcircle_se);
			dra_my2 = getResources().getDrawable(R.mipmap.ic_my_no);
			dra_home2.setBounds(0, 0, dra_home2.getMinimumWidth(), dra_home2.getMinimumHeight());
			dra_doctor2.setBounds(0, 0, dra_doctor2.getMinimumWidth(), dra_doctor2.getMinimumHeight());
			dra_my2.setBounds(0, 0, dra_my2.getMinimumWidth(), dra_my2.getMinimumHeight());
			message.what=2222;
			handler.sendMessage(message);
			break;
		case 2:
			dra_home3 = getResources().getDrawable(R.mipmap.ic_home_on);
			dra_doctor3 = getResources().getDrawable(R.mipmap.ic_doctorcircle_no);
			dra_my3 = getResources().getDrawable(R.mipmap.ic_my_se);
			dra_home3.setBounds(0, 0, dra_home3.getMinimumWidth(), dra_home3.getMinimumHeight());
			dra_doctor3.setBounds(0, 0, dra_doctor3.getMinimumWidth(), dra_doctor3.getMinimumHeight());
			dra_my3.setBounds(0, 0, dra_my3.getMinimumWidth(), dra_my3.getMinimumHeight());

			message.what=3333;
			handler.sendMessage(message);
			break;

		default:
			break;
		}
	}

	/**
	 * Exit needs two back presses less than 2000 ms apart. Example: a press at t=5000 with
	 * firstTime 0 gives 5000 > 2000, so it shows the toast, stores 5000 and consumes the key. A
	 * press at t=6500 gives 1500 and exits. A press at t=7100 would instead count as a new first
	 * press.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				new USharedPreferences();
				// On the confirming press the cookies are cleared before MyApplication's exit() is
				// called.
				CookieUtils.removeCookie(getApplicationContext());
				MyApplication.getInstance().exit();
			}
		}
		// Keys other than back, and the confirming back press, go on to the default handling.
		return super.onKeyUp(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initview; both run once per activity instance.
		unregisterReceiver(connectionReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reacts to each connectivity broadcast by reading the Wi-Fi and mobile states. It starts the
	 * WDialog activity only when mobile data is connected and Wi-Fi is not.
	 */
	BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
				ConnectivityManager connectivityManager = (ConnectivityManager)MainActivity.this.getSystemService(MainActivity.this.CONNECTIVITY_SERVICE);
				NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				boolean b =  NetworkInfo.State.CONNECTED == wifi; // wifi状态

				NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// getNetworkInfo returns null for the mobile type on devices with no mobile radio;
				// mobile is then null, c is false and nothing is started.
				NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
				//mobile 3G或2G状态
				boolean c =  NetworkInfo.State.CONNECTED == mobile;
				// 移动网络已连接而wifi未连接时弹出提示
				if (c && !b){
					if(DataCleanManager.isNetworkAvailable(MainActivity.this)){
						Intent intent1=new Intent(MainActivity.this,WDialog.class);
						startActivity(intent1);
					}else {
						Intent intent1=new Intent(MainActivity.this,WDialog.class);
						startActivity(intent1);
					}

				}

		}
	};
	private void initview() {
		MyApplication.getInstance().addActivity(this);
		IntentFilter intentFilter = new IntentFilter();
		//注册广播接收系统网络连接改变时发出的广播
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registers for CONNECTIVITY_ACTION, so connectionReceiver runs on every network change
		// while this activity exists.
		MainActivity.this.registerReceiver(connectionReceiver,intentFilter);

		texthomepage = (TextView) findViewById(R.id.text_one);
		textdoctorcircle = (TextView) findViewById(R.id.text_three);
		textmy = (TextView) findViewById(R.id.text_four);

		imgone = (ImageView) findViewById(R.id.img_one);
		imgtwo = (ImageView) findViewById(R.id.img_two);
		imgthree = (ImageView) findViewById(R.id.img_three);

		texthomepage.setOnClickListener(this);
		textdoctorcircle.setOnClickListener(this);
		textmy.setOnClickListener(this);

		imgone.setOnClickListener(this);
		imgtwo.setOnClickListener(this);
		imgthree.setOnClickListener(this);

		viewpager = (ViewPager) findViewById(R.id.viewpager);

		fragmentlist = new ArrayList<Fragment>();
		// Extras can be absent. When they exist, the "code" string (possibly null) goes to
		// HomeFragment's constructor.
		Bundle bd = getIntent().getExtras();
		if(bd != null){
			String s = bd.getString("code");
			homeFragment = new HomeFragment(s);
		}else {
			homeFragment = new HomeFragment();
		}
		// Lets HomeFragment call getResult to show or hide the tab bar.
		homeFragment.setCallBack(this);
		circleFragment = new CircleFragment();
		myFragment = new MyFragment();
		// The order of the adds fixes the page indices: 0 is home, 1 is circle and 2 is my. These
		// must match the indices in onClick and changeColor.
		fragmentlist.add(homeFragment);
		fragmentlist.add(circleFragment);
		fragmentlist.add(myFragment);
		// The adapter reads fragmentlist, so the list has to be filled before setAdapter.
		viewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		layout_tabs= (LinearLayout) findViewById(R.id.layout_tabs);

		if (bd!=null) {
			usercenter = bd.getString("usercenter");
		}
		// "yes".equals also handles null: if the extras lack "usercenter", getString gives null
		// and the bar stays hidden. The "yes" path opens page 2 and shows the bar.
		if ("yes".equals(usercenter)) {
			changeView(2);
			layout_tabs.setVisibility(View.VISIBLE);
		}else {
			layout_tabs.setVisibility(View.GONE);
		}

	}

	/**
	 * Defaults to "no", so with no extras the tab bar starts hidden.
	 */
	private String usercenter="no";
	/**
	 * Serves the same fragment instances kept in fragmentlist rather than creating new ones.
	 */
	class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentlist.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only page 2 is passed to the base class for destruction. Pages 0 and 1 are left in
			// place when they scroll out of the pager's range.
			if(position==2){
				super.destroyItem(container, position, object);
			}

		}

		@Override
		public int getCount() {
			return fragmentlist.size();
		}
	}
}
