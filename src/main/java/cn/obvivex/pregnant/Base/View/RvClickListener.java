/*
 * Callback receiving a clicked view together with a RecyclerView view holder.
 */
package cn.obvivex.pregnant.Base.View;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface RvClickListener {
    void click(View view, RecyclerView.ViewHolder viewHolder);
}
