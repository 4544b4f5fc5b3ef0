// Stand-in for androidx.core's util.Consumer (served only as an AAR): the one-method callback the library uses.
package androidx.core.util;

public interface Consumer<T> {
    void accept(T t);
}
