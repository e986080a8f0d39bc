/*
 * Lets the user attach up to MAX (3) photos to an evaluation, shown in a horizontal RecyclerView.
 * Tapping the add tile opens an action sheet whose two entries lead to photo() for the camera or
 * selectPic() for the gallery picker. Both return through onActivityResult, which appends file
 * paths to the adapter's list and redraws it. PicAdapter always reports MAX rows and decides per
 * position whether to show a photo, the add tile, or nothing. The pending camera file path is kept
 * in IMAGE_FILE_LOCATION between launching the camera and receiving its result, and is saved with
 * the instance state for that reason.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.BitMapUtils;
import cn.obvivex.pregnant.Common.utils.FileUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener, OnItemClickListener {

    /**
     * Holds the picked paths. getItemCount always returns MAX, so the row count never changes as
     * photos are added or removed.
     */
    private PicAdapter adapter;
    private RecyclerView recyclerview;
    private final int MAX=3;

    /**
     * Built on first use in showPhoto() and reused afterwards.
     */
    private AlertView alertView = null;
    // 拍照
    private static final int TAKE_PICTURE = 0x000001;
    /**
     * Request code for results from the gallery picker started in selectPic(), matched in
     * onActivityResult.
     */
    private static final int CAMERA_PICTURE = 0x000002;
    /**
     * Path the camera is told to write to. It is set just before the camera starts and read when
     * TAKE_PICTURE returns.
     */
    private String IMAGE_FILE_LOCATION = "";//temp file


    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initContentView() {
        // Sets up the title bar, then the horizontal photo strip backed by a PicAdapter that
        // starts with no paths.
        initTitleBar();

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        //设置LinearLayout，并且水平滚动
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PicAdapter(this);
        recyclerview.setAdapter(adapter);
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
                .setBackcolor(Color.parseColor("#ffffff"))
                .setTitle("我的评价")
                .setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#000000"))
                .setXiahua(true);
    }


    /**
     * 拍照或从本地获取照片
     */
    @Override
    public void onItemClick(Object o, int position) {
        // The positions follow the order of the two buttons in showPhoto(): 0 for the camera, 1
        // for the gallery. Any other position does nothing.
        if(position==0){
            photo();
        }else if(position==1){
            selectPic();
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v3_evaluate_layout;
    }


    /**
     * 拍照和选择图片的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the list stays unchanged.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                // The camera returns no path of its own, because photo() passed EXTRA_OUTPUT. The
                // image is at the path chosen before launch.
                case  TAKE_PICTURE:
                    LogUtils.e(IMAGE_FILE_LOCATION);
                    //添加当前的图片到集合中
                    adapter.addData(IMAGE_FILE_LOCATION);
                    //刷新适配器
                    adapter.notifyDataSetChanged();

                    break;
                // Each returned Uri is resolved to a file path on its own. If one fails, its
                // exception is printed and it is skipped while the others are still added. The
                // adapter is refreshed once after the loop.
                case CAMERA_PICTURE:
                    //获取照片路径
                    List<Uri> uris = PicturePickerUtils.obtainResult(data);
                    for(Uri uri:uris){
                        String realFilePath = null;
                        try {
                            realFilePath = FileUtils.getRealFilePath(this, uri);
                            LogUtils.e(realFilePath);
                            //添加当前的图片到集合中
                            adapter.addData(realFilePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //刷新适配器
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    private void showPhoto() {

        // The sheet passes this activity as its item listener, so choices arrive in onItemClick.
        if(alertView==null){
            alertView=new AlertView(null, null, "取消",null,
                    new String[]{"拍照", "从手机相册选择"},
                    this, AlertView.Style.ActionSheet,this);
        }
        alertView.show();
    }
    /**
     * 拍照
     */
    private void photo() {

        // When FileUtils.isCameraUseable() reports false, no camera is launched. The user is sent
        // to this app's settings page instead.
        if (FileUtils.isCameraUseable()) {
            //创建intent，开启照相机。
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //根据当前的路径及图片的名称创建file对象，intent及图片的绝对路径都保存该对象中
            IMAGE_FILE_LOCATION = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg";
            // The Uri comes from FileUtils.contentUri rather than a raw file path and is handed to
            // the camera as EXTRA_OUTPUT.
            Uri imageUri = FileUtils.contentUri(this, IMAGE_FILE_LOCATION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PICTURE);//启动照相的Activity
        } else {
            showLongToast("请开启拍照权限");
            Intent intent = new Intent();
            // 开启应用详情页面，进行相关设置
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 and above open the application details screen with a package: Uri. Older
            // versions open the legacy InstalledAppDetails component and pass the package name as
            // an extra.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            }else if (Build.VERSION.SDK_INT <= 8){
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
            startActivity(intent);
        }
    }

    /**
     * 选择图片
     */
    private void selectPic() {
        // The picker limit is the free space left. With 1 photo already in the list, count is 3 -
        // 1 = 2.
        Picker.from(this)
                .count(MAX - adapter.list.size())
                .enableCamera(true)
                .setEngine(new GlideEngine())
                .forResult(CAMERA_PICTURE);
    }

    /**
     * Renders exactly MAX cells from the current list, which the activity fills through addData
     * and the delete buttons empty.
     */
    private class PicAdapter extends RecyclerView.Adapter<MyViewHolder> {


        /**
         * 保存图片路径的集合
         */
        private ArrayList<String> list=new ArrayList<>();

        public void addData(String path){
            list.add(path);
        }

        /**
         * Replaces the whole contents. The list instance itself is kept because the activity reads
         * adapter.list directly.
         */
        public void setList(List<String> l) {
            list.clear();
            list.addAll(l);
        }

        private Context mcontext;

        public PicAdapter(Context context) {
            this.mcontext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //得到inflater对象
            LayoutInflater inflater = LayoutInflater.from(mcontext);
            //绑定实现的布局文件
            View view = inflater.inflate(R.layout.take_pic_layout_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Holders are recycled, so delete visibility and the image click listener are reset
            // before each case sets them again.
            holder.delete.setVisibility(View.VISIBLE);
            //重置回调事件
            holder.take_pic.setOnClickListener(null);
            //判断集合里的图片
            if(list.size()==0){
                //没有图片
                if(position==0){
                    //第一个
                    holder.item.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.INVISIBLE);
                    BitMapUtils.loadRoundImg(EvaluateActivity.this, holder.take_pic, 0, R.drawable.take_pic, R.drawable.take_pic);
                    //设置点击事件
                    holder.take_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPhoto();
                        }
                    });

                }else{
                    //后几个
                    holder.item.setVisibility(View.INVISIBLE);
                }
            }else if(list.size()==MAX){
                // With the list full, every cell shows a photo and a delete button, and no add
                // tile is shown.
                holder.item.setVisibility(View.VISIBLE);
                //有3张图片，不再显示添加
                BitMapUtils.loadRoundImg(EvaluateActivity.this, holder.take_pic, list.get(position), 5);
                //设置删除的点击事件
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes by the position captured at bind time. The full
                        // notifyDataSetChanged then rebinds every cell, so later positions get
                        // fresh listeners after the shift.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });
                //设置编辑的点击事件
                holder.take_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

            }else if(position<=list.size()){
                // Example with 1 photo: position 0 shows it with delete, position 1 (equal to the
                // size) becomes the add tile, and position 2 falls to the final else and is
                // hidden.
                holder.item.setVisibility(View.VISIBLE);

                //图片不足3张，需要添加
                if(position==list.size()){

                    //点击事件为添加
                    BitMapUtils.loadRoundImg(EvaluateActivity.this, holder.take_pic, 0, R.drawable.take_pic, R.drawable.take_pic);
                    holder.delete.setVisibility(View.INVISIBLE);
                    //设置点击事件
                    holder.take_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPhoto();
                        }
                    });
                }else{
                    //显示图片
                    BitMapUtils.loadRoundImg(EvaluateActivity.this, holder.take_pic, list.get(position), 5);
                    //设置删除图片的点击事件
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    //设置图片点击事件
                    holder.take_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }else{
                // Reached only for positions past the add tile when the list holds between 1 and
                // MAX-1 photos.
                holder.item.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // The fixed count is what lets empty and partly filled lists still lay out MAX slots.
            return MAX;
        }
    }
    /**
     * Caches the three views of one take_pic_layout_item cell so binding does no repeated lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView take_pic;
        public ImageView delete;
        public RelativeLayout item;
        public MyViewHolder(View view) {
            super(view);
            take_pic = (ImageView) view.findViewById(R.id.take_pic);
            delete = (ImageView) view.findViewById(R.id.delete);
            item = (RelativeLayout) view.findViewById(R.id.item);
        }
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity may be destroyed while the camera app is in front. Saving the path lets
        // onActivityResult still add the right file after recreation.
        outState.putString("image_file_location", IMAGE_FILE_LOCATION);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to an empty string when the key is absent.
        IMAGE_FILE_LOCATION = savedInstanceState.getString("image_file_location", "");
    }
}
