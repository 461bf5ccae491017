/*
 * Base screen for the app. It keeps the most recently created or resumed instance in a static weak
 * reference, so static helpers can reach the screen in front without keeping it alive; these
 * helpers cover toasts, dialogs, URL requests, URIs and refresh. Subclasses supply handleRequest,
 * openUri and refreshContent. As an AccountContext result listener, it hands any returned JSON to
 * JsonMapper with this screen as the target, whose @JsonProperty methods for deeplink, settings,
 * dialog and toast are the entry points. After every result it reruns onResume on the current
 * screen. Each screen keeps one toast and one dialog reference and closes the old one before
 * showing a new one.
 */
package net.caltano.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selledex.core.request.UrlRequest;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;

import net.caltano.account.AccountContext;
import net.caltano.conf.alert.AlertDialogFactory;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.alert.ToastInfo;
import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.conf.update.UpdateTask;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.login.QqLoginListener;
import net.caltano.stat.ErrorReporter;

import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements AccountContext.ResultListener {

    /**
     * Weak, so a finished screen can still be garbage-collected. Null means no screen has been
     * created yet, or the last one was finished or destroyed.
     */
    private static WeakReference<BaseActivity> currentActivity;

    /**
     * Shared by all screens. onResume notifies it only when it is non-null.
     */
    private static ResumeListener resumeListener;

    /**
     * Each static helper here does nothing when there is no current screen, so calls made while no
     * screen exists are dropped.
     */
    public static void requestUrl(UrlRequest request, String id) {
        BaseActivity activity = currentInstance();
        if (activity != null) {
            activity.handleRequest(request.getUrl(), request, id);
        }
    }

    public static void showToast(String text) {
        BaseActivity activity = currentInstance();
        if (activity != null) {
            activity.showToastWithIcon(text, null);
        }
    }

    public static void showCurrentDialog(DialogInfo info) {
        BaseActivity activity = currentInstance();
        if (activity != null) {
            activity.showAutoCloseDialog(info);
        }
    }

    private JsonMapper jsonParser;

    private Toast toast;

    private Dialog dialog;

    /**
     * openUri's own boolean is not used, so true only means that a current screen existed to
     * receive the URI.
     */
    public static boolean handleUri(Context context, Uri uri, String id) {
        boolean handled = false;
        BaseActivity activity = currentInstance();
        if (activity != null) {
            activity.openUri(uri, id);
            handled = true;
        }
        return handled;
    }

    public BaseActivity() {
        this.jsonParser = new JsonMapper();
    }

    @Override
    public void onResult(int error, String message, JSONObject data) {
        if (data != null) {
            jsonParser.fromJson(data, this);
        }
        // Runs even when data is null, and resumes whichever screen is current, which need not be
        // this one.
        resumeCurrent();
    }

    private void showToastWithIcon(String text, String icon) {
        showStyledToast(text, icon, Toast.LENGTH_SHORT);
    }

    protected abstract void handleRequest(String url, UrlRequest request, String id);

    protected abstract boolean openUri(Uri uri, String id);

    protected abstract void refreshContent();

    /**
     * Builds its own TextView inside the toast. An icon named i_ that matches a drawable gives
     * 12sp text on that drawable over a transparent frame. An i_ name with no matching drawable
     * keeps the default text size and frame. An empty icon, or one without the i_ prefix such as
     * "abc", gives 16sp padded text on translucent black.
     */
    private void showStyledToast(String text, String icon, int duration) {
        cancelToast();
        // makeText is used for the duration and the window. Its own content is removed further
        // down.
        toast = Toast.makeText(this, text, duration);
        TextView textView = new TextView(getApplicationContext());
        ViewGroup view = (ViewGroup) toast.getView();
        if (view == null) {
            // Text toasts come without a view on newer systems: the frame is made here.
            view = new FrameLayout(this);
            view.setBackgroundResource(android.R.drawable.toast_frame);
            toast.setView(view);
        }
        if (!TextUtils.isEmpty(icon) && icon.startsWith("i_")) {
            int resId = getResources().getIdentifier(icon, "drawable", getPackageName());
            if (resId != 0) {
                textView.setTextSize(12);
                textView.setBackgroundResource(resId);
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            textView.setTextSize(16);
            textView.setPadding(10, 10, 10, 10);
            // ARGB black with alpha 0xaa, which is 170 of 255.
            view.setBackgroundColor(0xaa000000);
        }
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Clears what the default toast view held, so only the new TextView shows.
        view.removeAllViews();
        view.addView(textView, 0);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void refreshIfNeeded(boolean requestRefresh) {
        BaseActivity activity = currentInstance();
        if (requestRefresh && activity != null) {
            activity.refreshContent();
        }
    }

    public static BaseActivity currentInstance() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public static void resumeCurrent() {
        BaseActivity activity = currentInstance();
        // Finishing screens are skipped. onResume is called directly, so subclass resume code, the
        // resume listener and ErrorReporter all run again.
        if (activity != null && !activity.isFinishing()) {
            activity.onResume();
        }
    }

    public static void dismissCurrentDialog() {
        BaseActivity activity = currentInstance();
        if (activity != null) {
            activity.dismissDialog();
        }
    }

    public static boolean cancelCurrentToast() {
        BaseActivity activity = currentInstance();
        return activity != null && activity.cancelToast();
    }

    public static void finishCurrent() {
        BaseActivity activity = currentInstance();
        if (activity != null) {
            activity.finish();
            // Cleared at once, so helpers called before onDestroy no longer reach a finishing
            // screen.
            currentActivity = null;
            Log.d("BaseActivity", "dismiss");
        }
    }

    @JsonProperty("deeplink")
    public void openDeepLink(String link) {
        DeepLinkHandler.handleDeepLink(this, link);
    }

    @JsonProperty("settings")
    public void setUpdateTask(UpdateTask settings) {
        // Runs the parsed update task against this screen as soon as the mapper passes it in.
        settings.execute(this);
        Log.d("BaseActivity", "updateSettings");
    }

    @JsonProperty("dialog")
    public void showAutoCloseDialog(DialogInfo info) {
        // No dialog is shown on a finishing screen. Otherwise any showing dialog and any toast are
        // closed first, so only the new dialog is visible.
        if (!isFinishing()) {
            dismissDialog();
            cancelToast();
            dialog = new AlertDialogFactory(info).create(this);
            dialog.show();
        }
    }

    @JsonProperty("toast")
    public void showImageToast(ToastInfo info) {
        showStyledToast(info.getText(), info.getIcon(), info.getDuration());
    }

    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public boolean cancelToast() {
        boolean handled;
        // The assignment inside the condition records whether a toast existed. The method returns
        // false when there was nothing to cancel.
        if (handled = (toast != null)) {
            toast.cancel();
            toast = null;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through the Tencent SDK with a QQ login listener, so QQ login replies
        // are handled on any screen that extends this class.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QqLoginListener());
        Log.d("BaseActivity", "onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code that runs inside it already finds this screen through
        // currentInstance.
        currentActivity = new WeakReference<>(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        BaseActivity activity = currentInstance();
        // Cleared only if it still points here, so a newer screen that took over keeps its
        // reference.
        if (activity != null && activity == this) {
            currentActivity = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ErrorReporter.onPause(this);
        Log.d("BaseActivity", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen the user sees again is the current one, after a later one was destroyed.
        currentActivity = new WeakReference<>(this);

        if (resumeListener != null) {
            resumeListener.onResumed();
        }

        ErrorReporter.onResume(this);
        Log.d("BaseActivity", "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("BaseActivity", "onStop");
    }

    public interface ResumeListener {
        void onResumed();
    }
}
