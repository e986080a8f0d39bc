/*
 * Shows the signed-in user's profile screen: avatar, nickname, real-name verification row and a
 * list of profile items for the user's current tag. On creation it wires row click handlers,
 * builds the avatar picker popup and starts two profile requests through URLManage with the stored
 * "userToken". onResume repeats the profile request and asks the presenter for detail data, and
 * handleMessage turns an RBACK message carrying a MyBean into the list adapter. Changing the
 * avatar runs camera or gallery, then crop, then upload, chained through onActivityResult request
 * codes 1, 2 and 3, all sharing the file at Constant.IMAGE_FILE_LOCATION.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.FileUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Contract.Constant;
import cn.obvivex.pregnant.Home.Bean.MyBean;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Model.MyItemMode;
import cn.obvivex.pregnant.Home.Model.MyMsg;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.adapter.MysItemAdapter;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets its layout and presenter from the MVP base class through bindLayoutId and bindPresenter.
 */
public class MysActivity extends MvpAcitivity<HomeActivityPresenter> {

    private ListView person_list;
    /**
     * Real-name data from the latest getDate reply; it stays null until a reply with code "0"
     * arrives, and the verification row forwards its fields only once it is set.
     */
    private MyMsg myms;
    private ImageView img_head;
    /**
     * Nickname from the latest profile reply, passed on to ModifyNameActivity; it is null until
     * the first successful reply.
     */
    private String nickname;
    private String tagId;
    /**
     * What value of msg.what handleMessage treats as a MyBean profile result (0xb is 11).
     */
    public static final int RBACK = 0xb;
    /**
     * Cleared at the start of each getDate call.
     */
    private ArrayList<MyItemMode> myitem_list = new ArrayList<MyItemMode>();
    /**
     * Avatar source picker, built once in Init; the go_head click handler relies on Init having
     * run before it.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private RelativeLayout go_head, rel_shiming,go_name, go_address;
    private TextView my_name,storage_text2;
    /**
     * Request code for camera capture; gallery and crop use the literal codes 2 and 3 in
     * onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;

    /**
     * Builds the list from a MyBean. Only the tag whose id equals the data's current tag is used.
     * Items with showFlag 0 are dropped, HEIGHT and WEIGHT trade places when both are present, and
     * the rest are reordered by group number before the adapter is set.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case RBACK:
                MyBean myBean = (MyBean) msg.obj;
                      // Any code other than "0" shows the server message as a toast and leaves the
                      // list unchanged.
                      if (myBean.getCode().equals("0")) {
                           for (int i = 0; i < myBean.getData().getUserTagList().size(); i++) {
                                // Each tag that matches builds and sets an adapter, so if several
                                // tags matched, the last one would stay on screen.
                                if (myBean.getData().getCurrentTag().equals(myBean.getData().getUserTagList().get(i).getTagId())) {
                                     ArrayList<MyBean.DataDetails.UserTagList.ListInfo> list = new ArrayList<MyBean.DataDetails.UserTagList.ListInfo>();
                                     list = (ArrayList<MyBean.DataDetails.UserTagList.ListInfo>) myBean.getData().getUserTagList().get(i).getList();
                                     ArrayList<MyBean.DataDetails.UserTagList.ListInfo> list_1 = new ArrayList<MyBean.DataDetails.UserTagList.ListInfo>();
                                     for (int l = 0; l < list.size(); l++) {
                                          // Items whose showFlag is 0 never reach list_1, so they
                                          // are not shown.
                                          if (list.get(l).getShowFlag() != 0) {
                                               list_1.add(list.get(l));
                                          }
                                     }
                                     list.clear();
                                     //修改数据
                                     int count = -1, count_1 = -1;
                                     // Keeps the last index of each key. Example: [WEIGHT, NAME,
                                     // HEIGHT] gives count 2 and count_1 0, and the swap yields
                                     // [HEIGHT, NAME, WEIGHT]. If either key is missing, nothing
                                     // moves.
                                     for (int k = 0; k < list_1.size(); k++) {
                                          if ("HEIGHT".equals(list_1.get(k).getPropertyKey())) {
                                               count = k;
                                          }
                                          if ("WEIGHT".equals(list_1.get(k).getPropertyKey())) {
                                               count_1 = k;
                                          }
                                     }

                                     if (count != -1 && count_1 != -1) {
                                          Collections.swap(list_1, count, count_1);
                                     }
                                     //获取item的分组数量
                                     List<Integer> count_group = new ArrayList<Integer>();
                                     ArrayList<MyBean.DataDetails.UserTagList.ListInfo> ss = new ArrayList<MyBean.DataDetails.UserTagList.ListInfo>();
                                     // Collects distinct group numbers in first-seen order; only
                                     // the size of count_group is used afterwards.
                                     for (int j = 0; j < list_1.size(); j++) {
                                          int num = list_1.get(j).getGroupNum();
                                          boolean flag = false;
                                          for (int n = 0; n < count_group.size(); n++) {
                                               if (num == count_group.get(n)) {
                                                    flag = true;
                                                    break;
                                               }
                                          }
                                          if (!flag) {
                                               count_group.add(num);
                                          }
                                     }

                                     //根据数量再次编辑数据
                                     LogUtils.e(count_group.size() + "个分组");
                                     // Emits items group by group for numbers 1 to n, where n is
                                     // the number of distinct groups, keeping the original order
                                     // within each group. Example: groups {1, 2, 1} give n = 2, so
                                     // the output is both group-1 items and then the group-2 item.
                                     // A group number outside 1..n, such as 3 when the groups are
                                     // {1, 3}, never reaches ss.
                                     for (int s = 1; s <= count_group.size(); s++) {
                                          for (int p = 0; p < list_1.size(); p++) {
                                               if (list_1.get(p).getGroupNum() == s) {
                                                    ss.add(list_1.get(p));
                                               }
                                          }
                                     }
                                     // The adapter also gets the matched tag's id and the data's
                                     // currentBaby.
                                     MysItemAdapter mysItemAdapter = new MysItemAdapter(this, ss, myBean.getData().getUserTagList().get(i).getTagId(), myBean.getData().currentBaby);
                                     person_list.setAdapter(mysItemAdapter);
                                }
                           }
                      } else {
                           showLongToast(myBean.getMessage());
                      }

                break;
        }
    }

    @Override
    protected HomeActivityPresenter bindPresenter() {
        // Each call creates a new presenter with a new HomeActivityModel.
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.mys_activity;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        // Sets a pink status bar here; onResume switches it to white every time the screen
        // resumes.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FCA5B5"));

    }

    private void initTitleBar() {
        TitleUtil.init(MysActivity.this).setBackShown(true).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0).setBackShow(true).setBackcolor(Color.parseColor("#323232")).setTitle("个人信息").setTitleBG(Color.parseColor("#ffffff")).setTitletColor(Color.parseColor("#323232")).setXiahua(false);
    }

    @Override
    protected void initContentView() {
        // Views are looked up before the listeners are attached, because the listeners use these
        // fields.
        initTitleBar();
        rel_shiming = (RelativeLayout) findViewById(R.id.rel_shiming);
        go_head = (RelativeLayout) findViewById(R.id.go_head);
        go_name = (RelativeLayout) findViewById(R.id.go_name);
        storage_text2 = (TextView) findViewById(R.id.storage_text2);
        go_address = (RelativeLayout) findViewById(R.id.go_address);
        img_head = (ImageView) findViewById(R.id.img_head);
        my_name = (TextView) findViewById(R.id.my_name);
        person_list = (ListView) findViewById(R.id.person_list);
        go_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the popup content in and shows the picker at the bottom of the screen.
                // pop and ll_popup come from Init, which runs later in this method but before any
                // click can happen.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(MysActivity.this, R.anim.activity_translate_in));
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        go_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MysActivity.this, ModifyNameActivity.class);
                // The nickname extra is added only after a profile reply has set nickname.
                if (nickname != null) {
                    intent.putExtra("nickname", nickname);
                }
                startActivity(intent);
            }
        });
        go_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MysActivity.this, MyAddress.class));
            }
        });
        rel_shiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MysActivity.this, NameText.class);
                // Name and ID number are passed only once a profile reply has created myms;
                // NameText prefills its fields from these two extras.
                if (myms != null && !(myms.toString().length() == 0)) {
                    intent.putExtra("name", myms.getName());
                    intent.putExtra("icode", myms.getIdnumber());
                }
                startActivity(intent);
            }
        });
        // Builds the popup before the first profile request.
        Init();
        try {
            // Mode 1 also loads the avatar into img_head. An exception from starting the request
            // or from FileUtils.deleteDir is only logged.
            getDate(1);
            FileUtils.deleteDir();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate request whose only job is to show or hide the verification row.
        getstatus();
    }

    //返回时更新信息
    @Override
    protected void onResume() {
        // Runs on every return, for example after ModifyNameActivity or NameText. Mode 2 refreshes
        // the texts but leaves img_head as it is, so a head just set in onActivityResult stays
        // visible. The presenter call fetches the data that handleMessage turns into the list.
        super.onResume();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        try {
            SharedPreferences sp = PreferenceUtil.getDefaultSharedPreference(this);
            String token = sp.getString("userToken", null);
            getDate(2);
            getPresenter().getMyDatea(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the profile with the stored token and, on a code "0" reply, fills myms, nickname,
     * the name text and the verified label. When i is 1 it also loads userImg into img_head. The
     * reply arrives asynchronously, so click handlers read the old values until it lands. A JSON
     * field that is missing throws JSONException, which is logged, and any field assigned before
     * it keeps its new value.
     */
    public void getDate(int i) throws Exception {
        myitem_list.clear();
        SharedPreferences sp = PreferenceUtil.getDefaultSharedPreference(this);
        String token = sp.getString("userToken", null);
        URLManage.getMyMsg(this, token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                try {
                    if (jsonObject.getString("code").equals("0")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        myms = new MyMsg();
                        // Empty strings leave the matching MyMsg field unset.
                        if (!(data.getString("name").length() == 0)) {
                            myms.setName(data.getString("name"));
                        }
                        if (!(data.getString("idnumber").length() == 0)) {
                            myms.setIdnumber(data.getString("idnumber"));
                        }
                        String imgstr = data.getString("userImg");
                        if (i == 1) {
                            URLManage.putimg(img_head, imgstr);
                        }
                        nickname = data.getString("nickname");
                        my_name.setText(data.getString("nickname"));
                        // Status 1 sets the verified label; status 0 and any other value leave the
                        // label as it was.
                        if (data.getInt("status") == 1) {
                            storage_text2.setText("已认证");
                        } else if (data.getInt("status") == 0) {

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure runs only the library default handling, and the screen keeps its
                // previous values.
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Builds the bottom popup for choosing the avatar source. Each of its four handlers dismisses
     * it and clears the slide-in animation that the go_head listener started.
     */
    public void Init() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with the focusable and outside-touchable settings, lets
        // a touch outside the popup or the back key dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the parent area closes the popup in the same way as cancel.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 照相
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // photo() starts the camera or the settings screen before the popup closes.
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 相册
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a gallery pick under request code 2; onActivityResult sends the returned
                // URI on to cropping.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 取消
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * 拍照获取
     */
    public void photo() {
        // Captures to the shared image file under request code TAKE_PICTURE. If FileUtils reports
        // the camera unusable, it shows a toast and opens this app's settings page so the
        // permission can be granted.
        boolean canUseable = FileUtils.isCameraUseable();
        if (canUseable) {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture writes to the same file that cropping later overwrites and that case 3
            // decodes.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.contentUri(this, Constant.IMAGE_FILE_LOCATION));
            startActivityForResult(intentFromCapture, TAKE_PICTURE);
        } else {
            //如果相机权限关闭，打开权限
            showLongToast("请开启拍照权限");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // 使用此方法可以进入当前应用的信息界面
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                // 使用低于此办法的办法进入
                intent.setAction(Intent.ACTION_VIEW);
                // 这个类在系统里面的设置界面里面的应用程序里面
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                // 进入应用程序的时候，当前应用程序的包名
                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
            startActivity(intent);
        }

    }

    /**
     * Chains the avatar flow. Code 1 (camera) crops the captured file, code 2 (gallery) crops the
     * picked URI, and code 3 (crop) decodes the shared file through FileUtils.getimage with 500 by
     * 500, shows it round in img_head and uploads it. A result other than RESULT_OK does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    startCropActivity(FileUtils.contentUri(this, Constant.IMAGE_FILE_LOCATION));
                    break;
                case 2:
                    Uri uri = null;
                    uri = data.getData();
                    startCropActivity(uri);
                    break;
                case 3:
                    Bitmap bitmap = FileUtils.getimage(500.0F, 500.0F, Constant.IMAGE_FILE_LOCATION);
                    FileUtils.toRoundBitmap(bitmap, "", img_head);
                    UpImg();
                    break;
            }
        }
    }

    /**
     * Uploads the new head with the stored token. On code "0" it shows a success toast and clears
     * files with FileUtils.deleteDir. Other codes, failures and exceptions give no feedback.
     */
    private void UpImg() {
        try {
            SharedPreferences sp = PreferenceUtil.getDefaultSharedPreference(this);
            String token = sp.getString("userToken", null);
            URLManage.Uphead(token, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    try {
                        if (jsonObject.getString("code").equals("0")) {
                            showLongToast("修改头像成功");
                            FileUtils.deleteDir();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String responseString, Throwable throwable) {
                    super.onFailure(responseString, throwable);

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 照片裁剪
     */

    public void startCropActivity(Uri uri) {
        // Sends the URI to the system crop action with read and write grants. It asks for a scaled
        // 300x300 JPEG written to Constant.IMAGE_FILE_LOCATION, and the result comes back under
        // request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("output", FileUtils.contentUri(this, Constant.IMAGE_FILE_LOCATION));
        // HUAWEI devices get a nearly square 9998:9999 aspect ratio instead of 1:1.
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        //允许裁剪
        intent.putExtra("crop", "true");
        //缩放
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    /**
     * A second profile request that only controls the verification row: status "0" shows
     * rel_shiming and any other status hides it. Because opt methods are used, a missing status
     * reads as an empty string and hides the row. A missing data object gives null, and the
     * exception that follows is only logged.
     */
    public void getstatus() {
        URLManage.getMyMsg(
                this,
                PreferenceUtil.getDefaultSharedPreference(this).getString(
                        "userToken", null),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        try {
                            LogUtils.e(response.toString());
                            if (response.optString("code").equals("0")) {
                                String status = response.optJSONObject("data").optString("status");
                                if ("0".equals(status)) {
                                    rel_shiming.setVisibility(View.VISIBLE);
                                } else {
                                    rel_shiming.setVisibility(View.GONE);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                }
        );
    }

}
