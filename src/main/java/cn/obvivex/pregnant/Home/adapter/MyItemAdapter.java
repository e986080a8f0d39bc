/*
 * Builds the rows of a profile list from MyItemMode entries, with rows 0 and 2 showing the list's
 * entries 2 and 0 in swapped order. getView inflates a fresh row on every call, fills the name,
 * fills a value text or a "暂未填写" placeholder, and picks a thin or thick divider. It then attaches
 * a click handler that chooses a screen by the row's property name. Every screen it opens receives
 * tagId, and the height screen also receives the last period value; these are shared by all rows
 * and set once in the constructor.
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

import cn.obvivex.pregnant.Home.Model.MyItemMode;
import cn.obvivex.pregnant.Home.View.MyHeightAndWeight;
import cn.obvivex.pregnant.Home.View.MyYCQActivity;
import cn.obvivex.pregnant.Home.View.MyZtActivity;
import cn.obvivex.pregnant.view.R;

import java.util.ArrayList;

public class MyItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyItemMode> list;


    /**
     * Forwarded unchanged as the "tagId" extra to the height, weight and due-date screens.
     */
    private String tagId;
    //最后一次经期
    private String last;

    /**
     * The list is kept by reference, so getCount follows later changes to it. Rows 0 and 2 read
     * entry 2 and entry 0, so with fewer than three entries those lookups throw and the row keeps
     * only the inflated layout.
     */
    public MyItemAdapter(Context context, ArrayList<MyItemMode> list, String last, String tagId) {
        super();
        this.list = list;
        this.context = context;
        this.last = last;
        this.tagId = tagId;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself as a boxed Integer, not the MyItemMode at that position.
     */
    public Object getItem(int position) {
        return  position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and convertView is never reused; it is returned only
     * when inflation itself throws.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        try {
            holder = new ViewHolder();

            // Inflating with a null parent means the root's layout_* attributes in my_item_ada are
            // not applied against the list.
            view = LayoutInflater.from(context).inflate(R.layout.my_item_ada, null);
        } catch (Exception e) {
            return convertView;
        }
        try {
            holder.tit_name = (TextView) view.findViewById(R.id.tit_name);

            holder.tit_val = (TextView) view.findViewById(R.id.tit_val);
            holder.go_name = (RelativeLayout) view.findViewById(R.id.go_name);
            holder.text_xian = (TextView) view.findViewById(R.id.text_xian);
            holder.text_daxian = (TextView) view.findViewById(R.id.text_daxian);
            // The holder is stored on the view, but because each call inflates anew it is not read
            // back here.
            view.setTag(holder);
            //处理线的显示
            if (position == 1) {
                holder.text_xian.setVisibility(View.GONE);
                holder.text_daxian.setVisibility(View.VISIBLE);
            } else {
                holder.text_xian.setVisibility(View.VISIBLE);
                holder.text_daxian.setVisibility(View.GONE);
            }
            //表格名称
            if (position == 0) {
                // Name mapping: row 0 shows entry 2, row 1 shows entry 1, row 2 shows entry 0, and
                // row 3 and later show their own index; for example, entries [身高, 体重, 预产期] display
                // as 预产期, 体重, 身高.
                holder.tit_name.setText(list.get(2).getPropertyName());
            } else if (position == 1) {
                holder.tit_name.setText(list.get(1).getPropertyName());
            } else if (position == 2) {
                holder.tit_name.setText(list.get(0).getPropertyName());
            } else {
                holder.tit_name.setText(list.get(position).getPropertyName());
            }
            // The emptiness test looks at the entry the row shows: rows 0 and 2 show the swapped entries.
            int shown = position == 0 ? 2 : position == 2 ? 0 : position;
            if (list.get(shown).getUserVal() != null && !list.get(shown).getUserVal().equals("") && !list.get(shown).getUserVal().equals("null")) {  //判断是否是空
                //设置值
                if (list.get(position).getPropertyName().equals("状态切换")) {
                    holder.tit_val.setText(list.get(position).getDefVal());
                } else {
                    if (position == 0) {
                        // The value text is userVal followed directly by defVal; for example,
                        // "160" and "cm" give "160cm".
                        holder.tit_val.setText(list.get(2).getUserVal() + list.get(2).getDefVal());
                    } else if (position == 1) {
                        holder.tit_val.setText(list.get(1).getUserVal() + list.get(1).getDefVal());
                    } else if (position == 2) {
                        holder.tit_val.setText(list.get(0).getUserVal() + list.get(0).getDefVal());
                    } else {
                        holder.tit_val.setText(list.get(position).getUserVal() + list.get(position).getDefVal());
                    }
                }
            } else {
                // When the value is missing, a 状态切换 row still shows its defVal, and any other row
                // shows the placeholder.
                if (list.get(position).getPropertyName().equals("状态切换")) {
                    holder.tit_val.setText(list.get(position).getDefVal());
                } else {
                    holder.tit_val.setText("暂未填写");
                }
            }
            //点击事件
            holder.go_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).getPropertyName().equals("孕前身高") || list.get(position).getPropertyName().equals("身高")) {
                        Intent intent = new Intent(context, MyYCQActivity.class);
                        intent.putExtra("last", last);
                        intent.putExtra("tagId", tagId);
                        // propertyKey and userVal both come from entry 0, whichever row was
                        // tapped.
                        intent.putExtra("propertyKey", list.get(0).getUserTag());
                        intent.putExtra("userVal", list.get(0).getUserVal());
                        context.startActivity(intent);
                    } else if (list.get(position).getPropertyName().equals("孕前体重") || list.get(position).getPropertyName().equals("体重")) {
                        Intent intent = new Intent(context, MyHeightAndWeight.class);
                        intent.putExtra("title", list.get(1).getPropertyName());
                        intent.putExtra("val", list.get(1).getUserVal());
                        intent.putExtra("tagId", tagId);
                        intent.putExtra("propertyKey", list.get(1).getUserTag());
                        context.startActivity(intent);
                    } else if (list.get(position).getPropertyName().equals("预产期")) {
                        Intent intent = new Intent(context, MyHeightAndWeight.class);
                        intent.putExtra("title", list.get(2).getPropertyName());
                        intent.putExtra("val", list.get(2).getUserVal());
                        intent.putExtra("tagId", tagId);
                        intent.putExtra("propertyKey", list.get(2).getUserTag());
                        context.startActivity(intent);
                    } else if (list.get(position).getPropertyName().equals("状态切换")) {
                        // The status screen is started with no extras.
                        Intent intent = new Intent(context, MyZtActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            //数据异常时仍返回已创建的视图
        }
        // If any lookup above throws, for example on a null property name or a short list, the
        // exception is swallowed and the partly filled row is still returned.
        return view;
    }

    /**
     * Holds the views found in one inflated row.
     */
    class ViewHolder {
        //layout标题
        TextView tit_name;
        //右侧文字
        TextView tit_val;
        //分层
        RelativeLayout go_name;
        //线
        TextView text_xian;
        //大线
        TextView text_daxian;
    }
}
