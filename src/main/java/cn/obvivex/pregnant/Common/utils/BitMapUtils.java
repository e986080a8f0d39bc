/*
 * Static image helpers: one reads a file into a Base64 string, and the others start asynchronous
 * Glide loads. The loaders differ in shape: center crop with rounded corners, a plain drawable
 * whose scale type is set when the resource arrives, or a circle for paths joined to a fixed
 * server prefix. Each loader passes placeholder and error drawables. The rounded and circle
 * loaders also add thumbnail requests that draw a default image with the same transforms.
 */
package cn.obvivex.pregnant.Common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitMapUtils {
    /**
     * Returns null for an empty path or any read error; otherwise it returns the whole file
     * encoded with DEFAULT flags, which wrap lines at 76 characters.
     */
    public static String imageToBase64(String path){
        if(TextUtils.isEmpty(path)){
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try{
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data,Base64.DEFAULT);
        }catch (IOException e){
            // Errors are only printed, which leaves result null.
            e.printStackTrace();
        }finally {
            // The stream is closed in finally even after a failed read; a failed open leaves is
            // null, so there is nothing to close.
            if(null !=is){
                try {
                    is.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 加载头像使用glide圆角加载；
     */
    public static void loadRoundImg(Context context, ImageView view, String url, final int radius) {
        // The request lifecycle follows the view's context. CenterCrop runs before the rounding
        // transform so the corners are cut from the final cropped bounds, and radius is handed on
        // to GlideRoundTransForm.
        Glide
                .with(view.getContext())
                .load(url)
                .placeholder(R.drawable.defalut_img)
                .error(R.drawable.defalut_img)
                .transform(new CenterCrop(context), new GlideRoundTransForm(context, radius))
                .thumbnail(Glide.with(context).load(R.drawable.defalut_img).transform(new CenterCrop(context), new GlideRoundTransForm(context, radius)))//记得使用时保证正文传过来的参数不是空。
                .thumbnail(Glide.with(context).load(R.drawable.defalut_img).transform(new CenterCrop(context), new GlideRoundTransForm(context, radius)))//记得使用时保证正文传过来的参数不是空。
                .into(view);
    }
    /**
     * 使用glide加载图片，不裁剪居中显示；
     */
    public static void loadRoundImgDi(Context context, final  ImageView imageView, String url, final int radius) {
        // Glide hands the result to this SimpleTarget instead of the view, so the drawable and the
        // CENTER scale type are applied only when a load succeeds.
        Glide
                .with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.defalut_img)
                .error(R.drawable.defalut_img)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        imageView.setScaleType(ImageView.ScaleType.CENTER);// 不裁剪，居中显示
                    }
                });
    }
    /**
     * 使用glide加载图片，裁剪居中显示；
     */
    public static void loadRoundImgDii(Context context, final  ImageView imageView, String url, final int radius) {
        // Catches exceptions thrown while the request is being started, such as Glide refusing a
        // destroyed activity; failures during the later load never reach this catch.
        try{

        Glide
                .with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.defalut_img)
                .error(R.drawable.defalut_img)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 裁剪，居中显示

                    }
                });
        }catch (Exception e){
            e.printStackTrace();

        }
    }


    /**
     * 加载头像使用glide圆角加载；
     */
    public static void loadRoundImg(Context context, ImageView view, final  int radius, int placeholdurl, int erroImg) {
        // The placeholder and error drawables come from the caller, and each thumbnail request
        // applies the same crop and rounding to one of those two resources.
        Glide
                .with(view.getContext())
                .load("")
                .placeholder(placeholdurl)
                .error(erroImg)
                .transform(new CenterCrop(context), new GlideRoundTransForm(context, radius))
                .thumbnail(Glide.with(context).load(placeholdurl).transform(new CenterCrop(context), new GlideRoundTransForm(context, radius)))//记得使用时保证正文传过来的参数不是空。
                .thumbnail(Glide.with(context).load(erroImg).transform(new CenterCrop(context), new GlideRoundTransForm(context, radius)))//记得使用时保证正文传过来的参数不是空。
                .into(view);
    }


    /**
     * 加载圆形图片；
     */
    public static void loadCircleImg(Context context, ImageView view, String urll) {
        // The prefix already ends in a slash, so urll must be a relative path without a leading
        // slash.
        String img = "http://203.0.113.37:88/fespWeb/" + urll;
        // Uses the passed context rather than the view's; the main request is only circle-cropped,
        // while the thumbnails apply CenterCrop first.
        Glide
                .with(context)
                .load(img)
                .placeholder(R.drawable.tou_x)
                .error(R.drawable.tou_x)
                .transform(new GlideCircleTransform(context))
                .thumbnail(Glide.with(context).load(R.drawable.tou_x).transform(new CenterCrop(context), new GlideCircleTransform(context)))//记得使用时保证正文传过来的参数不是空。
                .thumbnail(Glide.with(context).load(R.drawable.tou_x).transform(new CenterCrop(context), new GlideCircleTransform(context)))//记得使用时保证正文传过来的参数不是空。
                .into(view);
    }
}
