/*
 * Common task data filled from JSON: a fixed type code, a sort index, a visibility condition
 * checked through DeepLinkHandler, and an action condition. checkCondition tests the action
 * condition against the account. When the test fails, it shows a registration dialog whose message
 * depends on whether the account has signed in.
 */
package net.caltano.task;

import android.content.Context;
import android.text.TextUtils;

import net.caltano.account.AccountContext;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.json.JsonProperty;
import net.caltano.news.nav.NewsCache;

public class TaskInfo {
    private final int type;
    private String condition, visibleCondition;
    private int index;

    protected TaskInfo(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public boolean isVisible(Context context) {
        // An empty or null condition means always visible; otherwise only RESULT_OK from the
        // deep-link handler shows the task.
        return TextUtils.isEmpty(visibleCondition) || DeepLinkHandler.handleDeepLink(context, visibleCondition) == DeepLinkHandler.RESULT_OK;
    }

    public int getIndex() {
        return index;
    }

    public boolean checkCondition(Context context) {
        boolean passed = true;
        if (!TextUtils.isEmpty(condition)) {
            AccountContext accountContext = AccountContext.getInstance(context);
            // Unknown condition names leave passed true, so only sign_in and phone can block a
            // task.
            switch (condition) {
                case "sign_in":
                    passed = accountContext.hasSignedIn();
                    break;
                case "phone":
                    passed = accountContext.isLoggedIn();
                    break;
            }
            if (!passed) {
                DialogInfo dialogInfo = new DialogInfo("请注册", "gynews://action?target=sign_up&from=phone", "去注册", "取消", false);
                // A failed check on a signed-in account can only come from the phone condition, so
                // the message asks to bind a phone number instead of registering.
                if (accountContext.hasSignedIn()) {
                    dialogInfo.setMessage("为确保账号安全，该任务需要先绑定手机号");
                } else {
                    dialogInfo.setMessage("该任务需要先注册");
                }
                NewsCache.showCurrentDialog(dialogInfo);
            }
        }
        // Callers get false after the dialog has been shown.
        return passed;
    }

    @JsonProperty("case")
    public void setCondition(String condition) {
        this.condition = condition;
    }

    @JsonProperty("index")
    public void setIndex(int index) {
        this.index = index;
    }

    @JsonProperty("visible")
    public void setVisibleCondition(String condition) {
        this.visibleCondition = condition;
    }
}
