/*
 * Collects feedback and posts it through the presenter. submit maps the checked radio button to a
 * type code, trims the two text fields and refuses an empty message. It then passes the three
 * values from a FanKuiBean to getFanKui. handleMessage receives the reply as message BACK carrying
 * a TouPBean, closing the screen on code "0" and otherwise showing the server's message.
 */
package cn.obvivex.pregnant.Home.View;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Home.Bean.FanKuiBean;
import cn.obvivex.pregnant.Home.Bean.TouPBean;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

/**
 * Feedback form: a type, the text and an optional contact, sent to user/userFeedback as
 * feedbackType / feedbackVal / contactWay (HomeActivityPresenter.getFanKui passes its three
 * arguments on in that order). The reply arrives as 112.
 */
public class OpinionWTActivity extends MvpAcitivity<HomeActivityPresenter> {
    /**
     * handleMessage acts only on this message code, so it has to match the code the presenter uses
     * for the feedback reply.
     */
    public static final int BACK = 112;

    private RadioGroup typeGroup;
    private EditText content;
    private EditText contact;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_opinion_wt;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        typeGroup = (RadioGroup) findViewById(R.id.opinion_type);
        content = (EditText) findViewById(R.id.opinion_content);
        contact = (EditText) findViewById(R.id.opinion_contact);
        findViewById(R.id.opinion_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.opinion_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        FanKuiBean bean = new FanKuiBean();
        int checked = typeGroup.getCheckedRadioButtonId();
        if (checked == R.id.opinion_type_function) {
            bean.setFeedbackType("1");
        } else if (checked == R.id.opinion_type_content) {
            bean.setFeedbackType("2");
        } else {
            bean.setFeedbackType("3");
        }
        bean.setFeedbackVal(content.getText().toString().trim());
        bean.setContactWay(contact.getText().toString().trim());
        // Only the message is required; an empty contact is still sent, as an empty string after
        // trim.
        if (TextUtils.isEmpty(bean.getFeedbackVal())) {
            showShortToast("请填写您的意见或建议");
            return;
        }
        getPresenter().getFanKui(bean.getFeedbackType(), bean.getFeedbackVal(), bean.getContactWay());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == BACK) {
            TouPBean reply = (TouPBean) msg.obj;
            // A null reply shows nothing and keeps the screen open, so the user can submit again.
            if (reply != null && "0".equals(reply.getCode())) {
                showShortToast("提交成功，感谢您的反馈");
                finish();
            } else if (reply != null) {
                showShortToast(reply.getMessage());
            }
        }
    }
}
