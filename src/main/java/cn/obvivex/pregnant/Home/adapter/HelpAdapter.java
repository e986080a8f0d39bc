/*
 * Shows each HospitalDetlas entry as a row that displays only its name. Tapping the name opens
 * HelpDetailsActivity with that entry. Rows are recycled: a ViewHolder stored in the row's tag
 * keeps the title view between binds.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obvivex.pregnant.Home.Model.HospitalDetlas;
import cn.obvivex.pregnant.Home.View.HelpDetailsActivity;
import cn.obvivex.pregnant.view.R;

import java.util.List;

public class HelpAdapter extends BaseAdapter {
    private Context mContext;

    private LinearLayout ll_popup;
    private PopupWindow pop = null;
    private List<HospitalDetlas> listdetl;

    public HelpAdapter(Context mContext, List<HospitalDetlas> listdetl) {
        this.mContext = mContext;
        this.listdetl = listdetl;
    }

    @Override
    public int getCount() {
        // The row count is the size of the list given to the constructor, which is kept by
        // reference rather than copied.
        return listdetl.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int positon, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            // A row is inflated only when no recycled view is offered. Otherwise the cached holder
            // comes back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.add_foot_item, null);

                holder.title_leixiang = (TextView) convertView.findViewById(R.id.title_leixiang);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String name = listdetl.get(positon).getName();//表头
            holder.title_leixiang.setText(name);

            // The listener is set again on every bind, so a recycled row opens the entry at its
            // current position, not the one it first showed.
            holder.title_leixiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up when the click happens, so it reflects the list's
                    // contents at that moment.
                    HospitalDetlas hostDetlas = listdetl.get(positon);
                    Intent intent = new Intent(mContext, HelpDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The entry travels nested: the Parcelable sits under "mode" inside a Bundle,
                    // and that Bundle is stored in the intent under "date".
                    bundle.putParcelable("mode", hostDetlas);
                    intent.putExtra("date", bundle);
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // 忽略异常，返回当前已构建的视图
        }
        return convertView;
    }


    class ViewHolder {
        TextView title_leixiang;
    }

}
