package net.caltano.conf.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.json.JsonProperty;

/**
 * Settings the server pushes under "settings" in a reply's action: a list of setting links, e.g.
 * {"links": ["gynews://settings?key=cpm_delay&type=int&value=3000"]}, stored in order when run.
 */
public class UpdateTask {
    private final List<String> links = new ArrayList<>();

    @JsonProperty("links")
    public void addLink(String link) {
        links.add(link);
    }

    public void execute(Context context) {
        for (String link : links) {
            DeepLinkHandler.handleDeepLink(context, link);
        }
    }
}
