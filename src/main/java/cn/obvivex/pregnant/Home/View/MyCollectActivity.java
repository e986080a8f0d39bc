/*
 * Shows the signed-in user's collected nutrition courses as a pull-to-refresh, load-more list and
 * lets a swiped-open row cancel its collection. Every request goes through getcollect_list, which
 * reads the stored user token and asks the presenter for one slice of 10. Replies arrive in
 * handleMessage as RBACK (a CollectData list) or CANCEL (a BaseModel). The isfirst flag and the
 * pull state decide whether a reply replaces or extends the adapter's list. A successful cancel
 * reloads from start 0, and so does every onResume.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Home.Bean.BaseModel;
import cn.obvivex.pregnant.Home.Bean.CollectData;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.view.R;

import com.d.lib.slidelayout.SlideLayout;
import com.githang.statusbar.StatusBarCompat;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends MvpAcitivity<HomeActivityPresenter> {
    /**
     * Message.what code whose obj must be a CollectData.
     */
    public static final int RBACK = 11;
    /**
     * Message.what code whose obj must be a BaseModel.
     */
    public static final int CANCEL = 12;
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Start value of the most recent request; load-more asks for this plus one.
     */
    private int startNum = 0;
    private RelativeLayout empty_layout;
    /**
     * True while the next successful list reply should replace the list rather than append to it.
     */
    private boolean isfirst = true;


    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        switch (msg.what){
            case RBACK:
                LogUtils.e("RBACK");
                // An empty page ends paging by disabling push loading. When it answers a first
                // load, the old rows are also dropped so the empty layout appears.
                CollectData collectData = (CollectData)msg.obj;
                if(collectData.code.equals("0")){
                    if(collectData.data==null||collectData.data.size()==0) {
                        pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                        if(isfirst) {
                            mRecyclerViewAdapter.clearDatas();
                            isfirst = false;
                        }
                    }else if(pullLoadMoreRecyclerView.isRefresh()||isfirst){
                        LogUtils.e("refresh");
                        mRecyclerViewAdapter.clearDatas();
                        mRecyclerViewAdapter.addDatas(collectData.data);
                        isfirst=false;
                    }else if(pullLoadMoreRecyclerView.isLoadMore()){
                        LogUtils.e("loadmore");
                        mRecyclerViewAdapter.addDatas(collectData.data);
                    }
                }else{
                    showLongToast(collectData.message);
                }
                // Runs for every RBACK, success or failure, so the pull or load spinner always
                // stops.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                mRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case CANCEL:
                LogUtils.e("----------------");
                BaseModel baseModel = (BaseModel)msg.obj;
                // After a successful cancel, both gestures are re-enabled, isfirst is set and
                // start 0 is requested, so the reply replaces the list without the removed course.
                if("0".equals(baseModel.code)){
                    LogUtils.e("----------------");
                    pullLoadMoreRecyclerView.setRefreshing(true);
                    isfirst = true;
                    pullLoadMoreRecyclerView.setPullRefreshEnable(true);
                    pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                    getcollect_list(0,10);
                }else{
                    ToastUtil.showShortToast(MyCollectActivity.this,baseModel.message);
                }
                break;
        }
    }
    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(MyCollectActivity.this, new HomeActivityModel());
    }
    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen always reloads start 0 and replaces what is shown.
        isfirst = true;
        pullLoadMoreRecyclerView.setRefreshing(true);
        getcollect_list(0,10);
    }

    @Override
    protected void initContentView() {
        initTitleBar();
        pullLoadMoreRecyclerView = (PullLoadMoreRecyclerView)findViewById(R.id.pullLoadMoreRecyclerView);
        pullLoadMoreRecyclerView.setLinearLayout();
        mRecyclerViewAdapter = new RecyclerViewAdapter();
        pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh re-enables load-more, which an earlier empty page may have switched
                // off.
                pullLoadMoreRecyclerView.setPullRefreshEnable(true);
                pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                getcollect_list(0,10);
            }

            @Override
            public void onLoadMore() {
                // With 10 per request and startNum counting up by one, successive loads ask for 0,
                // 1, 2 and so on.
                getcollect_list(startNum+1,10);
            }
        });
        pullLoadMoreRecyclerView.setRefreshing(true);
        getcollect_list(0,10);
        empty_layout = (RelativeLayout)findViewById(R.id.empty_layout);
    }

    private void getcollect_list(int start, int limit) {
        SharedPreferences sp = PreferenceUtil.getDefaultSharedPreference(MyCollectActivity.this);
        String userToken = sp.getString("userToken", null);
        // Stored before the call so a later load-more continues from here.
        startNum = start;
        LogUtils.e("startNum:"+start);
        getPresenter().getCollect_list(userToken,start,limit);
    }

    private void initTitleBar() {
        TitleUtil.init(this).setBackShown(true).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        })
            .setleftImage(R.mipmap.jiantou_finish)
            .setBackShow(true)
            .setBackcolor(Color.parseColor("#ffffff"))
            .setTitle("我的收藏")
            .setTitleBG(Color.parseColor("#ffffff"))
            .setTitletColor(Color.parseColor("#000000"))
            .setXiahua(false);

    }

    @Override
    protected int bindLayoutId() {
        return R.layout.my_collect;
    }
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<CollectData.CollectItemModel> data;

        public RecyclerViewAdapter() {
            data = new ArrayList<>();
        }

        /**
         * Only changes the backing list; callers must call notifyDataSetChanged themselves, as
         * handleMessage does.
         */
        public void clearDatas(){
            data.clear();
        }

        public void addDatas(List<CollectData.CollectItemModel> list){
            data.addAll(list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.collect_item,parent,false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Every visible field comes from the item's nutritionCourseInfoVo.
            holder.title.setText(data.get(position).nutritionCourseInfoVo.courseTitle);
            holder.content.setText(data.get(position).nutritionCourseInfoVo.courseDesc);
            holder.num.setText(data.get(position).nutritionCourseInfoVo.peopleNum+"人观看");
            holder.price.setText("¥"+data.get(position).nutritionCourseInfoVo.purchasedNum);
            URLManage.putimgOrigin(holder.head,data.get(position).nutritionCourseInfoVo.masterImg);
            // A recycled row is opened or closed to match the item's isopen flag, not the row's
            // previous state.
            if(!data.get(position).isopen){
                holder.slide.close();
            }else{
                holder.slide.open();
            }
            holder.slide.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
                @Override
                public void onChange(SlideLayout layout, boolean isOpen) {
                    LogUtils.e("isOpen:"+isOpen);
                    // The delete button gets its listener only once the row has been swiped open.
                    // The cancel request passes "1" and the item's contentId.
                    if(isOpen){
                        holder.delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("delete");
                                SharedPreferences sp = PreferenceUtil.getDefaultSharedPreference(MyCollectActivity.this);
                                String userToken = sp.getString("userToken", null);
                                getPresenter().cancelUserCollection(userToken,"1",data.get(position).contentId);
                            }
                        });
                    }
                }

                @Override
                public boolean closeAll(SlideLayout layout) {
                    return false;
                }
            });
            // A tap on the row opens DengKaActivity with a course-detail URL built from
            // nutritionCourseInfoVo.id and flag "2".
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("http://203.0.113.10:88/fespWeb/index.html#/nutritionCourse/courseDetail?id="+data.get(position).id);
                    Intent intent = new Intent(MyCollectActivity.this, DengKaActivity.class);
                    intent.putExtra("url","http://203.0.113.10:88/fespWeb/index.html#/nutritionCourse/courseDetail?id="+data.get(position).nutritionCourseInfoVo.id);
                    intent.putExtra("flag","2");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Also shows empty_layout when there are no rows and hides it otherwise, so the empty
            // view follows each count query.
            if(data.size()!=0){
                empty_layout.setVisibility(View.GONE);
                return data.size();
            }else{
                empty_layout.setVisibility(View.VISIBLE);
                return 0;
            }

        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            public ImageView head;
            public TextView title,content,price,num,delete;
            public SlideLayout slide;
            public RelativeLayout layout;
            public ViewHolder(View itemView) {
                super(itemView);
                head = (ImageView) itemView.findViewById(R.id.head);
                title = (TextView)itemView.findViewById(com.jkt.tdialog.R.id.title);
                content = (TextView)itemView.findViewById(R.id.content);
                price = (TextView)itemView.findViewById(R.id.price);
                num = (TextView)itemView.findViewById(R.id.num);
                slide = (SlideLayout) itemView.findViewById(R.id.slide);
                delete = (TextView)itemView.findViewById(R.id.delete);
                layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            }
        }

    }

}
