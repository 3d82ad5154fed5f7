/*
 * Turns a TextView into a countdown. It is disabled at construction, shows the whole seconds left
 * on each tick, and at the end re-enables with a close-icon background and no text.
 */
package tortenia.quaveren.com.hongbao;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCountDownTimer extends CountDownTimer {
    private final TextView view;

    public MyCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = button;
        view.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Adding one means 0 is never shown while time remains. For example, 2500 ms left shows 3.
        view.setText(String.valueOf(millisUntilFinished / 1000 +1));

    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setBackgroundResource(R.mipmap.icon_close);
        view.setText("");
    }
}
