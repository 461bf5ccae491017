package net.caltano.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Small helpers for views: inflating rows, texts that may name a string resource, sizes and the
 * window style.
 */
public class ViewUtils {

    public static View inflateView(ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the parent only supplies the layout params the row is inflated
        // with. The caller adds the row, as an adapter does.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Shows the string resource of that name if there is one, else the text itself.
     */
    public static void setTextOrResource(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        int resId = getResourceId(textView.getContext(), text, "string");
        textView.setText(resId != 0 ? textView.getContext().getString(resId) : text);
    }

    /**
     * Puts the drawable of that name above the text; an unknown name leaves the text alone.
     */
    public static void setTopDrawable(TextView textView, String iconName) {
        int resId = getResourceId(textView.getContext(), iconName, "drawable");
        if (resId != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    private static int getResourceId(Context context, String name, String type) {
        // Only names shaped like resource names are looked up: a lowercase letter or underscore
        // first, then lowercase letters, digits or underscores. Other text, such as "Hello world",
        // gets no lookup and is shown as it is. 0 means not found, as getIdentifier returns.
        if (TextUtils.isEmpty(name) || !name.matches("[a-z_][a-z0-9_]*")) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Colours the status bar like the title bars, so the screen reads as one surface.
     */
    public static void setupImmersiveWindow(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#d43d3d"));
    }

    /**
     * The width the view has, or will have: its laid-out width, else its fixed width, else the
     * screen width.
     */
    public static int getViewWidth(View view) {
        // A width of 0 means the view has not been laid out yet.
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The > 0 test skips MATCH_PARENT (-1) and WRAP_CONTENT (-2), which are negative.
        if (lp != null && lp.width > 0) {
            return lp.width;
        }
        return view.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height the view has, or measures to at the screen width when not laid out yet.
     */
    public static int getViewHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        // AT_MOST the screen width lets the view wrap narrower. The UNSPECIFIED height lets it
        // measure to its full content.
        int width = View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.AT_MOST);
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no layout params, such as one not yet added to a parent, keeps its height.
        if (lp != null) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
