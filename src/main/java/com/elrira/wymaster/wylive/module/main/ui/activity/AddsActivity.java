/*
 * Shows a start-up ad image with a one-second countdown, then leads to MainActivity. initViews
 * reads the StartInfo from the intent, loads its image, and starts a Timer whose task posts a
 * message to a main-looper handler each second. The handler updates tvTime and, once countdown
 * reaches zero, takes the same path as tapping tvTime, which calls jumpToActivity for MainActivity
 * and finishes. Tapping the image for types 1 to 4 opens a target screen stacked above
 * MainActivity. Back and destroy stop the timer, and release also nulls the timer, task and
 * handler.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.entity.StartInfo;
import com.elrira.wymaster.wylive.image.ImageLoader;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.module.live.PlayVideoActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.lang.ref.WeakReference;

public class AddsActivity extends BaseAppCompatActivity {

    @BindView(R.id.imgAdd)
    ImageView imgAdd;
    @BindView(R.id.tvTime)
    TextView tvTime;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The intent must carry a StartInfo under "startInfo"; its image is read on the next lines
        // without a null check.
        startInfo = getIntent().getParcelableExtra("startInfo");
        ImageLoader imageLoader = ImageLoader.getInstance();
        imgAdd.setImageBitmap(imageLoader.getBitmap(startInfo.getImg()));
        // A delay of 0 means the first tick comes at once: with countdown 4, ticks show 4, 3, 2
        // and 1 over three seconds, and the fifth tick, about four seconds in, skips.
        timer.schedule(timerTask, 0, 1000);
    }

    private StartInfo startInfo;
    /**
     * Seconds still to show; it is read and decremented only in the handler on the main thread.
     */
    int countdown = 4;
    Handler handler = new CountdownHandler(this);
    private TimerTask timerTask = new CountdownTask(this);
    private Timer timer = new Timer();

    @Override
    protected void onDestroy() {
        // Pending handler messages are cleared before the activity is torn down, so a tick already
        // queued is not handled after destroy.
        release();
        super.onDestroy();
    }

    private void release() {
        handler.removeCallbacksAndMessages(null);
        timerTask.cancel();
        timer.cancel();
        handler = null;
        timerTask = null;
        timer = null;
    }

    @OnClick({R.id.imgAdd, R.id.tvTime})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAdd:
                if (startInfo != null) {

                    Intent home = new Intent(this, MainActivity.class);
                    Intent target;
                    int type = startInfo.getType();
                    // Type 0 leaves the countdown running, so after the default branch returns it
                    // still skips to MainActivity later.
                    if (type != 0) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (timerTask != null) {
                            timerTask.cancel();
                        }
                    }
                    switch (type) {
                        case 1:
                        case 2:
                            target = new Intent(this, WebViewActivity.class);
                            target.putExtra("url", startInfo.getTarget());
                            break;
                        case 3:
                            target = new Intent(this, LiveRoomActivity.class);
                            target.putExtra("id", startInfo.getTarget());
                            break;
                        case 4:
                            target = new Intent(this, PlayVideoActivity.class);
                            target.putExtra("videoId", startInfo.getTarget());
                            break;
                        default:
                            // any other type opens nothing
                            return;
                    }

                    // MainActivity goes first so it sits under the target; leaving the target
                    // returns to it rather than to this ad.
                    startActivities(new Intent[]{home, target});
                    finish();
                }
                break;
            case R.id.tvTime:
                jumpToActivity(MainActivity.class);
                finish();
                break;

        }
    }
    @Override
    public void onBackPressed() {
        // Back closes the ad without opening MainActivity; the timer is stopped first so no
        // further ticks are sent.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        finish();
    }

    /**
     * One tick a second on the main thread: shows the seconds left in tvTime, and at 0 does what the
     * skip does (MainActivity, then close). Ticks after the ad is closed are dropped.
     */
    static class CountdownHandler extends Handler {
        private final WeakReference<AddsActivity> activity;

        CountdownHandler(AddsActivity activity) {
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddsActivity adds = activity.get();
            // The isFinishing check drops ticks that arrive after finish, so the zero-count skip
            // cannot start MainActivity a second time.
            if (adds == null || adds.isFinishing() || adds.tvTime == null) {
                return;
            }
            if (adds.countdown <= 0) {
                adds.onClick(adds.tvTime);
            } else {
                adds.tvTime.setText(adds.getString(R.string.main_skip, adds.countdown));
                adds.countdown--;
            }
        }
    }

    /** Runs on the Timer's thread and hands each tick to the handler while there is one. */
    static class CountdownTask extends TimerTask {
        private final AddsActivity activity;

        CountdownTask(AddsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The field is read once into a local so the null check and the send use the same
            // handler even if release clears the field meanwhile.
            Handler handler = activity.handler;
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }
}
