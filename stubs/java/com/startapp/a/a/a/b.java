/*
 * Stand-in for com.startapp.a.a.a.b of the StartApp ad SDK (not available here): the seeded 64-bit
 * hash that the SDK's bloom filter com.startapp.a.a.a.a calls. This is a MurmurHash64A-style hash
 * of the given bytes and seed written for this project; its values need not match the SDK's.
 */
package com.startapp.a.a.a;

import java.nio.ByteBuffer;

public class b {

    /** Hashes length bytes of buf starting at the absolute index offset; the buffer is not moved. */
    public static long a(ByteBuffer buf, int offset, int length, long seed) {
        final long m = 0xc6a4a7935bd1e995L;
        long h = seed ^ (length * m);
        int i = 0;
        for (; i + 8 <= length; i += 8) {
            long k = 0;
            for (int j = 7; j >= 0; j--) {
                k = (k << 8) | (buf.get(offset + i + j) & 0xffL);
            }
            k *= m;
            k ^= k >>> 47;
            k *= m;
            h ^= k;
            h *= m;
        }
        if (i < length) {
            for (int j = length - i - 1; j >= 0; j--) {
                h ^= (buf.get(offset + i + j) & 0xffL) << (8 * j);
            }
            h *= m;
        }
        h ^= h >>> 47;
        h *= m;
        h ^= h >>> 47;
        return h;
    }
}
