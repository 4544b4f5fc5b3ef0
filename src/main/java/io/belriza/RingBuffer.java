/*
 * Holds the most recent elements up to a fixed capacity, dropping the oldest on overflow;
 * getAllElements copies them oldest first into a new list.
 */
package io.belriza;

import androidx.collection.CircularArray;

import java.util.ArrayList;
import java.util.List;

public final class RingBuffer {
    private final int capacity;

    private final CircularArray buffer;

    public RingBuffer(int capacity) {
        this.capacity = capacity;
        this.buffer = new CircularArray(capacity);
    }

    public final void add(Object logmessage) {
        // When full, the oldest element goes first, so with capacity 3, adding a, b, c, d leaves
        // b, c, d.
        if (this.buffer.size() == this.capacity) {
            this.buffer.popFirst();
        }
        this.buffer.addLast(logmessage);
    }

    public final List getAllElements() {
        List arrayList = new ArrayList();
        for (int i = 0; i < this.buffer.size(); i++) {
            arrayList.add(this.buffer.get(i));
        }
        return arrayList;
    }


}
