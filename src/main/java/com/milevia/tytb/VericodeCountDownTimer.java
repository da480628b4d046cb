/*
 * Countdown run after a code request. Each tick disables the verify button and shows the whole
 * seconds left: 42500 ms remaining becomes 42500 / 1000 = 42. onFinish re-enables the button with
 * a resend label.
 */
package com.milevia.tytb;

import android.os.CountDownTimer;

class VericodeCountDownTimer extends CountDownTimer {
    final LoginActivity activity;

    public VericodeCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.verifyButton.setClickable(true);
        activity.verifyButton.setText("重新发送");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.verifyButton.setClickable(false);
        activity.verifyButton.setText(millisUntilFinished / 1000 + "秒");
    }

}
