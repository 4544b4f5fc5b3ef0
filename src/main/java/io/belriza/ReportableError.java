/*
 * Holds one crash report: crash type, stack trace lines, timestamp as text and as milliseconds, a
 * name, signal info, an exception reason and breadcrumbs. Values come either straight through
 * constructors or from a native crash JSON object. In the JSON case, the "data" object supplies
 * the stack trace, timestamp and signal, and the "breadcrumbs" array is kept as serialized text.
 * equals and hashCode cover every field except breadCrumbs, which only toString includes.
 */
package io.belriza;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportableError {
    private final CrashReporter.CrashType crashType;
    private final List<String> stackTrace;
    private final String timeStamp;
    private final Long timeStampMS;
    private final String name;
    private final SignalInfo signalInfo;
    private final String exceptionReason;
    /**
     * The only non-final field, because it is assigned after this(...) delegation in the
     * eight-argument constructor and inside a try in the JSON constructor.
     */
    private String breadCrumbs;

    public final CrashReporter.CrashType getCrashType() {
        return crashType;
    }

    public final List<String> getStackTrace() {
        return stackTrace;
    }

    public final String getTimeStamp() {
        return timeStamp;
    }

    public final Long getTimeStampMS() {
        return timeStampMS;
    }

    public final SignalInfo getSignalInfo() {
        return signalInfo;
    }

    public ReportableError(CrashReporter.CrashType crashType,
                           List<String> stackTrace,
                           String timeStamp,
                           Long timeStampMS,
                           String name,
                           SignalInfo signalInfo,
                           String exceptionReason) {
        super();
        this.crashType = crashType;
        this.stackTrace = stackTrace;
        this.timeStamp = timeStamp;
        this.timeStampMS = timeStampMS;
        this.name = name;
        this.signalInfo = signalInfo;
        this.exceptionReason = exceptionReason;
    }

    // Default-argument constructor: bit 0x20 defaults signalInfo, bit 0x40 exceptionReason to null.
    public ReportableError(CrashReporter.CrashType crashType,
                           List<String> stackTrace,
                           String timeStamp,
                           Long timeStampMS,
                           String name,
                           SignalInfo signalInfo,
                           String exceptionReason,
                           int defaults,
                           DefaultConstructorMarker marker) {
        // For example, defaults = 0x60 nulls both signalInfo and exceptionReason; lower bits do
        // not affect the leading arguments.
        this(crashType, stackTrace, timeStamp, timeStampMS, name,
                (defaults & 0x20) != 0 ? null : signalInfo,
                (defaults & 0x40) != 0 ? null : exceptionReason);
    }

    public ReportableError(CrashReporter.CrashType crashType,
                           List<String> stackTrace,
                           String timeStamp,
                           Long timeStampMS,
                           String name,
                           SignalInfo signalInfo,
                           String exceptionReason,
                           String breadCrumbs) {
        // The seven-argument constructor leaves breadCrumbs null, so it is set after delegating.
        this(crashType, stackTrace, timeStamp, timeStampMS, name, signalInfo, exceptionReason);
        this.breadCrumbs = breadCrumbs;
    }

    // Default-argument constructor: bits 0x20, 0x40 and 0x80 default signalInfo, exceptionReason and breadCrumbs to null.
    public ReportableError(CrashReporter.CrashType crashType,
                           List<String> stackTrace,
                           String timeStamp,
                           Long timeStampMS,
                           String name,
                           SignalInfo signalInfo,
                           String exceptionReason,
                           String breadCrumbs,
                           int defaults,
                           DefaultConstructorMarker marker) {
        // For example, defaults = 0xA0 nulls signalInfo and breadCrumbs but keeps exceptionReason.
        this(crashType, stackTrace, timeStamp, timeStampMS, name,
                (defaults & 0x20) != 0 ? null : signalInfo,
                (defaults & 0x40) != 0 ? null : exceptionReason,
                (defaults & 0x80) != 0 ? null : breadCrumbs);
    }

    public final String getBreadCrumbs() {
        return breadCrumbs;
    }

    public ReportableError(String jsonString, Formatter formatter) throws JSONException {
        // Malformed JSON text throws JSONException before any field is set.
        this(new JSONObject(jsonString), formatter);
    }

    public ReportableError(JSONObject jsonObject, Formatter formatter) throws JSONException {
        // The JSON path always yields NATIVE_CRASH.
        final CrashReporter.CrashType crashType = CrashReporter.CrashType.NATIVE_CRASH;
        // getJSONObject throws JSONException when "data" is missing or not an object; opt returns
        // null when "stacktrace" is absent.
        final Object jsonStacktrace = jsonObject.getJSONObject("data").opt("stacktrace");
        List stackTraceList = null;
        // Array case: each element is read with optString, so for example ["a",5] becomes
        // ["a","5"].
        if (jsonStacktrace instanceof JSONArray) {
            JSONArray array = (JSONArray) jsonStacktrace;
            // until(0, n) is the half-open range 0 to n-1, and collectionSizeOrDefault supplies
            // the list capacity, with 10 as the fallback.
            Iterable indices = RangesKt.until(0, array.length());
            List result = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                // The cast holds because the range's iterator is an IntIterator, which gives
                // nextInt without boxing.
                result.add(array.optString(((IntIterator) iterator).nextInt()));
            }
            stackTraceList = result;
        } else if (jsonStacktrace instanceof String) {
            stackTraceList = CollectionsKt.listOf(jsonStacktrace);
        }
        if (stackTraceList == null) {
            stackTraceList = CollectionsKt.emptyList();
        }
        final List stackTrace = stackTraceList;

        // the string timestamp is kept only if it parses
        String timeStamp = null;
        try {
            Object jsonObjectTimeStamp = jsonObject.getJSONObject("data").opt("timestamp");
            timeStamp = null;
            if (jsonObjectTimeStamp instanceof String) {
                timeStamp = (String) jsonObjectTimeStamp;
            }
            // The parsed time is thrown away; the call only tests whether parsing throws, and any
            // exception here, including from getJSONObject, resets timeStamp to null.
            formatter.parseDate(timeStamp).getTime();
        } catch (Exception ignored) {
            timeStamp = null;
        }

        // The same value is read and parsed a second time to get milliseconds; it stays null if
        // the value is absent or not a string, or if parsing fails.
        Long timeStampMS = null;
        try {
            Object timeStr = jsonObject.getJSONObject("data").opt("timestamp");
            String timeStampText = null;
            if (timeStr instanceof String) {
                timeStampText = (String) timeStr;
            }
            if (timeStampText != null) {
                timeStampMS = formatter.parseDate(timeStampText).getTime();
            }
        } catch (Exception ignored) {
        }
        // optInt gives 0 when "signal" is absent or not numeric; when fromId returns null, the
        // name falls back to UNKNOWN_SIGNAL.
        final NativeSignal signal = NativeSignal.Companion.fromId(jsonObject.getJSONObject("data").optInt("signal"));
        String signalName = signal != null ? signal.name() : null;
        final String name = signalName != null ? signalName : "UNKNOWN_SIGNAL";
        final JSONObject data = jsonObject.getJSONObject("data");
        // SignalInfo is built from the whole "data" object, not just the signal field.
        SignalInfo signalInfo = new SignalInfo(data);
        this.crashType = crashType;
        this.stackTrace = stackTrace;
        this.timeStamp = timeStamp;
        this.timeStampMS = timeStampMS;
        this.name = name;
        this.signalInfo = signalInfo;
        // The JSON path never sets an exception reason.
        this.exceptionReason = null;
        try {
            // getJSONArray throws if "breadcrumbs" is missing or not an array; the catch then
            // leaves breadCrumbs null.
            this.breadCrumbs = jsonObject.getJSONArray("breadcrumbs").toString();
        } catch (Exception e) {
            this.breadCrumbs = null;
        }
    }


    /**
     * breadCrumbs is not compared, so two errors that differ only in breadcrumbs are equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReportableError)) {
            return false;
        }
        if (this.crashType != ((ReportableError) other).crashType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stackTrace, ((ReportableError) other).stackTrace)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timeStamp, ((ReportableError) other).timeStamp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timeStampMS, ((ReportableError) other).timeStampMS)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, ((ReportableError) other).name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.signalInfo, ((ReportableError) other).signalInfo)) {
            return false;
        }
        return Intrinsics.areEqual(this.exceptionReason, ((ReportableError) other).exceptionReason);
    }

    public String toString() {
        return "ReportableError(crashType=" + this.crashType + ", stackTrace=" + this.stackTrace + ", timeStamp=" + this.timeStamp + ", timeStampMS=" + this.timeStampMS + ", name='" + this.name + "', signalInfo=" + this.signalInfo + ", exceptionReason=" + this.exceptionReason + " breadcrumbs=" + this.breadCrumbs + ")";
    }

    @Override
    public int hashCode() {
        CrashReporter.CrashType crashType = this.crashType;
        // Nullable fields hash as 0 when null, but stackTrace and name are hashed directly and
        // must be non-null; the JSON path always sets both.
        int result = crashType == null ? 0 : crashType.hashCode();
        int result2 = (result * 31) + this.stackTrace.hashCode();
        String str = this.timeStamp;
        int hashCode = str == null ? 0 : str.hashCode();
        int result3 = (result2 * 31) + hashCode;
        Long l = this.timeStampMS;
        int hashCode2 = l == null ? 0 : l.hashCode();
        // Matches equals: breadCrumbs is left out of the hash.
        int result4 = (((result3 * 31) + hashCode2) * 31) + this.name.hashCode();
        SignalInfo signalInfo = this.signalInfo;
        int hashCode3 = signalInfo == null ? 0 : signalInfo.hashCode();
        int result5 = (result4 * 31) + hashCode3;
        String str2 = this.exceptionReason;
        return (result5 * 31) + (str2 != null ? str2.hashCode() : 0);
    }
}
