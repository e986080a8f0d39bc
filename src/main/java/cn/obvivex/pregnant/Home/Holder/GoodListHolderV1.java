/*
 * Caches the views of one list row whose layout extends GoodListHolder's with a plus icon, a
 * label, a sold count and a recommendation empty state. All thirteen fields are set once in the
 * constructor.
 */
package cn.obvivex.pregnant.Home.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

public class GoodListHolderV1 extends RecyclerView.ViewHolder {

    public ImageView head_img;
    public RelativeLayout empty;
    public RelativeLayout empty_recpmmand_layout;
    public TextView title;
    public TextView doctor;
    public TextView tag;
    public TextView nums;
    public RelativeLayout root;
    public View line;
    public ImageView plus;
    public ImageView empty_recpmmand;
    public TextView label;
    public TextView sold;


    public GoodListHolderV1(View itemView) {
        super(itemView);
        head_img = (ImageView)itemView.findViewById(R.id.head_img);
        title = (TextView)itemView.findViewById(R.id.title);
        doctor = (TextView)itemView.findViewById(R.id.doctor);
        tag = (TextView)itemView.findViewById(R.id.tag);
        nums = (TextView)itemView.findViewById(R.id.nums);
        // Cast to RelativeLayout, so the layout's view under this id must be a RelativeLayout or a
        // subclass, unlike the ImageView that GoodListHolder expects.
        empty = (RelativeLayout) itemView.findViewById(R.id.empty);
        root = (RelativeLayout)itemView.findViewById(R.id.root);
        line = itemView.findViewById(R.id.line);
        plus = (ImageView)itemView.findViewById(R.id.plus);
        label = (TextView)itemView.findViewById(R.id.label);
        sold = (TextView)itemView.findViewById(R.id.sold);
        empty_recpmmand = (ImageView)itemView.findViewById(R.id.empty_recpmmand);
        // No explicit cast here: the generic findViewById infers RelativeLayout from the field
        // type, and a mismatched view still throws ClassCastException.
        empty_recpmmand_layout = itemView.findViewById(R.id.empty_recpmmand_layout);
    }
}
