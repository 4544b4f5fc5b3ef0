/*
 * App version as a name and a code, both strings that implementations must not return as null.
 */
package io.belriza;

import androidx.annotation.NonNull;

public interface ApplicationVersion {
    @NonNull
    String getVersionName();

    @NonNull
    String getVersionCode();
}
