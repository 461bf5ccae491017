/*
 * Model bound by TabBannerHolder; @Keep keeps its no-argument constructor through code shrinking.
 */
package net.caltano.task.banner;

import android.support.annotation.Keep;

import net.caltano.task.TaskInfo;

public class TabBannerInfo extends TaskInfo {
    @Keep
    public TabBannerInfo(){
        super(1);
    }
}
