/*
 * Shows a user's profile properties in a ListView, one row per ListInfo entry. Each row's value
 * text comes from the entry's user value, its default value and its property key. For baby keys,
 * the value instead comes from the CurrentBabyModel. Tapping a row's clickable area starts an edit
 * activity chosen by property name or key and passes along the tag id and property key. getView
 * inflates a new row on every call and does not reuse convertView.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Home.Bean.MyBean;
import cn.obvivex.pregnant.Home.Model.CurrentBabyModel;
import cn.obvivex.pregnant.Home.View.MyHeightAndWeight;
import cn.obvivex.pregnant.Home.View.MyYCQActivityNew;
import cn.obvivex.pregnant.Home.View.SelectRoleActivity;
import cn.obvivex.pregnant.Home.View.SetTliActivity;
import cn.obvivex.pregnant.view.R;

import java.util.ArrayList;

public class MysItemAdapter extends BaseAdapter {
    /**
     * Must be non-null, since getCount returns its size and getView indexes it by position.
     */
    private ArrayList<MyBean.DataDetails.UserTagList.ListInfo> list;
    private Context context;
    /**
     * Passed unchanged to the height/weight, due-date and labour edit screens.
     */
    private String tagId;
    /**
     * Read only for the BIRTH_DAY, BABY_SEX and NICK_NAME rows.
     */
    public CurrentBabyModel babyModel;

    public MysItemAdapter(Context context, ArrayList<MyBean.DataDetails.UserTagList.ListInfo> list, String tagId, CurrentBabyModel babyModel) {
        this.list = list;
        this.context = context;
        this.tagId = tagId;
        this.babyModel = babyModel;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not the ListInfo entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        try {
            holder = new ViewHolder();
            // A new row is inflated on every call, so the incoming convertView is replaced rather
            // than recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.my_item_ada, null);
            holder.tit_name = convertView.findViewById(R.id.tit_name);
            holder.tit_val = convertView.findViewById(R.id.tit_val);
            holder.go_name = convertView.findViewById(R.id.go_name);
            holder.text_xian = convertView.findViewById(R.id.text_xian);
            holder.text_daxian = convertView.findViewById(R.id.text_daxian);
            convertView.setTag(holder);
            // Only the second row shows the thick divider; every other row shows the thin one.
            if (position==1){
                holder.text_xian.setVisibility(View.GONE);
                holder.text_daxian.setVisibility(View.VISIBLE);
            }else{
                holder.text_xian.setVisibility(View.VISIBLE);
                holder.text_daxian.setVisibility(View.GONE);
            }
            holder.tit_name.setText(list.get(position).getPropertyName());
            // With an empty or null user value, only the "状态切换" row shows its default value and
            // the others stay blank. Otherwise the default value is appended to the user value, so
            // "160" and "x" give "160x".
            if (list.get(position).getUserVal() == null || list.get(position).getUserVal().length() == 0) {
                if (list.get(position).getPropertyName().equals("状态切换")) {
                    holder.tit_val.setText(list.get(position).getDefVal());
                } else {
                    holder.tit_val.setText("");
                }
            } else {
                holder.tit_val.setText(list.get(position).getUserVal() + list.get(position).getDefVal());
            }
            // These key checks run after the generic text above and replace it. A null property
            // key throws here, and the catch below handles it.
            if (list.get(position).getPropertyKey().equals("MANUAL_LABOUR")) {
                if (list.get(position).getUserVal() == null || list.get(position).getUserVal().length() == 0) {
                    holder.tit_val.setText(list.get(position).getDefVal());
                } else {
                    // A non-empty user value shows a label only for "MID" or "LOW"; any other
                    // value shows a blank.
                    if ("MID".equals(list.get(position).getUserVal())) {
                        holder.tit_val.setText("中体力劳动");
                    } else if ("LOW".equals(list.get(position).getUserVal())) {
                        holder.tit_val.setText("轻体力劳动");
                    } else {
                        holder.tit_val.setText("");
                    }
                }
            } else if (list.get(position).getPropertyKey().equals("BIRTH_DAY")) {
                holder.tit_val.setText(babyModel.birthDate);
            } else if (list.get(position).getPropertyKey().equals("BABY_SEX")) {
                // Only "2" shows 女; any other sex value, including null, shows 男.
                if ("2".equals(babyModel.babySex)) {
                    holder.tit_val.setText("女");
                } else {
                    holder.tit_val.setText("男");
                }
            } else if (list.get(position).getPropertyKey().equals("NICK_NAME")) {
                holder.tit_val.setText(babyModel.nickname);
            }
            // Checks property names first and the MANUAL_LABOUR key last; rows matching none of
            // these start nothing.
            holder.go_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).getPropertyName().equals("孕前身高") || list.get(position).getPropertyName().equals("身高")) {
                        Intent intent1 = new Intent(context, MyHeightAndWeight.class);
                        intent1.putExtra("title", list.get(position).getPropertyName());
                        // A null user value is sent as an empty string, so the edit screen always
                        // receives a String extra.
                        if (list.get(position).getUserVal() == null) {
                            intent1.putExtra("val", "");
                        } else {
                            intent1.putExtra("val", list.get(position).getUserVal());
                        }
                        intent1.putExtra("tagId", tagId);
                        intent1.putExtra("propertyKey", list.get(position).getPropertyKey());
                        context.startActivity(intent1);
                    } else if (list.get(position).getPropertyName().equals("孕前体重") || list.get(position).getPropertyName().equals("体重")) {
                        Intent intent1 = new Intent(context, MyHeightAndWeight.class);
                        intent1.putExtra("title", list.get(position).getPropertyName());
                        if (list.get(position).getUserVal() == null) {
                            intent1.putExtra("val", "");
                        } else {
                            intent1.putExtra("val", list.get(position).getUserVal());
                        }
                        intent1.putExtra("tagId", tagId);
                        intent1.putExtra("propertyKey", list.get(position).getPropertyKey());
                        context.startActivity(intent1);
                    } else if (list.get(position).getPropertyName().equals("预产期")) {
                        Intent intent1 = new Intent(context, MyYCQActivityNew.class);
                        intent1.putExtra("last", "");
                        intent1.putExtra("tagId", tagId);
                        intent1.putExtra("propertyKey", list.get(position).getPropertyKey());
                        // Unlike the height and weight branches, the user value is passed here
                        // as-is, even when it is null.
                        intent1.putExtra("userVal", list.get(position).getUserVal());
                        context.startActivity(intent1);
                    } else if (list.get(position).getPropertyName().equals("状态切换")) {
                        Intent intent1 = new Intent(context, SelectRoleActivity.class);
                        context.startActivity(intent1);
                    } else if (list.get(position).getPropertyKey().equals("MANUAL_LABOUR")) {
                        Intent intent1 = new Intent(context, SetTliActivity.class);
                        intent1.putExtra("tagId", tagId);
                        // The "text" extra is added only for "MID" or "LOW"; for any other value
                        // it is left out.
                        if ("MID".equals(list.get(position).getUserVal())) {
                            intent1.putExtra("text", "中体力劳动");
                        } else if ("LOW".equals(list.get(position).getUserVal())) {
                            intent1.putExtra("text", "轻体力劳动");
                        }
                        context.startActivity(intent1);
                    }
                }
            });
        } catch (Exception e) {
            // on failure return whatever view is available
        }
        // If inflation threw, convertView is still the view passed in by the list, which may be
        // null.
        return convertView;
    }

    /**
     * Holds the row's name and value texts, its thin and thick dividers, and its clickable layout,
     * and is stored as the row's tag.
     */
    class ViewHolder {
        TextView tit_name, tit_val,text_xian,text_daxian;
        RelativeLayout go_name;
    }
}
