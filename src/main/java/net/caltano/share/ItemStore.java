package net.caltano.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import net.caltano.account.AccountContext;
import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.nav.NewsCache;
import net.caltano.stat.DeviceInfo;
import net.caltano.task.share.ShareFragment;
import net.caltano.ui.BaseActivity;
import net.caltano.util.IntentUtils;

/**
 * Keeps the item being shared (and its WeChat version, if any) and shares it to a channel, the
 * TYPE of a gynews://share/TYPE link: WeChat and QQ types go to that app, "copy" to the clipboard,
 * "qrcode" to the QR code page, any other to the system's share sheet. A share that is handed on
 * is reported.
 */
public class ItemStore {
    /**
     * These types use the WeChat version when one is kept, need WeChat installed, and go straight
     * to com.tencent.mm.
     */
    private static final List<String> WECHAT_TYPES = Arrays.asList("wechat", "timeline", "wechat_ex", "timeline_ex");
    private static final List<String> QQ_TYPES = Arrays.asList("qq", "qzone", "qzone_ex");
    private static ShareInfo item;
    private static ShareInfo wxItem;

    /**
     * Fills only one slot; the other keeps whatever it held.
     */
    public static void keep(ShareInfo info, boolean wechat) {
        if (wechat) {
            wxItem = info;
        } else {
            item = info;
        }
    }

    /**
     * The item for channel type; null when nothing is kept.
     */
    public static ShareInfo getItem(String type) {
        // A WeChat type falls back to item when no WeChat version is kept; every other type always
        // gets item.
        return wxItem != null && WECHAT_TYPES.contains(type) ? wxItem : item;
    }

    /**
     * Keeps info and opens the share sheet over the activity.
     */
    public static void share(Activity activity, ShareInfo info) {
        keep(info, false);
        // Cleared so a WeChat version kept for an earlier item is never shared with this one.
        wxItem = null;
        // Only a NewsCache activity shows the sheet; otherwise the item is kept but nothing opens.
        if (activity instanceof NewsCache) {
            ((NewsCache) activity).showDialogFragment(new ShareFragment());
        }
    }

    /**
     * Returns DeepLinkHandler.RESULT_OK when the item went on, 0 otherwise (then a toast says why).
     */
    public static int share(Context context, String type) {
        ShareInfo info = getItem(type);
        boolean wechat = WECHAT_TYPES.contains(type);
        boolean qq = QQ_TYPES.contains(type);
        // Checked before qrcode, so the QR page also needs a url.
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            BaseActivity.showToast("没有可分享的内容");
            return 0;
        }
        if ("qrcode".equals(type)) {
            NewsCache.forward(ShareFragment.newQrCode());
            return DeepLinkHandler.RESULT_OK;
        }
        // && binds tighter than ||. The type lists don't overlap, so at most one flag is set and
        // the toast names the right app.
        if (wechat && !DeviceInfo.isWechatInstalled(context) || qq && !DeviceInfo.isQqInstalled(context)) {
            BaseActivity.showToast(wechat ? "未安装微信" : "未安装QQ");
            return 0;
        }
        // e.g. title "A" and url "u" give "A u"; with no title, just "u".
        String text = TextUtils.isEmpty(info.getTitle()) ? info.getUrl() : info.getTitle() + " " + info.getUrl();
        if ("copy".equals(type)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(info.getTitle(), text));
            BaseActivity.showToast("链接已复制");
        } else {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            // A set package skips the chooser; if no activity takes the intent, startActivity
            // fails and 0 comes back.
            if (wechat || qq) {
                send.setPackage(wechat ? "com.tencent.mm" : "com.tencent.mobileqq");
            } else {
                send = Intent.createChooser(send, "分享到");
            }
            if (!IntentUtils.startActivity(context, send)) {
                return 0;
            }
        }
        // Only items with an id are reported; a copy is reported too, a QR code never.
        if (!TextUtils.isEmpty(info.getId())) {
            AccountContext.getInstance(context).reportShare(info);
        }
        return DeepLinkHandler.RESULT_OK;
    }
}
