/*
 * Binds hot PK topics into RecyclerView rows. Each row shows the title, the vote count and
 * selection icon for two options, a Glide-loaded image and a live countdown to the topic's end
 * time. All countdowns tick through one shared Handler, created on the thread that builds the
 * adapter; each row's holder keeps its own tick and remaining time. refresh must supply a list
 * before loadMore can append to it. Tapping either option casts a vote through the hosting
 * HotPKActivity's presenter, but only while the topic's status is 1.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvivex.pregnant.Common.utils.DateAndTimeUtil;
import cn.obvivex.pregnant.Home.Bean.HotPKBean;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.View.HotPKActivity;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Date;
import java.util.List;

//热门PK项目适配器
public class HotPKAdapter extends RecyclerView.Adapter<HotPKAdapter.MyHolder> {
    /**
     * The concrete screen type is needed because the vote clicks call getPresenter() on it and
     * cast the result to HomeActivityPresenter.
     */
    private HotPKActivity context;
    private List<HotPKBean.HotTopic> list;

    public HotPKAdapter(HotPKActivity context) {
        this.context = context;
    }

    public void refresh(List<HotPKBean.HotTopic> list) {
        // A null or empty list is ignored, so refresh cannot clear the rows that are already
        // shown.
        if (list != null && list.size() > 0) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public void loadMore(List<HotPKBean.HotTopic> list) {
        if (list != null && list.size() > 0) {
            // Appends into the list object passed to refresh, so there must have been one.
            // Example: 10 rows plus 5 new topics gives notifyItemRangeInserted(10, 5).
            int startIndex = this.list.size();
            for (HotPKBean.HotTopic hotTopic : list) {
                this.list.add(hotTopic);
            }
            notifyItemRangeInserted(startIndex, list.size());
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_hotpk, parent, false));
    }

    /**
     * On STOP, clears the row's isStop (msg.obj is its holder) so its next tick stops reposting,
     * and removes its tick already queued.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STOP) {
                ((MyHolder) msg.obj).isStop = false;
                handler.removeCallbacks(((MyHolder) msg.obj).timeRunable);
            }
        }
    };

    /**
     * This is the only message code the handler acts on; any other what value is dropped.
     */
    private static final int STOP = 123;

    /**
     * Stops every row's countdown; the screen calls it when it is destroyed.
     */
    public void stopCountdowns() {
        // Every tick and every STOP message goes through this one handler, so clearing it with a
        // null token cancels the countdowns of all rows at once.
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public   void onBindViewHolder(final MyHolder holder, final int position) {
        final HotPKBean.HotTopic hotTopic = list.get(position);

        holder.hot_title.setText(hotTopic.getTopicName());//名称

        // Option 0 is treated as the "yes" side and option 1 as the "no" side, so every topic
        // needs at least two options.
        holder.hot_yes_num.setText(hotTopic.getList().get(0).getPeopleNum() + "人");
        holder.hot_no_num.setText(hotTopic.getList().get(1).getPeopleNum() + "人");

        // The text comes from DateAndTimeUtil alone, with no topic data, so every row gets the
        // same value.
        holder.hot_time.setText(DateAndTimeUtil.dateFormat_ymh());

        // A flag of "1" shows the selected icon, and null, the text "null" or "0" shows the
        // unselected one. Any other value leaves whatever icon the recycled row last had.
        if (hotTopic.getList().get(0).getSelectFlag() != null && !hotTopic.getList().get(0).getSelectFlag().equals("null") && !hotTopic.getList().get(0).getSelectFlag().equals("0")) {
            if (hotTopic.getList().get(0).getSelectFlag().equals("1")) {
                holder.img_zanc.setImageResource(R.mipmap.yizan);
            }
        } else {
            holder.img_zanc.setImageResource(R.mipmap.weizan);
        }

        if (hotTopic.getList().get(1).getSelectFlag() != null && !hotTopic.getList().get(1).getSelectFlag().equals("null") && !hotTopic.getList().get(1).getSelectFlag().equals("0")) {
            if (hotTopic.getList().get(1).getSelectFlag().equals("1")) {
                holder.img_zanno.setImageResource(R.mipmap.yifandui);
            }
        } else {
            holder.img_zanno.setImageResource(R.mipmap.weifandui);
        }
        // In Glide 3 these builder calls change the same request, so fallback and error take
        // effect without reassignment. The later DiskCacheStrategy.ALL replaces SOURCE.
        DrawableRequestBuilder<String> videoRequest = Glide
                .with(context)
                .load("http://203.0.113.10:88/fespWeb/" + hotTopic.getTopicImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE);
        videoRequest.fallback(R.mipmap.ceshi);
        videoRequest.error(R.mipmap.ceshi);

        videoRequest.crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hot_img);

        //String转换为Long类型
        Long currentNow = 0l;

        Long endNow = 0l;

        // A parse failure is caught and logged, and the countdown labels keep their earlier text.
        // A recycled row's earlier countdown stops first.
        handler.removeCallbacks(holder.timeRunable);
        // Only the end time feeds the countdown.
        if (hotTopic.getStartTime() != null) {
            try {
                Date sd = new Date();
                long now = sd.getTime();

                currentNow = now;
                // currentSecond holds milliseconds despite its name: the end time minus
                // Date.getTime(). For example, an end 90,000 ms ahead starts at 90000.
                endNow = DateAndTimeUtil.stringToLong(hotTopic.getEndTime());

                // The flag is reset because an earlier STOP for this holder may have cleared it.
                holder.isStop = true;
                holder.currentSecond = endNow - currentNow;
                holder.timeRunable = new Runnable() {
                    @Override
                    public void run() {

                        // When the display reaches "00:00:00", STOP is queued, but this tick still
                        // draws zero and reposts. STOP is handled first and cancels that repost,
                        // so the row stays at 00:00:00.
                        if (DateAndTimeUtil.getFormatHMS(holder.currentSecond).equals("00:00:00")) {
                            Message msg = new Message();
                            msg.what = STOP;
                            msg.obj = holder;
                            handler.sendMessage(msg);
                        }
                        if (holder.isStop) {
                            String time = DateAndTimeUtil.getFormatHMS(holder.currentSecond);

                            // The substrings expect a fixed "HH:MM:SS" layout of two-digit fields,
                            // such as "01:02:03".
                            holder.hot_shi.setText(time.substring(0, 2));

                            holder.hot_fen.setText(time.substring(3, 5));

                            holder.hot_miao.setText(time.substring(6, 8));


                            holder.currentSecond = holder.currentSecond - 1000;

                            // Reposting through the shared handler is what lets STOP and
                            // stopCountdowns cancel it.
                            handler.postDelayed(this, 1000);
                        }

                    }
                };

                // Runs the first tick right away so the labels fill at bind time instead of a
                // second later.
                holder.timeRunable.run();


            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        holder.hot_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 means voting is open. The vote sends the topic id and option 0's code;
                // 0 as the Toast duration is LENGTH_SHORT.
                if (hotTopic.getStatus() == 1) {
                    //投票
                    ((HomeActivityPresenter) context.getPresenter()).getTouP(hotTopic.getId(), hotTopic.getList().get(0).getOptionCode());

                } else {
                    Toast.makeText(context, "此话题活动已结束！", 0).show();
                }
            }
        });

        holder.hot_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the "yes" click, but sends option 1's code.
                if (hotTopic.getStatus() == 1) {
                    ((HomeActivityPresenter) context.getPresenter()).getTouP(hotTopic.getId(), hotTopic.getList().get(1).getOptionCode());

                } else {
                    Toast.makeText(context, "此话题活动已结束！", 0).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns zero before the first refresh, while the list is still null.
        return list != null ? list.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView hot_title;
        private ImageView hot_img;
        private LinearLayout lin_you;
        private LinearLayout hot_yes;
        private LinearLayout hot_no;
        private TextView hot_yes_num;
        private TextView hot_no_num;
        private TextView hot_shi;
        private TextView hot_fen;
        private TextView hot_miao;
        private TextView hot_time;
        private TextView hot_jiedu;
        private ImageView img_zanc;
        private ImageView img_zanno;
        /**
         * The row's own countdown: its tick, 剩余的时间 and whether it still reposts. Each bind
         * starts them again for the bound topic.
         */
        private Runnable timeRunable;
        private long currentSecond = 0;
        private boolean isStop = true;

        public MyHolder(View itemView) {
            super(itemView);
            lin_you = ((LinearLayout) itemView.findViewById(R.id.lin_you));
            hot_title = ((TextView) itemView.findViewById(R.id.hot_title));
            hot_img = ((ImageView) itemView.findViewById(R.id.hot_img));
            hot_yes = ((LinearLayout) itemView.findViewById(R.id.hot_yes));
            hot_no = ((LinearLayout) itemView.findViewById(R.id.hot_no));
            hot_yes_num = ((TextView) itemView.findViewById(R.id.hot_yes_num));
            hot_no_num = ((TextView) itemView.findViewById(R.id.hot_no_num));
            hot_shi = ((TextView) itemView.findViewById(R.id.hot_shi));
            hot_fen = ((TextView) itemView.findViewById(R.id.hot_fen));
            hot_miao = ((TextView) itemView.findViewById(R.id.hot_miao));
            hot_time = ((TextView) itemView.findViewById(R.id.hot_time));
            hot_jiedu = ((TextView) itemView.findViewById(R.id.hot_jiedu));
            img_zanc = ((ImageView) itemView.findViewById(R.id.img_zanc));
            img_zanno = ((ImageView) itemView.findViewById(R.id.img_zanno));
        }
    }

}
