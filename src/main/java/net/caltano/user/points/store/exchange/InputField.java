/*
 * One form field, filled from JSON through the JsonProperty setters, that holds the user's current
 * input and checks it. isValid tests two rules: a required flag (on by default) and an exact
 * length, and it keeps a message for getError. The JSON key "value" fills defaultValue, not the
 * live value. The live value is set only through setValue, which InputViewHolder calls as the user
 * types.
 */
package net.caltano.user.points.store.exchange;

import net.caltano.json.JsonProperty;

/**
 * 表单字段
 */
public class InputField implements java.io.Serializable {
    /**
     *current field name
     */
    private String name;
    /**
     *current field label
     */
    private String label;
    /**
     *current field value
     */
    private String value;
    /**
     *default  field value
     */
    private String defaultValue;
    /**
     *field must not be empty
     */
    private boolean notEmpty = true;
    /**
     * type
     */
    private String type = "text";
    private String hint;
    /**
     * -1 means no length rule; isValid checks length only when it is above zero.
     */
    private int length = -1;
    private String digits;

    /**
     * Written only when a check fails and never reset to null, so after a later successful check
     * it can still hold an older message.
     */
    private String error;

    public String getName(){
        return name;
    }

    public void setValue(String value){
        this.value = value;
    }

    public String getLabel(){
        return label;
    }

    public String getHint() {
        return hint;
    }

    public String getValue(){
        return value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getType() {
        return type;
    }

    /**
     * Null or empty counts as missing, meaning a field the user left blank. The last failing
     * check's message is kept for getError.
     */
    public boolean isValid(){
        boolean valid = true;
        if (notEmpty) {
            valid = !(value == null || value.isEmpty());
            if (!valid) {
                error = "请输入“" + label.replace("　", "") + "”";
            }
        }

        // This check runs even after the required check has failed. With length 6 and value "",
        // valid stays false and the length message replaces the first one. With value "12345" and
        // length 18, the result is false with message “…”必须为18位.
        if (length > 0 && value != null) {
            valid = value.length() == length;
            if (!valid) {
                error = "“" + label.replace("　", "") + "”必须为" + length + "位";
            }
        }
        return valid;
    }

    public String getError() {
        return error;
    }

    /**
     * The JSON "value" key sets the default shown in the input, not the current value.
     */
    @JsonProperty("value")
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @JsonProperty("digits")
    public void setDigits(String digits) {
        this.digits = digits;
    }

    @JsonProperty("hint")
    public void setHint(String hint) {
        this.hint = hint;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("length")
    public void setLength(int length) {
        this.length = length;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("not_empty")
    public void setNotEmpty(boolean notEmpty) {
        this.notEmpty = notEmpty;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }
}
