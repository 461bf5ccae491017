package net.caltano.conf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every instance uses this uri, so a later instance reads what an earlier one stored.
     */
    private final Uri uri = Uri.parse("content://test.config");

    @Test
    public void valuesKeepTheirTypesAcrossARestart() {
        RemoteConfig config = new RemoteConfig(context, uri);
        config.setValue("i", 7);
        config.setValue("l", 7L);
        config.setValue("b", true);
        config.setValue("s", "text");
        config.setValue("a", new String[]{"sid=1", "x=2"});
        // Storing null is not the same as leaving a key unset. An unset key reads its shipped
        // default.
        config.setValue("sex", null);

        // A new instance on the same uri stands in for a restart. Values must come back with their
        // Java types: Integer, Long, Boolean, String, String[].
        RemoteConfig again = new RemoteConfig(context, uri);
        assertEquals(Integer.valueOf(7), again.getValue("i"));
        assertEquals(Long.valueOf(7L), again.getValue("l"));
        assertEquals(Boolean.TRUE, again.getValue("b"));
        assertEquals("text", again.getValue("s"));
        assertArrayEquals(new String[]{"sid=1", "x=2"}, (String[]) again.getValue("a"));
        // a value set to null hides the default
        assertNull(again.getValue("sex"));
    }

    @Test
    public void unsetKeysReadTheShippedDefaultsAndTheInstallKeepsItsId() {
        RemoteConfig config = new RemoteConfig(context, uri);
        assertEquals(Integer.valueOf(5000), config.getValue("cpm_delay"));
        assertEquals(Boolean.FALSE, config.getValue("has_skip"));
        assertEquals(Integer.valueOf(-1), config.getValue("sex"));
        // A key with no shipped default reads null.
        assertNull(config.getValue("invite_uid"));
        Object uuid = config.getValue("uuid");
        assertNotNull(uuid);
        // The uuid is made once and is read back unchanged by later instances.
        assertEquals(uuid, new RemoteConfig(context, uri).getValue("uuid"));
    }
}
