// Stand-in for the NiceVideoPlayer library (not served by any registry): only the members this app calls.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The overlay of a {@link NiceVideoPlayer}: a cover image shown until playback begins, a title, a
 * loading spinner while the video prepares and a play sign while it is paused. A tap pauses or
 * resumes playback.
 */
public class TxVideoPlayerController extends FrameLayout {

    private final ImageView cover;
    private final TextView title;
    private final ProgressBar loading;
    private final TextView playSign;
    private NiceVideoPlayer player;
    private boolean started;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        playSign = new TextView(context);
        playSign.setText("\u25B6");
        playSign.setTextColor(Color.WHITE);
        playSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
        addView(playSign, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.restart();
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** The cover image shown over the player until playback begins. */
    public ImageView imageView() {
        return cover;
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
        onStateChanged();
    }

    /** Updates the overlay to the player's state. */
    void onStateChanged() {
        boolean playing = player != null && player.isPlaying();
        boolean preparing = player != null && player.isPreparing();
        if (playing) {
            started = true;
        }
        cover.setVisibility(started ? GONE : VISIBLE);
        loading.setVisibility(preparing ? VISIBLE : GONE);
        playSign.setVisibility(playing || preparing ? GONE : VISIBLE);
    }

    void onPlayError() {
        loading.setVisibility(GONE);
        playSign.setVisibility(VISIBLE);
    }
}
