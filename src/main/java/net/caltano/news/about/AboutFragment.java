/*
 * An about page built on SettingsFragment. It shows the installed version name from the package
 * manager. Tapping the logo at least five times opens a dialog with the DeviceInfo channel value.
 * Other clicks go to the settings base class.
 */
package net.caltano.news.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import net.caltano.conf.alert.DialogInfo;
import net.caltano.news.R;
import net.caltano.stat.DeviceInfo;
import net.caltano.ui.BaseActivity;
import net.caltano.ui.settings.SettingsFragment;

public class AboutFragment extends SettingsFragment implements View.OnClickListener {
    private int versionClicks;
    private int logoClicks;

    public AboutFragment() {
        setPageKey("about");
        setLayoutId(R.layout.fragment_about);
        logoClicks = 0;
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) view.findViewById(R.id.version);
        textView.setOnClickListener(this);
        view.findViewById(R.id.banner_logo).setOnClickListener(this);
        // Reads this app's own package info. On failure the error is only logged and the version
        // view keeps its layout text.
        try {
            Context context = view.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            textView.setText(info.versionName);
        } catch (Exception e) {
            Log.e("AboutFragment", "onViewCreated", e);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.banner_logo) {
            logoClicks++;
            // The counter never resets, so the fifth tap and every tap after it opens the dialog
            // again.
            if (logoClicks >= 5) {
                DialogInfo info = new DialogInfo("渠道号", "", "确定");
                info.setMessage(DeviceInfo.channel);
                BaseActivity.showCurrentDialog(info);
            }
        } else if (viewId == R.id.version) {
            versionClicks++;
            if (versionClicks >= 5 && versionClicks <= 10) {
            }
        } else {
            // Views other than the logo and version are passed to SettingsFragment's own click
            // handling.
            super.onClick(v);
        }
    }
}
