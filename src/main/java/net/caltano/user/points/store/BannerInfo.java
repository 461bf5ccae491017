package net.caltano.user.points.store;

import java.util.ArrayList;
import java.util.List;

import net.caltano.json.JsonProperty;
import net.caltano.user.points.store.payment.PaymentItem;

/**
 * A group of withdrawal options under a title.
 */
public class BannerInfo {
    private String title;
    /**
     * Final and only appended to. Each "item" the mapper meets is added, in JSON order.
     */
    private final List<PaymentItem> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<PaymentItem> getItems() {
        return items;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Adds rather than replaces, so a reused instance keeps the items it already had.
     */
    @JsonProperty("item")
    public void addItem(PaymentItem item) {
        items.add(item);
    }
}
