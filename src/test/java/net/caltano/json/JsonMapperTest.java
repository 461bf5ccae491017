package net.caltano.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonMapperTest {

    public static class Item {
        String name;
        int count;
        boolean on;
        float price;
        long time;
        Item child;
        final List<String> tags = new ArrayList<>();
        final List<Item> items = new ArrayList<>();

        @JsonProperty("name")
        public void setName(String name) {
            this.name = name;
        }

        @JsonProperty("count")
        public void setCount(int count) {
            this.count = count;
        }

        @JsonProperty("on")
        public void setOn(boolean on) {
            this.on = on;
        }

        @JsonProperty("price")
        public void setPrice(float price) {
            this.price = price;
        }

        @JsonProperty("time")
        public void setTime(long time) {
            this.time = time;
        }

        @JsonProperty("child")
        public void setChild(Item child) {
            this.child = child;
        }

        @JsonProperty("tags")
        public void addTag(String tag) {
            tags.add(tag);
        }

        @JsonProperty("items")
        public void addItem(Item item) {
            items.add(item);
        }
    }

    @Test
    public void mapsEachTypeNestedObjectsAndEachArrayElement() throws Exception {
        Item item = new Item();
        // "price" arrives as the string "1.5" and still maps to a float. "time" (1700000000000) is
        // above the int maximum of 2147483647, so it needs the long setter. "unknown" has no
        // method and is ignored.
        new JsonMapper().fromJson(new JSONObject("{\"name\":\"a\",\"count\":3,\"on\":true,\"price\":\"1.5\","
                + "\"time\":1700000000000,\"child\":{\"name\":\"b\"},\"tags\":[\"x\",\"y\"],"
                + "\"items\":[{\"count\":1},{\"count\":2}],\"unknown\":1}"), item);
        assertEquals("a", item.name);
        assertEquals(3, item.count);
        assertTrue(item.on);
        assertEquals(1.5f, item.price, 0f);
        assertEquals(1700000000000L, item.time);
        assertEquals("b", item.child.name);
        assertEquals(List.of("x", "y"), item.tags);
        assertEquals(2, item.items.get(1).count);
    }

    /**
     * The private constructor means the mapper must create child and item instances itself,
     * through a constructor it cannot normally reach.
     */
    public static class Sealed {
        String name;
        Sealed child;
        final List<Sealed> items = new ArrayList<>();

        private Sealed() {
        }

        @JsonProperty("name")
        public void setName(String name) {
            this.name = name;
        }

        @JsonProperty("child")
        public void setChild(Sealed child) {
            this.child = child;
        }

        @JsonProperty("items")
        public void addItem(Sealed item) {
            items.add(item);
        }
    }

    @Test
    public void nestedTypesWithAHiddenConstructorAreMapped() throws Exception {
        // The test can call the private constructor because Sealed is nested in it.
        Sealed sealed = new Sealed();
        new JsonMapper().fromJson(new JSONObject("{\"child\":{\"name\":\"b\"},\"items\":[{\"name\":\"c\"}]}"), sealed);
        assertEquals("b", sealed.child.name);
        assertEquals("c", sealed.items.get(0).name);
    }

    @Test
    public void aValueOfTheWrongTypeIsSkippedAndTheRestMapped() throws Exception {
        Item item = new Item();
        // "many" is not an int and "none" is not an object. Both are skipped, so count stays 0 and
        // child stays null, and "name" is still mapped.
        new JsonMapper().fromJson(new JSONObject("{\"count\":\"many\",\"child\":\"none\",\"name\":\"c\"}"), item);
        assertEquals(0, item.count);
        assertNull(item.child);
        assertEquals("c", item.name);
    }
}
