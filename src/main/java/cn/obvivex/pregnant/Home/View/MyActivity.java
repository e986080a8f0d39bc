/*
 * Shows and edits the signed-in user's profile screen. onCreate binds the views, wires the rows to
 * the name, address and real-name screens, and builds the avatar popup through Init. onResume
 * calls getDate each time the screen becomes visible, so changes made in those screens are
 * reloaded from the server. getDate fills myms, nickname, tagId and the property rows, which the
 * click handlers and the list adapter then read. Choosing camera or gallery in the popup leads to
 * onActivityResult, which rounds and saves the bitmap into img_head and then calls UpImg to send
 * the avatar request.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Common.utils.FileUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Home.Model.MyItemMode;
import cn.obvivex.pregnant.Home.Model.MyMsg;
import cn.obvivex.pregnant.Home.adapter.MyItemAdapter;
import cn.obvivex.pregnant.view.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends BaseActivity {
	private RelativeLayout go_head, go_name, go_address, rel_shiming;
	private ImageView img_head;
	private TextView my_name, storage_text2;
	private ListView person_list;
	/**
	 * Rows for person_list. The list is cleared at the start of each getDate and refilled only
	 * when a successful response arrives.
	 */
	private ArrayList<MyItemMode> myitem_list = new ArrayList<MyItemMode>();
	/**
	 * Set only from a response with code "0" and null until then, which the real-name click checks
	 * before passing the name and ID number on.
	 */
	private MyMsg myms;
	/**
	 * nickname is forwarded to the name screen. tagId holds the id of the matched current tag and
	 * is handed to the list adapter.
	 */
	private String nickname,tagId;
	/**
	 * pop and ll_popup are created in Init, and the head-row click uses both, so Init must run
	 * before any click.
	 */
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	// 开启相机
	private static final int TAKE_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		getTitletext().setText("个人信息");
		getBackimage(MyActivity.this);
		rel_shiming = (RelativeLayout) this.findViewById(R.id.rel_shiming);
		go_head = (RelativeLayout) this.findViewById(R.id.go_head);
		go_name = (RelativeLayout) this.findViewById(R.id.go_name);
		storage_text2 = (TextView) this.findViewById(R.id.storage_text2);
		go_address = (RelativeLayout) this.findViewById(R.id.go_address);
		img_head = (ImageView) this.findViewById(R.id.img_head);
		my_name = (TextView) this.findViewById(R.id.my_name);
		person_list = (ListView) this.findViewById(R.id.person_list);
		// Slides the popup content in and shows the popup anchored at the bottom of the window;
		// this relies on Init having set pop and ll_popup.
		go_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_popup.startAnimation(AnimationUtils.loadAnimation(
						MyActivity.this, R.anim.activity_translate_in));
				pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			}
		});
		go_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyActivity.this, MyNameActivity.class);
				// The extra is left out when the profile has not loaded yet.
				if(nickname!=null){
					intent.putExtra("nickname", nickname);
				}
				startActivity(intent);
			}
		});
		go_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MyActivity.this, MyAddress.class));
			}
		});
		rel_shiming.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyActivity.this,NameText.class);
				// The name and ID number are passed only when a profile has loaded and its string
				// form is non-empty; otherwise the screen opens without them.
				if(myms!=null && myms.toString().length()!=0){
					intent.putExtra("name", myms.getName());
					intent.putExtra("icode", myms.getIdnumber());
				}
				startActivity(intent);
			}
		});
		// Init is called after the listeners are attached but still inside onCreate, so pop exists
		// before the user can tap the head row.
		Init();
		FileUtils.deleteDir();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Exceptions from starting the request are printed and not rethrown, so a failed refresh
		// leaves the previous values on screen.
		try {
			getDate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getDate() throws Exception {
		// The list is cleared when the request is sent, not when the response arrives.
		myitem_list.clear();
		URLManage.getMyMsg(
				MyActivity.this,
				PreferenceUtil.getDefaultSharedPreference(MyActivity.this)
						.getString("userToken", null),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							// Only code "0" counts as success; any other code leaves myms and the
							// views unchanged.
							if (response.getString("code").equals("0")) {
								JSONObject jso = response.getJSONObject("data");
								// A fresh MyMsg is made on each load, and empty name or idnumber
								// strings leave those fields unset.
								myms = new MyMsg();
								if (jso.getString("name").length() != 0) {
									myms.setName(jso.getString("name"));
								}
								if (jso.getString("idnumber").length() != 0) {
									myms.setIdnumber(jso.getString("idnumber"));
								}
								String img = jso.getString("userImg");
								URLManage.putimg(img_head, img);

								nickname = jso.getString("nickname");
								my_name.setText(jso.getString("nickname"));
								// Status 1 shows the verified label; status 0 and any other value
								// leave the label as it was.
								if (jso.getInt("status") == 1) {
									storage_text2.setText("已认证");
								} else if (jso.getInt("status") == 0) {

								}
								String mouth = null;
								JSONArray arr_id = jso.getJSONArray("userTagList");
								JSONObject attr_key = null;
								JSONArray arr_key = null;
								// Picks the tag entry that is active (status 1) and whose tagId
								// equals currenTag. If several match, the last one wins and its
								// list supplies the rows. If none match, arr_key stays null and
								// the loop below adds nothing.
								for (int i = 0; i < arr_id.length(); i++) {
									attr_key = arr_id.getJSONObject(i);
									if (attr_key.getInt("status") == 1) {
										if (jso.getString("currenTag").equals(
												attr_key.getString("tagId"))) {
											tagId=attr_key.getString("tagId");
											arr_key = attr_key
													.getJSONArray("list");
										}
									}
								}
								// Each property becomes a row, except 末次月经. Its userVal is kept in
								// mouth and handed to the adapter separately instead of appearing
								// as a row.
								for (int j = 0; arr_key != null && j < arr_key.length(); j++) {
									JSONObject obj = arr_key.getJSONObject(j);
									MyItemMode mim = new MyItemMode();
									String name = obj.getString("propertyName");
									mim.setPropertyName(name);
									mim.setUserTag(obj.getString("propertyKey"));
									mim.setDefVal(obj.getString("defVal"));
									mim.setUserVal(obj.getString("userVal"));
									if (name.equals("末次月经")) {
										mouth = obj.getString("userVal");
									} else {
										myitem_list.add(mim);
									}
								}
						// A new adapter is built on each successful load, with mouth null when
						// that property is absent.
						MyItemAdapter mia = new MyItemAdapter(
						MyActivity.this,myitem_list,mouth,tagId);
								person_list.setAdapter(mia);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
					}
				});
	}

	/**
	 * Builds the bottom popup once: full width, content height, focusable, and with a background
	 * set so outside touches dismiss it. Tapping the dimmed parent, cancel, camera or gallery each
	 * dismisses it and clears the slide-in animation.
	 */
	public void Init() {
		pop = new PopupWindow(MyActivity.this);
		View view = getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Request code 2 matches the gallery branch in onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 2);
				// 采用ForResult打开
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	public void photo() {
		/**
		 * 开启摄像头
		 */
		if(FileUtils.isCameraUseable()){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, TAKE_PICTURE);
		}else{
			shortToast(this, "请开启拍照权限");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(Build.VERSION.SDK_INT >= 9){
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", getPackageName(), null));
			} else if(Build.VERSION.SDK_INT <= 8){
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
				intent.putExtra("com.android.settings.ApplicationPkgName",getPackageName());
			}
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Cancelled picks do nothing, while any OK result, whatever its
		// request code, ends in UpImg.
		if (resultCode == -1) {
			switch (requestCode) {

			case TAKE_PICTURE:
				/**
				 * 打开相机
				 */
				Bundle bundle = data.getExtras();
				// Without EXTRA_OUTPUT, the camera returns only a small thumbnail under the "data"
				// extra.
				Bitmap bit = (Bitmap) bundle.get("data");
					//将bitmap转换为图片存储
					Random random = new Random();
					int tempcode = random.nextInt(10000);
					// The addition is numeric and happens before the string conversion: a time of
					// 1700000000000 ms plus a random 42 gives "1700000000042".
					String filename = System.currentTimeMillis() + tempcode + "";
					FileUtils.toRoundBitmap(bit, filename, img_head);
					FileUtils.saveBitmap(bit, filename);

				break;
			case 2:
				/**
				 * 打开本地图库
				 */
				// 从所有图片中选择图片返回URI
				Uri uri = data.getData();
				Bitmap bitmant = null;
				//生成随机数
				Random random2 = new Random();
				int tempcode2 = random2.nextInt(10000);
				String filename2 = System.currentTimeMillis() + tempcode2 + "";
				if (uri != null) {
					try {
						// An IOException is printed, and bitmant stays null.
						bitmant = FileUtils.getBitmapFormUri(this, uri);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				FileUtils.toRoundBitmap(bitmant, filename2, img_head);
				FileUtils.saveBitmap(bitmant, filename2);
				break;
			default:
				break;
			}
			UpImg();
		}
	}
    /**
     * Sends the avatar request with the stored user token. A response with code "0" shows a
     * success toast; other codes and failures show nothing.
     */
    private void UpImg(){
    	try {
			URLManage.UpheadFK(PreferenceUtil.getDefaultSharedPreference(MyActivity.this).
					getString("userToken", null), new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(JSONObject response) {
							super.onSuccess(response);
							try {
								if(response.getString("code").equals("0")){
									shortToast(MyActivity.this, "修改头像成功");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(String responseBody,
								Throwable error) {
							super.onFailure(responseBody, error);
						}
			});
		} catch (Exception e) {
		}
    }
}
