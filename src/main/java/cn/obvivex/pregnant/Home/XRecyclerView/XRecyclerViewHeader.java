/*
 * A pull-down list header whose inner container's layout height is the visible pull distance.
 * During a drag, onMove grows or shrinks that height. When the finger lifts, releaseAction either
 * holds the header open at mMeasuredHeight and enters the refreshing state, or animates it back to
 * 0. The three states are normal, release-to-refresh and refreshing. Each state swaps the arrow
 * for the frame-animated progress image and changes the label. isRefresh chooses refresh wording
 * or load wording. refreshComplate stamps the current time, animates the height back to 0 and
 * resets the state to normal.
 */
package cn.obvivex.pregnant.Home.XRecyclerView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

import java.util.Date;

public class XRecyclerViewHeader extends LinearLayout {
    /**
     * The state values are ordered, so onMove treats mState <= STATE_RELEASE_TO_REFRESH as "not
     * refreshing".
     */
    public   static final int STATE_NORMAL = 0;
    public   static final int STATE_RELEASE_TO_REFRESH = 1;
    public  static final int STATE_REFRESHING = 2;
    private LinearLayout mContainer;
    private ImageView mArrowImageView;
      private ImageView mProgressBar;
    private TextView mStatusTextView;
    /**
     * setState compares requested states against this value and only updates it after the switch,
     * so it always holds the previous state while the switch runs.
     */
    private int mState = STATE_NORMAL;
    /**
     * Only picks which set of label texts each state shows; it does not change any behaviour.
     */
    private boolean isRefresh=true;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    /**
     * Length in milliseconds of each arrow flip.
     */
    private    final int ROTATE_ANIM_DURATION = 180;

    /**
     * Threshold and resting height at once: pulling past it arms a refresh, and during refreshing
     * the header settles back to exactly this height.
     */
    public int mMeasuredHeight;
    private Date lastRefreshDate;
    private Context mContext;
    /**
     * Frame animation taken from the progress image's background. It is started on entering
     * refreshing and stopped on entering release-to-refresh.
     */
    private AnimationDrawable refreshingAnimation;
    private TextView mHeaderTimeView;

    public XRecyclerViewHeader(Context context) {
        super(context);
        initView(context);
    }
    /**
     * 设置当前下拉是刷新还是加载更多（false是下啦加载 true是下啦刷新）
     */
    public void setRefresh(boolean isRefresh) {
        // Updates the label only to the normal-state wording, whatever the current state is.
        this.isRefresh = isRefresh;
        if (this.isRefresh) {
            mStatusTextView.setText("下拉刷新");
        } else {
            mStatusTextView.setText("下拉加载");
        }
    }
    public XRecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public XRecyclerViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    private void initView(Context mContext) {
        this.mContext=mContext;
        // 初始情况，设置下拉刷新view高度为0
        mContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.comui_recyclerview_header, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);

        this.setPadding(0, 0, 0, 0);

        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Bottom gravity keeps the container pinned to this view's bottom edge as its height
        // changes.
        setGravity(Gravity.BOTTOM);

        mArrowImageView = (ImageView) findViewById(R.id.listview_header_arrow);
        mStatusTextView = (TextView) findViewById(R.id.refresh_status_textview);

        //init the progress view
        mProgressBar = (ImageView) findViewById(R.id.listview_header_progressbar);


        mHeaderTimeView = (TextView) findViewById(R.id.last_refresh_time);

        // Up flips the arrow from 0 to -180 degrees about its centre and down flips it back;
        // fillAfter keeps the arrow at the end angle between flips.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);



        // The layout's progress image must have an AnimationDrawable background, or this cast
        // throws.
        refreshingAnimation = (AnimationDrawable)mProgressBar.getBackground();
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mMeasuredHeight = getMeasuredHeight();
    }

    public void setState(int state) {
        // Repeated requests for the current state return here, so continuous onMove calls do not
        // restart animations or reset text.
        if (state == mState) return ;

        // Visibility is switched first; the switch below then picks animation and text from the
        // old state, read from mState.
        if (state == STATE_RELEASE_TO_REFRESH) {    // 显示箭头图片
            refreshingAnimation.stop();
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else if (state == STATE_REFRESHING) {    // 显示进度
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        switch(state){
            case STATE_NORMAL:
                // Flip the arrow back down only when leaving release-to-refresh; when leaving
                // refreshing, just drop any leftover rotation.
                if (mState == STATE_RELEASE_TO_REFRESH) {
                    mArrowImageView.startAnimation(mRotateDownAnim);
                }
                if (mState == STATE_REFRESHING) {
                    mArrowImageView.clearAnimation();
                }
                if(isRefresh){
                    mStatusTextView.setText("下拉刷新");
                }else{
                    mStatusTextView.setText("下拉加载");
                }
                break;
            case STATE_RELEASE_TO_REFRESH:
                if (mState != STATE_RELEASE_TO_REFRESH) {
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mRotateUpAnim);
                    if(isRefresh){
                        mStatusTextView.setText("放手以刷新");
                    } else{
                        mStatusTextView.setText("放手以加载");
                    }
                }
                break;
            case STATE_REFRESHING:
                refreshingAnimation.start();
                if(isRefresh){
                    mStatusTextView.setText("正在刷新");
                }else{
                    mStatusTextView.setText("正在加载");
                }
                break;
            default:
        }

        // Stored last because the switch above compares against the previous state.
        mState = state;
    }

    public int getState() {
        return mState;
    }

    /**
     * Order matters: the height animates toward 0 while the state drops to normal, so the label
     * switches immediately and the header slides shut.
     */
    public void refreshComplate(){
        mHeaderTimeView.setText(friendlyTime(new Date()));
        smoothScrollTo(0);
        setState(STATE_NORMAL);
    }

    /**
     * Adds delta to the visible height. When the header is hidden and delta <= 0 the call does
     * nothing. For example, with a height of 40 and a delta of -50 the result is clamped to 0.
     * While refreshing, only the height moves and the state is kept.
     */
    public void onMove(float delta) {
        if(getVisiableHeight() > 0 || delta > 0) {
            setVisiableHeight((int)delta + getVisiableHeight());
            if(mState <= STATE_RELEASE_TO_REFRESH) { // 未处于刷新状态，更新箭头
                if(getVisiableHeight() > mMeasuredHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }
    // 这里是是都能弹回去的方法
    public boolean releaseAction() {
        // Returns true only on the call that starts a refresh. With mMeasuredHeight 100: releasing
        // at 150 from normal enters refreshing, animates to 100 and returns true. Releasing at 80
        // animates to 0 and returns false. Releasing at 150 while already refreshing animates to
        // 100 and returns false.
        boolean isOnRefresh = false;
        int height = getVisiableHeight();
        /**
         * 如果拉的高度大于我们的HEAD_VIEW的测量高度 就 将状态改为刷新
         */
        if (getVisiableHeight() > mMeasuredHeight
                && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        //此时状态为刷新时，让高度弹性表现为mMeasuredHeight,不是刷新时则弹回0。
        smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return isOnRefresh;
    }

    private void smoothScrollTo(int destHeight) {
        // Animates from the current visible height to destHeight over 300 ms. Each frame writes
        // the value back through setVisiableHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getVisiableHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisiableHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setVisiableHeight(int height) {
        // Negative heights, which come from upward drags past zero, are clamped so the container
        // never gets a negative layout height.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        int height = lp.height;
        // Reading a height of 0 also resets the header to show the arrow and hide the progress
        // image, so callers of this getter change visibility as a side effect.
        if (height==0){
            mProgressBar.setVisibility(View.INVISIBLE);
            mArrowImageView.setVisibility(View.VISIBLE);
        }
        return height;
    }




    /**
     * Hours are unpadded and minutes are zero-padded, using the default time zone; 9 hours and 5
     * minutes gives "9:05".
     */
    public String friendlyTime(Date time) {
        return time.getHours()+":"+(time.getMinutes() < 10 ? "0" : "")+time.getMinutes();
    }
}
