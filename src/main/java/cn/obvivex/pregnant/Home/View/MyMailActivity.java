/*
 * Lists message categories and keeps them in step with the server. onResume asks the presenter for
 * categories. handleMessage receives replies by message code, fills the shared categories list and
 * refreshes CategoryAdapter and the empty-state label. A tap opens a category's detail screen. A
 * long press sends a pin toggle whose reply triggers another fetch, so the list is reloaded after
 * each pin change.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Contract.Constant;
import cn.obvivex.pregnant.Home.Bean.MsgTypeModel;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * My messages: the message categories with their unread counts and latest message. A category
 * opens MailDetailActivity ("categoryId", "categoryName"); a long press pins or unpins it.
 */
public class MyMailActivity extends MvpAcitivity<HomeActivityPresenter> {

    /**
     * Shared by the adapter and both item listeners; ListView positions index straight into it, so
     * changes to it are followed by notifyDataSetChanged.
     */
    private final List<MsgTypeModel> categories = new ArrayList<>();
    private CategoryAdapter adapter;
    private TextView empty;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_my_mail;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        findViewById(R.id.mail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        empty = (TextView) findViewById(R.id.mail_empty);
        ListView listView = (ListView) findViewById(R.id.mail_list);
        adapter = new CategoryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgTypeModel model = categories.get(position);
                Intent intent = new Intent(MyMailActivity.this, MailDetailActivity.class);
                intent.putExtra("categoryId", categoryId(model));
                intent.putExtra("categoryName", model.categoryName);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MsgTypeModel model = categories.get(position);
                // Sends the opposite of the current pin state: "1" when topping is anything but
                // "1", null included, otherwise "0".
                getPresenter().topping(categoryId(model), isTop(model) ? "0" : "1", MyMailActivity.this);
                return true;
            }
        });
    }

    /**
     * Loaded on every return, since reading a category changes its unread count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().getMsgType("-1", this);
    }

    /**
     * Only a null categoryId falls back to id; an empty string is passed on as it is.
     */
    private static String categoryId(MsgTypeModel model) {
        return model.categoryId != null ? model.categoryId : model.id;
    }

    /**
     * Only the exact string "1" counts as pinned; null, "0" or any other value reads as not
     * pinned, and calling equals on the literal avoids a null pointer.
     */
    private static boolean isTop(MsgTypeModel model) {
        return "1".equals(model.topping);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Constant.RBACK://category list
                JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                // Cleared before the code is checked, so an error reply empties the screen and
                // shows the empty label rather than leaving old rows.
                categories.clear();
                if (jsonObject.getIntValue("code") == 0) {
                    JSONArray datas = jsonObject.getJSONArray("data");
                    if (datas != null) {
                        // The data array is re-serialised and parsed into MsgTypeModel objects; a
                        // code-0 reply with no data array leaves the list empty.
                        categories.addAll(JSONArray.parseArray(datas.toJSONString(), MsgTypeModel.class));
                    }
                } else {
                    ToastUtil.showShortToast(this, jsonObject.getString("message"));
                }
                adapter.notifyDataSetChanged();
                empty.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case Constant.CANCEL://request failed
                // A failed request keeps whatever was already loaded and only updates the empty
                // label from it.
                empty.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case Constant.TOP://pinned or unpinned
                // Refetches instead of flipping the flag locally, so the pin marks shown come from
                // the server's reply.
                getPresenter().getMsgType("-1", this);
                break;
        }
    }

    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row; all four fields are set below on every
            // call, so a reused row does not keep another category's values.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_my_mail_category, parent, false);
            }
            MsgTypeModel model = categories.get(position);
            ((TextView) convertView.findViewById(R.id.mail_item_name)).setText(model.categoryName);
            convertView.findViewById(R.id.mail_item_top).setVisibility(isTop(model) ? View.VISIBLE : View.GONE);
            TextView unread = (TextView) convertView.findViewById(R.id.mail_item_unread);
            unread.setText(String.valueOf(model.unReadNum));
            // The count is written every time but hidden at zero or below, so read categories show
            // no badge.
            unread.setVisibility(model.unReadNum > 0 ? View.VISIBLE : View.GONE);
            TextView latest = (TextView) convertView.findViewById(R.id.mail_item_latest);
            // The first entry of appMessageVoList is shown as the latest message; a null list and
            // an empty list both fall back to the placeholder text.
            if (model.appMessageVoList != null && !model.appMessageVoList.isEmpty()) {
                latest.setText(model.appMessageVoList.get(0).title);
            } else {
                latest.setText("暂无消息");
            }
            return convertView;
        }
    }
}
