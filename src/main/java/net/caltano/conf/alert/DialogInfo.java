package net.caltano.conf.alert;

import net.caltano.json.JsonProperty;

/**
 * What a dialog shows: title, message, up to two buttons with the links they open, whether it can
 * be cancelled, and the seconds after which it closes by itself (0: never). Built in code or sent
 * by the server under "dialog".
 */
public class DialogInfo {
    private String title;
    private String message;
    private String posLabel;
    private String negLabel;
    private String posIntent;
    private String negIntent;
    private boolean cancelable = true;
    private int closeSeconds;

    public DialogInfo() {
    }

    public DialogInfo(String title, String posIntent, String posLabel) {
        this.title = title;
        this.posIntent = posIntent;
        this.posLabel = posLabel;
    }

    public DialogInfo(String title, String posIntent, String posLabel, String negLabel, boolean cancelable) {
        this(title, posIntent, posLabel);
        this.negLabel = negLabel;
        this.cancelable = cancelable;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPosLabel() {
        return posLabel;
    }

    public String getNegLabel() {
        return negLabel;
    }

    public String getPosIntent() {
        return posIntent;
    }

    public String getNegIntent() {
        return negIntent;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public int getCloseSeconds() {
        return closeSeconds;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("pos_label")
    public void setPosLabel(String posLabel) {
        this.posLabel = posLabel;
    }

    @JsonProperty("neg_label")
    public void setNegLabel(String negLabel) {
        this.negLabel = negLabel;
    }

    @JsonProperty("pos_intent")
    public void setPosIntent(String posIntent) {
        this.posIntent = posIntent;
    }

    @JsonProperty("neg_intent")
    public void setNegIntent(String negIntent) {
        this.negIntent = negIntent;
    }

    @JsonProperty("cancelable")
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @JsonProperty("close")
    public void setCloseSeconds(int closeSeconds) {
        this.closeSeconds = closeSeconds;
    }
}
