/*
 * Stand-in for the ad network SDK's API ad: an ad described by a server reply (title, text,
 * pictures, landing url, an optional video, and the app it installs). Opening it loads the landing
 * page, or downloads and installs the app, which CpaAdStat then waits for; the network's tracking
 * calls are only logged.
 */
package com.selledex.ads.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selledex.ads.IAdInfo;
import com.selledex.ads.stat.CpaAdStat;

import net.caltano.json.JsonProperty;
import net.caltano.util.IntentUtils;
import net.caltano.util.PackageUtils;

public class ApiAdInfo extends IAdInfo implements View.OnTouchListener {
    private String title;
    private String desc;
    private String iconUrl;
    private String imgUrl;
    private String url;
    private String videoUrl;
    private String packageName;
    private float downX;
    private float downY;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getIconUrl() {
        return iconUrl != null ? iconUrl : imgUrl;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getSdkBrand() {
        return "api";
    }

    @Override
    public boolean isAd() {
        return true;
    }

    @Override
    public boolean isApp() {
        return !TextUtils.isEmpty(packageName);
    }

    @Override
    public boolean isVideo() {
        return !TextUtils.isEmpty(videoUrl);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        openAds(view.getContext());
    }

    /**
     * Installs the app the ad offers, or opens its landing page.
     */
    public void openAds(Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isApp()) {
            CpaAdStat.getInstance(context).addInstallAdInfo(this);
            PackageUtils.updateApp(context, url);
        } else {
            IntentUtils.openUriString(context, url);
        }
    }

    public void onInstalled(Context context) {
        Log.d("ApiAdInfo", "installed " + packageName + " at " + downX + "," + downY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return false;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("icon")
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @JsonProperty("img")
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("video")
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @JsonProperty("pkg")
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
