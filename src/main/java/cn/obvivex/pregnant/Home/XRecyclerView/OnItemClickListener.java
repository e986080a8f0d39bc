/*
 * Callback for a tapped list row, given the tapped view and its adapter position.
 */
package cn.obvivex.pregnant.Home.XRecyclerView;

import android.view.View;

/**
 * 点击事件接口
 */
public interface OnItemClickListener {
   void onItemClick(View v, int position);
}
