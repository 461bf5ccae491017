/*
 * Plays a full-screen video ad and shows its title, description, button and icon. The ad must be
 * placed in the static slot through setAdInfo before this screen starts, because onCreate reads it
 * at once. Once the video is prepared, a Handler message 0 repeats every second to update the
 * countdown until playback ends, fails or the screen is destroyed. At completion the ad's end
 * callbacks run and the whole screen becomes clickable. The back key is ignored, so the screen
 * closes only through the skip view, an ad click on a non-app ad, or a playback error.
 */
package net.caltano.task.reward;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.androidquery.AQuery;
import com.selledex.ads.IAdInfo;
import com.selledex.ads.api.ApiAdInfo;

import net.caltano.news.R2;
import net.caltano.util.ViewUtils;

public class RewardActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, Handler.Callback, View.OnClickListener {

    private Handler mHandler;
    private VideoView videoView;
    private TextView skipView;

    /**
     * Static, so it is shared across instances and outlives this screen; setAdInfo replaces it.
     */
    private static ApiAdInfo adInfo;

    private void setViewText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * The cast accepts only ApiAdInfo; any other IAdInfo implementation throws ClassCastException
     * here.
     */
    public static void setAdInfo(IAdInfo adInfo) {
        RewardActivity.adInfo = (ApiAdInfo) adInfo;
    }

    /**
     * Remaining milliseconds are rounded to whole seconds, so 14600 ms gives 15.
     */
    public void updateCountdown(long ms) {
        skipView.setText(String.format("", Math.round(ms / 1000f)));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The next tick is posted before the update, which keeps the countdown repeating until
        // removeMessages(0) is called.
        mHandler.sendEmptyMessageDelayed(0, 1000);
        updateCountdown(videoView.getDuration() - videoView.getCurrentPosition());
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // The skip view always closes the screen; any other clickable view counts as an ad click,
        // and only non-app ads close the screen after it.
        if (v.getId() == R2.Id.skip_view) {
            super.onBackPressed();
        } else {
            adInfo.onClick(v);
            if (!adInfo.isApp()) {
                super.onBackPressed();
            }
        }
        Log.d("RewardActivity", "onClick");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ticks stop first so a pending tick cannot overwrite the countdown text after it is
        // cleared.
        mHandler.removeMessages(0);
        adInfo.callClickListener();
        skipView.setText("");
        // Set before anything else can resume playback, so onResume will not restart the finished
        // video.
        completed = true;
        adInfo.onPlayEnd(getApplicationContext());
        // After the video ends, a click anywhere on the screen goes through onClick as an ad
        // click.
        findViewById(R2.Id.screen).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.activity_reward);
        mHandler = new Handler(this);
        ViewUtils.setupImmersiveWindow(this);
        skipView = (TextView) findViewById(R2.Id.skip_view);
        videoView = (VideoView) findViewById(R2.Id.video);
        // If setting the video URI or its listeners throws, the screen is marked completed and
        // closed through onError, which accepts a null player here.
        try {
            videoView.setVideoURI(Uri.parse(adInfo.getVideoUrl()));
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnErrorListener(this);
        } catch (Exception e) {
            completed = true;
            onError(null, 0, 0);
        }
        setViewText(R2.Id.title, adInfo.getTitle());
        setViewText(R2.Id.desc, adInfo.getDesc());
        setViewText(R2.Id.button, adInfo.isApp() ? "" : "");
        View adIcon = findViewById(R2.Id.ad_icon);
        new AQuery(adIcon).image(adInfo.getIconUrl(), false, true, ViewUtils.getViewWidth(adIcon), 0);
        findViewById(R2.Id.ad_container).setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the video and drops any pending tick so no update reaches a destroyed view.
        videoView.suspend();
        mHandler.removeMessages(0);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Any playback error closes the screen and stops the countdown.
        super.onBackPressed();
        mHandler.removeMessages(0);
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The first countdown value is the full duration, and the first tick follows one second
        // later.
        updateCountdown(mp.getDuration());
        adInfo.onPlay(getApplicationContext());
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts on every resume until the video has completed.
        if (!completed)
            videoView.start();
    }

    /**
     * Set on completion or on a failed video setup; read only by onResume.
     */
    private boolean completed;
}
