/*
 * Edits one numeric profile value, height or weight, chosen by the "title" extra, and saves it to
 * the server through URLManage.UpdateMy. The "tagId" and "propertyKey" extras are passed through
 * unchanged to identify the value being saved.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class MyHeightAndWeight extends BaseActivity {

	private TextView text_name, text_danwei;
	private EditText edit_gw;
	private String tagId,propertyKey;
	/**
	 * 1 for height, 2 for weight, 0 when the title matches neither.
	 */
	private int flag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_height_weight);
		tagId = getIntent().getExtras().getString("tagId");
		propertyKey = getIntent().getExtras().getString("propertyKey");
		// Both "title" and "val" must be present in the extras, since toString is called on them
		// directly.
		init(getIntent().getExtras().get("title").toString(), getIntent()
				.getExtras().get("val").toString());
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatusBarCompat.setStatusBarColor(MyHeightAndWeight.this, getResources().getColor(R.color.white));
	}

	private void init(String title, String val) {
		text_name = (TextView) findViewById(R.id.text_name);
		text_danwei = (TextView) findViewById(R.id.text_danwei);
		edit_gw = (EditText) findViewById(R.id.edit_gw);
		edit_gw.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Any other title leaves the default labels and flag 0.
		if (title.equals("孕前身高") || title.equals("身高")) {
			getTitletext().setText("设置身高");
			text_danwei.setText("CM");
			text_name.setText("身高");
			flag = 1;
		} else if (title.equals("孕前体重") || title.equals("体重")) {
			getTitletext().setText("设置体重");
			text_danwei.setText("KG");
			text_name.setText("体重");
			flag = 2;
		}

		// A stored value of "" or the text "null" leaves the field empty.
		if(!val.equals(null) && !val.equals("") && !val.equals("null")){
			edit_gw.setText(val);

			// Puts the cursor after the prefilled value.
			edit_gw.setSelection(edit_gw.getText().length());
		}
		
		getBackimage(MyHeightAndWeight.this);
		getBTextright(MyHeightAndWeight.this).setVisibility(View.VISIBLE);
		getBTextright(MyHeightAndWeight.this).setText("完成");
		getBTextright(MyHeightAndWeight.this).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edit_gw.getText().toString().length() == 0) {
							shortToast(MyHeightAndWeight.this, "请填入数值");
							return;
						}

						// Only the height is range-checked; the weight just has to parse
						try {
							// Float.parseFloat ignores surrounding whitespace, and the value sent
							// to the server is trimmed.
							float f = Float.parseFloat(edit_gw.getText()
									.toString());
							if (flag == 1) {
								// Both bounds are exclusive: 50 and 300 are rejected, while 165.5
								// passes.
								if (!(f > 50.0f && f < 300.0f)) {
									shortToast(MyHeightAndWeight.this, "您输入的身高有误");
									return;
								}
							}
						} catch (Exception e) {
							// With flag 0 a parse failure shows no message and the text is still
							// submitted.
							if (flag == 1) {
								shortToast(MyHeightAndWeight.this, "您输入的身高有误");
								return;
							} else if (flag == 2) {
								shortToast(MyHeightAndWeight.this, "您输入的体重有误");
								return;
							}
						}

						try {
							SharedPreferences sp = PreferenceUtil.getDefaultSharedPreference(MyHeightAndWeight.this);
							String userToken = sp.getString("userToken", null);
							URLManage.UpdateMy(MyHeightAndWeight.this, userToken, tagId, propertyKey, edit_gw.getText().toString().trim(), new JsonHttpResponseHandler(){
								@Override
								public void onSuccess(JSONObject response) {
									super.onSuccess(response);
									try {
										// The screen closes only when the server answers with code
										// "0"; any other code keeps it open for another try.
										if(response.getString("code").equals("0")){

											shortToast(MyHeightAndWeight.this,"保存成功");

											MyHeightAndWeight.this.finish();
										}else{
											shortToast(MyHeightAndWeight.this,"修改失败");
										}
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}
}
