/*
 * Caches the views of one recommended item in the cart: an image, the name, price and sales count,
 * an add icon and two container layouts. Each is found once in the constructor. A field stays null
 * if its id is missing from itemView, and a view of another type throws ClassCastException.
 */
package cn.obvivex.pregnant.Home.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

public class ShoppingCartRecommandHoler extends RecyclerView.ViewHolder{
    public ImageView img;
    public TextView name;
    public TextView price;
    public TextView sale_num;
    public ImageView add;
    public RelativeLayout layout;
    public LinearLayout root_view;

    public ShoppingCartRecommandHoler(View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.img);
        name = itemView.findViewById(R.id.name);
        price = itemView.findViewById(R.id.price);
        sale_num = itemView.findViewById(R.id.sale_num);
        add = itemView.findViewById(R.id.add);
        layout = itemView.findViewById(R.id.layout);
        root_view = itemView.findViewById(R.id.root_view);
    }
}
