/*
 * Opens a web page in DengKaActivity. Each method adds a clientFrom query to the URL, resolves it
 * against PublicConstant.ALL unless it already starts with http, and passes it as an intent extra
 * together with the caller's flag. goToH5V1 differs only in adding NEW_TASK and
 * EXCLUDE_FROM_RECENTS, which lets a non-Activity context start the screen. An empty, null or
 * "null" url starts nothing.
 */
package cn.obvivex.pregnant.Common.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;

public class SkipUtils {

	public static void goToH5(Context context, String url, String flag) {
		LogUtils.e("goToH5");
		Intent intent = new Intent(context, DengKaActivity.class);
		intent.putExtra("flag", flag);
		if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
			// Example: "/topicList" has no '?', so it becomes
			// "/topicList?clientFrom=nutritionHome", then loses its leading slash and is appended
			// to ALL.
			if (url.contains("?")) {
				url += "&clientFrom=nutritionHome";
			} else {
				url += "?clientFrom=nutritionHome";
			}
			if (url.charAt(0) == '/') {
				LogUtils.e(PublicConstant.ALL + url.substring(1));
				intent.putExtra("url", PublicConstant.ALL + url.substring(1));
				context.startActivity(intent);
			} else if (url.startsWith("http")) {
				LogUtils.e(url);
				intent.putExtra("url", url);
				context.startActivity(intent);
			} else {
				LogUtils.e(PublicConstant.ALL + url);
				intent.putExtra("url", PublicConstant.ALL + url);
				context.startActivity(intent);
			}

		}
	}

	public static void goToH5V1(Context context, String url, String flag) {
		LogUtils.e("goToH5");
		Intent intent = new Intent(context, DengKaActivity.class);
		intent.putExtra("flag", flag);
		if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
			if (url.contains("?")) {
				url += "&clientFrom=nutritionHome";
			} else {
				url += "?clientFrom=nutritionHome";
			}
			if (url.charAt(0) == '/') {
				LogUtils.e(PublicConstant.ALL + url.substring(1));
				intent.putExtra("url", PublicConstant.ALL + url.substring(1));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(intent);
			} else if (url.startsWith("http")) {
				LogUtils.e(url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtra("url", url);
				context.startActivity(intent);
			} else {
				LogUtils.e(PublicConstant.ALL + url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtra("url", PublicConstant.ALL + url);
				context.startActivity(intent);
			}

		}
	}

}
