/*
 * Adds strings to a bit set used as a Bloom filter split into slices. The capacity is hashCount
 * times size bits. For each string's bytes, two b.a calls, the second seeded with the first
 * result, give one index per slice, and each index's bit is set in the c bit set.
 */
package com.startapp.a.a.a;

import java.nio.ByteBuffer;
import java.util.List;

public class a {

    public final int a;
    public final int b_3;


    public c a(List<String> list) {
        // For hashCount 3 and size 100, this asks for 300 bits, which rounds up to 5 words, a
        // capacity of 320.
        c bitset = new c(a * b_3);
        a(list, bitset);
        return bitset;
    }

    public void a(List<String> list, c bitset) {
        for (String element : list) {
            // getBytes uses the platform default charset.
            a(ByteBuffer.wrap(element.getBytes()), bitset);
        }

    }

    private long[] a(ByteBuffer key, long bitCapacity) {
        int hashCount = a;
        long[] indices = new long[hashCount];

        // With a capacity of 320 and 3 hashes, each slice is 106 bits wide, and the last 2 bits
        // are never used.
        long bitsPerSlice = bitCapacity / hashCount;

        long baseHash = b.a(key, key.position(), key.remaining(), 0L);
        long stepHash = b.a(key, key.position(), key.remaining(), baseHash);

        // double hashing: the i-th index falls into the i-th slice of the bit range
        for (int i = 0; i < a; i++) {
            // For i = 1 and a slice width of 106, the index is 106 + |(stepHash + baseHash) %
            // 106|, which falls in 106 to 211.
            indices[i] = i * bitsPerSlice + Math.abs((i * stepHash + baseHash) % bitsPerSlice);
        }
        return indices;

    }

    private void a(ByteBuffer key, c bitset) {
        long[] bloomFilterIndices = a(key, bitset.a());
        for (long index : bloomFilterIndices) {
            bitset.a(index);
        }
    }

    public a(int hashCount, int size) {
        this.a = hashCount;
        this.b_3 = size;
    }
}
