/*
 * Keeps the signed-in account and remote settings for the app, and sends every account, points and
 * report request to its servers. Values are read and written through the inherited getValue and
 * setValue store, while a few (password, phone number, points, the current click task) live only
 * in fields of the one shared instance. Each request builds a parameter map from getBaseParams,
 * getUserParams or getPostParams, adds its own fields and goes through postRequest. The reply
 * comes back to AccountCallback, which saves cookies, maps the JSON back onto this object through
 * its JsonProperty setters and then calls the listener.
 */
package net.caltano.account;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.app.invite.reader.InviteUidReader;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.caltano.account.points.EarningsStats;
import net.caltano.account.points.PointsTask;
import net.caltano.check.AntiFakeUtils;
import net.caltano.check.CRC;
import net.caltano.conf.ConfigHelper;
import net.caltano.conf.RemoteConfig;
import net.caltano.share.ShareInfo;
import net.caltano.stat.DeviceInfo;
import net.caltano.stat.ErrorReporter;
import net.caltano.helper.GeoInfo;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.ui.BaseActivity;
import net.caltano.util.IntentUtils;
import net.caltano.util.PackageUtils;
import net.caltano.util.SystemUiUtils;

import com.selledex.codec.AppListEncoder;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily built singleton; the config store it extends is reached through a content URI built
 * from the account_provider string resource.
 */
public class AccountContext extends RemoteConfig {

    /**
     * Set once by getInstance and then shared by every caller.
     */
    private static AccountContext instance;
    /**
     * Held only in memory; requestCheck and a failed reply carrying info clear it, and whether it
     * is set decides which endpoint confirmPhoneCode posts to.
     */
    private String password;
    private EarningsStats points = new EarningsStats();
    /**
     * The click task the server last returned; null means none is held, which lets getCpcPoints
     * ask for another.
     */
    private PointsTask pointsTask;
    /**
     * Time in milliseconds of the last load that getCpcPoints started; reportCpcClick sends it as
     * click_time.
     */
    private long lastCpcRequestTime;
    /**
     * Starts at one minute and is replaced by each task's own interval in setPointsTask.
     */
    private int cpcIntervalMs = 60 * 1000;
    private ArrayList<PointsListener> pointsListeners = new ArrayList<>();
    private String phoneNumber;
    /**
     * Matches $name$ tokens lazily, so in "$a$-$b$" the tokens are $a$ and $b$, not one span from
     * the first $ to the last.
     */
    private static final Pattern placeholderPattern = Pattern.compile("\\$(.*?)\\$");
    /**
     * Built once by getDeviceParams and then reused.
     */
    private HashMap<String, String> commonParams;

    private AccountContext(Context context) {
        // The store must be ready before the next two lines, which read uuid and filter_apps from
        // it.
        super(context, Uri.parse("content://" + context.getString(R.string.account_provider)));
        DeviceInfo.cache("uuid", getUuid());
        // Passes the comma-separated filter_apps setting to PackageUtils as a set.
        PackageUtils.excludedPackages = getFilterApps();
    }

    /**
     * Keeps at most the first ten ids, so with 12 ids only the first 10 are stored. The list must
     * not be empty, and both callers add an id before they call it.
     */
    private String joinIds(ArrayList<String> list) {
        int size = list.size() >= 10 ? 10 : list.size();
        String result = list.get(0);
        for (int i = 1; i < size; i++) {
            result += "," + list.get(i);
        }
        return result;
    }

    /**
     * Synchronized so that two threads cannot each build an instance. With no instance yet and a
     * null context it returns null.
     */
    public static synchronized AccountContext getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new AccountContext(context);
        }
        return instance;
    }

    private void postRequest(String url, Map<String, String> map, ResultListener listener) {
        // Adds the check fields to the caller's map in place, so the map is changed by this call.
        CRC.addCheckFields(appContext, map);
        // A null listener makes the callback report to the current BaseActivity instead.
        AccountCallback callback = new AccountCallback(listener);
        callback.setAgent(DeviceInfo.getUserAgent());
        callback.setReuseHttpClient(true);
        // Sends the cookies stored for this URL's host; the reply's cookies are merged back in
        // AccountCallback.
        addCookies(callback, getCookies(url));
        callback.setGZip(true);
        Log.d("AccountContext", url);
        new AQuery(appContext).ajax(url, map, JSONObject.class, callback);
    }

    private ArrayList<String> getMsgIdList() {
        return splitToList(getMsgIds());
    }

    private ArrayList<String> getNewsIdList() {
        return splitToList(getNewsIds());
    }

    /**
     * Read from the store first; on a miss the device value is fetched and saved, so later calls
     * return the stored copy even if the device value changes.
     */
    private String getAndroidId() {
        String id = (String) getValue("android_id");
        if (TextUtils.isEmpty(id)) {
            id = DeviceInfo.getAndroidId(appContext);
            setValue("android_id", id);
        }
        return id;
    }

    /**
     * Unlike getAndroidId and getMac, an empty device value is not saved, so the lookup runs again
     * on the next call.
     */
    private String getImei() {
        String id = (String) getValue("imei");
        if (TextUtils.isEmpty(id)) {
            id = DeviceInfo.imei;
            if (!TextUtils.isEmpty(id)) {
                setValue("imei", id);
            }
        }
        return id;
    }

    private String getMac() {
        String id = (String) getValue("mac");
        if (TextUtils.isEmpty(id)) {
            id = DeviceInfo.getMac();
            setValue("mac", id);
        }
        return id;
    }

    private int getAppStart() {
        return ((Integer) getValue("app_start")).intValue();
    }

    /**
     * Looks for an override under key.defKey and falls back to the plain key. A value with several
     * "|"-separated choices picks one by app_start, so "a|b|c" with app_start 7 gives index 7 % 3
     * = 1, which is "b".
     */
    private String getPickedValue(String key, String defKey) {
        String value = (String) getValue(key + "." + defKey);
        if (value == null) {
            value = (String) getValue(key);
        }
        if (value != null && value.contains("|")) {
            String[] array = value.split("\\|");
            value = array[getAppStart() % array.length];
        }
        Log.d("AccountContext", "getIdWithDefaultKey." + key + "=" + value);
        return value;
    }

    /**
     * Replies from the i.appserver host keep their cookies under the bare "cookies" key; every
     * other host gets "cookies" plus its host name.
     */
    private String getCookieHost(String url) {
        return url.contains("i.appserver.example") ? "" : Uri.parse(url).getHost();
    }

    private ArrayList<String> splitToList(String str) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            Collections.addAll(list, str.split(","));
        }
        return list;
    }

    public int getCpmDelay() {
        return ((Integer) getValue("cpm_delay")).intValue();
    }

    /**
     * Uses the same "|" choice by app_start as getPickedValue, with no override key.
     */
    public String getNewsSource() {
        String result = (String) getValue("news_source");
        if (result != null && result.contains("|")) {
            String[] array = result.split("\\|");
            result = array[getAppStart() % array.length];
        }
        return result;
    }

    public boolean isDownloadAlert() {
        return ((Boolean) getValue("download_alert")).booleanValue();
    }

    public boolean isBannerAdEnabled() {
        return ((Boolean) getValue("banner_ad_enable")).booleanValue();
    }

    public int getBannerAdRefresh() {
        return ((Integer) getValue("banner_ad_refresh")).intValue();
    }

    public int getBannerAdRefreshCount() {
        return ((Integer) getValue("banner_ad_refresh_count")).intValue();
    }

    public int getBannerRefresh() {
        return ((Integer) getValue("banner_refresh")).intValue();
    }

    public boolean isOpenPushEnabled() {
        // True only when both open_push_enable and open_push are set.
        return ((Boolean) getValue("open_push_enable")).booleanValue() && ((Boolean) getValue("open_push")).booleanValue();
    }

    public boolean isSchemaEnabled() {
        return ((Boolean) getValue("schema_enabled")).booleanValue();
    }

    public boolean isAdEnabled() {
        return ((Boolean) getValue("ad_enable")).booleanValue();
    }

    public boolean isAdInstallEnabled() {
        return ((Boolean) getValue("ad_install_enable")).booleanValue();
    }

    public boolean isSecurity() {
        return ((Boolean) getValue("security")).booleanValue();
    }

    public boolean isSecurityPlus() {
        return ((Boolean) getValue("security_plus")).booleanValue();
    }

    public String getQqGroup() {
        return (String) getValue("qq_group");
    }

    /**
     * checkDailyOnce is true when the stamp already holds today's day of month. On the first call
     * of a new day the opened bitmask is reset to 0 and 0 is returned.
     */
    public int getOpenedSchema() {
        if (checkDailyOnce("pkg_opened_update")) {
            int opened = ((Integer) getValue("pkg_opened")).intValue();
            Log.d("AccountContext", "getOpenedSchema");
            return opened;
        }
        setValue("pkg_opened", 0);
        Log.d("AccountContext", "getOpenedSchema.reset");
        return 0;
    }

    public Set<String> getAdClip() {
        HashSet<String> list = new HashSet<>();
        String str = (String) getValue("ad_clip");
        if (!TextUtils.isEmpty(str)) {
            Collections.addAll(list, str.split(","));
        }
        return list;
    }

    /**
     * Adds to the user parameters the bitmask of schemes the device can open and the bitmask of
     * those opened today.
     */
    public Map<String, String> getPostParams() {
        Map<String, String> params = getUserParams();
        params.put("schema", "" + getUsableSchema(false));
        params.put("opened", "" + getOpenedSchema());
        return params;
    }

    public Map<String, String> getUserParams() {
        Map<String, String> params = getBaseParams();

        try {
            // uid is added only when it is set, so calls made before sign-in send no uid field.
            String uid = getUid();
            if (!TextUtils.isEmpty(uid)) {
                params.put("uid", uid);
            }
        } catch (Exception e) {
            Log.d("AccountContext", e.getMessage(), e);
            ErrorReporter.report(e);
        }

        return params;
    }

    public HashMap<String, String> getBaseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_ver", Integer.toString(DeviceInfo.appVersionCode));
        // hid is the IMEI saved earlier; _hid carries the live IMEI only when the two differ.
        String imei = getImei();
        params.put("hid", imei);
        if (DeviceInfo.imei != null && !DeviceInfo.imei.equals(imei)) {
            params.put("_hid", DeviceInfo.imei);
        }
        params.put("geo", GeoInfo.getGeo(appContext));
        params.put("net", DeviceInfo.getNetType(appContext));
        params.put("haswx", "" + DeviceInfo.hasWeChat(appContext));
        params.put("pkg", "news");
        params.put("channel", DeviceInfo.channel);
        return params;
    }

    /**
     * The map is built on first use and the same instance is returned each time, so changes a
     * caller makes to it remain. Values read at that time, such as uid, do not change later; only
     * geo and net are read again on every call.
     */
    public HashMap<String, String> getDeviceParams() {
        if (commonParams == null) {
            commonParams = new HashMap<>();

            commonParams.put("uid", getUid());
            commonParams.put("app_ver", Integer.toString(DeviceInfo.appVersionCode));
            commonParams.put("channel", DeviceInfo.channel);
            commonParams.put("android_id", getAndroidId());
            commonParams.put("did", DeviceInfo.getDid());
            commonParams.put("imei", getImei());
            commonParams.put("imsi", DeviceInfo.imsi);
            commonParams.put("sim", DeviceInfo.getSim());
            commonParams.put("ppi", "" + DeviceInfo.getPpi(appContext));
            commonParams.put("phone", DeviceInfo.phone);
            commonParams.put("language", DeviceInfo.getLanguage());
            // mac is the live value and _mac the one saved by getMac, so both are sent.
            commonParams.put("mac", DeviceInfo.getMac());
            commonParams.put("_mac", getMac());
            commonParams.put("screen", DeviceInfo.getScreen(appContext));
            commonParams.put("ua", DeviceInfo.getUa(appContext));
            commonParams.put("brand", Build.BRAND);
            commonParams.put("model", Build.MODEL);
            commonParams.put("board", Build.BOARD);
            commonParams.put("hw", Build.HARDWARE);
            commonParams.put("device", Build.DEVICE);
            commonParams.put("display", Build.DISPLAY);
            commonParams.put("os_ver", "" + Build.VERSION.SDK_INT);
            commonParams.put("os", Build.VERSION.RELEASE);
            commonParams.put("rom", "" + SystemUiUtils.getTotalStorageSize());
            commonParams.put("ram", "" + SystemUiUtils.getMemorySize(appContext));
        }
        commonParams.put("geo", GeoInfo.getGeo(appContext));
        commonParams.put("net", DeviceInfo.getNetType(appContext));
        return commonParams;
    }

    public boolean hasSkip() {
        return ((Boolean) getValue("has_skip")).booleanValue();
    }

    public void signIn() {
        postRequest("https://i.appserver.example/task/sign_in/", getPostParams(), null);
    }

    public void openBox() {
        postRequest("https://i.appserver.example/task/box/", getPostParams(), null);
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(password);
    }

    /**
     * A token past its expiry time is cleared in the store and null is returned. expire is an
     * absolute time in milliseconds, as setAccessToken saves it.
     */
    public String getAccessToken() {
        String token = (String) getValue("access_token");
        if (!TextUtils.isEmpty(token)) {
            if (((Long) getValue("access_token.expire")).longValue() < System.currentTimeMillis()) {
                setValue("access_token", "");
                token = null;
            }
            Log.d("AccountContext", "getAccessToken:" + (token != null));
            return token;
        }
        return null;
    }

    public String getIp() {
        return (String) getValue("ip");
    }

    public String getUuid() {
        return (String) getValue("uuid");
    }

    /**
     * Starts a load only when no task is held, the interval since the last load has passed and the
     * user has signed in. The reply arrives later, so the call returns the task held now, which
     * may be null; the caller's listener sees the result. Example: with the default interval and a
     * load at time T, calls before T + 60000 ms return without a request.
     */
    public PointsTask getCpcPoints(ResultListener listener) {
        if (pointsTask == null && lastCpcRequestTime + cpcIntervalMs < System.currentTimeMillis()) {
            if (hasSignedIn()) {
                lastCpcRequestTime = System.currentTimeMillis();
                loadCpcPoints(listener);
            }
        }
        Log.d("AccountContext", "getCpcPoints");
        return pointsTask;
    }

    public void setUpdateVersion(int vc) {
        setValue("update_version", vc);
    }

    public void setInviteUid(String uid) {
        setValue("invite_uid", uid);
    }

    /**
     * taskId is joined to "", so a null id is sent as the text "null".
     */
    public void reportReadFinish(String taskId, int readCount, long duration) {
        Map<String, String> params = getPostParams();
        params.put("taskId", "" + taskId);
        params.put("count", "" + readCount);
        params.put("time", "" + duration);

        postRequest("https://task.appserver.example/read/finish/", params, null);
        Log.d("AccountContext", "onReadFinish");
    }

    public void setAccessToken(String accessToken, long timeout) {
        setValue("access_token", accessToken);
        setValue("access_token.expire", timeout);
        Log.d("AccountContext", "setAccessToken");
    }

    /**
     * Sends the post parameters with the same check fields, agent, cookies and gzip as
     * postRequest, but to the caller's own callback, so no reply mapping or listener fallback
     * takes place.
     */
    public void ajax(String url, AjaxCallback<JSONObject> callback) {
        Map<String, String> params = getPostParams();

        CRC.addCheckFields(appContext, params);
        callback.setAgent(DeviceInfo.getUserAgent());
        callback.setReuseHttpClient(true);
        addCookies(callback, getCookies(url));
        callback.setGZip(true);
        Log.d("AccountContext", url);
        new AQuery(appContext).ajax(url, params, JSONObject.class, callback);
    }

    @Override
    public void setValue(String key, Object value) {
        super.setValue(key, value);
    }

    public void reportAppInstalled(String pkg, String brand) {
        // Nothing is sent while ad_install_enable is off.
        if (isAdInstallEnabled()) {
            Map<String, String> params = getPostParams();
            params.put("app_pkg", pkg);
            params.put("brand", brand);
            postRequest("https://task.appserver.example/app/inst/finish/", params, null);
        }
    }

    public void reportError(String file, String log, String errorId) {
        Map<String, String> params = getPostParams();

        params.put("top", errorId);
        params.put("ssf", log);
        params.put("file", file);
        postRequest("https://stat.appserver.example/error/report/", params, null);
    }

    public void withdrawAccount(String type, String userid, String name, String icon, ResultListener listener) {
        // If encoding fails the name is sent as given.
        try {
            name = URLEncoder.encode(name, "utf-8");
        } catch (Exception e) {
        }
        Map<String, String> map = getPostParams();
        map.put("type", type);
        map.put("userid", userid);
        map.put("name", name);
        map.put("icon", icon);
        postRequest("https://i.appserver.example/store/account/", map, listener);
        Log.d("AccountContext", "onWithdrawAccount");
    }

    /**
     * setPhoneNumber must have been called first, since the phone number has its spaces removed
     * here. With a password in memory this sends a signup (register action, invite codes, password
     * and the encoded list of launcher apps); without one it only confirms the code.
     */
    public void confirmPhoneCode(String code, String newInviteCode, ResultListener listener) {
        String url = "https://i.appserver.example/user/confirm/";
        Map<String, String> map = getUserParams();
        map.put("code", code);
        String phone = getPhoneNumber().replace(" ", "");
        map.put("phone", phone);
        if (hasPassword()) {
            url = "https://i.appserver.example/user/signup/";
            map.put("action", "register");
            map.put("invite", getInviteUid());
            map.put("_invite", newInviteCode);
            map.put("password", password);
            // A failure to list or encode the apps is reported and the request still goes ahead
            // without the apps field.
            try {
                map.put("apps", AppListEncoder.encode(PackageUtils.getLauncherPackageNames(appContext)));
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        AntiFakeUtils.collectDeviceInfo(appContext, map);
        postRequest(url, map, listener);
    }

    public void signInWithPassword(String pwd, ResultListener listener) {
        Map<String, String> map = getUserParams();
        map.put("password", pwd);
        String phone = getPhoneNumber().replace(" ", "");
        map.put("phone", phone);
        try {
            map.put("apps", AppListEncoder.encode(PackageUtils.getLauncherPackageNames(appContext)));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        AntiFakeUtils.collectDeviceInfo(appContext, map);
        postRequest("https://i.appserver.example/user/signin/", map, listener);
    }

    public void uploadErrorLogs(List<String> logs, int sdkVer) {
        Map<String, String> params = getPostParams();
        for (int i = 0; i < logs.size(); i++) {
            params.put("ssf" + i, logs.get(i));
        }
        params.put("ss", "" + sdkVer);
        postRequest("https://stat.appserver.example/error/upload/", params, null);
    }

    /**
     * Merges the reply's cookies into those already saved for the host, then saves them all again
     * as "name=value" strings. An empty or null list leaves the store as it is.
     */
    public void syncCookies(List<?> cookies, String url) {
        if (cookies != null && !cookies.isEmpty()) {
            Map<String, String> map = getCookies(url);
            ConfigHelper.putCookies(cookies, map);
            Set<String> set = new HashSet<>();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                set.add(key + "=" + map.get(key));
            }
            setValue("cookies" + getCookieHost(url), set.toArray(new String[0]));
        }
    }

    public void exchangeGoods(Map<String, String> params, ResultListener listener) {
        AntiFakeUtils.collectDeviceInfo(appContext, params);
        postRequest("https://i.appserver.example/store/exchange/", params, listener);
    }

    /**
     * Set.toString gives "[a, b]"; a length above 2 means the set is not empty, and the brackets
     * are cut, so "a, b" is sent. An empty set gives "[]" and nothing is sent.
     */
    public void reportInstalledPkgs(Set<String> set) {
        String str = set.toString();
        if (str.length() > 2 && isAdInstallEnabled()) {
            str = str.substring(1, str.length() - 1);

            Map<String, String> map = getPostParams();
            map.put("pkgs", str);

            postRequest("https://task.appserver.example/app/inst/", map, null);
        }
    }

    public void addPointsListener(PointsListener listener) {
        this.pointsListeners.add(listener);
    }

    public void reportCpcClick(PointsTask task) {
        // Clearing the task lets getCpcPoints(listener) load a new one once the interval has
        // passed.
        pointsTask = null;

        Map<String, String> params = getUserParams();
        params.put("points", EarningsStats.formatPrecise(task.getPoints()));
        params.put("interval", Integer.toString(task.getInterval()));
        params.put("id", task.getAdId());
        params.put("type", task.getType());
        params.put("click_time", "" + lastCpcRequestTime);
        postRequest("https://i.appserver.example/points/cpc/ad/click/", params, null);
    }

    public void reportShare(ShareInfo info) {
        // Clearing the task here also lets getCpcPoints load another once the interval has passed.
        pointsTask = null;

        Map<String, String> params = getUserParams();
        params.put("share_id", info.getId());
        postRequest("https://task.appserver.example/share/click/", params, null);
    }

    public void setSecurityPlus(boolean securityPlus) {
        setValue("security_plus", securityPlus);
    }

    /**
     * Times are whole seconds. When the interval has passed it saves now and returns true.
     * Example: last 1000, interval 86400, now 90000; 87400 < 90000, so it returns true and saves
     * 90000.
     */
    public boolean checkAndUpdateTime(String key, int intervalTime) {
        boolean result = false;
        int last = (int) getValue(key);
        int now = (int) (System.currentTimeMillis() / 1000);
        if (last + intervalTime < now) {
            result = true;
            setValue(key, now);
        }
        return result;
    }

    public Integer getDown() {
        return (Integer) getValue("down");
    }

    public Integer getMove() {
        return (Integer) getValue("move");
    }

    public String getWxApi() {
        return (String) getValue("wxapi");
    }

    public String getWxTemplate() {
        return (String) getValue("wx_template");
    }

    public String[] getFilterWords() {
        String words = (String) getValue("filter_words");
        if (!TextUtils.isEmpty(words)) {
            return words.split(",");
        }
        return new String[0];
    }

    public HashSet<String> getFilterApps() {
        String apps = (String) getValue("filter_apps");
        HashSet<String> list = new HashSet<>();
        if (!TextUtils.isEmpty(apps)) {
            Collections.addAll(list, apps.split(","));
        }
        return list;
    }

    /**
     * Bit i is set when pkg_list entry i can be handled by some app, so for "a,b,c" with only c
     * handled the result is 4. Unless forced, the check runs at most once a day, and the saved
     * result is returned in between.
     */
    public int getUsableSchema(boolean forced) {
        if (forced || checkAndUpdateTime("pkg_installed_update", 60 * 60 * 24)) {
            int result = 0;
            String[] list = ((String) getValue("pkg_list")).split(",");
            for (int i = 0; i < list.length; i++) {
                String url = list[i];
                if (url.equals("tbopen")) {
                    url = "tbopen://m.taobao.com/tbopen/index.html";
                } else if (url.equals("newsapp")) {
                    url = "newsapp://startup/doc/";
                } else if (!url.contains("://")) {
                    url += "://";
                }
                if (IntentUtils.canHandleUri(appContext, url)) {
                    result = result | (1 << i);
                    Log.d("AccountContext", url);
                }
            }
            setValue("pkg_installed", result);
            Log.d("AccountContext", "getUsableSchema.reload");
            return result;
        }
        int installed = (int) getValue("pkg_installed");
        Log.d("AccountContext", "getUsableSchema");
        return installed;
    }

    /**
     * Missing values are read once through InviteUidReader and saved. If that also gives null, ""
     * is saved, so the reader is not called again and callers never get null.
     */
    public String getInviteUid() {
        String value = (String) getValue("invite_uid");
        if (value == null) {
            value = InviteUidReader.read(appContext);
            setInviteUid(value);
        }
        if (value == null) {
            value = "";
            setInviteUid(value);
        }
        Log.d("AccountContext", value);
        return value;
    }

    public void setLastReport(int ts) {
        setValue("last_report", ts);
    }

    public void setPhoneNumber(String phone) {
        this.phoneNumber = phone;
    }

    public void reportAppActive(String appId, int time) {
        Map<String, String> params = getPostParams();
        params.put("appId", appId);
        params.put("time", "" + time);

        postRequest("https://task.appserver.example/app/active/", params, null);
        Log.d("AccountContext", "onAppActive");
    }

    public void reportCpmClick(String url, String from) {
        Map<String, String> params = getUserParams();
        params.put("url", url);
        params.put("from", from);
        postRequest("https://i.appserver.example/points/cpm/", params, null);
    }

    public void updateUserInfo(String key, String value, ResultListener listener) {
        Map<String, String> map = getUserParams();
        map.put(key, value);
        postRequest("https://i.appserver.example/user/info/", map, listener);
    }

    /**
     * The name is decoded again from its bytes as UTF-8 and then URL-encoded; if either step fails
     * the value reached so far is sent.
     */
    public void updateUsername(String username, ResultListener listener) {
        try {
            username = new String(username.getBytes(), "utf-8");
            username = URLEncoder.encode(username, "utf-8");
        } catch (Exception e) {
            Log.e("AccountContext", e.getMessage(), e);
        }
        updateUserInfo("username", username, listener);
    }

    public void withdraw(Map<String, String> params, ResultListener listener) {
        AntiFakeUtils.collectDeviceInfo(appContext, params);
        postRequest("https://i.appserver.example/store/withdraw/", params, listener);
    }

    public void removePointsListener(PointsListener listener) {
        this.pointsListeners.remove(listener);
    }

    public void fetchPoints(ResultListener listener) {
        postRequest("https://i.appserver.example/points/", getUserParams(), listener);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Sends the stored cookies with a request.
     */
    public static void addCookies(AjaxCallback<?> callback, Map<String, String> cookies) {
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            callback.cookie(cookie.getKey(), cookie.getValue());
        }
    }

    /**
     * Each saved "name=value" string is split at the first '=', so "a=b=c" gives name a and value
     * b=c.
     */
    public Map<String, String> getCookies(String url) {
        Map<String, String> map = new HashMap<>();
        String host = getCookieHost(url);
        String[] cookies = (String[]) getValue("cookies" + host);
        if (cookies != null && cookies.length > 0) {
            for (int i = 0; i < cookies.length; i++) {
                String cookie = cookies[i];
                int index = cookie.indexOf('=');
                map.put(cookie.substring(0, index), cookie.substring(index + 1));
            }
        }
        return map;
    }

    public String getSid(String adName, String defSid) {
        return getPickedValue(adName + "_sid", defSid);
    }

    public void reportRewardFinish(String taskId, int score) {
        Map<String, String> params = getPostParams();
        params.put("taskId", "" + taskId);
        params.put("load", "" + score);

        postRequest("https://task.appserver.example/reward/finish/", params, null);
        Log.d("AccountContext", "onRewardFinish");
    }

    public void skipInvite(ResultListener listener) {
        Map<String, String> map = getUserParams();
        map.put("invite", getInviteUid());
        try {
            map.put("apps", AppListEncoder.encode(PackageUtils.getLauncherPackageNames(appContext)));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        AntiFakeUtils.collectDeviceInfo(appContext, map);
        postRequest("https://i.appserver.example/user/skip/", map, listener);
    }

    public void reportUpdated(int lastVer) {
        Map<String, String> map = getUserParams();
        map.put("old_ver", "" + lastVer);
        try {
            map.put("apps", AppListEncoder.encode(PackageUtils.getLauncherPackageNames(appContext)));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        AntiFakeUtils.collectDeviceInfo(appContext, map);
        postRequest("https://i.appserver.example/user/updated/", map, null);
    }

    public String getPhone() {
        return (String) getValue("phone");
    }

    public String getAid(String adName, String defAid) {
        return getPickedValue(adName + "_aid", defAid);
    }

    public void setDown(int down) {
        setValue("down", down);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * When encoding fails the kw field is left out and the request is still sent.
     */
    public void reportSearch(String keyWord, int duration) {
        Map<String, String> params = getPostParams();
        try {
            keyWord = URLEncoder.encode(keyWord, "utf-8");
            params.put("kw", "" + keyWord);
        } catch (Exception e) {
        }
        params.put("time", "" + duration);

        postRequest("https://i.appserver.example/points/search/click/", params, null);
        Log.d("AccountContext", "onSearchFinish");
    }

    /**
     * spot is the news ad spot and index is app_start, the same counter that picks among "|"
     * choices.
     */
    public void loadCpcPoints(ResultListener listener) {
        Log.d("AccountContext", "loadCpcPoints");
        Map<String, String> map = getUserParams();
        map.put("spot", getAdSpot("news"));
        map.put("index", "" + getAppStart());
        postRequest("https://i.appserver.example/points/cpc/ad/", map, listener);
    }

    /**
     * Also copies the stored uid into DeviceInfo.uid on each call.
     */
    public String getUid() {
        return DeviceInfo.uid = (String) getValue("uid");
    }

    public void setMove(int move) {
        setValue("move", move);
    }

    /**
     * Sends the password held in memory with the register action; requestCheck posts to the same
     * endpoint with the check action.
     */
    public void requestSignup(ResultListener listener) {
        Map<String, String> map = getUserParams();
        String phone = getPhoneNumber().replace(" ", "");
        map.put("phone", phone);
        map.put("action", "register");
        map.put("password", password);
        AntiFakeUtils.collectDeviceInfo(appContext, map);
        postRequest("https://i.appserver.example/user/request/", map, listener);
    }

    /**
     * The new id goes first and joinIds keeps ten, so the oldest ids drop off. A duplicate is not
     * added and false is returned.
     */
    public boolean addMsgId(String msgId) {
        ArrayList<String> list = getMsgIdList();
        boolean unique = !list.contains(msgId);
        if (unique) {
            list.add(0, msgId);
            setValue("msg_ids", joinIds(list));
        }
        return unique;
    }

    public String getUsername() {
        return (String) getValue("username");
    }

    /**
     * Clears the in-memory password first, so a later confirmPhoneCode only confirms the code and
     * does not sign up.
     */
    public void requestCheck(ResultListener listener) {
        password = null;
        Map<String, String> map = getUserParams();
        String phone = getPhoneNumber().replace(" ", "");
        map.put("phone", phone);
        map.put("action", "check");
        AntiFakeUtils.collectDeviceInfo(appContext, map);
        postRequest("https://i.appserver.example/user/request/", map, listener);
    }

    public boolean addNewsId(String newsId) {
        ArrayList<String> list = getNewsIdList();
        boolean unique = !list.contains(newsId);
        if (unique) {
            list.add(0, newsId);
            setValue("news_ids", joinIds(list));
        }
        return unique;
    }

    public int getSex() {
        return (int) getValue("sex");
    }

    public void setNewsCate(String nc) {
        setValue("news_cate", nc);
    }

    public void requestCheckCode(ResultListener listener) {
        Map<String, String> map = getUserParams();
        AntiFakeUtils.collectDeviceInfo(appContext, map);
        postRequest("https://i.appserver.example/user/request/check_code/", map, listener);
    }

    /**
     * -1 and any value of 2 or more give "-"; 0 and 1 index the sex string array.
     */
    public String getSexText() {
        int sex = getSex();
        if (sex == -1 || sex >= 2) {
            return "-";
        }
        return appContext.getResources().getStringArray(R.array.sex)[sex];
    }

    /**
     * http, https, gynews and empty schemes are ignored. The contains check on the whole list is
     * only a quick test; indexOf then needs an exact entry. Example: pkg_list "x,y,z" and scheme
     * "y" give index 1 and bit 2, which is saved only if it was not set today.
     */
    public void onOpenSchema(String scheme) {
        if (!TextUtils.isEmpty(scheme) && !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("gynews")) {
            String pkgList = (String) getValue("pkg_list");
            if (pkgList.contains(scheme)) {
                List<String> list = new ArrayList<>();
                Collections.addAll(list, pkgList.split(","));
                int index = list.indexOf(scheme);
                // only a whole entry of the list has its own bit
                int newValue = index >= 0 ? 1 << index : 0;
                // getOpenedSchema may reset the mask for a new day before the bit is added.
                int oldValue = getOpenedSchema();
                if (newValue != 0 && (newValue & oldValue) == 0) {
                    setValue("pkg_opened", oldValue | newValue);
                    Log.d("AccountContext", "onOpenSchema.first");
                }
            }
            Log.d("AccountContext", "onOpenSchema" + scheme);
        }
    }

    public String getBirthday() {
        return (String) getValue("birthday");
    }

    /**
     * Compares only the day of the month. Returns true when the key already holds today's day, and
     * otherwise saves today and returns false.
     */
    public boolean checkDailyOnce(String key) {
        int today = new Date().getDate();
        int old = (int) getValue(key);
        boolean once = old == today;
        if (!once) {
            setValue(key, today);
        }
        return once;
    }

    /**
     * Each $name$ token becomes the URL-encoded value stored under name, so "u=$uid$" with uid 42
     * gives "u=42". A missing value or a failed encoding puts "-" in its place and the error is
     * reported. The matcher scans the text as passed in, and replace changes every copy of the
     * token at once.
     */
    public String replacePlaceholders(String source) {
        Matcher matcher = placeholderPattern.matcher(source);
        while (matcher.find()) {
            String group = matcher.group(0);
            try {
                String value = getValue(matcher.group(1)).toString();
                source = source.replace(group, URLEncoder.encode(value, "utf-8"));
            } catch (Exception e) {
                source = source.replace(group, "-");
                ErrorReporter.report(e);
            }
        }
        return source;
    }

    /**
     * An empty birthday counts as 1990-01-01; a value that cannot be parsed leaves the calendar at
     * the current time.
     */
    public Calendar getBirthdayCalendar() {
        Calendar calendar = Calendar.getInstance();
        String birthday = getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            birthday = "1990-01-01";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
            calendar.setTime(date);
        } catch (ParseException e) {
            Log.e("AccountContext", e.getMessage(), e);
        }
        return calendar;
    }

    public void signUpWithInvite(String inviteCode, ResultListener listener) {
        Map<String, String> map = getUserParams();
        map.put("_invite", inviteCode);
        AntiFakeUtils.collectDeviceInfo(appContext, map);
        postRequest("https://i.appserver.example/user/signup/invite_code/", map, listener);
    }

    /**
     * A stored signed_in flag decides. Without one, having a uid counts as signed in; a value that
     * cannot be cast is logged and treated the same way.
     */
    public boolean hasSignedIn() {
        Boolean signedIn = null;
        try {
            signedIn = ((Boolean) getValue("signed_in"));
        } catch (Exception e) {
            ErrorReporter.log("hasSignedInError:" + getUid());
        }
        return signedIn == null ? getUid() != null : signedIn.booleanValue();
    }

    /**
     * Also needs a saved phone number.
     */
    public boolean isLoggedIn() {
        return hasSignedIn() && !TextUtils.isEmpty(getPhone());
    }

    public String[] getAdIds(String adName) {
        String str = getAdSpot(adName);
        if (!TextUtils.isEmpty(str)) {
            return str.split(",");
        } else {
            ErrorReporter.log("ad error:" + adName);
        }
        return new String[0];
    }

    /**
     * Like getPickedValue, but an empty override counts as missing too, and the fallback is the
     * shared ad_spot value.
     */
    public String getAdSpot(String adName) {
        String value = (String) getValue("ad_spot." + adName);
        if (TextUtils.isEmpty(value)) {
            value = (String) getValue("ad_spot");
        }
        if (value != null && value.contains("|")) {
            String[] array = value.split("\\|");
            value = array[getAppStart() % array.length];
        }
        Log.d("AccountContext", "getSpotAdStr" + value);
        return value;
    }

    /**
     * Only the bare "cookies" key is cleared, which is the one used for the i.appserver host.
     */
    public void logout() {
        setHasSignedIn(false);
        setUserId(null);
        setUsername(null);
        setSignedPhoneNumber(null);
        setValue("cookies", new String[0]);
        this.points = new EarningsStats();
    }

    public String getAdPkgName(String adName) {
        String value = (String) getValue("ad_pkg." + adName);
        if (TextUtils.isEmpty(value)) {
            value = (String) getValue("ad_pkg");
        }
        if (value != null && value.contains("|")) {
            String[] array = value.split("\\|");
            value = array[getAppStart() % array.length];
        }
        Log.d("AccountContext", "getAdPackageName" + value);
        return value;
    }

    public EarningsStats getPoints() {
        return this.points;
    }

    public int getUpdateVersion() {
        return (Integer) getValue("update_version");
    }

    public int getLastOpenHome() {
        return (int) getValue("last_open_home");
    }

    public void markOpenHome() {
        setValue("last_open_home", (int) (System.currentTimeMillis() / 1000));
    }

    public int getLastVer() {
        return (int) getValue("last_ver");
    }

    public long getLastReport() {
        return ((Integer) getValue("last_report")).intValue();
    }

    @JsonProperty("birthday")
    public void setBirthday(String birthday) {
        setValue("birthday", birthday);
    }

    @JsonProperty("has_signed_in")
    public void setHasSignedIn(boolean signedIn) {
        // Resetting update_version to 0 comes with every change of the sign-in state, logout
        // included.
        setValue("signed_in", signedIn);
        setValue("update_version", 0);
    }

    @JsonProperty("points")
    public void setPoints(EarningsStats points) {
        // Listeners are called in the order they were added, on the calling thread.
        this.points = points;
        for (int i = 0; i < this.pointsListeners.size(); i++) {
            this.pointsListeners.get(i).onPointsChanged(points);
        }
    }

    @JsonProperty("points_task")
    public void setPointsTask(PointsTask pointsTask) {
        // pointsTask must not be null here, since its id is logged first.
        Log.d("AccountContext", pointsTask.getAdId());
        this.pointsTask = pointsTask;

        // The click limit comes from the cpc_repeat_size setting, and the task's interval becomes
        // the wait before getCpcPoints may load again.
        pointsTask.setMaxClicks((Integer) getValue("cpc_repeat_size"));
        this.cpcIntervalMs = pointsTask.getInterval();
    }

    @JsonProperty("sex")
    public void setSex(int sex) {
        setValue("sex", sex);
    }

    @JsonProperty("phone")
    public void setSignedPhoneNumber(String phone) {
        // A literal "null" string in any case is ignored, so the phone saved before stays.
        if (!"null".equalsIgnoreCase(phone)) {
            setValue("phone", phone);
        }
    }

    @JsonProperty("uid")
    public void setUserId(String userId) {
        DeviceInfo.uid = userId;
        setValue("uid", userId);
        setValue("has_skip", true);
    }

    @JsonProperty("username")
    public void setUsername(String username) {
        setValue("username", username);
    }

    public boolean isVersionChanged() {
        return getLastVer() != DeviceInfo.appVersionCode;
    }

    public String getMsgIds() {
        return (String) getValue("msg_ids");
    }

    public String getNewsIds() {
        return (String) getValue("news_ids");
    }

    public int getAdProbability() {
        return (int) getValue("ad_probability");
    }

    public int getAdStartPosition() {
        return ((Integer) getValue("ad_start_position")).intValue();
    }

    public String getSearchUrl() {
        return (String) getValue("search_url");
    }

    public String[] getNewsCates() {
        String cates = (String) getValue("news_cate");
        return cates.split(",");
    }

    public interface PointsListener {
        void onPointsChanged(EarningsStats earningsStats);
    }

    @SuppressWarnings("rawtypes")
    public static interface ResultListener {
        /**
         * error is -1 when the reply has no error field or no reply came; action is the reply's
         * action object, if there was one.
         */
        public void onResult(int error, String message, JSONObject action);
    }

    /**
     * Maps each JSON reply onto the account and passes the result on; a missing listener is
     * replaced by the current BaseActivity.
     */
    private class AccountCallback extends AjaxCallback {
        private ResultListener listener;

        private AccountCallback(ResultListener listener) {
            if (listener != null) {
                this.listener = listener;
            } else {
                this.listener = BaseActivity.currentInstance();
            }
        }

        @Override
        public void callback(String url, Object json, AjaxStatus status) {
            String msg = null;
            int error = -1;
            JSONObject action = null;
            JSONObject result = (JSONObject) json;
            List<Cookie> cookies = status.getCookies();
            // Cookies are saved before the body is read, even when there is no JSON body.
            syncCookies(cookies, url);
            if (result != null) {
                JSONObject info = null;
                try {
                    // The fields are read in order, and a missing msg throws before action and
                    // info are read, so the reply is then mapped whole with only error filled in.
                    if (result.has("error")) {
                        error = result.getInt("error");
                    }
                    msg = result.getString("msg");
                    if (result.has("action")) {
                        action = result.getJSONObject("action");
                    }
                    if (result.has("info")) {
                        info = result.getJSONObject("info");
                        // A reply that carries info and an error above 0 clears the password held
                        // in memory.
                        if (error > 0) {
                            password = null;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("AccountContext", e.getMessage(), e);
                }
                JsonMapper mapper = new JsonMapper(appContext);
                // An info object marks the user as signed in and only that object is mapped;
                // otherwise the whole reply is mapped, so setters such as points and points_task
                // can be filled from the top level.
                if (info != null) {
                    setHasSignedIn(true);
                    mapper.fromJson(info, AccountContext.this);
                } else {
                    mapper.fromJson(result, AccountContext.this);
                }
            } else {
                // With no parsed reply the listener gets error -1 and a fixed network-error
                // message.
                msg = "请检查网络";
            }
            if (listener != null) {
                listener.onResult(error, msg, action);
            }
        }
    }


}
