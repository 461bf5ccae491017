/*
 * Singleton provider that gets a device access token from the remote service, keeps one
 * NewsCategory per listed category, and signs requests. getParams makes a random nonce and
 * timestamp and signs them with getSign; ArticleInfo, NewsCategory and this class all build their
 * requests from that map. The constructor requests a token at once. When it arrives,
 * onAccessTokenUpdate passes it to every category, whose init starts a refresh. getToken requests
 * again when no token is stored and no request is pending.
 */
package net.caltano.news.toutiao;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import net.caltano.account.AccountContext;
import net.caltano.news.NewsProvider;
import net.caltano.stat.DeviceInfo;
import net.caltano.stat.ErrorReporter;

import org.json.JSONObject;

/**
 * 登录成功后，刷新集合
 */
public class ToutiaoNewsModel extends NewsProvider {
    private static final String TAG = "ToutiaoNewsModel";
    private final static String ACCESS_TOKEN_URL = "http://open.snssdk.com/auth/access/device/";
    /**
     * Comma-separated category names. contains is a substring test on this whole string, so any
     * substring of it, such as "news_h", also counts as found.
     */
    public final static String NEWS_CATEGORY =
            "__all__,"
                    + "news_hot,"
                    + "news_society,"
                    + "news_entertainment,"
                    + "news_tech,"
                    + "news_car,"
                    + "news_finance,"
                    + "news_military,"
                    + "news_sports,"
                    + "news_pet,"
                    + "news_culture,"
                    + "news_world,"
                    + "news_fashion,"
                    + "news_game,"
                    + "news_travel,"
                    + "news_history,"
                    + "news_discovery,"
                    + "news_food,"
                    + "news_regimen,"
                    + "news_health,"
                    + "news_baby,"
                    + "news_story,"
                    + "news_essay,"
                    + "news_edu,"
                    + "news_house,"
                    + "news_career,"
                    + "news_photography,"
                    + "news_comic,"
                    + "news_astrology";
    private static final String SECURE_KEY = "YOUR_SECURE_KEY";
    private static final String PARTNER = "YOUR_PARTNER";
    private AQuery mAQuery;
    private boolean mIsUpdating = false;
    private HashMap<String, NewsCategory> mNewsCategories = new HashMap<>();
    private AccountContext mAccountContext;

    private ToutiaoNewsModel(Context context) {
        mAQuery = new AQuery(context);
        mAccountContext = AccountContext.getInstance(context);
        initAccessToken();
    }

    public static boolean contains(String category) {
        return NEWS_CATEGORY.contains(category);
    }

    /**
     * Created lazily on first call and held in the inherited mInstance field. Later calls ignore
     * the context argument.
     */
    public static ToutiaoNewsModel getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ToutiaoNewsModel(context);
        }
        return (ToutiaoNewsModel) mInstance;
    }

    public static HashMap<String, String> getParams() {
        return getParams(String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * Each call draws a new nonce and signs it with the given timestamp. Callers then add or
     * overwrite their own keys; NewsCategory, for example, sets https to "0".
     */
    public static HashMap<String, String> getParams(String timestamp) {
        String nonce = String.valueOf(Math.abs(new Random().nextInt()));
        String signature = getSign(nonce, timestamp);
        HashMap<String, String> params = new HashMap<>();
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        params.put("partner", PARTNER);
        params.put("https", "1");
        params.put("os_version", Build.VERSION.RELEASE);
        return params;
    }

    /**
     * Sorts nonce, timestamp and key as strings, not as numbers, then concatenates and hashes
     * them. Example: nonce "42" and timestamp "1700" sort as "1700" before "42", because '1' <
     * '4'. Returns null if hashing throws.
     */
    public static String getSign(String nonce, String timestamp) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(nonce);
        strings.add(timestamp);
        strings.add(SECURE_KEY);
        Collections.sort(strings);
        String temp = strings.get(0) + strings.get(1) + strings.get(2);
        String signature = null;
        try {
            signature = sha1(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    private void initAccessToken() {
        Context context = mAQuery.getContext();
        HashMap<String, String> params = getParams();
        params.put("openudid", DeviceInfo.getDeviceId(context));
        params.put("device_model", Build.MODEL);
        params.put("udid", DeviceInfo.imei);
        params.put("os", "Android");
        params.put("resolution", DeviceInfo.getResolution(context));
        params.put("mc", DeviceInfo.getMcCode());
        mAQuery.ajax(ACCESS_TOKEN_URL, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                try {
                    // A token is stored only when msg is "success"; any other reply is reported.
                    // JSON errors are logged. In every case mIsUpdating is cleared, so getToken
                    // may ask again.
                    if (object != null && "success".equals(object.getString("msg"))) {
                        object = object.getJSONObject("data");
                        String accessToken = object.getString("access_token");
                        long time = System.currentTimeMillis();
                        // expires_in is in seconds but is scaled by 990, not 1000, so the stored
                        // expiry comes 1% early: 7200 s gives 7,128,000 ms from now instead of
                        // 7,200,000.
                        long expiresIn = time + object.getLong("expires_in") * 990L;
                        mAccountContext.setAccessToken(accessToken, expiresIn);
                        onAccessTokenUpdate();
                        Log.d(TAG, accessToken);
                    } else {
                        ErrorReporter.report("news_error", "token");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                mIsUpdating = false;
            }
        });
    }

    private void onAccessTokenUpdate() {
        String accessToken = mAccountContext.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        // Only categories created so far get the token. Ones created later receive it through
        // getCategory.
        for (String s : mNewsCategories.keySet()) {
            mNewsCategories.get(s).init(accessToken);
        }
    }

    /**
     * Hex SHA-1 of the string, encoded with the platform default charset.
     */
    public static String sha1(String data)
            throws NoSuchAlgorithmException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA1");

        byte[] sha1hash = md.digest(data.getBytes());
        return convertToHex(sha1hash);
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first. The do-while runs twice per
     * byte, and the mask undoes the sign extension of negative bytes. Example: byte 0xAF gives
     * "af", so a 20-byte SHA-1 gives 40 characters.
     */
    private static String convertToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    @Override
    public NewsCategory getCategory(String category) {
        // Creates a category only for names that pass contains, and returns null otherwise. Every
        // call passes the current token to init, which starts a refresh only when the token is new
        // and non-empty.
        NewsCategory newsCategory = mNewsCategories.get(category);
        if (newsCategory == null && contains(category)) {
            newsCategory = new NewsCategory(category, mAQuery.getContext());
            mNewsCategories.put(category, newsCategory);
        }
        if (newsCategory != null) {
            newsCategory.init(getToken());
        }
        return newsCategory;
    }

    public String getToken() {
        // Returns the stored token, possibly null. A null starts a new token request unless one is
        // already pending.
        String accessToken = mAccountContext.getAccessToken();
        if (!mIsUpdating && accessToken == null) {
            mIsUpdating = true;
            initAccessToken();
        }
        return accessToken;
    }
}
