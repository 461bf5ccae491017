/*
 * Decides whether the app runs on an emulator in three ways. queryEmulatorService asks a bound
 * EmulatorCheckService over AIDL, while hasEmulatorFiles and hasEmulatorDrivers look for known
 * device files and driver names. The service query is asynchronous: the first call starts the bind
 * and returns null, onServiceConnected stores the answer in cachedResult and unbinds, and later
 * calls return that cached value. If the remote call throws, bindFailed is set, no further binds
 * are started, and the query returns null from then on.
 */
package net.caltano.check.emu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import net.caltano.check.IEmulatorCheckService;

public class EmulatorCheck implements ServiceConnection {

    /**
     * Null means no answer has arrived yet; a Boolean is used so that null can be told apart from
     * false.
     */
    private static Boolean cachedResult = null;
    private static boolean bindFailed = false;
    public static String[] emulatorPaths;
    public static String[] emulatorDrivers;

    static {
        System.loadLibrary("emulator");
        emulatorPaths = new String[]{
                "/dev/socket/qemud",
                "/dev/qemu_pipe",
        };
        emulatorDrivers = new String[]{
                "goldfish",
        };
    }

    private Context appContext;

    public static Boolean queryEmulatorService(Context context) {
        if (!bindFailed && cachedResult == null) {
            EmulatorCheck client = new EmulatorCheck();
            client.appContext = context.getApplicationContext();
            // 绑定与解绑须使用同一个 Context
            client.appContext.bindService(new Intent(context, EmulatorCheckService.class),
                    client, Context.BIND_AUTO_CREATE);
        }
        return cachedResult;
    }

    public static boolean hasBindFailed() {
        return bindFailed;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        IEmulatorCheckService checkService = IEmulatorCheckService.Stub.asInterface(service);
        // If asInterface yields null, neither field changes and the connection stays bound.
        if (checkService != null) {
            try {
                cachedResult = checkService.isEmulator();
                appContext.unbindService(this);
            } catch (Exception e) {
                bindFailed = true;
                appContext.unbindService(this);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * 检查模拟器
     *
     * @return 是否为模拟器
     */
    public static native boolean detect();

    public static boolean hasEmulatorFiles() {
        boolean isEmulator = false;
        String[] path = emulatorPaths;
        int N = path.length;
        for (int i = 0; i < N; i++) {
            if (new File(path[i]).exists()) {
                isEmulator = true;
                break;
            }
        }
        return isEmulator;
    }

    public static boolean hasEmulatorDrivers() {
        boolean isEmulator = false;
        // 检查模拟器的驱动文件
        File driver_file = new File("/proc/tty/drivers");
        if (driver_file.exists() && driver_file.canRead()) {
            // Only the first 1024 bytes are read, so a driver name beyond them is not found. If
            // reading fails, the buffer stays zeroed and nothing matches.
            byte[] data = new byte[1024];
            try {
                InputStream inStream = new FileInputStream(driver_file);
                inStream.read(data);
                inStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String driver_data = new String(data);
            for (String goldfish : emulatorDrivers) {
                if ((driver_data.indexOf(goldfish) != -1)) {
                    isEmulator = true;
                    break;
                }
            }
        }
        return isEmulator;
    }
}
