/*
 * Shows a line chart of ten fixed points inside a fragment. onCreateView inflates fragment_one,
 * gives the activity to the chart library's Utils, finds the LineChart, and then calls initLine.
 * initLine styles the axes, description and legend, and attaches the data last. initLine reads
 * mLineChart, so it must run after that lookup.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvivex.pregnant.view.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment{
    /**
     * Root view, inflated anew on each onCreateView call and returned to the host.
     */
    private View view;
    private LineChart mLineChart;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container passed in is not used here.
        view = View.inflate(getContext(),R.layout.fragment_one,null);
        // Utils.init runs before any chart call, so the library has a context for its size
        // conversions.
        Utils.init(getActivity());
        mLineChart = (LineChart) view.findViewById(R.id.line_chart);
        // Called only after mLineChart is assigned on the line above; reversing the order would
        // leave initLine with a null chart.
        initLine();
        return view;
    }
    private void initLine(){
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setYOffset(0f);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴的刻度在底部显示
        xAxis.setGranularity(1f);//设置坐标系上的最小刻度线
        xAxis.setCenterAxisLabels(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(Color.parseColor("#FC9EAF"));//坐标轴颜色
        xAxis.setAxisLineWidth(1f);//坐标轴的宽度
        xAxis.setDrawLabels(true);
        // Points run to x=10, so a maximum of 10 keeps all of them within the axis.
        xAxis.setAxisMaximum(10f);//坐标系上的x轴的最大刻度
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis axisLeft = mLineChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawGridLines(false);
        // The y range is fixed at 0 to 30, so every point fits inside it, from the 0 at x=2 up to
        // the 11.2 at x=5.
        axisLeft.setAxisMaximum(30f);//坐标系上的Y轴最大刻度
        axisLeft.setAxisMinimum(0);//坐标系上的y轴最小刻度
        axisLeft.setAxisLineColor(Color.parseColor("#FC9EAF"));//坐标轴颜色
        axisLeft.setAxisLineWidth(1f);//坐标轴的宽度
        Description description = new Description();
        description.setText("日期");//设置右下角文字描述
        description.setTextSize(8f);//设置右下角文字的大小
        description.setTextColor(Color.parseColor("#FCA5B5"));//设置右下角文字的颜色
        mLineChart.setDescription(description);//设置右下角的文字
        Legend legend = mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);//设置“图例”文字前的符号形状:圆形
        legend.setFormSize(10f);//设置“图例”文字前的符号的大小
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);//控制“图例”的显示位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);//设置“图例”的显示位置
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//设置“图例”的排列显示方式
        legend.setDrawInside(true);//设置标签将绘制在图表内的图例
        legend.setYOffset(20f);//设置“图例”的竖直偏移
        legend.setXOffset(7f);//设置“图例”的水平偏移
        legend.setYEntrySpace(0f);
        legend.setTextSize(10f);//设置“图例”文字的大小
        // Adds a red legend item with its own label, separate from the data set; it matches the
        // red point circles set below.
        legend.setExtra(new int[]{Color.RED},new String[]{"异常"});
        YAxis yAxis = mLineChart.getAxisRight();
        // Only the left axis is drawn, and its 0 to 30 range is the one the points are plotted
        // against.
        yAxis.setEnabled(false);//设置右边一条Y轴不可用

        // One entry for each whole x value from 1 to 10, matching the granularity of 1 and the x
        // maximum of 10.
        List<Entry> yValues = new ArrayList<>();
        yValues.add(new Entry(1,7.5f));
        yValues.add(new Entry(2,0f));
        yValues.add(new Entry(3,7.9f));
        yValues.add(new Entry(4,8.8f));
        yValues.add(new Entry(5,11.2f));
        yValues.add(new Entry(6,8.6f));
        yValues.add(new Entry(7,9.1f));
        yValues.add(new Entry(8,7.1f));
        yValues.add(new Entry(9,9.1f));
        yValues.add(new Entry(10,10.1f));
        LineDataSet lineDataSet = new LineDataSet(yValues,null);
        //设置数据点圆圈的颜色
        lineDataSet.setCircleColor(Color.RED);
        LineData lineData = new LineData(lineDataSet);
        mLineChart.setData(lineData);
    }
}
