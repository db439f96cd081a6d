/*
 * Computes a MurmurHash3-style 32-bit hash of length bytes of input starting at offset, mixed with
 * a seed. Whole 4-byte blocks are mixed in first, then the one to three leftover bytes, then a
 * final step spreads the bits.
 */
package app.util3;

import androidx.annotation.RecentlyNonNull;

import androidx.annotation.Keep;

@Keep
public class Murmur3Hash {
    @Keep
    public static int hash32(
            @RecentlyNonNull byte[] input,
            int offset,
            int length,
            int seed) {
        int hash = seed;
        final int firstMultiplier = 0xcc9e2d51;
        final int secondMultiplier = 0x1b873593;

        // Bytes covered by whole 4-byte blocks
        final int count = length & ~3;
        // end is the absolute index just past the last whole block; for offset 0 and length 7,
        // count is 4 and bytes 4 to 6 are left over.
        final int end = count + offset;
        for (int index = offset; index < end; index += 4) {
            // Bytes are read little-endian; the top byte needs no 0xff mask because shifting by 24
            // drops its sign-extension bits.
            int chunk = (input[index] & 0xff) | (input[index + 1] & 0xff) << 8 |
                    (input[index + 2] & 0xff) << 16 | input[index + 3] << 24;
            chunk *= firstMultiplier;
            chunk = (chunk << 15) | (chunk >>> 17);
            chunk *= secondMultiplier;

            hash ^= chunk;
            hash = (hash << 13) | (hash >>> 19);
            hash = hash * 5 + 0xe6546b64;
        }
        int chunk = 0;
        // Cases fall through, so three leftover bytes fill bits 0 to 23 before the single mixing
        // step.
        switch (length & 3) {
            case 3:
                chunk |= (input[end + 2] & 0xff) << 16;
            case 2:
                chunk |= (input[end + 1] & 0xff) << 8;
            case 1:
                chunk |= (input[end] & 0xff);
                chunk *= firstMultiplier;
                chunk = (chunk << 15) | (chunk >>> 17);
                chunk *= secondMultiplier;
                hash ^= chunk;
        }

        // finalization
        hash ^= length;
        hash ^= (hash >>> 16);
        hash *= 0x85ebca6b;
        hash ^= (hash >>> 13);
        hash *= 0xc2b2ae35;
        hash ^= (hash >>> 16);
        return hash;
    }

    private Murmur3Hash() {}
}
