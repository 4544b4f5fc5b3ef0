/*
 * Checks that a RingBuffer of capacity 3 lists its entries in insertion order and keeps only the
 * newest three once it is full.
 */
package io.belriza;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RingBufferTest {

    @Test
    public void keepsTheNewestEntriesOldestFirst() {
        RingBuffer buffer = new RingBuffer(3);
        buffer.add(1);
        buffer.add(2);
        assertEquals(List.of(1, 2), buffer.getAllElements());
        for (int i = 3; i <= 10; i++) {
            buffer.add(i);
        }
        // Ten adds into three slots push out 1 through 7.
        assertEquals(List.of(8, 9, 10), buffer.getAllElements());
    }
}
