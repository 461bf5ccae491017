/*
 * Holds one invite method read from JSON. The annotated setters take the icon, label, text and
 * type keys, and buildShareUrl turns the type into an in-app share link.
 */
package net.caltano.task.invite;

import net.caltano.json.JsonProperty;

/**
 * 邀请方式
 */
public class InviteTypeInfo{

    private String label;   //标签
    private String type;
    private String icon;    //icon
    private String text;

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }

    public String buildShareUrl() {
        return "gynews://share/" + type + "?from=table";
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("text")
    public void setText(String text) {
        this.text = text;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }
}
