/*
 * Shows a ledger of records in three tabs (all, income and outcome), each with its own ListView
 * and DetailAdapter, under one pull-to-refresh layout that serves whichever tab is selected. The
 * field postion holds the selected tab as 0, 1 or 2; tab clicks set it and call changecolor, and
 * refresh and loadmore read it to choose that tab's page counter and request filter.
 * getPregnantBeanDetail sends the request and, when a success reply arrives, appends the parsed
 * rows to the adapter of the tab that asked, switches the empty view only if that tab is still
 * selected, and rolls the page counter back when no success reply came. The number at the top
 * comes from the "num" intent extra.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Home.Model.BeanModel;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPregnantBean extends MvpAcitivity<HomeActivityPresenter> {

    private TextView detail;
    private TextView num;
    private TextView income;
    private TextView outcome;
    private ListView listview;
    private ListView listview1;
    private ListView listview2;
    /**
     * One adapter per tab, paired with listview, listview1 and listview2 in that order.
     */
    private DetailAdapter adapter, adapter1, adapter2;
    /**
     * One empty view shared by all three tabs; whichever tab is selected decides whether it shows.
     */
    private RelativeLayout empty_layout;
    private SmartRefreshLayout refreshLayout;
    /**
     * startNum of the last page asked for, kept separately per tab; refresh resets it to 0 and
     * loadmore adds ROWNUM, so with ROWNUM 10 the third page asks for startNum 20.
     */
    private int detail_page = 0;
    private int income_page = 0;
    private int outcome_page = 0;
    private final int ROWNUM = 10;//每页请求数量

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.pregnant_bean_layout;
    }

    @Override
    protected void initContentView() {
        initTitleBar();

    }

    @Override
    protected void intSave(Bundle savedInstanceState) {
        // Adapters are attached before the first refresh() below because the reply handler writes
        // straight into them.
        listview = (ListView) findViewById(R.id.listview);
        adapter = new DetailAdapter(this);
        listview.setAdapter(adapter);

        listview1 = (ListView) findViewById(R.id.listview1);
        adapter1 = new DetailAdapter(this);
        listview1.setAdapter(adapter1);

        listview2 = (ListView) findViewById(R.id.listview2);
        adapter2 = new DetailAdapter(this);
        listview2.setAdapter(adapter2);


        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);

        String num_value = getIntent().getStringExtra("num");
        num = (TextView) findViewById(R.id.num);
        // Skips an empty extra and the literal text "null", leaving whatever the layout shows by
        // default.
        if (!TextUtils.isEmpty(num_value) && !("null".equals(num_value))) {
            num.setText(num_value);
        }

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Both pull gestures go through refresh or loadmore, which act only on the tab in postion
        // at that moment.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtils.e("onRefresh");
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                LogUtils.e("onLoadMore");
                loadmore();
            }
        });

        // The first load runs with postion still 0, so it fetches the all-records tab; the reply
        // handler reads the lists and empty view but not the tab TextViews found below.
        refresh();

        detail = (TextView) findViewById(R.id.detail);
        income = (TextView) findViewById(R.id.income);
        outcome = (TextView) findViewById(R.id.outcome);

        // Each tab click selects its tab, hides the empty view, and fetches page 0 only when that
        // tab holds no rows yet; a tab already loaded keeps its rows and its page counter.
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postion = 0;
                changecolor();
                listview.setVisibility(View.VISIBLE);
                empty_layout.setVisibility(View.GONE);

                if (adapter.getDatas().size() == 0) {
                    refresh();
                }
            }
        });

        income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postion = 1;
                changecolor();
                listview1.setVisibility(View.VISIBLE);
                empty_layout.setVisibility(View.GONE);

                if (adapter1.getDatas().size() == 0) {
                    refresh();
                }
            }
        });

        outcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postion = 2;
                changecolor();
                listview2.setVisibility(View.VISIBLE);
                empty_layout.setVisibility(View.GONE);

                if (adapter2.getDatas().size() == 0) {
                    refresh();
                }
            }
        });
    }

    /**
     * Selected tab: 0 all records, 1 income, 2 outcome. Read when a request is built and compared
     * again when its reply arrives.
     */
    private int postion = 0;

    /**
     * Highlights the selected tab's text, greys the other two, and shows only the selected tab's
     * list; a value outside 0 to 2 changes nothing.
     */
    private void changecolor() {
        if (postion == 0) {
            detail.setTextColor(Color.parseColor("#fc9929"));
            income.setTextColor(Color.parseColor("#333333"));
            outcome.setTextColor(Color.parseColor("#333333"));
            listview.setVisibility(View.VISIBLE);
            listview1.setVisibility(View.GONE);
            listview2.setVisibility(View.GONE);
        } else if (postion == 1) {
            income.setTextColor(Color.parseColor("#fc9929"));
            detail.setTextColor(Color.parseColor("#333333"));
            outcome.setTextColor(Color.parseColor("#333333"));
            listview.setVisibility(View.GONE);
            listview1.setVisibility(View.VISIBLE);
            listview2.setVisibility(View.GONE);
        } else if (postion == 2) {
            outcome.setTextColor(Color.parseColor("#fc9929"));
            income.setTextColor(Color.parseColor("#333333"));
            detail.setTextColor(Color.parseColor("#333333"));
            listview.setVisibility(View.GONE);
            listview1.setVisibility(View.GONE);
            listview2.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        // Transparent bar with white title and back arrow; back closes the activity, and the
        // right-hand text opens a rules page through SkipUtils.goToH5.
        TitleUtil.init(this).setBackShown(true).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setBackShow(true).setBackcolor(Color.parseColor("#ffffff"))
                .setTitle("我的孕豆").setTitleBG(Color.parseColor("#00ffffff")).setTitletColor(Color.parseColor("#ffffff"))
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal1).setRightTvText("孕豆规则").setRightTvClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkipUtils.goToH5(MyPregnantBean.this, "http://203.0.113.10:88/fespWeb/index.html#/userCenter/pInfo", null);
            }
        }).setRightTvTextcolor(Color.parseColor("#ffffff"))
                .setXiahua(false);
    }

    /**
     * The reply is routed by postion as it stood when the request was sent. Any error thrown
     * while sending is only printed.
     */
    private void getPregnantBeanDetail(JSONObject jsonObject) {
        // Captured at send time because postion can change before the reply: a request sent from
        // tab 1 whose reply lands after tab 2 was tapped still fills adapter1.
        final int reqPostion = postion;
        // startNum read back from the request itself so a failure can undo exactly this page step;
        // optInt gives 0 when the key is absent.
        final int reqStart = jsonObject.optInt("startNum");
        // One-element array so the anonymous handler can set it; onFinish reads it to tell whether
        // onSuccess ran.
        final boolean[] handled = {false};
        try {
            URLManage.getPregnantBeanDetail(this, jsonObject, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject object) {
                    super.onSuccess(object);
                    handled[0] = true;

                    LogUtils.e(object.toString());
                    try {
                        // Rows of the requesting tab are cleared only while the layout is in its
                        // refreshing state; a load-more reply keeps the existing rows and appends
                        // to them.
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            if (reqPostion == 0) {
                                adapter.getDatas().clear();
                            }
                            if (reqPostion == 1) {
                                adapter1.getDatas().clear();
                            }
                            if (reqPostion == 2) {
                                adapter2.getDatas().clear();
                            }
                        }
                        // Both spinners stop on every success reply, whichever gesture started the
                        // request, and before parsing, so a parse failure still stops them.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // Each element of the "data" array becomes one BeanModel through Gson; a
                        // missing or empty array leaves beanModels empty, so nothing is appended.
                        JSONObject objects = new JSONObject(object.toString());
                        List<BeanModel> beanModels = new ArrayList<>();
                        Gson gson = new Gson();
                        if (objects.optJSONArray("data") != null && objects.optJSONArray("data").length() != 0) {
                            for (int i = 0; i < objects.optJSONArray("data").length(); i++) {
                                BeanModel bean = new BeanModel();
                                bean = gson.fromJson(objects.optJSONArray("data").getJSONObject(i).toString(), BeanModel.class);
                                beanModels.add(bean);
                            }
                        }

                        // Rows always go to the adapter of the tab that sent the request.
                        if (reqPostion == 0) {
                            adapter.addDatas(beanModels);
                            // If another tab was selected meanwhile, the rows stay stored but the
                            // on-screen views belong to that other tab, so they are left alone.
                            if (postion != reqPostion) {
                                return;
                            }
                            // No rows at all, even after appending, shows the shared empty view in
                            // place of this tab's list.
                            if (adapter.getDatas().size() == 0) {
                                listview.setVisibility(View.GONE);
                                empty_layout.setVisibility(View.VISIBLE);
                            } else {
                                listview.setVisibility(View.VISIBLE);
                                empty_layout.setVisibility(View.GONE);
                            }
                        } else if (reqPostion == 1) {
                            adapter1.addDatas(beanModels);
                            if (postion != reqPostion) {
                                return;
                            }
                            if (adapter1.getDatas().size() == 0) {
                                listview1.setVisibility(View.GONE);
                                empty_layout.setVisibility(View.VISIBLE);
                            } else {
                                listview1.setVisibility(View.VISIBLE);
                                empty_layout.setVisibility(View.GONE);
                            }
                        } else if (reqPostion == 2) {
                            adapter2.addDatas(beanModels);
                            if (postion != reqPostion) {
                                return;
                            }
                            if (adapter2.getDatas().size() == 0) {
                                listview2.setVisibility(View.GONE);
                                empty_layout.setVisibility(View.VISIBLE);
                            } else {
                                listview2.setVisibility(View.VISIBLE);
                                empty_layout.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // A reply that onSuccess did not take has not stopped the spinners either.
                    if (!handled[0]) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // No success reply came, so the page step this request made is undone.
                        rollbackPage(reqPostion, reqStart);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes one loadmore step, but only if the tab's counter still equals the failed request's
     * startNum. Example: detail_page went from 10 to 20 and the request for 20 failed, so it
     * returns to 10 and the next load more asks for 20 again. If a refresh reset it to 0
     * meanwhile, 0 differs from 20 and nothing changes. A startNum of 0 comes from refresh and is
     * never rolled back.
     */
    private void rollbackPage(int reqPostion, int startNum) {
        if (startNum <= 0) {
            return;
        }
        if (reqPostion == 0 && detail_page == startNum) {
            detail_page -= ROWNUM;
        } else if (reqPostion == 1 && income_page == startNum) {
            income_page -= ROWNUM;
        } else if (reqPostion == 2 && outcome_page == startNum) {
            outcome_page -= ROWNUM;
        }
    }

    //加载更多
    private void loadmore() {
        // The counter is advanced before sending so the request carries the next offset;
        // rollbackPage restores it if no success reply follows. Tab 0 sends no paymentsCategory,
        // while tabs 1 and 2 send 1 and 2 to filter.
        if (postion == 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                detail_page += ROWNUM;
                LogUtils.e("startNum:" + detail_page);
                jsonObject.put("startNum", detail_page);
                jsonObject.put("rowNum", ROWNUM);
                getPregnantBeanDetail(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (postion == 1) {
            try {
                JSONObject jsonObject = new JSONObject();
                income_page += ROWNUM;
                LogUtils.e("startNum:" + income_page);
                jsonObject.put("paymentsCategory", 1);
                jsonObject.put("startNum", income_page);
                jsonObject.put("rowNum", ROWNUM);
                getPregnantBeanDetail(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (postion == 2) {
            try {
                JSONObject jsonObject = new JSONObject();
                outcome_page += ROWNUM;
                LogUtils.e("startNum:" + outcome_page);
                jsonObject.put("paymentsCategory", 2);
                jsonObject.put("startNum", outcome_page);
                jsonObject.put("rowNum", ROWNUM);
                getPregnantBeanDetail(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //刷新
    private void refresh() {
        // Resets only the selected tab's counter to 0 and asks for its first page; the other tabs
        // keep their counters and rows.
        if (postion == 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                detail_page = 0;
                jsonObject.put("startNum", detail_page);
                LogUtils.e("startNum:" + detail_page);
                jsonObject.put("rowNum", ROWNUM);
                getPregnantBeanDetail(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (postion == 1) {
            try {
                JSONObject jsonObject = new JSONObject();
                income_page = 0;
                jsonObject.put("paymentsCategory", 1);
                jsonObject.put("startNum", income_page);
                LogUtils.e("startNum:" + income_page);
                jsonObject.put("rowNum", ROWNUM);
                getPregnantBeanDetail(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (postion == 2) {
            try {
                JSONObject jsonObject = new JSONObject();
                outcome_page = 0;
                jsonObject.put("paymentsCategory", 2);
                jsonObject.put("startNum", outcome_page);
                LogUtils.e("startNum:" + outcome_page);
                jsonObject.put("rowNum", ROWNUM);
                getPregnantBeanDetail(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * List adapter over datas. getDatas returns the live list, which the reply handler clears
     * directly; the addDatas call that follows in the same reply then notifies the list.
     */
    private class DetailAdapter extends BaseAdapter {
        private List<BeanModel> datas = new ArrayList<>();
        private Context context;

        public DetailAdapter(Context context) {
            this.context = context;
        }

        public void addDatas(List<BeanModel> beanModels) {
            datas.addAll(beanModels);
            notifyDataSetChanged();
        }

        public void clearDatas() {
            datas.clear();
            notifyDataSetChanged();
        }

        public List<BeanModel> getDatas() {
            return datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; new rows are inflated without a parent.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.bean_item, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(datas.get(position).categoryName);

            TextView time = (TextView) convertView.findViewById(R.id.time);
            time.setText(datas.get(position).createTime);

            // Both amount views are hidden first because a recycled row may still show one from
            // the item it held before.
            TextView income = (TextView) convertView.findViewById(R.id.income);
            income.setVisibility(View.GONE);

            TextView outcome = (TextView) convertView.findViewById(R.id.outcome);
            outcome.setVisibility(View.GONE);

            // paymentsCategory "1" shows a plus amount and "2" a minus amount, so pregnantBean 5
            // reads "+5" or "-5"; any other value leaves both hidden.
            if ("1".equals(datas.get(position).paymentsCategory)) {
                income.setVisibility(View.VISIBLE);
                income.setText("+" + datas.get(position).pregnantBean);
            } else if ("2".equals(datas.get(position).paymentsCategory)) {
                outcome.setText("-" + datas.get(position).pregnantBean);
                outcome.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

}
