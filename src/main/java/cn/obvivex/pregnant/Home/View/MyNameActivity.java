/*
 * Lets the user edit a nickname. The current value comes from the "nickname" extra. The right
 * title-bar button sends the trimmed text with the stored userToken through URLManage.UpNickname,
 * and the screen closes on a reply whose code is "0". The left button cancels by finishing without
 * sending any request.
 */
package cn.obvivex.pregnant.Home.View;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class MyNameActivity extends BaseActivity {
    private EditText up_nicname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_name);
		init();
	}
	
	private void init(){
		getTitletext().setText("昵称修改");
		getBackimage(MyNameActivity.this).setVisibility(View.GONE);
		getBTextleft(MyNameActivity.this).setVisibility(View.VISIBLE);
		getBTextleft(MyNameActivity.this).setText("取消");
		getBTextright(MyNameActivity.this).setVisibility(View.VISIBLE);
		getBTextright(MyNameActivity.this).setText("完成");
		
		getBTextleft(MyNameActivity.this).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		up_nicname = (EditText) findViewById(R.id.up_nicname);
		// getExtras must be non-null, so callers have to start this screen with an extras bundle;
		// a missing nickname key only leaves the field empty.
		String nickname = getIntent().getExtras().getString("nickname");
		if(nickname != null){
			up_nicname.setText(nickname);
			// Puts the cursor after the prefilled text so typing continues at its end.
			up_nicname.setSelection(up_nicname.getText().length());
		}
		
		getBTextright(MyNameActivity.this).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty and is rejected with a toast before any
				// request is made.
				if(up_nicname.getText().toString().trim().length() == 0){
					shortToast(MyNameActivity.this, "昵称不能为空");
				}else {
					try {
						// If no userToken has been saved, null is passed on to the request.
						String token = PreferenceUtil.getDefaultSharedPreference(MyNameActivity.this).getString("userToken", null);
						URLManage.UpNickname(MyNameActivity.this, token, up_nicname.getText().toString().trim(), new JsonHttpResponseHandler(){
							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								try {
									// Only code "0" closes the screen. Any other code, or a
									// missing code that makes org.json's getString throw, leaves
									// it open with no message.
									if(response.getString("code").equals("0")){
										shortToast(MyNameActivity.this, "修改昵称成功");
										MyNameActivity.this.finish();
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
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
	}
}
