package net.caltano.account.points;

import android.content.Context;
import android.text.TextUtils;

import com.selledex.ads.IAdPoints;

import java.util.ArrayList;
import java.util.List;

import net.caltano.account.AccountContext;
import net.caltano.json.JsonProperty;

/**
 * Points offered for clicking an ad in the feed, sent by the server under "points_task": which ad
 * brands count, how many points, and the interval before the next offer. A click on a matching ad
 * reports the task, up to the most clicks allowed.
 */
public class PointsTask implements IAdPoints {
    private String adId;
    private String type;
    private float points;
    private int interval;
    private final List<String> brands = new ArrayList<>();
    /**
     * 1 by default, so a task pays for one click unless setMaxClicks raises it.
     */
    private int maxClicks = 1;
    private int clicks;
    private boolean showing;

    public String getAdId() {
        return adId;
    }

    public String getType() {
        return type;
    }

    public float getPoints() {
        return points;
    }

    public int getInterval() {
        return interval;
    }

    public String getBrandsText() {
        return TextUtils.join(",", brands);
    }

    /**
     * Whether an ad of this brand earns the points; no brand list means any brand.
     */
    public boolean matchesBrand(String brand) {
        return brands.isEmpty() || brands.contains(brand);
    }

    public void setMaxClicks(int maxClicks) {
        this.maxClicks = maxClicks;
    }

    public void setIsShowing(boolean showing) {
        this.showing = showing;
    }

    @Override
    public void onClick(Context context, String sdkBrand) {
        // A null context, a used-up count or another brand reports nothing and leaves the count as
        // it is.
        if (context != null && clicks < maxClicks && matchesBrand(sdkBrand)) {
            // Counted before reporting, so a click is never reported twice however the report
            // goes.
            clicks++;
            AccountContext.getInstance(context).reportCpcClick(this);
        }
    }

    @JsonProperty("ad_id")
    public void setAdId(String adId) {
        this.adId = adId;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }

    @JsonProperty("interval")
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Each call adds one brand; the list is never cleared here, so any brand list never empties
     * again.
     */
    @JsonProperty("brands")
    public void addBrand(String brand) {
        brands.add(brand);
    }
}
