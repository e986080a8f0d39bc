/*
 * Caches the views of one list row, including a divider line held as a plain View. Binding code
 * can then fill the title, doctor, tag and count without new lookups.
 */
package cn.obvivex.pregnant.Home.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

public class GoodListHolder extends RecyclerView.ViewHolder {

    public ImageView head_img;
    public ImageView empty;
    public TextView title;
    public TextView doctor;
    public TextView tag;
    public TextView nums;
    public RelativeLayout root;
    public View line;

    public GoodListHolder(View itemView) {
        super(itemView);
        head_img = (ImageView)itemView.findViewById(R.id.head_img);
        // Typed ImageView here, whereas GoodListHolderV1 uses a RelativeLayout under the same id,
        // so each holder needs its own layout.
        empty = (ImageView)itemView.findViewById(R.id.empty);
        title = (TextView)itemView.findViewById(R.id.title);
        doctor = (TextView)itemView.findViewById(R.id.doctor);
        tag = (TextView)itemView.findViewById(R.id.tag);
        nums = (TextView)itemView.findViewById(R.id.nums);
        root = (RelativeLayout)itemView.findViewById(R.id.root);
        // Kept as a plain View with no cast, so any view type under this id is accepted.
        line = itemView.findViewById(R.id.line);
    }
}
