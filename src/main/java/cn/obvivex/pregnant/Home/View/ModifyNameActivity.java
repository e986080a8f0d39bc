/*
 * Lets the user edit a nickname and send it to the server. initContentView binds the views through
 * ButterKnife, fills the field from the "nickname" extra, and uses a text watcher to keep the
 * submit view's background and clickability in step with the field. Tapping submit checks the
 * text, reads "userToken" from the default shared preferences and sends the trimmed nickname
 * through URLManage.UpNickname. The JSON reply decides between a success toast that closes the
 * page and a failure toast. Two other links open DengKaActivity with a page address in the "url"
 * extra.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 修改昵称页面
 */

public class ModifyNameActivity extends MvpAcitivity<LoginsPresenter> implements View.OnClickListener {


	/**
	 * Filled by ModifyNameActivity$$ViewBinder when ButterKnife.bind runs; it is null before that.
	 */
	@Bind(R.id.edit_phone)
	EditText edit_phone;

	@Bind(R.id.text_getcode)
	TextView text_getcode;

	private boolean issee = true;
	private String phone = "", code = "";

	@Override
	protected void onResume() {
		super.onResume();
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				break;
		}


	}


	@OnClick(R.id.text_getcode)
	public void text_getcode(View v) {
		// Empty text and the literal string "null" both count as no nickname. This matches the
		// test in changeLoginBt.
		if(TextUtils.isEmpty(edit_phone.getText().toString()) || "null".equals(edit_phone.getText().toString())){
			showShortToast("请输入昵称");
		}else {
			SharedPreferences sp = PreferenceUtil.getDefaultSharedPreference(ModifyNameActivity.this);
			// If no token is stored, null is passed on to UpNickname.
			String userToken = sp.getString("userToken",null);
			URLManage.UpNickname(ModifyNameActivity.this, userToken, edit_phone.getText().toString().trim(), new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					try {
						// Only code "0" shows the success toast and closes the page. Any other code,
						// or a missing code that ends in the catch, shows a failure toast.
						if(response.getString("code").equals("0")){
							ToastUtil.showShortToast(ModifyNameActivity.this,"修改昵称成功");
							ModifyNameActivity.this.finish();
						}else {
							ToastUtil.showShortToast(ModifyNameActivity.this,"修改昵称失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showShortToast(ModifyNameActivity.this,"修改昵称失败");
					}
				}
			});

		}
	}

	@OnClick(R.id.text_xiey)
	public void text_xiey(View v){
		Intent intent=new Intent(ModifyNameActivity.this,DengKaActivity.class);
		intent.putExtra("url","http://203.0.113.10:88/fespWeb/publish/staticHtml/privacyPolicy.html");
		startActivity(intent);
	}
	@OnClick(R.id.text_user)
	public void text_user(View v){
		Intent intent=new Intent(ModifyNameActivity.this,DengKaActivity.class);
		intent.putExtra("url","http://203.0.113.10:88/fespWeb/publish/staticHtml/privacyPolicy.html");
		startActivity(intent);
	}
	@Override
	protected LoginsPresenter bindPresenter() {
		return new LoginsPresenter(this, new LoginsModel());
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.modify_name_layout;
	}

	@Override
	protected void intSave(Bundle savedInstanceState) {

	}

	@Override
	protected void initContentView() {
		ButterKnife.bind(this);
		initTitleBar();
		// Both values are null when the launching Intent lacks these extras.
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		// The watcher is added before setText below, so setting the stored nickname already runs
		// changeLoginBt and gives the submit view its starting state.
		edit_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				changeLoginBt();
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		Bundle bundle = getIntent().getExtras();
		// The launching Intent must carry extras; if it does not, getExtras() returns null and
		// this line throws.
		String nickname = bundle.getString("nickname");
		edit_phone.setText(nickname);
	}

	/*
	 * 改变提交按钮背景颜色
	 */
	private void changeLoginBt() {
		// Runs on every text change. With no usable text, the submit view gets the plain
		// background and is made not clickable; otherwise it gets the checked background and
		// becomes clickable.
		if ( TextUtils.isEmpty(edit_phone.getText().toString())
				|| "null".equals(edit_phone.getText().toString())) {
			text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg));
			text_getcode.setClickable(false);
		} else {
			text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg_check));
			text_getcode.setClickable(true);
		}
	}

	private void initTitleBar() {
		TitleUtil.init(this).setBackShown(true).setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0).setBackShow(true).setBackcolor(Color.parseColor("#323232"))
				.setTitle("").setTitleBG(Color.parseColor("#ffffff")).setTitletColor(Color.parseColor("#323232"))
				.setXiahua(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The submit click is handled by the text_getcode method through the binder's
			// listener, so this case does nothing.
			case R.id.text_getcode:
				break;
		}

	}
}
