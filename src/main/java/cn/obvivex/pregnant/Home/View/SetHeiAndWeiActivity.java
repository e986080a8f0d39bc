/*
 * Saves height, weight and the due date, then restarts the app at the home screen. initContentView
 * settles dueDate from the intent and starts loadDueDateKey, which asks user/info in the
 * background for the pregnancy tag's due-date property key. confirm checks the inputs and waits
 * for that key when a due date exists. It then posts everything through UpdateMy_V4, and only a
 * reply with code "0" moves on.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.DateAndTimeUtil;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Common.utils.pregnancyHelp;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Last step of switching to "pregnant": height and weight, saved with the due date under the
 * pregnancy tag ("tagId") through user/upUserTag, then the home screen opens on a fresh task (as
 * SetBabyActivity does for the baby branch).
 *
 * The due date is the "expected_date" extra (from YuChanQiActivity), or it is worked out from
 * CalYuChanQiActivity's extras "menarche" (first day of the last period) and "Menstrual_cycle"
 * (days): last period + 9 months + 7 days, moved by the cycle's difference from 28 days.
 */
public class SetHeiAndWeiActivity extends MvpAcitivity<HomeActivityPresenter> {

    private EditText height;
    private EditText weight;
    private String tagId;
    private String dueDate;
    /** The due date's property key in the pregnancy tag, read from user/info ("预产期"). */
    private String dueDateKey;
    /**
     * Set once a user/info reply has been walked, even when no key was found, so confirm can tell
     * a pending lookup from an absent key; it stays false if the request never succeeds.
     */
    private boolean dueDateKeyLoaded;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_set_hei_wei;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        tagId = getIntent().getStringExtra("tagId");
        dueDate = getIntent().getStringExtra("expected_date");
        if (TextUtils.isEmpty(dueDate)) {
            // A due date is computed only when none came in explicitly; an unusable last-period
            // date leaves it empty.
            dueDate = dueDate(getIntent().getStringExtra("menarche"), getIntent().getStringExtra("Menstrual_cycle"));
        }
        height = (EditText) findViewById(R.id.shw_height);
        weight = (EditText) findViewById(R.id.shw_weight);
        ((TextView) findViewById(R.id.shw_due_date)).setText(dueDate);
        findViewById(R.id.shw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.shw_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        loadDueDateKey();
    }

    static String dueDate(String lastPeriod, String cycle) {
        // Falls back to a 28-day cycle, meaning no shift, when the extra is missing or not a
        // number, since parseInt throws NumberFormatException for both.
        int days = 28;
        try {
            days = Integer.parseInt(cycle);
        } catch (NumberFormatException e) {
            LogUtils.e("cycle:" + cycle);
        }
        try {
            // The shift is the cycle minus 28 days: a 35-day cycle moves the date 7 days later,
            // and a 25-day one moves it 3 days earlier.
            return DateAndTimeUtil.checkOption(days - 28, pregnancyHelp.getTimeChan(lastPeriod));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    private String token() {
        return PreferenceUtil.getDefaultSharedPreference(this).getString("userToken", null);
    }

    private void loadDueDateKey() {
        URLManage.getMyMsg(this, token(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                JSONObject data = object.optJSONObject("data");
                JSONArray tags = data == null ? null : data.optJSONArray("userTagList");
                // The loop condition also covers a reply without data or without a tag list, which
                // just marks the key as loaded with none found.
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    JSONObject tag = tags.optJSONObject(i);
                    if (!"IN_PREGNANCY".equals(tag.optString("tagCode"))) {
                        continue;
                    }
                    JSONArray list = tag.optJSONArray("list");
                    for (int j = 0; list != null && j < list.length(); j++) {
                        // If several entries carry this property name, the last one's key wins.
                        if ("预产期".equals(list.optJSONObject(j).optString("propertyName"))) {
                            dueDateKey = list.optJSONObject(j).optString("propertyKey");
                        }
                    }
                }
                dueDateKeyLoaded = true;
            }
        });
    }

    private void confirm() {
        String h = height.getText().toString().trim();
        String w = weight.getText().toString().trim();
        try {
            float f = Float.parseFloat(h);
            // Height must lie strictly between 50 and 300, so 160 passes and 50 fails; the negated
            // test also rejects NaN, which fails both comparisons.
            if (!(f > 50.0f && f < 300.0f)) {
                showShortToast("您输入的身高有误");
                return;
            }
        } catch (NumberFormatException e) {
            showShortToast("您输入的身高有误");
            return;
        }
        try {
            // Weight is only checked to be a number; zero, negative and infinite values are
            // accepted.
            Float.parseFloat(w);
        } catch (NumberFormatException e) {
            showShortToast("您输入的体重有误");
            return;
        }
        // When there is a due date to save but the key has not been loaded, the tap restarts the
        // lookup and asks the user to retry instead of saving without the date. With no due date
        // the key is not needed, so saving goes ahead.
        if (!dueDateKeyLoaded && !TextUtils.isEmpty(dueDate)) {
            loadDueDateKey();
            showShortToast("正在加载，请稍后再试");
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("tagId", tagId);
        data.put("HEIGHT", h);
        data.put("WEIGHT", w);
        // The due date is added only when both the key and the date are known; otherwise only the
        // tag id, height and weight are sent.
        if (!TextUtils.isEmpty(dueDateKey) && !TextUtils.isEmpty(dueDate)) {
            data.put(dueDateKey, dueDate);
        }
        URLManage.UpdateMy_V4(this, token(), data, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                if ("0".equals(response.optString("code"))) {
                    Intent intent = new Intent(SetHeiAndWeiActivity.this, HomesActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from the
                    // home screen does not return to this setup flow.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showShortToast(SetHeiAndWeiActivity.this, response.optString("message"));
                }
            }
        });
    }
}
