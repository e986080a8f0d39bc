/*
 * Caches a cart group header's name text, check icon and block view. Each is found once in the
 * constructor through the generic findViewById, so each field takes its type from its declaration.
 */
package cn.obvivex.pregnant.Home.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

public class ShoppingCartHeaderHolder extends RecyclerView.ViewHolder{
    public TextView name;
    public ImageView shoppingcart_chenck;
    public View block;

    public ShoppingCartHeaderHolder(View itemView) {
        super(itemView);
        shoppingcart_chenck = itemView.findViewById(R.id.shoppingcart_chenck);
        name = itemView.findViewById(R.id.name);
        block = itemView.findViewById(R.id.block);
    }
}
