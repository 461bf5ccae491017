package net.caltano.conf.deeplink;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import net.caltano.account.AccountContext;
import net.caltano.news.AppTestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() throws Exception {
        // Dropping the singletons lets AccountContext start as on a new install.
        AppTestSupport.resetSingletons();
    }

    @Test
    public void settingLinksWriteTypedValuesAndStatusLinksReadThem() {
        AccountContext account = AccountContext.getInstance(context);
        // A setting link with a value returns -1 here. One without a value reads the key back:
        // false as 0, true as -1, an int as itself.
        assertEquals(-1, DeepLinkHandler.handleDeepLink(context, "gynews://settings?key=open_push&type=bool&value=false"));
        assertEquals(Boolean.FALSE, account.getValue("open_push"));
        assertEquals(0, DeepLinkHandler.handleDeepLink(context, "gynews://settings?key=open_push"));
        DeepLinkHandler.handleDeepLink(context, "gynews://settings?key=open_push&type=bool&value=true");
        assertEquals(-1, DeepLinkHandler.handleDeepLink(context, "gynews://settings?key=open_push"));

        DeepLinkHandler.handleDeepLink(context, "gynews://settings?key=cpm_delay&type=int&value=2");
        assertEquals(2, account.getCpmDelay());
        assertEquals(2, DeepLinkHandler.handleDeepLink(context, "gynews://settings?key=cpm_delay"));
        // With no type, the value is stored as a string, even one that is itself a link.
        DeepLinkHandler.handleDeepLink(context, "gynews://settings?key=qq_group&value=mqq://g/1");
        assertEquals("mqq://g/1", account.getQqGroup());
    }

    @Test
    public void emptyUnknownAndUnhandledLinksDoNothing() {
        assertEquals(0, DeepLinkHandler.handleDeepLink(context, null));
        assertEquals(0, DeepLinkHandler.handleDeepLink(context, ""));
        // A settings link without a key changes nothing.
        assertEquals(0, DeepLinkHandler.handleDeepLink(context, "gynews://settings?type=bool&value=true"));
        assertEquals(0, DeepLinkHandler.handleDeepLink(context, "gynews://nowhere"));
        // Reading search_url returns 0.
        assertEquals(0, DeepLinkHandler.handleDeepLink(context, "gynews://settings?key=search_url"));
        // no activity is up to take the screen
        assertEquals(0, DeepLinkHandler.handleDeepLink(context, "gynews://action?target=about"));
    }

    @Test
    public void placeholdersAreFilledFromTheStore() {
        AccountContext account = AccountContext.getInstance(context);
        account.setValue("cate", "news_tech");
        // $cate$ is replaced by the stored value of "cate" before the setting is written. The
        // written value becomes the first news category.
        DeepLinkHandler.handleDeepLink(context, "gynews://settings?key=news_cate&value=$cate$");
        assertEquals("news_tech", account.getNewsCates()[0]);
    }
}
