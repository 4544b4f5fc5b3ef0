/*
 * Holds an app version name and code, either of which may be null, and exposes both as non-null
 * strings with value-based equality.
 */
package io.belriza;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ApplicationVersionImpl implements ApplicationVersion {
    private String name;
    private final String code;

    public ApplicationVersionImpl(@Nullable String name, @Nullable String code) {
        this.name= name;
        this.code = code;
    }

    @NonNull
    @Override
    public String getVersionName() {
        // A null name reads back as an empty string, so callers never get null here.
        return name == null ? "" : name;
    }

    @NonNull
    @Override
    public String getVersionCode() {
        return code == null ? "" : code;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        // The class check means only another ApplicationVersionImpl can be equal, never a
        // different ApplicationVersion implementation.
        if ((other == null) || (!Objects.equals(getClass(), other.getClass()))) return false;
        ApplicationVersion that = (ApplicationVersion) other;
        // Comparing through the getters makes a null name or code equal to an empty one.
        return Objects.equals(getVersionName(), that.getVersionName()) &&
                Objects.equals(getVersionCode(), that.getVersionCode());
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, code);
    }
}
