/*
 * Lists the package archives found in the external "update" folder. Each file becomes a
 * PkgCacheInfo, and only those whose package could be read are added to the adapter before it is
 * attached.
 */
package net.caltano.task.cache;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;

import net.caltano.news.MainApplication;
import net.caltano.news.R2;
import net.caltano.task.download.InstalledAppAdapter;
import net.caltano.task.download.PkgCacheInfo;
import net.caltano.ui.TitleBarFragment;

public class CacheFragment extends TitleBarFragment {

    /**
     * The adapter lives as long as the fragment, so a rebuilt view scans into the same list and
     * relies on addApp skipping entries already present.
     */
    InstalledAppAdapter adapter = new InstalledAppAdapter();

    public CacheFragment() {
        setTitle("已下载应用");
        setLayoutId(R2.Layout.fragment_list);
    }

    private void loadInstalledApps(Context context) {
        File root = MainApplication.getExternalDir("update");
        File[] files = root.listFiles();
        // listFiles gives null when the folder cannot be listed, and in that case the loop does
        // not run.
        for (int i = 0; files != null && i < files.length; i++) {
            PkgCacheInfo app = new PkgCacheInfo(context, files[i]);
            if (app.isValid()) {
                adapter.addApp(app);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();

        loadInstalledApps(context);

        RecyclerView list = (RecyclerView) view.findViewById(R2.Id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }
}
