/*
 * Holds one store item, filled either from JSON through the JsonProperty setters or from a Bundle
 * written by saveToBundle. The user's account, name and ID number come in through the plain
 * setters. getValidationError reports the first one that is missing, and fillSubmitParams then
 * copies them with the item id into request parameters. Only the display fields round-trip through
 * a Bundle; option and the user's entries are not saved.
 */
package net.caltano.account.points;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Map;

import net.caltano.json.JsonProperty;
import net.caltano.user.points.store.model.ExchangeOption;

/**
 * 商品信息: a store item with the form to exchange it (its option), or an exchange record.
 */

public class StoreItemInfo {
    private int id;
    private float points;
    private String title;
    private String icon;
    private String type;
    private String submitTime;
    private String status;

    private String account;
    private String username;
    private String idCards;
    private boolean needIdCard;
    private ExchangeOption option;
    /**
     * Defaults to true for JSON that has no sign_in, but the Bundle constructor reads false when
     * the key is absent.
     */
    private boolean mustSignIn = true;

    @Keep
    public StoreItemInfo() {
    }

    public StoreItemInfo(Bundle bundle) {
        id = bundle.getInt("id");
        points = bundle.getFloat("points");
        title = bundle.getString("title");
        icon = bundle.getString("icon");
        type = bundle.getString("type");
        submitTime = bundle.getString("submit_time");
        status = bundle.getString("status");
        mustSignIn = bundle.getBoolean("sign_in");
        needIdCard = bundle.getBoolean("id_card");
    }

    /**
     * URL-encodes the value as UTF-8, so "a b&c" is stored as "a+b%26c". If encoding throws,
     * including on a null value, the error is logged and the unencoded value is stored.
     */
    private void putEncoded(Map<String, String> params, String key, String value) {
        try {
            value = URLEncoder.encode(new String(value.getBytes(), "utf-8"), "utf-8");
        } catch (Exception e) {
            Log.e("StoreItemInfo", e.getMessage(), e);
        }
        params.put(key, value);
    }

    public float getPoints() {
        return points;
    }

    /**
     * Uses the same keys the Bundle constructor reads, so an item saved here restores its display
     * fields there.
     */
    public void saveToBundle(Bundle outState) {
        outState.putInt("id", id);
        outState.putFloat("points", points);
        outState.putString("title", title);
        outState.putString("icon", icon);
        outState.putString("type", type);
        outState.putString("submit_time", submitTime);
        outState.putString("status", status);
        outState.putBoolean("sign_in", mustSignIn);
        outState.putBoolean("id_card", needIdCard);

    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Meant to run after getValidationError returns null; otherwise empty fields are sent as they
     * are.
     */
    public void fillSubmitParams(Map<String, String> params) {
        params.put("item_id", Integer.toString(id));
        // The account goes under the key add. Account and username are encoded, while item_id and
        // id_cards are put unchanged.
        putEncoded(params, "add", account);
        putEncoded(params, "username", username);
        params.put("id_cards", idCards);
    }


    public String formatPoints() {
        return EarningsStats.toCoinString(points);
    }

    public void setIdCardNumber(String idCards) {
        this.idCards = idCards;
    }

    public String getTitle() {
        return title;
    }

    public void setUserName(String v) {
        username = v;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getStatus() {
        return status;
    }

    public boolean isMustSignIn() {
        return mustSignIn;
    }

    public boolean isNeedIdCard() {
        return needIdCard;
    }

    public ExchangeOption getOption() {
        return option;
    }

    /**
     * Checks account, then name, then ID number, and returns a message asking for the first empty
     * one, or null when all three are set.
     */
    public String getValidationError() {
        if(TextUtils.isEmpty(account))
            return "请填写账号";
        else if (TextUtils.isEmpty(username))
            return "请填写姓名";
        else if (TextUtils.isEmpty(idCards))
            return "请填写身份证号码";
        return null;
    }

    @JsonProperty("icon")
    public void setIcon(String v) {
        icon = v;
    }

    @JsonProperty("id")
    public void setId(int v) {
        id = v;
    }

    @JsonProperty("id_card")
    public void setNeedIdCard(boolean v) {
        needIdCard = v;
    }

    @JsonProperty("option")
    public void setOption(ExchangeOption v) {
        option = v;
    }

    @JsonProperty("sign_in")
    public void setMustSignIn(boolean v) {
        mustSignIn = v;
    }

    @JsonProperty("points")
    public void setPoints(float v) {
        points = v;
    }

    @JsonProperty("status")
    public void setStatus(String v) {
        status = v;
    }

    /**
     * JSON names this field submit, while the Bundle uses submit_time.
     */
    @JsonProperty("submit")
    public void setSubmitTime(String v) {
        submitTime = v;
    }

    @JsonProperty("title")
    public void setTitle(String v) {
        title = v;
    }

    @JsonProperty("type")
    public void setType(String v) {
        type = v;
    }

}
