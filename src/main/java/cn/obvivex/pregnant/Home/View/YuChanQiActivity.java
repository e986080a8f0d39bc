/*
 * Holds the chosen due date only as the text of dateText. That text starts at today's date
 * formatted by MyYCQActivityNew.getTime and is overwritten by each picker selection. Both the
 * calculate and the confirm buttons pass the text on as "expected_date", together with the
 * incoming tagId. The picker is built lazily on the first tap and then reused.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * First step of switching to "pregnant" (from SelectRoleActivity, extra "tagId"): the due date is
 * picked here, or worked out from the last period in CalYuChanQiActivity (whose "我知道预产期"
 * comes back here). The height and weight follow in SetHeiAndWeiActivity, which saves it all.
 */
public class YuChanQiActivity extends MvpAcitivity<HomeActivityPresenter> {

    private TextView dateText;
    private TimePickerView picker;
    /**
     * Copied from the starting intent and forwarded unchanged; if the extra is absent it is null
     * and passed on as null.
     */
    private String tagId;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_yuchanqi_set;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        tagId = getIntent().getStringExtra("tagId");
        dateText = (TextView) findViewById(R.id.ycq_date);
        // Confirming without opening the picker therefore sends today's date.
        dateText.setText(MyYCQActivityNew.getTime(new Date()));
        findViewById(R.id.ycq_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ycq_date_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
        findViewById(R.id.ycq_calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YuChanQiActivity.this, CalYuChanQiActivity.class);
                intent.putExtra("tagId", tagId);
                // The calculator receives the currently shown date as well.
                intent.putExtra("expected_date", dateText.getText().toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.ycq_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YuChanQiActivity.this, SetHeiAndWeiActivity.class);
                intent.putExtra("tagId", tagId);
                intent.putExtra("expected_date", dateText.getText().toString());
                startActivity(intent);
            }
        });
    }

    /**
     * A due date lies between today and nine months and seven days ahead, as in MyYCQActivityNew.
     */
    private void showPicker() {
        // Without this check, a second tap while the picker is open would call show again.
        if (picker != null && picker.isShowing()) {
            return;
        }
        // Built once, so its range is fixed at the time of the first tap and does not move if the
        // screen stays open past midnight.
        if (picker == null) {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // Months are added before days: opened on 31 January, the end becomes 31 October and
            // then 7 November.
            end.add(Calendar.MONTH, 9);
            end.add(Calendar.DAY_OF_YEAR, 7);
            // Only the year, month and day columns are shown, and each selection rewrites dateText
            // in the same format as the initial value.
            picker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    dateText.setText(MyYCQActivityNew.getTime(date));
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")
                    .setTitleText("预产期")
                    .setRangDate(start, end)
                    .build();
        }
        picker.show();
    }
}
