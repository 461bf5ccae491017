/*
 * Holds one withdrawal option; each setter carries the JSON key it is filled from, and fields that
 * receive no value keep their defaults. The getters feed the grid cells, the banner detail area
 * and the ID-card form. equals is not overridden, so list lookups match by instance, while
 * PaymentItemHolder compares ids.
 */
package net.caltano.user.points.store.payment;

import net.caltano.conf.alert.DialogInfo;
import net.caltano.json.JsonProperty;

public class PaymentItem {
    private int id;
    private float points;
    private String title;
    private String icon;
    private String type;
    private String status;
    private String desc;
    /**
     * Days read so far; BannerHolder shows it out of 4 and selects that many progress dots.
     */
    private int readDays;
    private String tips;
    private String readDesc;
    /**
     * Today's position in the read progress; BannerHolder uses it to align the tip and choose its
     * background.
     */
    private int readToday;
    /**
     * Without JSON values: no ID card, no SMS code, and enabled.
     */
    private boolean needIdCard = false;
    private boolean needCheckCode = false;
    private boolean enabled = true;
    private DialogInfo dialog;

    public int getId() {
        return id;
    }

    public float getPoints() {
        return points;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public int getReadDays() {
        return readDays;
    }

    public int getReadToday() {
        return readToday;
    }

    public String getReadDesc() {
        return readDesc;
    }

    public DialogInfo getDialog() {
        return dialog;
    }

    public String getTips() {
        return tips;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNeedIdCard() {
        return needIdCard;
    }

    public boolean isNeedCheckCode() {
        return needCheckCode;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("dialog")
    public void setDialog(DialogInfo dialog) {
        this.dialog = dialog;
    }

    @JsonProperty("enabled")
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    /**
     * The JSON keys check_code and id_card differ from the field names they set.
     */
    @JsonProperty("check_code")
    public void setNeedCheckCode(boolean needCheckCode) {
        this.needCheckCode = needCheckCode;
    }

    @JsonProperty("id_card")
    public void setNeedIdCard(boolean needIdCard) {
        this.needIdCard = needIdCard;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }

    @JsonProperty("read_days")
    public void setReadDays(int readDays) {
        this.readDays = readDays;
    }

    @JsonProperty("read_desc")
    public void setReadDesc(String readDesc) {
        this.readDesc = readDesc;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("tips")
    public void setTips(String tips) {
        this.tips = tips;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("read_today")
    public void setReadToday(int readToday) {
        this.readToday = readToday;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }
}
