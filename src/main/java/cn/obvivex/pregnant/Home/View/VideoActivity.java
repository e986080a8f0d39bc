/*
 * Plays one video whose address arrives in the "video_url" extra. The MVP base class gets its
 * presenter and layout from the bind methods, and initContentView sets up the player and starts
 * playback at once. The player is released through the NiceVideoPlayerManager singleton in onStop,
 * and back presses go to the manager first.
 */
package cn.obvivex.pregnant.Home.View;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.obvivex.pregnant.Common.utils.PublicConstant;
import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class VideoActivity extends MvpAcitivity<HomeActivityPresenter> {

    private NiceVideoPlayer mNiceVideoPlayer;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.video_layout;
    }

    @Override
    protected void initContentView() {
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        mNiceVideoPlayer.setPlayerType(111);
        getIntent().getStringExtra("img_url");
        // http and https URLs are used as given. Everything else is appended to the fixed server
        // base.
        String video_url = getIntent().getStringExtra("video_url");
        // relative paths are resolved against the server root
        if (!TextUtils.isEmpty(video_url) && video_url.startsWith("http")) {
            mNiceVideoPlayer.setUp(video_url, null);
        } else {
            // A null or empty extra also takes this branch; string concatenation turns null into
            // the text "null" before the result reaches PublicConstant.server.
            mNiceVideoPlayer.setUp(PublicConstant.server("http://203.0.113.10:88/fespWeb/" + video_url), null);
        }
        // The controller has an empty title, and its image view scales the picture to fit inside
        // its bounds without cropping.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("");
        controller.imageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        mNiceVideoPlayer.setController(controller);
        // Playback begins as soon as setup ends, without waiting for a tap.
        mNiceVideoPlayer.start();
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player the manager holds each time the activity stops, so it does not keep
        // playing in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the manager reports that it handled back, the activity stays open; otherwise normal
        // back handling runs.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

}
