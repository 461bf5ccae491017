package net.caltano.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

/**
 * Not a test: starts the app for a person (the name is outside Surefire's test patterns).
 * <pre>
 *   mvn -q test -Dtest=AppLauncher [-Dlink='gynews://action?target=points [link …]'] [-Dshot=target/screenshots/launch.png]
 *       [-Dwait=3000] [-Dstandin=false]
 * </pre>
 * Starts the stand-in backend, resolves the link (or the launcher intent) through the manifest, starts
 * that activity and any activity or service it starts, hands it the further links, runs the main looper
 * for -Dwait ms of real time, prints the visible view trees and writes a screenshot of the top activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> activities = new ArrayList<>();
    private ActivityController<? extends Activity> first;

    @Test
    public void launch() throws Exception {
        // -Dstandin=false runs the app without the local backend.
        StandInServer server = Boolean.parseBoolean(System.getProperty("standin", "true")) ? new StandInServer() : null;
        try {
            // An empty or missing property splits to [""], so the launcher intent is used.
            String[] links = System.getProperty("link", "").trim().split("\\s+");
            start(links[0].isEmpty()
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(links[0])).addCategory(Intent.CATEGORY_BROWSABLE));
            // each further link reaches the first activity (singleTask) as a new intent, a second apart
            for (int i = 1; i < links.length; i++) {
                // The condition never holds, so this simply runs the looper for one second of real
                // time.
                AppTestSupport.runUntil(() -> false, 1000);
                first.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(links[i])).addCategory(Intent.CATEGORY_BROWSABLE));
            }
            // network callbacks come from real threads: real time, with the looper's clock alongside
            AppTestSupport.runUntil(() -> {
                followStarted();
                return false;
            }, Long.getLong("wait", 3000));
            // One more pass after the loop catches starts made in its last pass.
            followStarted();

            Activity top = null;
            for (Activity a : activities) {
                // Every activity started is listed. Only those still shown have their views
                // printed, and the last of them is the one captured in the screenshot.
                boolean shown = !a.isFinishing() && !a.isDestroyed();
                System.out.println("== activity " + a.getClass().getName() + (shown ? "" : " (finished)"));
                if (shown) {
                    print(a.getWindow().getDecorView(), "  ");
                    top = a;
                }
            }
            // Only the latest dialog is considered.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            if (top != null) {
                screenshot(top.getWindow().getDecorView());
            }
        } finally {
            // The server is closed even when a start throws.
            if (server != null) {
                server.close();
            }
        }
    }

    /** Starts the activity of {@code intent}; one outside the app is only printed. */
    private void start(Intent intent) throws Exception {
        // An explicit intent skips resolution.
        if (intent.getComponent() == null) {
            // Resolution is limited to the app's package. An intent nothing resolves is an error
            // only for the first start; later it is printed as a start outside the app.
            intent.setPackage(app.getPackageName());
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                if (activities.isEmpty()) {
                    throw new IllegalArgumentException("No activity in the manifest handles " + intent);
                }
                System.out.println("== started outside the app: " + intent);
                return;
            }
            intent.setClassName(app, ri.activityInfo.name);
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== start " + intent + " -> " + cls.getName());
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Further links go to the first activity started, through newIntent.
        first = first == null ? controller : first;
        activities.add(controller.get());
    }

    /** Starts the activities and services that the started ones asked for. */
    private void followStarted() {
        Intent next;
        // This drains the queue. Activities started by the ones started here join it and are taken
        // in the same loop.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            try {
                start(next);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            try {
                System.out.println("== start service " + next.getComponent().getClassName());
                // Each service is created and sent one start command (flags 0, startId 1). It is
                // never stopped.
                Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void print(View v, String indent) {
        // Views that are not VISIBLE are skipped together with their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getName());
        // getResourceName throws for ids with no resource entry, such as generated ones. Those are
        // printed in hex.
        if (v.getId() != View.NO_ID && v.getId() != 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(View decor) throws Exception {
        File out = new File(System.getProperty("shot", "target/screenshots/launch.png")).getAbsoluteFile();
        // Creates target/screenshots, or the directory given by -Dshot, if it is missing.
        out.getParentFile().mkdirs();
        // createBitmap throws when the width or height is 0, so the decor view must have been laid
        // out.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== screenshot " + out);
    }
}
