/*
 * Shows up to four article rows in a list, each with a title, a tag label, a remote picture, body
 * text and a coloured icon-font glyph, and opens a web page for an article when its row is tapped.
 * getView inflates a row and fills a ViewHolder. It hands those views to initdata, which binds the
 * row's article and sets the click listener. initdata ends by calling init, which maps the
 * article's first tag icon name to a glyph string and a colour. All row data is read by position
 * from the list given to the constructor.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.Bean.HomeDataBean;
import cn.obvivex.pregnant.view.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ZHiShiAdapter extends BaseAdapter {

    /**
     * The constructor stores this reference without copying it. Rows read it by position both when
     * bound and again when tapped, so a list changed in between changes what a tap sends.
     */
    private List<HomeDataBean.DataBean.ArticleList> articleList;

    private Context context;

    public ZHiShiAdapter(Context ctx, List<HomeDataBean.DataBean.ArticleList> articleList){
        this.articleList=articleList;
        this.context=ctx;

    }


    @Override
    public int getCount() {
        // Caps the row count: a list of 7 articles shows 4 rows, while a list of 3 shows 3.
        if(articleList.size()>4){
            return 4;
        }
        return articleList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A fresh row layout is inflated on every call, whatever convertView holds. If inflation
        // throws, the incoming convertView, which may be null, is returned as is.
        ViewHolder viewHolder = null;
        try {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zhishi_adapter, null);
        } catch (Exception e) {
            return convertView;
        }

        // Any exception while finding views or binding data is swallowed. The partly filled row is
        // still returned, so one bad article yields a partial row rather than a crash.
        try {
            viewHolder.text_title = convertView.findViewById(R.id.text_title);
            viewHolder.text_concont = convertView.findViewById(R.id.text_concont);
            viewHolder.img_url = convertView.findViewById(R.id.img_url);
            viewHolder.img_icon = convertView.findViewById(R.id.img_icon);
            viewHolder.text_flag = convertView.findViewById(R.id.text_flag);
            viewHolder.lin_item = convertView.findViewById(R.id.lin_item);
            convertView.setTag(viewHolder);
            initdata(viewHolder.text_title, viewHolder.text_flag, viewHolder.img_url, viewHolder.text_concont, viewHolder.img_icon,viewHolder.lin_item,position);
        } catch (Exception e) {

        }
        return convertView;
    }


    /**
     * Holds the six views of one row; img_icon is a TextView because it shows a glyph drawn with
     * an icon font, not an image.
     */
    class ViewHolder {

        TextView text_flag,text_title,text_concont,img_icon;
        ImageView img_url;

        LinearLayout lin_item;
    }

    /**
     * Binds the article at position into the given views. It does so in order: click target,
     * title, first tag name, picture via Glide, content, icon font, and finally the tag glyph and
     * colour. Any article without tags stops before the glyph step.
     */
    private void initdata(TextView text_title,TextView text_flag, ImageView img_url,TextView text_concont,TextView img_icon, LinearLayout lin_item, final int position) {

        // The listener reads the article again at tap time. It appends its weeks, day, id and
        // tagId as query parameters to the page URL and passes that URL as the "url" extra to
        // DengKaActivity.
        lin_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(context, DengKaActivity.class);

               intent.putExtra("url","http://203.0.113.10:88/fespWeb/index.html#/weeksAttention"+ "?week="+articleList.get(position).getWeeks()+"&day="+articleList.get(position).getDay()+"&articleId="+articleList.get(position).getId()+"&tagId="+articleList.get(position).getTagId());

               context.startActivity(intent);
            }
        });


        text_title.setText(articleList.get(position).getArticleTitle());
        // Only the first tag is shown; with no tags, text_flag keeps whatever text the layout
        // gives it.
        if (!articleList.get(position).getArticleTags().isEmpty()) {
            text_flag.setText(articleList.get(position).getArticleTags().get(0).getTagName());
        }
        // The image URL is the server prefix joined with the article's relative image path; the
        // fallback and error calls below show the same local picture when the path is null or the
        // load fails.
        DrawableRequestBuilder<String> thumbnailRequest = Glide
                .with(context)
                .load("http://203.0.113.10:88/fespWeb/" + articleList.get(position).getArticleImg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        thumbnailRequest.fallback(R.mipmap.ceshi);
        thumbnailRequest.error(R.mipmap.ceshi);
        // This later diskCacheStrategy call sets ALL, replacing the SOURCE setting made when the
        // request was built.
        thumbnailRequest.crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(img_url);
        text_concont.setText(articleList.get(position).getArticleContent());
        // The icon font is loaded from assets on every bind and applied before any glyph text is
        // set.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        img_icon.setTypeface(iconfont);
        // Without tags there is no icon name, so the glyph and both colours stay as the layout
        // defines them.
        if (articleList.get(position).getArticleTags().isEmpty()) {
            return;
        }
        String tagicon = articleList.get(position).getArticleTags().get(0).getTagIcon();
        // Names holding either marker are forced to "copy". Other names of length 5 or more lose
        // their first five characters, so "abcdeyundong" becomes "yundong". Names shorter than 5
        // pass through unchanged.
        if (tagicon.contains("weibiaoti") || tagicon.contains("baobao")) {
            tagicon = "copy";
        } else if (tagicon.length() >= 5) {
            tagicon = tagicon.substring(5, tagicon.length());
        }
        init(img_icon, tagicon, text_flag);

    }



    /**
     * Picks the glyph string and one shared colour for the icon and the tag label by the first
     * substring match in a fixed order. If nothing matches, both views keep their layout text and
     * colour.
     */
    private void init(TextView img_icon, String imgicon, TextView text_flag) {

        if (imgicon.contains("qita")) {
            img_icon.setText(R.string.qita);
            img_icon.setTextColor(Color.parseColor("#5DD347"));
            text_flag.setTextColor(Color.parseColor("#5DD347"));
        } else if (imgicon.contains("xinlv")) {
            img_icon.setText(R.string.xinlv);
            img_icon.setTextColor(Color.parseColor("#5DD347"));
            text_flag.setTextColor(Color.parseColor("#5DD347"));
        } else if (imgicon.contains("zhishi") && !imgicon.contains("zhishiku")) {
            img_icon.setText(R.string.zhishi);
            img_icon.setTextColor(Color.parseColor("#5DD347"));
            text_flag.setTextColor(Color.parseColor("#5DD347"));
        } else if (imgicon.contains("yingyangpinbaojianpin")) {
            img_icon.setText(R.string.yingyangpinbaojianpin);
            img_icon.setTextColor(Color.parseColor("#5DD347"));
            text_flag.setTextColor(Color.parseColor("#5DD347"));
        } else if (imgicon.contains("tijianxingbiefenxi")) {
            img_icon.setText(R.string.tijianxingbiefenxi);
            img_icon.setTextColor(Color.parseColor("#A054FE"));
            text_flag.setTextColor(Color.parseColor("#A054FE"));
        } else if (imgicon.contains("yundong")) {
            img_icon.setText(R.string.yundong);
            img_icon.setTextColor(Color.parseColor("#A054FE"));
            text_flag.setTextColor(Color.parseColor("#A054FE"));
        } else if (imgicon.contains("bingfazheng")) {
            img_icon.setText(R.string.bingfazheng);
            img_icon.setTextColor(Color.parseColor("#A054FE"));
            text_flag.setTextColor(Color.parseColor("#A054FE"));
        } else if (imgicon.contains("zhuyi")) {
            img_icon.setText(R.string.zhuyi);
            img_icon.setTextColor(Color.parseColor("#A054FE"));
            text_flag.setTextColor(Color.parseColor("#A054FE"));
        } else if (imgicon.contains("copy")) {
            img_icon.setText(R.string.copy);
            img_icon.setTextColor(Color.parseColor("#FF8866"));
            text_flag.setTextColor(Color.parseColor("#FF8866"));
        } else if (imgicon.contains("baojianpin")) {
            img_icon.setText(R.string.baojianpin);
            img_icon.setTextColor(Color.parseColor("#FF8866"));
            text_flag.setTextColor(Color.parseColor("#FF8866"));
        } else if (imgicon.contains("bingshi")) {
            img_icon.setText(R.string.bingshi);
            img_icon.setTextColor(Color.parseColor("#FF8866"));
            text_flag.setTextColor(Color.parseColor("#FF8866"));
        } else if (imgicon.contains("yinshi")) {
            img_icon.setText(R.string.yinshi);
            img_icon.setTextColor(Color.parseColor("#FF8866"));
            text_flag.setTextColor(Color.parseColor("#FF8866"));
        } else if (imgicon.contains("aiqingyuehui")) {
            img_icon.setText(R.string.aiqingyuehui);
            img_icon.setTextColor(Color.parseColor("#53A5F9"));
            text_flag.setTextColor(Color.parseColor("#53A5F9"));
        } else if (imgicon.contains("zhishiku")) {
            img_icon.setText(R.string.zhishiku);
            img_icon.setTextColor(Color.parseColor("#53A5F9"));
            text_flag.setTextColor(Color.parseColor("#53A5F9"));
        } else if (imgicon.contains("yaoxiang")) {
            img_icon.setText(R.string.yaoxiang);
            img_icon.setTextColor(Color.parseColor("#53A5F9"));
            text_flag.setTextColor(Color.parseColor("#53A5F9"));
        } else if (imgicon.contains("jiancha")) {
            img_icon.setText(R.string.jiancha);
            img_icon.setTextColor(Color.parseColor("#53A5F9"));
            text_flag.setTextColor(Color.parseColor("#53A5F9"));
        }

    }

}
