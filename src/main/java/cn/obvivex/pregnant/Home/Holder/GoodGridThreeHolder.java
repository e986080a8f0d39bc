/*
 * Caches the views of one grid item so binding code can set the image, title, price, count and
 * label without repeating lookups. Each view is looked up once in the constructor from itemView.
 */
package cn.obvivex.pregnant.Home.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

import com.github.namelesspeople.roundlabeltextview.RoundLabelTextView;

public class GoodGridThreeHolder extends RecyclerView.ViewHolder{

        public ImageView head_img;
        public ImageView empty;
        public TextView title;
        public TextView price;
        public TextView nums;
        public RoundLabelTextView label;
        public RelativeLayout root;

    public GoodGridThreeHolder(View itemView) {
        super(itemView);
        // Assigned without a cast through the generic findViewById. A missing id leaves the field
        // null, and a view of another type throws ClassCastException on assignment.
        label =  itemView.findViewById(R.id.label);
        head_img = (ImageView)itemView.findViewById(R.id.head_img);
        empty = (ImageView)itemView.findViewById(R.id.empty);
        title = (TextView)itemView.findViewById(R.id.title);
        price = (TextView)itemView.findViewById(R.id.price);
        nums = (TextView)itemView.findViewById(R.id.nums);
        root = (RelativeLayout)itemView.findViewById(R.id.root);
    }
}
