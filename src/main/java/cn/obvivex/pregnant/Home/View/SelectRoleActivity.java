/*
 * Lets the user choose between the in-pregnancy and have-baby paths and passes the matching server
 * tag id on to the next screen. On setup the views are bound and getDate asks the server for the
 * user's data with the stored token. Its response handler copies each tag id onto the tag of the
 * matching LinearLayout. A tap on either layout then starts the next activity with that view's tag
 * as the "tagId" extra, so the tag is only filled once the request has succeeded.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSONException;
import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SelectRoleActivity extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener {
    @Bind(R.id.ing)
    LinearLayout ing;
    @Bind(R.id.ed)
    LinearLayout ed;
    @OnClick(R.id.ing)
    public void ing(View view){
        Intent intent = new Intent(SelectRoleActivity.this,YuChanQiActivity.class);
        // The tag stays null until getDate's response has set it, so a tap before then passes a
        // null extra.
        intent.putExtra("tagId",(String)ing.getTag());
        startActivity(intent);
    }
    @OnClick(R.id.ed)
    public void ed(View view){
        Intent intent = new Intent(SelectRoleActivity.this,SetBabyActivity.class);
        intent.putExtra("tagId",(String)ed.getTag());
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initContentView() {
        // Binding must come before getDate, because the response handler writes to ing and ed.
        ButterKnife.bind(this);
        getDate();
    }

    public void getDate(){
        // Token read from the default preferences, or null when none is stored.
        String userToken  = PreferenceUtil.getDefaultSharedPreference(SelectRoleActivity.this).getString("userToken", null);

        URLManage.getMyMsg(SelectRoleActivity.this, userToken, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                try {
                    LogUtils.e(object.toString());
                    JSONObject object1 = new JSONObject(object.toString());
                    // Code 0 means success; any other code shows the server's "message" as a
                    // toast. Missing keys throw org.json.JSONException, which is caught below and
                    // only printed.
                    if (object1.getInt("code")==0){
                        JSONObject jsonObject = object1.getJSONObject("data");
                        if (jsonObject!=null){
                            JSONArray jsonArray = jsonObject.getJSONArray("userTagList");
                            // An empty or absent list leaves both tags unset.
                            if (jsonArray==null||jsonArray.length()==0){

                            }else{

                                // Tag codes other than the two known ones are ignored, and a
                                // repeated code overwrites the earlier id.
                                for (int i = 0;i<jsonArray.length();i++){
                                    String tagCode = jsonArray.optJSONObject(i).optString("tagCode");
                                    String tagId = jsonArray.optJSONObject(i).optString("tagId");
                                    if("IN_PREGNANCY".equals(tagCode)){
                                        ing.setTag(tagId);
                                    }else if("HAVE_BABY".equals(tagCode)){
                                        ed.setTag(tagId);
                                    }
                                }
                            }
                        }
                    }else{
                        ToastUtil.showShortToast(SelectRoleActivity.this,object1.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);

            }
        });
    }
    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this,new HomeActivityModel());
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar is set to white on every resume.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.role;
    }
}
