/*
 * FragmentActivity counterpart of BaseActivity: onCreate sets layout_basefragment, and the
 * accessors find, cache and wire title-bar views on first call in the same way. Here the back
 * image is typed as a TextView, and the back layout always uses this activity as its listener.
 * There are no frame accessors and no no-title request, and onClick finishes only for back_image.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvivex.pregnant.view.R;

public class BaseFramentActivity extends FragmentActivity implements OnClickListener {

    private LinearLayout navbarlayout = null;
    private LinearLayout titlelayout = null;
    private LinearLayout backlayout = null;
    private TextView titletext = null;
    private ImageView otherimage = null;
    private LinearLayout serachlayout = null;
    private ImageView serachimage = null;
    private EditText inputttext = null;
    private ImageView okimage = null;
    private TextView backimage = null;

    private TextView textright = null;
    private TextView textleft = null;

    public static void shortToast(Context context,String ts) {
        Toast.makeText(context, ts, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_basefragment);
    }

    /**
     * Activity's default two-argument onCreate calls the one-argument onCreate, so the layout is
     * still set on this path.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * As in BaseActivity, the Context must implement OnClickListener and text_left must exist in
     * the current layout, and the view is looked up once and then cached.
     */
    public synchronized TextView getBTextleft(Context context) {
        if (textleft == null) {
            textleft = (TextView) findViewById(R.id.text_left);
            textleft.setOnClickListener((OnClickListener) context);
        }
        return textleft;
    }

    public synchronized TextView getBTextright(Context context) {
        if (textright == null) {
            textright = (TextView) findViewById(R.id.text_right);
            textright.setOnClickListener((OnClickListener) context);
        }
        return textright;
    }

    /**
     * back_image is cast to TextView here, so a layout whose back_image is not a TextView or
     * subclass throws ClassCastException.
     */
    public synchronized TextView getBackimage(Context context) {
        if (backimage == null) {
            backimage = (TextView) findViewById(R.id.back_image);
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

    /**
     * Unlike the Context-taking getters, this one always registers the activity itself. onClick
     * below has no case for lay_back, so a tap on it only has an effect through a subclass
     * override.
     */
    public synchronized LinearLayout getBacklayout() {
        if (backlayout == null) {
            backlayout = (LinearLayout) findViewById(R.id.lay_back);
            backlayout.setOnClickListener(this);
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
     * Only back_image finishes. Clicks from the navbar, title layout, title text, other image and
     * back layout fall through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_image:
                finish();
                break;
        }
    }
}
