/*
 * Plain data for one invited user, filled by setters annotated with the reply's JSON keys and read
 * by InviteUserHolder. getTitle joins the short uid with the username when one is present.
 */
package net.caltano.task.invite.history;

import android.support.annotation.Keep;
import android.text.TextUtils;

import net.caltano.json.JsonProperty;

@Keep
public class InviteUserInfo {
    private String mUsername;
    private String mHead;
    private String mShortUid;
    private String mCreateTime;

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getHead() {
        return mHead;
    }

    public String getShortUid() {
        return mShortUid;
    }

    /**
     * The uid comes first and the username is added in parentheses only when it is non-empty, so
     * uid "A12" with username "abc" gives "A12(abc)", and with no username just "A12".
     */
    public String getTitle() {
        String title = mShortUid;
        if (!TextUtils.isEmpty(mUsername))
            title += "(" + mUsername + ")";
        return title;
    }

    public String getUsername() {
        return mUsername;
    }

    @JsonProperty("time")
    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    @JsonProperty("head")
    public void setHead(String head) {
        mHead = head;
    }

    @JsonProperty("uid")
    public void setShortUid(String shortUid) {
        mShortUid = shortUid;
    }

    @JsonProperty("username")
    public void setUsername(String username) {
        mUsername = username;
    }
}
