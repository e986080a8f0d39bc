/*
 * Caches the views of one cart row that shares most of ShoppingCartHolder's controls and adds a
 * sku name, an empty state, a label, reset text and a reset button, and a pass layout. All
 * eighteen fields are fetched once in the constructor through the generic findViewById.
 */
package cn.obvivex.pregnant.Home.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

import com.d.lib.slidelayout.SlideLayout;

public class ShoppingCartHolderV3 extends RecyclerView.ViewHolder{
    public ImageView shoppingcart_chenck;
    public ImageView img;
    public TextView name;
    public TextView skuname;
    public TextView price;
    /**
     * ImageViews here, so a layout whose reduce or plus ids are TextViews, as ShoppingCartHolder
     * expects, throws ClassCastException during construction.
     */
    public ImageView reduce;
    public ImageView plus;
    public EditText num;
    /**
     * A RelativeLayout under the empty id, whereas GoodGridThreeHolder's empty is an ImageView, so
     * the same id carries different view types across layouts.
     */
    public RelativeLayout empty;
    public LinearLayout num_layout;
    public SlideLayout slide;
    public TextView delete;
    public TextView label;
    public TextView reset_text;
    public RelativeLayout layout;
    public TextView reset;
    public RelativeLayout skuname_layout;
    public RelativeLayout pass;

    public ShoppingCartHolderV3(View itemView) {
        super(itemView);
        skuname = itemView.findViewById(R.id.skuname);
        shoppingcart_chenck = itemView.findViewById(R.id.shoppingcart_chenck);
        img = itemView.findViewById(R.id.img);
        name = itemView.findViewById(R.id.name);
        price = itemView.findViewById(R.id.price);
        reduce = itemView.findViewById(R.id.reduce);
        plus = itemView.findViewById(R.id.plus);
        num = itemView.findViewById(R.id.num);
        slide = itemView.findViewById(R.id.slide);
        delete = itemView.findViewById(R.id.delete);
        num_layout = itemView.findViewById(R.id.num_layout);
        empty = itemView.findViewById(R.id.empty);
        label = itemView.findViewById(R.id.label);
        layout = itemView.findViewById(R.id.layout);
        reset_text = itemView.findViewById(R.id.reset_text);
        reset = itemView.findViewById(R.id.reset);
        skuname_layout = itemView.findViewById(R.id.skuname_layout);
        pass = itemView.findViewById(R.id.pass);
    }
}
