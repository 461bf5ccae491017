/*
 * Holds one filter word parsed from JSON, with its id and name, plus a selection flag that starts
 * unselected and flips on each onClick.
 */
package net.caltano.news.toutiao;

import net.caltano.json.JsonProperty;

public class FilterWord {
    private String mId;
    private String mWord;
    private boolean mSelected = false; //是否被选中

    public String getWord(){
        return mWord;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void onClick() {
        mSelected = !mSelected;
    }

    @JsonProperty("id")
    public void setId(String id) {
        mId = id;
    }

    @JsonProperty("name")
    public void setWord(String word) {
        mWord = word;
    }
}
