/*
 * Shows an order-detail screen whose RecyclerView is a horizontal gallery of ten fixed day items,
 * under a white title bar whose back arrow closes the activity. initContentView wires the gallery:
 * GalleryLayoutManager lays the items out and, as they scroll, calls Transformer for each item
 * with its offset from the centre, and Transformer restyles and scales that item. Adapter supplies
 * the items and always binds them in the unselected style. An item's look at any moment therefore
 * comes from the last transformItem call after its bind.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

public class OrderDetailActivity extends MvpAcitivity<HomeActivityPresenter>{
    private RecyclerView recycler;

    @Override
    protected void initContentView() {
        initTitleBar();
        recycler = (RecyclerView) findViewById(R.id.recycler);

        //init RecyclerView
        GalleryLayoutManager manger =new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        // The second argument to attach is the adapter position selected at start, so the third of
        // the ten items begins centred.
        manger.attach(recycler, 2);
        // Without the transformer, every item would keep the plain style set in onBindViewHolder
        // and would never scale.
        manger.setItemTransformer(new Transformer());

        recycler.setAdapter(new Adapter(this));
    }

    private void initTitleBar() {
        TitleUtil.init(this)
                .setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderDetailActivity.this.finish();
                    }
                })
                .setleftImage(R.mipmap.jiantou_finish)
                .setBackShow(true)
                .setBackcolor(Color.parseColor("#ffffff"))
                .setTitle("订单详情").setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#000000"))
                .setXiahua(true);
    }



    @Override
    protected HomeActivityPresenter bindPresenter() {
        return null;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v3_order_detail;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    /**
     * The layout manager calls transformItem for each visible item with fraction as its signed
     * offset from the centre, which is 0 when the item is centred.
     */
    public class Transformer implements  GalleryLayoutManager.ItemTransformer{

        @Override
        public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
            // An item less than half a step from the centre counts as selected: fraction -0.3 gets
            // the selected background and white text, while 0.6 gets the plain background and pink
            // text.
            if (Math.abs(fraction) < 0.5f) {
                item.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_order_detail_item_bg_select));
                ((TextView)item.findViewById(R.id.day)).setTextColor(getResources().getColor(R.color.white));
                ((TextView)item.findViewById(R.id.day_text)).setTextColor(getResources().getColor(R.color.white));
            } else {
                item.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_order_detail_item_bg));
                ((TextView)item.findViewById(R.id.day)).setTextColor(Color.parseColor("#F4566B"));
                ((TextView)item.findViewById(R.id.day_text)).setTextColor(Color.parseColor("#FF7890"));
            }

            // Scale falls by 0.3 per unit of offset: fraction 0 gives 1.0, ±0.5 gives 0.85 and ±1
            // gives 0.7. It is not clamped, so fraction 2 gives 0.4.
            float value = (1 - Math.abs(fraction) * 0.3f);
            // Pivoting at the centre makes the item shrink toward its middle rather than its
            // top-left corner, which keeps the row vertically aligned.
            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getHeight() / 2f);
            item.setScaleX(value);
            item.setScaleY(value);

            // Logs on every call, which happens for each visible item on every scroll frame.
            LogUtils.e("fraction:"+fraction);
        }
    }


    /**
     * Keeps the inflated item view so the adapter can reach it through getView.
     */
    private  class RecyclerHolder extends  RecyclerView.ViewHolder{
        private View view;
        public RecyclerHolder(View view) {
            super(view);
            this.view=view;
        }

        public View getView(){
            return  view;
        }
    }

    private  class  Adapter extends  RecyclerView.Adapter<RecyclerHolder>{
        private Context context;

        private Adapter(Context context){
            this.context = context;
        }
        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating without a parent leaves the view with no layout params, so they are
            // created below.
            View view = LayoutInflater.from(context).inflate(R.layout.v3_order_detail_item,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each item is one fifth of the screen width, for example 216 px on a 1080 px screen,
            // so about five items show at once.
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels/5;
            view.setLayoutParams(layoutParams);
            return new RecyclerHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerHolder holder, int position) {
            // Resets a recycled view to the unselected look, since the transformer may have left
            // it in the selected style. Position is not used, so every item shows the same layout
            // text.
            holder.getView().setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_order_detail_item_bg));
            ((TextView)holder.getView().findViewById(R.id.day)).setTextColor(Color.parseColor("#F4566B"));
            ((TextView)holder.getView().findViewById(R.id.day_text)).setTextColor(Color.parseColor("#FF7890"));
            LogUtils.e("position");
        }

        @Override
        public int getItemCount() {
            // The list always has exactly ten items, and no data backs them.
            return 10;
        }


    }


}
