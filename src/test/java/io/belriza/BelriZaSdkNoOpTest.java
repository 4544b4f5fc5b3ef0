/*
 * Checks that BelriZaSdkBuilder builds an SDK that does no work: every call answers a fixed value,
 * null or false, and logs its own name, which the test reads back from Robolectric's ShadowLog.
 * RecordingPromise captures whatever settles a promise. This lets the second test show that the
 * returned futures are already settled and call their callbacks during registration.
 */
package io.belriza;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BelriZaSdkNoOpTest {

    /**
     * Keeps only the last settle in one Object field, so a test can check the type or value of
     * either a result or an error.
     */
    static final class RecordingPromise<V> implements Promise<V> {
        Object settled;

        @Override
        public void resolve(V value) {
            settled = value;
        }

        @Override
        public void reject(Throwable error) {
            settled = error;
        }
    }

    /**
     * Collects just the message texts for one tag, in logging order, so a list comparison checks
     * both which calls were logged and their sequence.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void builderBuildsNoOpSdkThatLogsEveryCallAndAnswersFixedValues() throws Exception {
        BelriZaSdk sdk = new BelriZaSdkBuilder(RuntimeEnvironment.getApplication(), "key")
                .setCustomUserId("user").setInactivityTimeFrame(30).build();

        assertEquals("00000000-0000-0000-0000-000000000000", sdk.getUserId().get());
        assertEquals(Integer.valueOf(1), sdk.getTestGroupId().get(1, TimeUnit.SECONDS));
        AttributionResponse attribution = sdk.getAttribution().get();
        assertEquals("organic", attribution.getType());
        assertEquals("Organic", attribution.getChannel().getName());
        assertFalse(attribution.getChannel().isIncent());
        assertNull(sdk.setFirebaseAppInstanceId("firebase").get());
        assertNull(sdk.createAffiliateLink("link"));
        assertNull(sdk.getSdkVersion());
        assertNull(sdk.publishEvent(new UserEvent("level_up")));
        assertFalse(sdk.forwardAdImpression(new AdImpression(AdFormat.BANNER, "mediation")));
        Subscription subscription = sdk.registerAttributionListener(new AttributionListener() { });
        assertTrue(subscription instanceof SubscriptionNoOp);
        subscription.unsubscribe();

        // The builder logs "BelriZaSdkBuilder-3" for its constructor, then each setter and build
        // in call order. Calls on the built SDK go under the separate tag "BelriZaSdk.build".
        assertEquals(List.of("BelriZaSdkBuilder-3", "setCustomUserId", "setInactivityTimeFrame", "build"),
                logged("BelriZaSdkBuilder"));
        assertEquals(List.of("getUserId", "getTestGroupId", "getAttribution", "setFirebaseAppInstanceId",
                        "createAffiliateLink", "getSdkVersion", "publishEvent", "forwardAdImpression",
                        "registerAttributionListener"),
                logged("BelriZaSdk.build"));
    }

    @Test
    public void promisesAreResolvedAtOnce() {
        BelriZaSdk sdk = new BelriZaSdkNoOp();
        RecordingPromise<Object> converted = new RecordingPromise<>();
        // Even with a null input, toPromise resolves the promise with a PromiseObject instead of
        // rejecting it.
        sdk.toPromise(null, converted);
        assertTrue(converted.settled instanceof PromiseObject);

        RecordingPromise<Integer> testGroup = new RecordingPromise<>();
        // The callback runs inside registerPromiseCallback, so settled already holds 1 on the next
        // line without any waiting.
        sdk.getTestGroupId().registerPromiseCallback(testGroup);
        assertEquals(1, testGroup.settled);
        assertTrue(sdk.getAttribution().isDone());
        // cancel(true) returns false because the attribution future is already done.
        assertFalse(sdk.getAttribution().cancel(true));
    }
}
