/*
 * Real-name verification form that prefills name and ID number from the launching intent and masks
 * the last six characters of the ID. On 完成 it checks both fields, validates the number with IDCard
 * and submits through URLManage.TryNameCode with the stored token. While the field still shows
 * exactly the masked text, the full number kept in fullIcode is the one validated and sent. A code
 * "0" reply finishes the screen; any other code shows the server message.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvivex.pregnant.Common.utils.IDCard;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class NameText extends BaseActivity {
     private EditText lianxi_code, lianxi_detals;
     private TextView text_tishi;
     private String fullIcode, maskedIcode;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.name_ren_zheng);
          getTitletext().setText("实名认证");
          getBackimage(this);
          getBTextright(this).setText("完成");
          getBTextright(this).setVisibility(View.VISIBLE);
          lianxi_code = (EditText) findViewById(R.id.lianxi_code);
          lianxi_detals = (EditText) findViewById(R.id.lianxi_detals);
          text_tishi = (TextView) findViewById(R.id.text_tishi);
          text_tishi.setText(Html.fromHtml("在核对实名认证信息填写无误并且在社区已经做过检查的情况下，依然查询不到信息，点击<font color='#60d2cb'>【帮助】</font>，联系社区医生确认录入妇幼保健信息系统数据是否正确。"));
          text_tishi.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    startActivity(new Intent(NameText.this,HelpActivity.class));
               }
          });
          try {
              // If the intent has no extras bundle, an exception is thrown here and the catch
              // skips prefilling, so the fields stay empty.
              String name = getIntent().getExtras().getString("name")==null?null:getIntent().getExtras().getString("name");
              String icode = getIntent().getExtras().getString("icode")==null?null:getIntent().getExtras().getString("icode");
               // The literal string "null" is treated the same as an absent value.
               if (name != null && !name.equals("null")) {
                    lianxi_code.setText(name);
                    lianxi_code.setSelection(lianxi_code.getText().length());
               }
               if (icode != null && !icode.equals("null")) {
                    lianxi_detals.setText(icode);
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
          // 隐藏身份证号码的后六位
          if(lianxi_detals.getText()!=null&&lianxi_detals.getText().length()>0){
               String s=lianxi_detals.getText().toString();
               int count=s.length();
               if (count>0){
                    String str=s.substring(0,count-6);
                    fullIcode=s;
                    maskedIcode=str+"******";
                    lianxi_detals.setText(maskedIcode);
               }

          }
          getBTextright(this).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // A name that is blank or the text "null" counts as missing; the ID field gets
                    // the same check below.
                    if (lianxi_code.getText().toString().equals(null) || lianxi_code.getText().toString().equals("") || lianxi_code.getText().toString().equals("null")) {
                         shortToast(NameText.this, "请填写姓名");
                    } else if (lianxi_detals.getText().toString().equals(null) || lianxi_detals.getText().toString().equals("") || lianxi_detals.getText().toString().equals("null")) {
                         shortToast(NameText.this, "请填写身份证号码");
                    } else {
                         try {
                              // Once the user edits the masked field, the typed text is validated
                              // and sent instead of fullIcode.
                              final String idText = lianxi_detals.getText().toString().equals(maskedIcode) ? fullIcode : lianxi_detals.getText().toString();
                              // A failed check stops with a toast. An exception thrown during
                              // validation shows the same toast through the outer catch.
                              Boolean flag = Boolean.valueOf(IDCard.IDCardValidate(idText.trim()));
                              if (!flag) {
                                   shortToast(NameText.this, "身份证号码不正确");
                                   return;
                              }
                              SharedPreferences sp = PreferenceUtil.getDefaultSharedPreference(NameText.this);
                              String token = sp.getString("userToken", null);
                              // The name is sent exactly as typed, and the ID is the one chosen
                              // above.
                              URLManage.TryNameCode(NameText.this, token, lianxi_code.getText().toString(), idText, new JsonHttpResponseHandler() {
                                   @Override
                                   public void onSuccess(JSONObject jsonObject) {
                                        super.onSuccess(jsonObject);
                                        try {
                                             if (jsonObject.getString("code").equals("0")) {
                                                  shortToast(NameText.this, "认证完成！");
                                                  NameText.this.finish();
                                             } else {
                                                  shortToast(NameText.this, jsonObject.getString("message"));
                                             }
                                        } catch (Exception e) {
                                             e.printStackTrace();
                                        }
                                   }
                              });
                         } catch (Exception e) {
                              shortToast(NameText.this, "身份证号码不正确");
                              e.printStackTrace();
                         }
                    }
               }
          });
     }

     @Override
     protected void onResume() {
          super.onResume();
          // Sets the status bar to white each time the screen resumes.
          StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
     }
}
