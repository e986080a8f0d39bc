/*
 * Adapter for menu tiles shown by a discovery fragment. Each tile loads its icon from the server
 * and shows the menu name; a tap opens DengKaActivity with a web page URL. The tile named 健康档案
 * first calls URLManage.getIsDJ with the stored user token. From the stored status and the
 * response it routes either to a user-check page carrying a flag or to the menu's own page. list
 * stays null until refresh receives a non-empty list.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Home.View.fragment.DiscoveryFragment;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.Bean.HomeDataBean;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DisHomeAdapter extends RecyclerView.Adapter<DisHomeAdapter.MyHolder> {
    private static final int BACK = 11;
    private DiscoveryFragment context;
    private List<HomeDataBean.DataBean.TagMenus> list;
    public DisHomeAdapter(DiscoveryFragment context) {
        this.context = context;
    }
    /**
     * Shared by all tiles and written inside the network callback. Values 0, 1 and 2 send the user
     * to the check page, and -1 sends them to the menu page.
     */
    int flag=-1;
    public void refresh(List<HomeDataBean.DataBean.TagMenus> tagMenus) {
        // Null or empty input is ignored, so the previous list stays on screen.
        if (tagMenus != null && tagMenus.size() > 0) {
            // Keeps the caller's list itself; loadMore later appends into this same list.
            list = tagMenus;
            notifyDataSetChanged();
        }
    }
    public void loadMore(List<HomeDataBean.DataBean.TagMenus> tagMenus) {
        if (tagMenus != null && tagMenus.size() > 0) {
            // New rows start at the old size; with 10 rows and 5 new items, rows 10 to 14 are
            // reported as inserted. refresh must have set list first.
            int size = list.size();
            for (HomeDataBean.DataBean.TagMenus individualTimeLimit : tagMenus) {
                list.add(individualTimeLimit);
            }
            notifyItemRangeInserted(size, tagMenus.size());
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context.getActivity()).inflate(R.layout.item_dishome, parent, false);
        return new MyHolder(itemView);
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final HomeDataBean.DataBean.TagMenus couponsDetails = list.get(position);
        // The icon URL is the server base plus the item's relative icon path, with a local image
        // used when the path is null or the load fails.
        DrawableRequestBuilder<String> thumbnailRequest = Glide
                .with(context)
                .load("http://203.0.113.10:88/fespWeb/" +couponsDetails.getIconCn())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);

        thumbnailRequest.fallback(R.mipmap.jiankangdangan);
        thumbnailRequest.error(R.mipmap.jiankangdangan);
        // The later ALL disk-cache setting is the one in effect for this request.
        thumbnailRequest.crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img_icon);
        holder.text_name.setText(couponsDetails.getMenuName());
        holder.lin_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Status is read from preferences at tap time, defaulting to 0.
                final int status= PreferenceUtil.getDefaultSharedPreference(context.getActivity()).getInt("status", 0);
              // The tile is matched by its display name, not by an id.
              if (couponsDetails.getMenuName().equals("健康档案")) {
                  String token = PreferenceUtil.getDefaultSharedPreference(context.getActivity()).getString("userToken", null);
                  URLManage.getIsDJ(context.getActivity(), token, new JsonHttpResponseHandler() {
                      @Override
                      public void onSuccess(int statusCode, JSONObject response) {
                          super.onSuccess(statusCode, response);

                          try {
                              String code = response.getString("code");
                              // Later checks override earlier ones. Stored status 0 gives 0; then,
                              // if code is "0", a JSON null data gives 1 and data with bstateid
                              // "0" gives 2. For example, status 0 with null data ends as 1.
                              flag=-1;
                              if(status==0){
                                  flag=0;
                              }
                              if (code.equals("0")) {
                                  if(response.get("data").equals(null)){
                                      flag=1;
                                  }else {
                                      if (((JSONObject) response.get("data")).getString("bstateid").equals("0")) {
                                          //等待认证
                                          flag = 2;
                                      }
                                  }
                                  // For codes other than "0", flag can only be -1 or 0 when this
                                  // point is reached.
                                  if(flag==0||flag==1||flag==2) {
                                      Intent intent3 = new Intent(context.getActivity(), DengKaActivity.class);
                                      intent3.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/userCheck?flag=" + flag);
                                      intent3.putExtra("flag", "1");
                                      context.startActivity(intent3);
                                  }else{
                                      Intent intent3 = new Intent(context.getActivity(), DengKaActivity.class);
                                      intent3.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#" + couponsDetails.getMenuUrl());
                                      intent3.putExtra("flag", "1");
                                      context.startActivity(intent3);
                                  }


                              } else {
                                  // These intents omit the "flag" extra that the other branches
                                  // add.
                                  if(flag==0||flag==1||flag==2) {
                                      Intent intent3 = new Intent(context.getActivity(), DengKaActivity.class);
                                      intent3.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/userCheck?flag=" + flag);
                                      context.startActivity(intent3);
                                  }else{
                                      Intent intent3 = new Intent(context.getActivity(), DengKaActivity.class);
                                      intent3.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#" + couponsDetails.getMenuUrl());

                                      context.startActivity(intent3);
                                  }


                              }
                          } catch (JSONException e) {
                              e.printStackTrace();
                          }
                      }

                      @Override
                      public void onFailure(String responseBody, Throwable error) {
                          super.onFailure(responseBody, error);
                          // On network failure the error text is shown as a long toast and no page
                          // opens.
                          Toast.makeText(context.getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                      }
                  });
          } else {
                  // Every other tile opens its own page directly.
                  Intent intent = new Intent(context.getActivity(), DengKaActivity.class);
                  intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#" + couponsDetails.getMenuUrl());
                  intent.putExtra("flag", "1");
                  context.startActivity(intent);
              }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Requires refresh to have set list before the RecyclerView asks for a count.
        return list.size();
    }
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private TextView text_name;
        private LinearLayout lin_item;
        public MyHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
            lin_item = (LinearLayout) itemView.findViewById(R.id.lin_item);
        }
    }
}
