/*
 * Major, minor and patch numbers of a version, with its name.
 */
package io.belriza;

public interface Version {
    int getMajor();

    int getMinor();

    int getPatch();

    String getName();
}
