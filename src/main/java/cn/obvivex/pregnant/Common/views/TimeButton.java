package cn.obvivex.pregnant.Common.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Get-SMS-code button with a 60-second countdown. start() shows the remaining seconds ("59s")
 * and ignores clicks until the count ends, then the text it had before start() comes back.
 */
public class TimeButton extends Button {
    private static final long LENGTH = 60 * 1000;
    private static final long INTERVAL = 1000;

    private CountDownTimer timer;
    private CharSequence textBefore;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the countdown; a call while one is running restarts it.
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        } else {
            textBefore = getText();
        }
        setClickable(false);
        setText(LENGTH / 1000 + "s");
        timer = new CountDownTimer(LENGTH, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    private void reset() {
        timer = null;
        setText(textBefore);
        setClickable(true);
    }

    /**
     * Stops a running countdown; call it when the screen is destroyed.
     */
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            reset();
        }
    }
}
