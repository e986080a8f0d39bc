/*
 * Shows a list of cities from the caller as labels and returns the position that was picked. The
 * caller passes the CityIDModel list under "datas" and can pass the index of the located city
 * under "index", which fills the current-city line. Any selection change sets result code 2000
 * with the label's position and closes the screen. The back area closes it without setting a
 * result.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Home.Model.CityIDModel;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;

public class CitySelectActivity extends MvpAcitivity<HomeActivityPresenter> {

    private LabelsView labelsView;
    private TextView current_city;
    /**
     * Position of the located city in datas, or -1 when the caller gave none.
     */
    private int index = -1;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.city_list;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {


    }

    @Override
    protected void initContentView() {
        initTitleBar();
        adddata();
    }

    private void adddata() {
        labelsView = (LabelsView) findViewById(R.id.labels);
        current_city = (TextView) findViewById(R.id.current_city);
        ArrayList<CityIDModel> datas = getIntent().getParcelableArrayListExtra("datas");
        index = getIntent().getIntExtra("index", -1);
        labelsView.setLabels(datas, new LabelsView.LabelTextProvider<CityIDModel>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, CityIDModel data) {
                return data.cityName;
            }
        });
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // isSelect is not checked, so the position is returned whether the label was
                // selected or unselected. The position indexes the same datas list the caller
                // sent.
                setResult(2000, intent);
                finish();
            }
        });

        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
            }
        });
        // Any index other than -1 reads datas, so it must be a valid position in that list.
        if (index != -1)
            current_city.setText("当前定位城市 " + datas.get(index).cityName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        (findViewById(R.id.left_all)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titlebar = (TextView) findViewById(R.id.text_title);
        titlebar.setText("城市选择");
    }

}
