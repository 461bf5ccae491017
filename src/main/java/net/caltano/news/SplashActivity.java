package net.caltano.news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import net.caltano.ui.BaseActivity;

/**
 * The opening screen shown over the main screen at start: it counts down three seconds, or less
 * when skipped, then closes and lets the main screen check the account.
 */
public class SplashActivity extends Activity implements View.OnClickListener, Runnable {
    private final Handler handler = new Handler();
    private TextView skipView;
    /**
     * Shows 3, 2, 1 a second apart. The tick at 0 closes the screen, so it lasts about three
     * seconds.
     */
    private int seconds = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.activity_splash);
        skipView = (TextView) findViewById(R2.Id.splash_skip_tv);
        skipView.setOnClickListener(this);
        // The first tick runs at once, so 3 appears with no wait.
        run();
    }

    @Override
    public void run() {
        if (seconds == 0) {
            close();
            return;
        }
        skipView.setText("跳过 " + seconds);
        seconds--;
        // The tick reposts itself every second until seconds reaches 0 or close removes it.
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onClick(View v) {
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // Removed first so a queued tick cannot close again. The isFinishing check makes a skip,
        // back press or timeout act only once.
        handler.removeCallbacks(this);
        if (!isFinishing()) {
            BaseActivity main = BaseActivity.currentInstance();
            // Only a MainActivity returned by currentInstance is asked to check the account.
            if (main instanceof MainActivity) {
                ((MainActivity) main).scheduleCheck();
            }
            finish();
        }
    }
}
