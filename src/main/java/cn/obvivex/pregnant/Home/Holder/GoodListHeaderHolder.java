/*
 * Keeps the title and "more" text views of a list header, looked up once when the holder is
 * created. Either field is null if its id is absent from itemView.
 */
package cn.obvivex.pregnant.Home.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

public class GoodListHeaderHolder extends RecyclerView.ViewHolder {

    public TextView doctor_title;
    public TextView doctor_more;

    public GoodListHeaderHolder(View itemView) {
        super(itemView);
        doctor_title = (TextView)itemView.findViewById(R.id.doctor_title);
        doctor_more = (TextView)itemView.findViewById(R.id.doctor_more);
    }
}
