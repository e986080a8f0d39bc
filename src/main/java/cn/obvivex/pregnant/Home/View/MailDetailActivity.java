/*
 * Shows the messages of one notification category, whose id and name come from the launching
 * intent. Pages of ROWNUM messages are requested through the presenter from offset startNum. Each
 * pull-down raises startNum by ROWNUM and loads the next page, which the adapter places above the
 * messages already shown. Replies return through handleMessage: RBACK carries a JSON page, while
 * CANCEL marks a failed request and rolls the offset back. The category is also reported as read
 * once when the screen opens.
 */
package cn.obvivex.pregnant.Home.View;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Home.Bean.MsgDetailModel;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*********************
 * 通知详情
 *****************************/
public class MailDetailActivity extends MvpAcitivity<HomeActivityPresenter> {
    private String categoryId;
    private String categoryName;
    private RecyclerView pullLoadMoreRecyclerView;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    private RelativeLayout empty_layout;
    /**
     * Offset of the most recently requested page. It is raised before each pull-down request and
     * lowered on CANCEL, so a retry asks for the same page.
     */
    private int startNum = 0;
    private final int ROWNUM = 10;
    /**
     * handleMessage switches on these codes: RBACK carries the reply JSON in msg.obj, and CANCEL
     * signals a failed request.
     */
    public static final int RBACK = 11;
    public static final int CANCEL = 12;
    public static final int READ = 13;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout fail;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.msg_detail;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        this.categoryId = getIntent().getStringExtra("categoryId");
        this.categoryName = getIntent().getStringExtra("categoryName");
        this.pullLoadMoreRecyclerView = (RecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        this.empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        this.fail = (RelativeLayout) findViewById(R.id.fail);

        initTitleBar();
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-down refresh is enabled, and it is used to page through messages.
        this.refreshLayout.setEnableLoadMore(false);

        // 创建布局管理
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadMoreRecyclerView.setLayoutManager(mLayoutManager);

        // pulling down loads the next, older page of messages
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtils.e("onRefresh");
                startNum += ROWNUM;
                getDatas(startNum, -1, categoryId);
            }
        });
        // First request: startNum is still 0, so this asks for offsets 0 to 10.
        getDatas(startNum, -1, categoryId);
        // Sent right after the first page request, without waiting for its reply.
        read();
    }

    private void getDatas(int startNum, int status, String typeId) {
        LogUtils.e("startNum:" + startNum);
        // Asks for the range startNum to startNum + 10, e.g. 10 to 20 for the second page. status
        // -1 is passed through unchanged.
        getPresenter().getMsgListByType(startNum, startNum + 10, status, typeId, this);
    }

    private void read( ) {
        getPresenter().  read(categoryId,"1",this);
    }

    private void initTitleBar() {

        TitleUtil.init(this)
                .setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setleftImage(R.mipmap.jiantou_finish)
                .setBackShow(true)
                .setTitle(categoryName)
                .setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#000000"))
                .setXiahua(true);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Ends the refresh indicator on every reply, whether success or failure.
        refreshLayout.finishRefresh();
        switch (msg.what) {
            case RBACK:
                this.fail.setVisibility(View.GONE);
                // The adapter is created on the first successful reply. handleData is only reached
                // after this point and relies on the adapter existing.
                if (mRecyclerViewAdapter == null) {
                    mRecyclerViewAdapter = new RecyclerViewAdapter();
                    pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
                }
                String json = (String) msg.obj;
                handleData(json);
                break;
            case CANCEL:
                this.fail.setVisibility(View.VISIBLE);
                // Undoes the increment from onRefresh without going below 0, e.g. 10 becomes 0,
                // but 0 stays 0.
                if (startNum >= ROWNUM) {
                    startNum -= ROWNUM;
                }
                break;
        }
    }

    private void handleData(String json) {
        JSONObject jsonObject = JSON.parseObject(json);

        // Code 0 means success. Any other code shows the empty view and the server's "message" as
        // a toast.
        if (jsonObject.getIntValue("code") == 0) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // An empty page after data has been shown disables further pull-down. An empty page
            // with nothing shown displays the empty view instead.
            if (jsonArray == null || jsonArray.size() == 0) {
                if(mRecyclerViewAdapter.getDatas().size()!=0){
                    refreshLayout.setEnableRefresh(false);
                }else {
                    empty_layout.setVisibility(View.VISIBLE);
                }
            } else {
                this.empty_layout.setVisibility(View.INVISIBLE);
                List<MsgDetailModel> list = JSONArray.parseArray(jsonArray.toJSONString(), MsgDetailModel.class);
                mRecyclerViewAdapter.addDatas(list);
                mRecyclerViewAdapter.notifyDataSetChanged();
                LogUtils.e(list.size() + "");
                // The new page sits at the top, so this scrolls to its last row. For example, with
                // 3 messages shown and a page of 10 added, the new rows are 0 to 9 and the view
                // scrolls to 9.
                pullLoadMoreRecyclerView.scrollToPosition(list.size() - 1);
            }
        } else {
            empty_layout.setVisibility(View.VISIBLE);
            ToastUtil.showShortToast(this, jsonObject.getString("message"));
        }
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<MsgDetailModel> data = new ArrayList<>();

        public RecyclerViewAdapter() {
        }

        public List<MsgDetailModel> getDatas() {
            return this.data;
        }

        // older pages arrive newest-first and are put in front of what is shown
        public void addDatas(List<MsgDetailModel> mDatas) {
            // Reverses the given list in place and then inserts it at index 0. For example, shown
            // [c, d] plus page [b, a] gives [a, b, c, d].
            Collections.reverse(mDatas);
            this.data.addAll(0, mDatas);
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_detail_item, parent, false);
            RecyclerViewAdapter.ViewHolder vh = new RecyclerViewAdapter.ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder holder, int position) {
            holder.title.setText(data.get(position).title);
            try {
                // The content is indented with leading spaces. If this throws, for example when
                // appMessageContent is null, the text is left empty.
                holder.content.setText("        " + data.get(position).appMessageContent.messageContent);
            } catch (Exception e) {
                holder.content.setText("");
                LogUtils.e(e.toString());
            }

            holder.time.setText(data.get(position).createDate);
        }

        @Override
        public int getItemCount() {
            // Every count query also switches the empty view, so it follows the adapter's
            // contents.
            if (data.size() != 0) {
                MailDetailActivity.this.empty_layout.setVisibility(View.INVISIBLE);
                return data.size();
            } else {
                MailDetailActivity.this.empty_layout.setVisibility(View.VISIBLE);
                return 0;
            }

        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView time;
            public TextView content;

            public ViewHolder(View itemView) {
                super(itemView);
                // title and time are looked up with ids from com.jkt.tdialog's R class, while
                // content uses the app's own R.
                title = (TextView) itemView.findViewById(com.jkt.tdialog.R.id.title);
                time = (TextView) itemView.findViewById(com.jkt.tdialog.R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
            }
        }
    }
}
