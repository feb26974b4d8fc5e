/*
 * Bit set stored as pages of 4096 longs, with 64 bits per long. The constructor rounds the bit
 * count up to whole words and allocates full pages plus one shorter last page. It refuses more
 * than 100 pages. e counts words, f counts pages, and d holds the pages. Setting a bit first maps
 * its index to a word, then to a page and an offset within it.
 */
package com.startapp.a.a.a;

import java.io.Serializable;

public class c implements Serializable {

    public int e;
    public final int f;
    public final long[][] d;


    public c(long bitsSize) {
        this.e = d(bitsSize);
        int wordCount = this.e;
        // For 10,000 words: 2 full pages, plus a last page of 1808 longs.
        int lastPageSize = wordCount % 4096;
        int fullPages = wordCount / 4096;
        int i = 0;
        this.f = (lastPageSize == 0 ? 0 : 1) + fullPages;
        int pageCount = this.f;
        // 100 pages is 409,600 words, about 26.2 million bits.
        if (pageCount > 100) {
            throw new RuntimeException("HighPageCountException pageCount = " + this.f);
        }

        this.d = new long[pageCount][];
        for (; i < fullPages; i++) {
            this.d[i] = new long[4096];
        }

        if (lastPageSize != 0) {
            long[][] pages = this.d;
            pages[pages.length - 1] = new long[lastPageSize];
        }
    }

    private int b(long bitIndex) {
        // The word index is the bit index divided by 64.
        int wordIndex = (int) (bitIndex >> 6);
        if (wordIndex >= e) {
            c(bitIndex + 1L);
            e = wordIndex + 1;
        }
        return wordIndex;
    }

    private void c(long bitsToAdd) {
        b(d(bitsToAdd));
    }

    public long a() {
        // Capacity in bits is the word count times 64.
        return (long) e << 6;
    }

    public void a(long index) {
        int wordIndex = b(index);

        long[] currPage = d[wordIndex / 4096];
        int pageOffset = wordIndex % 4096;

        // For index 300000: word 4687, page 1, offset 591, bit 32.
        currPage[pageOffset] = 1L << ((int) index & 0x3f) | currPage[pageOffset];
    }

    public int c() {
        return f;
    }

    private void b(int wordsToAdd) {
        assert wordsToAdd <= e : "Growing of paged bitset is not supported";
    }

    public long[] a(int index) {
        return d[index];
    }

    public int b() {
        return e;
    }

    private int d(long bitsSize) {
        // Rounds up: 1000 bits gives (999 >>> 6) + 1 = 16 words.
        return (int) ((bitsSize - 1L >>> 6) + 1L);
    }
}
