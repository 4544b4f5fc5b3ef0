/*
 * An immutable major/minor/patch version with a display name. A single static instance for the
 * current SDK is created when the class loads and is served through the Companion holder and the
 * static getCurrentSDK shortcut.
 */
package io.belriza;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SDKVersionImpl implements Version {
    private static final Version sdkVersion = new SDKVersionImpl(4, 6, 1, "4.6.1");
    public static final Companion Companion = new Companion(null);
    private final int major;
    private final int minor;
    private final int patch;
    private final String mName;

    public SDKVersionImpl(int major, int minor, int patch, String name) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // A null name falls back to the dotted numbers, so (1, 2, 3, null) gives "1.2.3".
        this.mName = name == null ? generateDefaultName() : name;
    }

    private final String generateDefaultName() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    public static final Version getCurrentSDK() {
        return Companion.getCurrentSDK();
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        // Requires the exact same runtime class, so another Version implementation with identical
        // numbers and name is never equal to this one.
        if (other == null || !Intrinsics.areEqual(getClass(), other.getClass())) return false;
        Version version = (Version) other;
        return this.major == version.getMajor() && this.minor == version.getMinor() && this.patch == version.getPatch() && Intrinsics.areEqual(this.getName(), version.getName());
    }

    public int getMajor() {
        return this.major;
    }

    public int getMinor() {
        return this.minor;
    }

    public String getName() {
        return this.mName;
    }

    public int getPatch() {
        return this.patch;
    }

    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps the hashes of equal
        // instances equal.
        return Objects.hash(getName(), this.major, this.minor, this.patch);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Version getCurrentSDK() {
            return sdkVersion;
        }
    }
}
