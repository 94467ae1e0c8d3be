/*
 * Runs a sixty-second countdown on a text view used as a button. startCountDown disables it and
 * shows the seconds left. When time runs out, the button is enabled again, its text changes, and
 * an SmsEvent is posted on the default EventBus. mTimer is non-null only while a countdown runs,
 * and readyCount and cantCount change the enabled state only when it is null.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.sylarel.lib.base.model.event.SmsEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取短信验证码按钮：倒计时 60 秒，期间不可点击，结束时发送 SmsEvent
 */
public class CountDownTimerButton extends AppCompatTextView {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private CharSequence mNormalText;
    private CountDownTimer mTimer;

    public CountDownTimerButton(Context context) {
        this(context, null);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text set in the layout is kept as the label that stopCountDown restores.
        mNormalText = getText().length() > 0 ? getText() : "获取验证码";
        setText(mNormalText);
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Cancels any earlier timer first, so two timers never write the label at once.
        stopTimer();
        setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,001 ms left shows 60s, and 1 ms left shows 1s.
                setText("重新获取(" + (millisUntilFinished + 999) / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setText("重新获取");
                setEnabled(true);
                EventBus.getDefault().post(new SmsEvent());
            }
        }.start();
    }

    /**
     * 停止倒计时并恢复初始状态
     */
    public void stopCountDown() {
        stopTimer();
        setText(mNormalText);
        setEnabled(true);
    }

    /**
     * 可以获取验证码（如已输入手机号）
     */
    public void readyCount() {
        if (mTimer == null) {
            setEnabled(true);
        }
    }

    /**
     * 暂不能获取验证码（如未输入手机号）
     */
    public void cantCount() {
        if (mTimer == null) {
            setEnabled(false);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
