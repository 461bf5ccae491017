package net.caltano.user.points.store;

import android.text.TextUtils;

import net.caltano.json.JsonProperty;

/**
 * A payout account: its type ("alipay" or "wechat"), the user's id and name there, an icon, and
 * the texts the bind screen shows with it.
 */
public class AccountInfo {
    private String type;
    private String accountId;
    private String name;
    private String icon;
    /**
     * Starts empty rather than null, so tips can be shown before any JSON sets it.
     */
    private String tips = "";
    private String action;

    /**
     * True once type, id and name are known: then it can be bound.
     */
    public boolean isValid() {
        // Icon, tips and action play no part in validity.
        return !TextUtils.isEmpty(type) && !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(name);
    }

    public String getType() {
        return type;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTips() {
        return tips;
    }

    public String getAction() {
        return action;
    }

    /**
     * Copies {@code info} into this instance, which stays the one shared.
     */
    public void update(AccountInfo info) {
        // Copied field by field, nulls included, so tips can become null here despite its empty
        // default.
        type = info.type;
        accountId = info.accountId;
        name = info.name;
        icon = info.icon;
        tips = info.tips;
        action = info.action;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The JSON key for the account id is "userid".
     */
    @JsonProperty("userid")
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JsonProperty("tips")
    public void setTips(String tips) {
        this.tips = tips;
    }

    @JsonProperty("action")
    public void setAction(String action) {
        this.action = action;
    }
}
