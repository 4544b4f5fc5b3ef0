/*
 * A value object for nine optional integer fields, built directly or from a JSONObject and written
 * back with toJSON. equals, hashCode and toString cover all nine fields. A field left null is
 * omitted from the JSON output and read back as null, so passing a toJSON result to the JSON
 * constructor yields an equal object.
 */
package io.belriza;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class SignalInfo {
    /**
     * Every field is a nullable Integer, and null means the value is absent.
     */
    private final Integer signal;
    private final Integer error;
    private final Integer code;
    private final Integer pid;
    private final Integer uid;
    private final Integer status;
    private final Integer addr;
    private final Integer value;
    private final Integer band;

    public SignalInfo(Integer signal, Integer error, Integer code, Integer pid, Integer uid, Integer status, Integer addr, Integer value, Integer band) {
        this.signal = signal;
        this.error = error;
        this.code = code;
        this.pid = pid;
        this.uid = uid;
        this.status = status;
        this.addr = addr;
        this.value = value;
        this.band = band;
    }

    public SignalInfo(JSONObject json) {
        // Each key is kept only when its value is an Integer instance; a missing key (opt gives
        // null), JSONObject.NULL, a string such as "5", or a number held as Long or Double all
        // become null instead of throwing.
        this((Integer) (json.opt("signal") instanceof Integer ? (Integer) json.opt("signal") : null),
                (Integer) (json.opt("error") instanceof Integer ? (Integer) json.opt("error") : null),
                (Integer) (json.opt("code") instanceof Integer ? (Integer) json.opt("code") : null),
                (Integer) (json.opt("pid") instanceof Integer ? (Integer) json.opt("pid") : null),
                (Integer) (json.opt("uid") instanceof Integer ? (Integer) json.opt("uid") : null),
                (Integer) (json.opt("status") instanceof Integer ? (Integer) json.opt("status") : null),
                (Integer) (json.opt("addr") instanceof Integer ? (Integer) json.opt("addr") : null),
                (Integer) (json.opt("value") instanceof Integer ? (Integer) json.opt("value") : null),
                (Integer) (json.opt("band") instanceof Integer ? (Integer) json.opt("band") : null));
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SignalInfo)) return false;
        SignalInfo info = (SignalInfo) other;
        // Null-safe comparison: two null fields count as equal, but a null and a value do not.
        return Intrinsics.areEqual(this.signal, info.signal)
                && Intrinsics.areEqual(this.error, info.error)
                && Intrinsics.areEqual(this.code, info.code)
                && Intrinsics.areEqual(this.pid, info.pid)
                && Intrinsics.areEqual(this.uid, info.uid)
                && Intrinsics.areEqual(this.status, info.status)
                && Intrinsics.areEqual(this.addr, info.addr)
                && Intrinsics.areEqual(this.value, info.value)
                && Intrinsics.areEqual(this.band, info.band);
    }

    public int hashCode() {
        // Folds the fields in declaration order as result*31+hash, with null counting as 0; with
        // only value=1 and band=5 set, this gives 1*31+5 = 36. The int arithmetic wraps on
        // overflow.
        int result = this.signal == null ? 0 : this.signal.hashCode();
        result = result * 31 + (this.error == null ? 0 : this.error.hashCode());
        result = result * 31 + (this.code == null ? 0 : this.code.hashCode());
        result = result * 31 + (this.pid == null ? 0 : this.pid.hashCode());
        result = result * 31 + (this.uid == null ? 0 : this.uid.hashCode());
        result = result * 31 + (this.status == null ? 0 : this.status.hashCode());
        result = result * 31 + (this.addr == null ? 0 : this.addr.hashCode());
        result = result * 31 + (this.value == null ? 0 : this.value.hashCode());
        result = result * 31 + (this.band == null ? 0 : this.band.hashCode());
        return result;
    }

    public final JSONObject toJSON() {
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so absent fields are left out
            // rather than written as JSON null.
            json.put("signal", this.signal);
            json.put("error", this.error);
            json.put("code", this.code);
            json.put("pid", this.pid);
            json.put("uid", this.uid);
            json.put("status", this.status);
            json.put("addr", this.addr);
            json.put("value", this.value);
            json.put("band", this.band);
            return json;
        } catch (Throwable throwable) {
            // put declares the checked JSONException; the generic cast in sneakyThrow is erased,
            // so the original throwable propagates unwrapped and no throws clause is needed.
            throw sneakyThrow(throwable);
        }
    }

    public String toString() {
        return "SignalInfo(signal=" + this.signal + ", error=" + this.error + ", code=" + this.code + ", pid=" + this.pid + ", uid=" + this.uid + ", status=" + this.status + ", addr=" + this.addr + ", value=" + this.value + ", band=" + this.band + ")";
    }

    // Rethrows a checked exception (e.g. JSONException) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
