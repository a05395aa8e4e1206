/*
 * Holds a shuffle order of indices with its inverse and derives new shuffles when index ranges are
 * inserted or removed. Each derived instance seeds its Random from this one's, so a chain of calls
 * repeats from one starting seed.
 */
package app.core;

import java.util.Arrays;
import java.util.Random;

public final class Permutation {

    public final int[] inverse;
    public final int[] order;
    public final Random random;

    public Permutation(int[] iArr, Random random) {
        this.order = iArr;
        this.random = random;
        this.inverse = new int[iArr.length];
        int i = 0;
        while (true) {
            int[] iArr2 = this.order;
            if (i >= iArr2.length) {
                return;
            }
            // order must hold each of 0..length-1 once: a value outside that range throws, and a
            // duplicate overwrites an earlier inverse entry.
            this.inverse[iArr2[i]] = i;
            i++;
        }
    }

    public Permutation(Random random) {
        this(new int[0], random);
    }

    /**
     * Adds i2 new indices i..i+i2-1 at random positions and raises existing indices at or above i
     * by i2.
     */
    public final Permutation insert(int i, int i2) {
        Random random;
        int[] iArr = new int[i2];
        int[] iArr2 = new int[i2];
        int i4 = 0;
        while (true) {
            random = this.random;
            if (i4 >= i2) {
                break;
            }
            iArr[i4] = random.nextInt(this.order.length + 1);
            int iNextInt = random.nextInt(i4 + 1);
            // Inside-out shuffle, so the new indices land in random relative order.
            iArr2[i4] = iArr2[iNextInt];
            iArr2[iNextInt] = i4 + i;
            i4++;
        }
        Arrays.sort(iArr);
        int[] iArr3 = new int[this.order.length + i2];
        int i5 = 0;
        int i6 = 0;
        for (int i7 = 0; i7 < this.order.length + i2; i7++) {
            // The sorted positions are merged with the old order; e.g. order [1,0] with
            // insert(1,1) and a drawn position of 2 gives [2,0,1].
            if (i5 < i2 && i6 == iArr[i5]) {
                iArr3[i7] = iArr2[i5];
                i5++;
            } else {
                int[] iArr4 = this.order;
                int i8 = i6 + 1;
                int i9 = iArr4[i6];
                iArr3[i7] = i9;
                if (i9 >= i) {
                    iArr3[i7] = i9 + i2;
                }
                i6 = i8;
            }
        }
        return new Permutation(iArr3, new Random(random.nextLong()));
    }

    /**
     * Drops indices in [i, i2) and lowers the remaining ones at or above i2 by i2-i; e.g.
     * [2,0,1,3] with remove(1,3) gives [0,1].
     */
    public final Permutation remove(int i, int i2) {
        int[] iArr = new int[this.order.length - (i2 - i)];
        int i3 = 0;
        int i4 = 0;
        while (true) {
            int[] iArr2 = this.order;
            if (i3 >= iArr2.length) {
                return new Permutation(iArr, new Random(this.random.nextLong()));
            }
            if (iArr2[i3] < i || iArr2[i3] >= i2) {
                int i5 = i3 - i4;
                int i6 = iArr2[i3];
                if (i6 >= i) {
                    i6 -= i2 - i;
                }
                iArr[i5] = i6;
            } else {
                i4++;
            }
            i3++;
        }
    }

    public final Permutation split() {
        return new Permutation(new Random(this.random.nextLong()));
    }
}
