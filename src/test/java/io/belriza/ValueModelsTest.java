/*
 * Checks the value behaviour of small model classes: equality and hash codes, the JSON round trip
 * of SignalInfo, Metric's copy of its dimension map and its default unit. It also checks how
 * LoggerFieldsImpl renders plain values, and a chain of exceptions, into string fields. The last
 * test builds a five-deep cause chain so that both the message cut and the limit on cause depth
 * show in the resulting keys.
 */
package io.belriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueModelsTest {

    @Test
    public void signalInfoKeepsOnlyIntegerFieldsAndWritesThemBack() throws Exception {
        // Only signal and pid hold integers. The string "7" is dropped even though it is all
        // digits, as are the double 1.5 and the null, so the result equals the form with only the
        // first and fourth arguments set.
        SignalInfo parsed = new SignalInfo(new JSONObject("{\"signal\":11,\"pid\":42,\"uid\":\"7\",\"code\":1.5,\"addr\":null}"));
        SignalInfo expected = new SignalInfo(11, null, null, 42, null, null, null, null, null);
        assertEquals(expected, parsed);
        assertEquals(expected.hashCode(), parsed.hashCode());
        // Changing pid alone from 42 to 43 breaks equality.
        assertNotEquals(new SignalInfo(11, null, null, 43, null, null, null, null, null), parsed);

        JSONObject json = parsed.toJSON();
        // The exact string pins both the omitted null fields and the key order.
        assertEquals("{\"signal\":11,\"pid\":42}", json.toString());
        assertEquals(parsed, new SignalInfo(json));
    }

    @Test
    public void productsAndVersionsAreEqualByValue() {
        ProductDetail detail = new ProductDetail("gem", new Money(1.5, "EUR"));
        assertEquals(new ProductDetail("gem", new Money(1.5, "EUR")), detail);
        assertEquals(new ProductDetail("gem", new Money(1.5, "EUR")).hashCode(), detail.hashCode());
        assertNotEquals(new ProductDetail("gem", new Money(1.5, "USD")), detail);

        // A mutable ArrayList here against List.of below, so equality goes by contents, not by
        // list type.
        List<String> ids = new ArrayList<>(List.of("a", "b"));
        ProductPurchase purchase = new ProductPurchase(ids, "token", 2, "{}");
        assertEquals(new ProductPurchase(List.of("a", "b"), "token", 2, "{}"), purchase);
        assertEquals(new ProductPurchase(List.of("a", "b"), "token", 2, "{}").hashCode(), purchase.hashCode());
        // The third argument and the token each count toward equality.
        assertNotEquals(new ProductPurchase(ids, "token", 3, "{}"), purchase);
        assertNotEquals(new ProductPurchase(ids, "other", 2, "{}"), purchase);

        Version current = SDKVersionImpl.getCurrentSDK();
        assertEquals(new SDKVersionImpl(4, 6, 1, null), current);
        assertEquals(new SDKVersionImpl(4, 6, 1, null).hashCode(), current.hashCode());
        assertNotEquals(new SDKVersionImpl(4, 6, 2, null), current);
        // A non-null fourth argument alone is enough to make two 4.6.1 versions unequal.
        assertNotEquals(new SDKVersionImpl(4, 6, 1, "4.6.1-beta"), current);
    }

    @Test
    public void metricCopiesItsDimensionsAndCountsByDefault() {
        // A mutable copy, so the later put can show whether Metric kept the caller's map or its
        // own.
        Map<String, String> dimensions = new HashMap<>(Map.of("host", "a"));
        Metric metric = new Metric("requests", dimensions, MetricUnit.SECONDS);
        // Added after construction and absent from getFields, so the Metric holds its own copy.
        dimensions.put("late", "b");
        assertEquals(Map.of("host", "a"), metric.getFields());
        // The one-argument constructor gives the unit COUNT.
        assertEquals(MetricUnit.COUNT, new Metric("plain").getUnit());
    }

    @Test
    public void loggerFieldsTurnValuesIntoTextAndExceptionsIntoCauseFields() {
        // 300 characters, well past the cut: the 258 asserted below is the 33-character
        // "java.lang.IllegalStateException: " prefix plus 222 m's, 255 in all, followed by "...".
        StringBuilder longMessage = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            longMessage.append('m');
        }
        // Builds a chain whose depth 2, 3 and 4 causes carry the messages "2", "3" and "4"; the
        // IOException with a null message and the long message are wrapped around it next.
        Throwable chain = new IllegalStateException("4");
        for (int i = 3; i >= 2; i--) {
            chain = new IllegalStateException(Integer.toString(i), chain);
        }
        chain = new IOException((String) null, chain);
        chain = new IllegalStateException(longMessage.toString(), chain);
        Throwable beyondLimit = chain;
        // Walks to the innermost cause, "4". initCause is allowed on it only because it was built
        // without a cause.
        while (beyondLimit.getCause() != null) {
            beyondLimit = beyondLimit.getCause();
        }
        // Depth five, one level below the deepest key the assertions expect.
        beyondLimit.initCause(new IllegalStateException("5"));

        // Key n is written twice, and the later boolean replaces the integer.
        Map<String, String> fields = new LoggerFieldsImpl().with("c", 'x').with("n", 5).with("n", true)
                .with("err", chain).getFields();
        // A char comes back inside single quotes.
        assertEquals("'x'", fields.get("c"));
        assertEquals("true", fields.get("n"));
        // err holds the whole stack trace text, Caused by lines included.
        assertTrue(fields.get("err").contains("Caused by: java.io.IOException"));
        String first = fields.get("err_message");
        assertEquals(258, first.length());
        assertTrue(first.startsWith("java.lang.IllegalStateException: mmm") && first.endsWith("m..."));
        // With a null message, only the class name is left, as Throwable.toString gives it.
        assertEquals("java.io.IOException", fields.get("err_cause_message"));
        assertEquals("java.lang.IllegalStateException: 4", fields.get("err_cause_cause_cause_cause_message"));
        // Depth five gets no key, so causes past the fourth are left out.
        assertFalse(fields.containsKey("err_cause_cause_cause_cause_cause_message"));
    }
}
