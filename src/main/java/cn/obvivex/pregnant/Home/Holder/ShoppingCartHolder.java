/*
 * Caches the views of one cart row: a check icon, an image, the name and price, quantity controls,
 * a SlideLayout with a delete button, and a cover image. Every lookup uses the generic
 * findViewById, so view types are checked against the field declarations when the holder is built.
 */
package cn.obvivex.pregnant.Home.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

import com.d.lib.slidelayout.SlideLayout;

public class ShoppingCartHolder  extends RecyclerView.ViewHolder{
    public ImageView shoppingcart_chenck;
    public ImageView img;
    public TextView name;
    public TextView price;
    /**
     * The reduce and plus fields are TextViews here but ImageViews in ShoppingCartHolderV3, so
     * each holder must be paired with its own row layout.
     */
    public TextView reduce;
    public TextView plus;
    public EditText num;
    public LinearLayout num_layout;
    public SlideLayout slide;
    public TextView delete;
    public ImageView cover;

    public ShoppingCartHolder(View itemView) {
        super(itemView);
        shoppingcart_chenck = itemView.findViewById(R.id.shoppingcart_chenck);
        img = itemView.findViewById(R.id.img);
        name = itemView.findViewById(R.id.name);
        price = itemView.findViewById(R.id.price);
        reduce = itemView.findViewById(R.id.reduce);
        plus = itemView.findViewById(R.id.plus);
        num = itemView.findViewById(R.id.num);
        slide = itemView.findViewById(R.id.slide);
        delete = itemView.findViewById(R.id.delete);
        cover = itemView.findViewById(R.id.cover);
        num_layout = itemView.findViewById(R.id.num_layout);
    }
}
