package net.caltano.account.points;

import java.util.Locale;

import net.caltano.json.JsonProperty;

/**
 * The user's points as the server last sent them under "points": the balance (usable), what was
 * earned today and in all, and what the next read article earns (cpm). Also formats point amounts
 * for display.
 */
public class EarningsStats {
    private float usable;
    private float total;
    private float today;
    private float cpm;

    /**
     * Two decimals, as sent to the server, e.g. 12.50.
     */
    public static String formatPrecise(float points) {
        // Locale.US keeps the point as decimal separator on any device language, e.g. 12.50 rather
        // than 12,50.
        return String.format(Locale.US, "%.2f", points);
    }

    /**
     * The amount without trailing zeros, e.g. 12 or 12.5.
     */
    public static String toCoinNumber(float points) {
        String text = formatPrecise(points);
        // Strips trailing zeros, then a bare point: 12.50 gives 12.5, 12.00 gives 12. Zeros before
        // the point stay, so 100.00 gives 100.
        return text.replaceAll("\\.?0+$", "");
    }

    /**
     * The amount with its unit, e.g. 12金币.
     */
    public static String toCoinString(float points) {
        return toCoinNumber(points) + "金币";
    }

    public float getUsable() {
        return usable;
    }

    public float getTotal() {
        return total;
    }

    public float getToday() {
        return today;
    }

    public float getCpm() {
        return cpm;
    }

    @JsonProperty("usable")
    public void setUsable(float usable) {
        this.usable = usable;
    }

    @JsonProperty("total")
    public void setTotal(float total) {
        this.total = total;
    }

    @JsonProperty("today")
    public void setToday(float today) {
        this.today = today;
    }

    @JsonProperty("cpm")
    public void setCpm(float cpm) {
        this.cpm = cpm;
    }
}
