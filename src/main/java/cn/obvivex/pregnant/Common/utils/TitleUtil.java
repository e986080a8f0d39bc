/*
 * Wraps the views of a shared title bar so that a screen can set them up in one chained call. Both
 * constructors look up the same ids once, either in an Activity's content or under a given root
 * view, and keep the results in fields. Every setter then works on those stored views and returns
 * the builder. If a setter's view is absent from the layout, findViewById has returned null and
 * the call throws NullPointerException. The title and icon ids come from the com.jkt.tdialog
 * library's R class, so the layout must use those ids for the two views to be found.
 */
package cn.obvivex.pregnant.Common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

/***
 * 标题栏封装工具
 */
public class TitleUtil {

	/**
	 * Call after setContentView, since an Activity's findViewById searches only the content
	 * already set.
	 */
	public static TitleBuilder init(Activity activity) {
		return new TitleBuilder(activity);
	}

	public static TitleBuilder init(View v) {
		return new TitleBuilder(v);
	}

	public static class TitleBuilder {
		public View back;
		public ImageView rightIv, icon, tit_img;
		public TextView title, rightTv;
		private LinearLayout lin_zongbg;
		private View view_xiahuaxian;
		private TextView text_back;
		public View rightlayout;

		public TitleBuilder(View v) {
			back = v.findViewById(R.id.back);
			rightTv = (TextView) v.findViewById(R.id.rightTv);
			title = (TextView) v.findViewById(com.jkt.tdialog.R.id.title);
			rightIv = (ImageView) v.findViewById(R.id.rightIv);
			icon = (ImageView) v.findViewById(com.jkt.tdialog.R.id.icon);
			rightlayout = v.findViewById(R.id.right_layout);
			tit_img = (ImageView) v.findViewById(R.id.tit_img);
			lin_zongbg = (LinearLayout) v.findViewById(R.id.lin_zongbg);
			view_xiahuaxian = v.findViewById(R.id.view_xiahuaxian);
			text_back = (TextView) v.findViewById(R.id.text_back);
		}

		/**
		 * Toggles text_back, not the back view that setBackShown controls.
		 */
		public TitleBuilder setBackShow(boolean isShow) {
			if (isShow) {
				text_back.setVisibility(View.VISIBLE);
			} else {
				text_back.setVisibility(View.GONE);
			}
			return this;
		}

		public TitleBuilder setBackcolor(int color) {
			text_back.setTextColor(color);
			return this;
		}

		public TitleBuilder(Activity activity) {
			lin_zongbg = (LinearLayout) activity.findViewById(R.id.lin_zongbg);
			back = activity.findViewById(R.id.back);
			rightTv = (TextView) activity.findViewById(R.id.rightTv);
			title = (TextView) activity.findViewById(com.jkt.tdialog.R.id.title);
			rightIv = (ImageView) activity.findViewById(R.id.rightIv);
			icon = (ImageView) activity.findViewById(com.jkt.tdialog.R.id.icon);
			rightlayout = activity.findViewById(R.id.right_layout);
			tit_img = (ImageView) activity.findViewById(R.id.tit_img);
			view_xiahuaxian = activity.findViewById(R.id.view_xiahuaxian);
			text_back = (TextView) activity.findViewById(R.id.text_back);
		}


		/**
		 * setBackgroundColor reads the int as an ARGB color, so pass a resolved color value, not a
		 * resource id.
		 */
		public TitleBuilder setTitleBG(int colorid){
			lin_zongbg.setBackgroundColor(colorid);
			return this;
		}

		public TitleBuilder setXiahua(boolean isshow){
			if (isshow){
				view_xiahuaxian.setVisibility(View.VISIBLE);
			}else {
				view_xiahuaxian.setVisibility(View.GONE);
			}
			return this;
		}

		/**
		 * 是否显示返回按钮
		 */
		public TitleBuilder setBackShown(boolean isShown) {
			if (isShown) {
				back.setVisibility(View.VISIBLE);
			} else {
				back.setVisibility(View.GONE);
			}
			// Installs an empty listener only when none exists, so the back view takes taps but
			// does nothing. A listener set earlier through setBackClickListener is kept, and one
			// set later replaces this one.
			if (!back.hasOnClickListeners()) {
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

					}
				});
			}
			return this;
		}

		/**
		 * 是否显示rightTv按钮，即标题栏右边文字按钮
		 */
		public TitleBuilder setRightTvShown(boolean isShown) {
			if (isShown) {
				rightTv.setVisibility(View.VISIBLE);
			} else {
				rightTv.setVisibility(View.GONE);
			}
			return this;
		}

		/**
		 * 是否显示rightIv按钮，即标题栏右边图片按钮
		 */
		public TitleBuilder setRightIvShown(boolean isShown) {
			if (isShown) {
				rightIv.setVisibility(View.VISIBLE);
			} else {
				rightIv.setVisibility(View.GONE);
			}
			return this;
		}

		/**
		 * 返回按钮被点击时的事件监听器
		 */
		public TitleBuilder setBackClickListener(View.OnClickListener listener) {
			back.setOnClickListener(listener);
			return this;
		}

		/**
		 * 设置标题栏文字按钮内容
		 * 
		 * @param s
		 *            文字内容
		 */
		public TitleBuilder setRightTvText(String s) {
			rightTv.setText(s);
			// Setting the text also shows the view, undoing an earlier setRightTvShown(false).
			rightTv.setVisibility(View.VISIBLE);
			return this;
		}
		/**
		 * 设置标题栏文字按钮内容及右侧图标
		 *
		 * @param s
		 *            文字内容
		 */
		public TitleBuilder setRightTvText(String s,Drawable drawable) {
			rightTv.setText(s);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set here to
			// its minimum size. This changes the bounds of the drawable the caller passed in, and
			// a null drawable throws.
			drawable.setBounds(0, 0,drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			rightTv.setCompoundDrawables(null, null, drawable, null);
			rightTv.setVisibility(View.VISIBLE);
			return this;
		}


		/**
		 * 设置标题栏文字按钮文字的颜色
		 * 
		 * @param color
		 *            颜色值
		 */
		public TitleBuilder setRightTvTextcolor(int color) {
			rightTv.setTextColor(color);
			return this;
		}

		/**
		 * 标题栏右侧区域的点击事件监听
		 */
		public TitleBuilder setRightTvClickListener(
				View.OnClickListener listener) {
			// This method and setRightIvClickListener both set the listener on rightlayout, so
			// whichever runs last replaces the other.
			rightlayout.setOnClickListener(listener);
			return this;
		}

		/**
		 * 设置标题栏右边图标的资源图片
		 */
		public TitleBuilder setRightIvImage(int resId) {
			rightIv.setImageResource(resId);
			return this;
		}


		/**
		 * 设置标题栏左边图标的资源图片
		 */
		public TitleBuilder setleftImage(int resId) {
			tit_img.setImageResource(resId);
			return this;
		}

		/**
		 * 设置标题栏右边图标的图片bitmap
		 */
		public TitleBuilder setRightIvImage(Bitmap image) {
			rightIv.setImageBitmap(image);
			return this;
		}

		/**
		 * 设置标题栏右侧区域的点击事件监听
		 */
		public TitleBuilder setRightIvClickListener(
				View.OnClickListener listener) {
			rightlayout.setOnClickListener(listener);
			return this;
		}

		/**
		 * 设置标题栏的文字
		 */
		public TitleBuilder setTitle(String s) {
			title.setText(s);
			return this;
		}

		/**
		 * setTextColor reads the int as an ARGB color, so despite the parameter name a resource id
		 * must first be resolved to a color.
		 */
		public TitleBuilder setTitletColor(int resId) {
			title.setTextColor(resId);
			return this;
		}

		/**
		 * 获取标题栏最左边的图标
		 */
		public ImageView getIcon() {
			return icon;
		}

	}

}
