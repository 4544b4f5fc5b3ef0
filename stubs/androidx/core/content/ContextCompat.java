// Stand-in for androidx.core's ContextCompat (served only as an AAR, which this Maven build can't put on the
// compile class path): the one member the app calls.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        // Always Context.getColor here; androidx uses Resources.getColor below API 23.
        return context.getColor(id);
    }
}
