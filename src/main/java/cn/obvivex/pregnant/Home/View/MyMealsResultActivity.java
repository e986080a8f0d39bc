/*
 * Shows the outcome of a meal selection. On start it reads an id and a date from the launching
 * intent and asks the presenter for meal data; the replies come back as JSON strings in
 * handleMessage. A meal reply fills a vertical list of four rows and a three-column grid, and sets
 * an image, a category label and a dish name for each recognised recipe category. It then starts a
 * second query with the meal's deliveryType. The branch for message 11 adds recommended nutrient
 * values and at most three weekly elements to the same two adapters.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.BitMapUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Home.Bean.nutrientWeeksElementsVoModel;
import cn.obvivex.pregnant.Home.Holder.MyMealsItem;
import cn.obvivex.pregnant.Home.Holder.RecipeVosModel;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.adapter.MyMealsSelfItemAdapter1;
import cn.obvivex.pregnant.Home.adapter.MyMealsSelfItemAdapter2;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class MyMealsResultActivity extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener {

    /**
     * Backs recyclerView1; handleMessage gives it both row data and recommended values, so it has
     * to exist before any reply is handled.
     */
    private MyMealsSelfItemAdapter1 adapter1;
    @Bind(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @Bind(R.id.recyclerView3)
    RecyclerView recyclerView3;
    @Bind(R.id.img0)
    ImageView img0;
    @Bind(R.id.img1)
    ImageView img1;
    @Bind(R.id.img2)
    ImageView img2;
    @Bind(R.id.img3)
    ImageView img3;
    @Bind(R.id.img4)
    ImageView img4;
    @Bind(R.id.img5)
    ImageView img5;
    @Bind(R.id.img6)
    ImageView img6;
    @Bind(R.id.type0)
    TextView type0;
    @Bind(R.id.content0)
    TextView content0;
    @Bind(R.id.type1)
    TextView type1;
    @Bind(R.id.content1)
    TextView content1;
    @Bind(R.id.type2)
    TextView type2;
    @Bind(R.id.content2)
    TextView content2;
    @Bind(R.id.type3)
    TextView type3;
    @Bind(R.id.content3)
    TextView content3;
    @Bind(R.id.type4)
    TextView type4;
    @Bind(R.id.content4)
    TextView content4;
    @Bind(R.id.type5)
    TextView type5;
    @Bind(R.id.content5)
    TextView content5;
    @Bind(R.id.type6)
    TextView type6;
    @Bind(R.id.content6)
    TextView content6;

    /**
     * This layout must contain every id the generated binder looks up, including sure, or binding
     * fails.
     */
    @Override
    protected int bindLayoutId() {
        return R.layout.my_meals_result_layout;
    }

    /**
     * Reached through the generated binder's debounced listener; closes the screen without setting
     * a result.
     */
    @OnClick(R.id.sure)
    public void sure(View view) {

        finish();
    }


    /**
     * Both values are read from intent extras in initContentView and passed unchanged to
     * getMealsVByTime; getStringExtra gives null when the launcher left an extra out.
     */
    private String id;
    private String currentDate;

    /**
     * Supplies the presenter that getPresenter returns, built with this view and a new
     * HomeActivityModel.
     */
    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    private MyMealsSelfItemAdapter2 adapter2;

    @Override
    protected void initContentView() {
        // Assigns the @Bind fields; recyclerView1 and recyclerView3 are dereferenced a few lines
        // below and would still be null without this call.
        ButterKnife.bind(this);
        initTitleBar();
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        currentDate = intent.getStringExtra("currentDate");
        // The request is sent before adapter1 and adapter2 are created below, and handleMessage
        // dereferences both, so a reply must only be handled after this method has returned.
        getPresenter().getMealsVByTime(this, currentDate,id);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager);
        adapter1 = new MyMealsSelfItemAdapter1(R.layout.lineprogress_layout, this);
        recyclerView1.setAdapter(adapter1);
        // Three columns, the same as the cap on weekly elements that handleMessage appends to
        // adapter2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView3.setLayoutManager(gridLayoutManager);
        adapter2 = new MyMealsSelfItemAdapter2(R.layout.circle_item);
        recyclerView3.setAdapter(adapter2);
    }

    /**
     * msg.obj is taken to be the raw JSON reply. Each handled branch checks code == 0 and
     * otherwise shows the reply's message field as a toast. Any other msg.what value is only
     * logged.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String result = (String) msg.obj;
        LogUtils.e(result);
        List<MyMealsItem> list;
        List<nutrientWeeksElementsVoModel> list2;
        switch (msg.what) {
            case 11://营养推荐值
                JSONObject jsonObject = JSON.parseObject(result);
                // fastjson's getIntValue returns 0 when code is absent, so a reply without a code
                // is handled as a success.
                int code1 = jsonObject.getIntValue("code");
                if (code1 == 0) {
                    if (jsonObject.getJSONObject("data") != null) {
                        // getDoubleValue likewise returns 0 for a missing key, so an absent
                        // nutrient value reaches adapter1 as 0.
                        double carbohydrate = jsonObject.getJSONObject("data").getDoubleValue("carbohydrate");
                        double energyNum = jsonObject.getJSONObject("data").getDoubleValue("energyNum");
                        double proteinNum = jsonObject.getJSONObject("data").getDoubleValue("proteinNum");
                        double fatNum = jsonObject.getJSONObject("data").getDoubleValue("fatNum");
                        adapter1.setRecommand(carbohydrate, energyNum, proteinNum, fatNum);
                        adapter1.notifyDataSetChanged();
                        // Only a present, non-empty nutrientWeeksElementsVoList touches adapter2,
                        // and its elements are appended to what the adapter already holds rather
                        // than replacing it.
                        if (jsonObject.getJSONObject("data").getJSONArray("nutrientWeeksElementsVoList") != null
                                && jsonObject.getJSONObject("data").getJSONArray("nutrientWeeksElementsVoList").size() != 0) {
                            list2 = JSONObject.parseArray(jsonObject.getJSONObject("data").getJSONArray("nutrientWeeksElementsVoList").toJSONString(), nutrientWeeksElementsVoModel.class);
                            // Caps the grid additions at three: with five elements in the reply,
                            // subList(0, 3) appends indexes 0, 1 and 2, and the rest are dropped.
                            if (list2.size() <= 3) {
                                adapter2.getData().addAll(list2);
                            } else {
                                adapter2.getData().addAll(list2.subList(0, 3));
                            }

                            adapter2.notifyDataSetChanged();
                        }
                    }

                } else {
                    ToastUtil.showShortToast(this, jsonObject.getString("message"));
                }
                break;
            case 8729://通过孕妇ID和时间获取餐数据

                JSONObject jsonObject1 = JSON.parseObject(result);
                int code2 = jsonObject1.getIntValue("code");
                if (code2 == 0) {
                    // A data array is shown only when it holds exactly one entry. An empty array
                    // or several meals leave the screen unchanged, with no toast, because code was
                    // 0.
                    if (jsonObject1.getJSONArray("data") != null&&jsonObject1.getJSONArray("data").size()==1) {
                        list = JSONObject.parseArray(jsonObject1.getJSONArray("data").toJSONString(), MyMealsItem.class);
                        // Four placeholder entries give recyclerView1 four rows. The strings carry
                        // no meal data; the meal itself is handed over separately through
                        // setDatas.
                        List<String> staticList = new ArrayList<>();
                        staticList.add("1");
                        staticList.add("1");
                        staticList.add("1");
                        staticList.add("1");
                        adapter1.getData().addAll(staticList);
                        // Both adapters receive only the first meal of the first entry, and any
                        // further meals in nutritionMeals are ignored.
                        adapter1.setDatas(list.get(0).nutrientPackageDetailsVo.nutritionMeals.get(0));
                        adapter2.setDatas(list.get(0).nutrientPackageDetailsVo.nutritionMeals.get(0));
                        // Starts a second presenter query keyed by the meal's deliveryType.
                        getPresenter().queryNutrientWeekPower(this, list.get(0).deliveryType);
                        // Each recipe is routed by its categoryName to one fixed image slot and
                        // one label/name pair. A category not listed shows nothing, and when two
                        // recipes share a category the later one overwrites the earlier. Image and
                        // text slots are not numbered alike: the "汤" recipe loads into img1 but
                        // writes type4 and content4.
                        for (int i = 0; i < list.get(0).nutrientPackageDetailsVo.nutritionMeals.get(0).recipeVos.size(); i++) {
                            RecipeVosModel recipeVos = list.get(0).nutrientPackageDetailsVo.nutritionMeals.get(0).recipeVos.get(i);
                            if ("主食".equals(recipeVos.categoryName)) {
                                // recipeImg is a path relative to a fixed server base and is
                                // concatenated to it as is.
                                BitMapUtils.loadRoundImg(this, img0, "http://203.0.113.10:88/fespWeb/" + recipeVos.recipeImg, 5);
                                type0.setText(recipeVos.categoryName);
                                content0.setText(recipeVos.recipeName);
                            } else if ("汤".equals(recipeVos.categoryName)) {
                                BitMapUtils.loadRoundImg(this, img1, "http://203.0.113.10:88/fespWeb/" + recipeVos.recipeImg, 5);
                                type4.setText(recipeVos.categoryName);
                                content4.setText(recipeVos.recipeName);

                            } else if ("大荤".equals(recipeVos.categoryName)) {
                                BitMapUtils.loadRoundImg(this,img2,"http://203.0.113.10:88/fespWeb/"+recipeVos.recipeImg,5);
                                type1.setText(recipeVos.categoryName);
                                content1.setText(recipeVos.recipeName);
                            } else if ("小荤".equals(recipeVos.categoryName)) {
                                BitMapUtils.loadRoundImg(this,img3,"http://203.0.113.10:88/fespWeb/"+recipeVos.recipeImg,5);
                                type2.setText(recipeVos.categoryName);
                                content2.setText(recipeVos.recipeName);
                            } else if ("水果".equals(recipeVos.categoryName)) {
                                BitMapUtils.loadRoundImg(this,img4,"http://203.0.113.10:88/fespWeb/"+recipeVos.recipeImg,5);
                                type5.setText(recipeVos.categoryName);
                                content5.setText(recipeVos.recipeName);
                            } else if ("素菜".equals(recipeVos.categoryName)) {
                                BitMapUtils.loadRoundImg(this,img5,"http://203.0.113.10:88/fespWeb/"+recipeVos.recipeImg,5);
                                type3.setText(recipeVos.categoryName);
                                content3.setText(recipeVos.recipeName);
                            } else if ("点心".equals(recipeVos.categoryName)) {
                                BitMapUtils.loadRoundImg(this,img6,"http://203.0.113.10:88/fespWeb/"+recipeVos.recipeImg,5);
                                type6.setText(recipeVos.categoryName);
                                content6.setText(recipeVos.recipeName);
                            }
                        }
                    }

                } else {
                    ToastUtil.showShortToast(this, jsonObject1.getString("message"));
                }
                break;
        }
    }

    /**
     * Runs on every resume, so the status bar is set to white again each time the activity returns
     * to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 可以很轻松的修改状态栏的颜色
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }

    /**
     * Required by View.OnClickListener but empty. Nothing in this class registers this activity as
     * a listener, so clicks here go through sure and the title bar's back listener.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The back button finishes the activity just as sure does, and the title "选择结果" is drawn in
     * dark text on a white bar without the underline.
     */
    private void initTitleBar() {
        TitleUtil.init(this).setBackShown(true).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0).setBackShow(true).setBackcolor(Color.parseColor("#323232"))
                .setTitle("选择结果").setTitleBG(Color.parseColor("#ffffff")).setTitletColor(Color.parseColor("#323232")).setXiahua(false);
    }
}
