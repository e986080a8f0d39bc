/*
 * Activity where the user swaps recipes in one day's meal package and then saves the choice.
 * initContentView reads id and currentDate from the intent, sets up three lists (recipes, progress
 * rows and a three-column grid) and asks the presenter for the day's meals. Every answer comes
 * back through handleMessage, which branches on msg.what. Tapping change on a row stores its index
 * in postion and asks for a replacement, which handleMessage splices into all three adapters. sure
 * builds the save request from the day item held by adapter and its current recipe list, and a
 * successful save opens the result screen and closes this one.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Home.Bean.nutrientWeeksElementsVoModel;
import cn.obvivex.pregnant.Home.Holder.MyMealsItem;
import cn.obvivex.pregnant.Home.Holder.RecipeVosModel;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.adapter.MyMealsSelfItemAdapter;
import cn.obvivex.pregnant.Home.adapter.MyMealsSelfItemAdapter1;
import cn.obvivex.pregnant.Home.adapter.MyMealsSelfItemAdapter2;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class MyMealSeft extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @Bind(R.id.recyclerView3)
    RecyclerView recyclerView3;
    @Bind(R.id.fail_page)
    RelativeLayout fail_page;
    /**
     * Holds the editable recipe rows and, through setouter and getOuter, the whole day item that
     * the change click and sure read package, order and group values from.
     */
    private MyMealsSelfItemAdapter adapter;
    private MyMealsSelfItemAdapter1 adapter1;
    private MyMealsSelfItemAdapter2 adapter2;
    /**
     * Both values come from the starting intent and are passed on unchanged to the result screen
     * after a successful save.
     */
    private String currentDate;
    private String id;


    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this,new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.meals_self;
    }

    @Override
    protected void intSave(Bundle saveInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message is read as a JSON string before the switch. A code of 0 means success; any
        // other code shows the server's message in a toast.
        String json= (String) msg.obj;
        LogUtils.e(json);
        JSONObject object;
        switch (msg.what){
            // meals of the chosen day
            case 8729:
                object= JSON.parseObject(json);
                if  ( object.getIntValue("code")==0){
                    // Only a data array with exactly one entry is shown, and only the first meal
                    // of its nutritionMeals is used; an empty or longer array leaves the lists as
                    // they were.
                    if (object.getJSONArray("data")!=null&&object.getJSONArray("data").size()==1){
                        List<MyMealsItem> lists=JSONObject.parseArray(object.getJSONArray("data").toJSONString(),MyMealsItem .class);
                        // The weekly nutrient query uses this day's deliveryType; its figures are
                        // handled in the branch for what 11.
                        getPresenter().queryNutrientWeekPower(this,lists.get(0).deliveryType);
                        adapter.clear();
                        adapter.setDatas(lists.get(0).nutrientPackageDetailsVo.nutritionMeals.get(0).recipeVos);
                        adapter.setouter(lists.get(0));
                        adapter.notifyDataSetChanged();
                        // Four placeholder entries give adapter1's own list four items, while the
                        // meal it draws values from is passed separately through setDatas.
                        List<String>  lists1=new ArrayList<>();
                        lists1.add("1");
                        lists1.add("1");
                        lists1.add("1");
                        lists1.add("1");
                        adapter1.getData().addAll(lists1);
                        adapter1.setDatas(lists.get(0).nutrientPackageDetailsVo.nutritionMeals.get(0));

                        // adapter1 and adapter2 receive the same meal entry as the recipe list.
                        adapter2.setDatas(lists.get(0).nutrientPackageDetailsVo.nutritionMeals.get(0));
                    }
                }else {
                    ToastUtil.showShortToast(this,object.getString("message"));
                }
                break;
            // replacement recipe for the clicked item
            case 1107:
                object= JSON.parseObject(json);
                if  ( object.getIntValue("code")==0){
                   if (object.getJSONObject("data")!=null){
                       RecipeVosModel recipeVos= JSONObject.parseObject(object.getJSONObject("data").toJSONString(),RecipeVosModel.class);
                       if (recipeVos!=null){
                           // The new recipe is inserted before the old one is removed, so the old
                           // row is still readable at postion+1. Its packageRecipeId, or the original
                           // id it already carries from an earlier swap, is kept so sure() can send
                           // it as the id being replaced.
                           adapter.getData().add(postion,recipeVos);
                           RecipeVosModel oldRecipe=adapter.getData().get(postion+1);
                           // An empty value or the text "null" both count as never swapped.
                           // Example: the row at 2 has packageRecipeId A; swapping in B gives
                           // B.old_packageRecipeId = A, and a later swap to C copies A again, so
                           // sure still reports A as the replaced id.
                           if (TextUtils.isEmpty(oldRecipe.old_packageRecipeId)||"null".equals(oldRecipe.old_packageRecipeId)){
                               adapter.getData().get(postion).old_packageRecipeId=oldRecipe.packageRecipeId;
                           }else {
                               adapter.getData().get(postion).old_packageRecipeId=oldRecipe.old_packageRecipeId;
                           }
                           adapter.getData().remove(postion+1);
                           adapter.notifyDataSetChanged();
                           // adapter1 and adapter2 get their recipe lists replaced by the new
                           // rows, so all three views show the same recipes after a swap.
                           adapter1.datas.recipeVos.clear();
                           adapter1.datas.recipeVos.addAll(adapter.getData());
                           adapter1.notifyDataSetChanged();
                           adapter2.datas.recipeVos.clear();
                           adapter2.datas.recipeVos.addAll(adapter.getData());
                           adapter2.notifyDataSetChanged();
                       }

                   }else {
                       // No data in a successful answer means there is no other recipe to offer,
                       // and the list is left unchanged.
                       ToastUtil.showShortToast(this,"\u6682\u65e0\u66f4\u591a\u83dc\u54c1");
                   }
                }else {
                    ToastUtil.showShortToast(this,object.getString("message"));
                }
                break;
            // recommended nutrient values for the week
            case 11:
                object= JSON.parseObject(json);
                if  ( object.getIntValue("code")==0){
                    if (object.getJSONObject("data")!=null){
                        // getDoubleValue gives 0 for a missing key, so an absent figure is passed
                        // on as 0.
                        double carbohydrate=object.getJSONObject("data").getDoubleValue("carbohydrate");
                        double energy=object.getJSONObject("data").getDoubleValue("energyNum");
                        double protein=object.getJSONObject("data").getDoubleValue("proteinNum");
                        double fatNum=object.getJSONObject("data").getDoubleValue("fatNum");
                        adapter1.setRecommand(carbohydrate,energy,protein,fatNum);
                        adapter1.notifyDataSetChanged();
                        if (object.getJSONObject("data").getJSONArray("nutrientWeeksElementsVoList")!=null&&object.getJSONObject("data").getJSONArray("nutrientWeeksElementsVoList").size()!=0){
                            List<nutrientWeeksElementsVoModel> lists=JSONObject.parseArray(object.getJSONObject("data").getJSONArray("nutrientWeeksElementsVoList").toJSONString(),nutrientWeeksElementsVoModel.class);
                            // At most three elements reach the three-column grid: five elements
                            // leave the first three, and two leave both.
                            if (lists.size()<=3) {
                                adapter2.getData().addAll(lists);
                            }
                            else {
                                List<nutrientWeeksElementsVoModel> lists1=lists.subList(0,3);
                                adapter2.getData().addAll(lists1);
                            }
                            adapter2.notifyDataSetChanged();
                        }

                    }


                }else {
                    ToastUtil.showShortToast(this,object.getString("message"));
                }
                break;
            // result of saving the chosen recipes
            case 1000:
                object= JSON.parseObject(json);
                if  ( object.getIntValue("code")==0){
                    // The result screen gets the same id and currentDate, and finish removes this
                    // screen from the back stack.
                    Intent intent=new Intent(MyMealSeft.this,MyMealsResultActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("currentDate",currentDate);
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtil.showShortToast(this,object.getString("message"));
                }
                break;
            // loading the meals failed
            case 1105:
                // A failed load only shows the failure page; msg.obj is not parsed in this branch.
                fail_page.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initContentView() {
        // Binding has to come first, because the lines below use the bound RecyclerViews; it also
        // attaches the sure click handler.
        ButterKnife
                .bind(this);
        initTitleBar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Both values are read before the request that uses them; they are null if the starting
        // intent lacks these extras.
        id=getIntent().getStringExtra("id");
        currentDate=getIntent().getStringExtra("currentDate");
        getPresenter().getMealsVByTime(this,currentDate,id);

        LogUtils.e("id:"+id);
        LogUtils.e("currentDate:"+currentDate);
        adapter=new MyMealsSelfItemAdapter(R.layout.my_meals_self_item,this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.change:
                        RecipeVosModel recipeVos = (RecipeVosModel) adapter.getData().get(position);
                        // The row index is stored before the request is sent, because the
                        // replacement answer has no position and is inserted at postion.
                        postion=position;
                        // The replacement is asked for by the day's package id, group number and
                        // meal type from the first meal, together with the recipe type of the
                        // tapped row.
                        getPresenter().queryReplacePackageRecipe(MyMealSeft.this,MyMealSeft.this.adapter.getOuter().nutrientPackageDetailsVo.nutritionMeals.get(0).packageId,
                               MyMealSeft. this.adapter.getOuter().groupNum,MyMealSeft.this.adapter.getOuter().nutrientPackageDetailsVo.nutritionMeals.get(0).mealType,recipeVos.recipeType);
                        break;
                }
            }
        });
        LinearLayoutManager ManagerProgress = new LinearLayoutManager(this);
        ManagerProgress.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(ManagerProgress);
        adapter1=new MyMealsSelfItemAdapter1(R.layout.lineprogress_layout,this);
        recyclerView1.setAdapter(adapter1);
        // Three columns match the cap of three nutrient elements, so the grid fills a single row.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
        recyclerView3.setLayoutManager(layoutManager1);
        adapter2=new MyMealsSelfItemAdapter2(R.layout.circle_item);
        recyclerView3.setAdapter(adapter2);
    }

    /**
     * Sends {id, orderId, goodsId, skuId, nutritionMeals:[{groupNum, mealType, recipeVos:[{id,
     * newId}]}]}, built from the day item and the current rows. It needs the meals message to have
     * filled adapter first, because getOuter supplies every package field.
     */
    @OnClick(R.id.sure)
    public void sure(View view){
        JSONObject object=new JSONObject();
        object.put("id",adapter.getOuter().nutrientPackageDetailsVo.nutritionMeals.get(0).packageId);
        object.put("orderId",adapter.getOuter().orderId);
        object.put("goodsId",adapter.getOuter().goodsId);
        object.put("skuId",adapter.getOuter().skuId);
        JSONArray arrays=new JSONArray();
        JSONObject object1=new JSONObject();
        object1.put("groupNum",adapter.getOuter().nutrientPackageDetailsVo.nutritionMeals.get(0).groupNum);
        object1.put("mealType",adapter.getOuter().nutrientPackageDetailsVo.nutritionMeals.get(0).mealType);
        arrays.add(object1);
        JSONArray arrays1=new JSONArray();
        for (int i=0;i<adapter.getData().size();i++){
            JSONObject object3=new JSONObject();
            // An unswapped row sends its own id as both id and newId. A swapped row sends the
            // original packageRecipeId as id and the chosen recipe's id as newId, for example id A
            // and newId C after two swaps.
            if (TextUtils.isEmpty(adapter.getData().get(i).old_packageRecipeId)||"null".equals(adapter.getData().get(i).old_packageRecipeId) ){
                object3.put("id",adapter.getData().get(i).id);

            }else {
                object3.put("id",adapter.getData().get(i).old_packageRecipeId);
            }
            object3.put("newId",adapter.getData().get(i).id);
            arrays1.add(object3);
        }
        object1.put("recipeVos",arrays1);
        object.put("nutritionMeals",arrays);
        getPresenter().resetNutritionPackageDetail(this,object);
    }
    /**
     * The title bar's back button finishes the activity.
     */
    private void initTitleBar() {
        TitleUtil.init(this).setBackShown(true).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0).setBackShow(true).setBackcolor(Color.parseColor("#323232")).setTitle("\u5957\u9910\u81ea\u9009").setTitleBG(Color.parseColor("#ffffff")).setTitletColor(Color.parseColor("#323232")).setXiahua(false);
    }

    /**
     * Stays -1 until a change tap sets it, and the replacement branch of handleMessage reads it.
     */
    private int postion=-1;
    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }
}
