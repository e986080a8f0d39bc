/*
 * Base activity that gives subclasses a no-title window with layout_basefragment as content, plus
 * lazy accessors for title-bar views. Each accessor looks up its view on the first call, caches it
 * in a field and attaches a click listener, which is either this activity or the Context argument
 * cast to OnClickListener. onClick finishes the activity for the back image and back layout and
 * ignores other ids. A subclass that calls setContentView again after super.onCreate makes the
 * accessors search its own layout, as long as the first accessor call comes after that.
 */
package cn.obvivex.pregnant.Home.View;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.view.R;

public class BaseActivity extends Activity implements OnClickListener {
	
	private LinearLayout navbarlayout = null;
	private LinearLayout titlelayout = null;
	private LinearLayout backlayout = null;
	private TextView titletext = null;
	private ImageView otherimage = null;
	private ImageTextView backimage = null;

	private TextView textright = null;
	private TextView textleft = null;

	private FrameLayout frameleft = null;

	private FrameLayout frameright = null;

	public static void shortToast(Context context,String ts) {
		Toast.makeText(context, ts, Toast.LENGTH_SHORT).show();
	}
	
	public static void shortLongToast(Context context,String ts) {
		Toast.makeText(context, ts, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before any setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_basefragment);
	}

	/**
	 * The lookup happens once, and later calls return the cached view even if the layout is
	 * replaced afterwards. The Context must implement OnClickListener or the cast throws
	 * ClassCastException, and the current layout must contain left_all or setOnClickListener fails
	 * on null.
	 */
	public synchronized FrameLayout getFramelayoutleft(Context context) {
		if (frameleft == null) {
			frameleft = (FrameLayout) findViewById(R.id.left_all);
			frameleft.setOnClickListener((OnClickListener) context);
		}
		return frameleft;
	}

	public synchronized FrameLayout getFramelayoutright(Context context) {
		if (frameright == null) {
			frameright = (FrameLayout) findViewById(R.id.right_all);
			frameright.setOnClickListener((OnClickListener) context);
		}
		return frameright;
	}
	
	public synchronized TextView getBTextleft(Context context) {
		if (textleft  == null) {
			textleft  = (TextView) findViewById(R.id.text_left);
			textleft .setOnClickListener((OnClickListener) context);
		}
		return textleft ;
	}
	
	public synchronized TextView getBTextright(Context context) {
		if (textright  == null) {
			textright  = (TextView) findViewById(R.id.text_right);
			textright .setOnClickListener((OnClickListener) context);
		}
		return textright ;
	}
	
	/**
	 * The listener is attached before the caller can add its own, so a caller that wants other
	 * behavior must set its listener after this call returns.
	 */
	public synchronized ImageTextView getBackimage(Context context) {
		if (backimage == null) {
			backimage = (ImageTextView) findViewById(R.id.back_image);
			backimage.setOnClickListener((OnClickListener) context);
		}
		return backimage;
	}
	
	public synchronized LinearLayout getNavbarlayout() {
		if (navbarlayout == null) {
			navbarlayout = (LinearLayout) findViewById(R.id.navbar_title);
			navbarlayout.setOnClickListener(this);
		}
		return navbarlayout;
	}
	
	public synchronized LinearLayout getTitlelayout() {
		if (titlelayout == null) {
			titlelayout = (LinearLayout) findViewById(R.id.lay_title_id);
			titlelayout.setOnClickListener(this);
		}
		return titlelayout;
	}
	
	public synchronized LinearLayout getBacklayout(Context context) {
		if (backlayout == null) {
			backlayout = (LinearLayout) findViewById(R.id.lay_back);
			backlayout.setOnClickListener((OnClickListener) context);
		}
		return backlayout;
	}
	
	public synchronized TextView getTitletext() {
		if (titletext == null) {
			titletext = (TextView) findViewById(R.id.text_title);
			titletext.setOnClickListener(this);
		}
		return titletext;
	}
	
	public synchronized ImageView getOtherimage() {
		if (otherimage == null) {
			otherimage = (ImageView) findViewById(R.id.other_image);
			otherimage.setOnClickListener(this);
		}
		return otherimage;
	}

	/**
	 * Only back_image and lay_back close the screen. Clicks on other views registered with this
	 * listener, such as the title text or the other image, do nothing here unless a subclass
	 * overrides onClick.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back_image:
				finish();
				break;
			case R.id.lay_back:
				finish();
				break;
		}
	}

	public void showLongToast(String data) {
        ToastUtil.showLongToast(BaseActivity.this,data);
    }
}
