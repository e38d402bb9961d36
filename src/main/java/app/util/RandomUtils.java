/*
 * Random helpers built on one shared Random.
 */
package app.util;

import java.util.Random;

public class RandomUtils {
    public static final Random random = new Random();

    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /**
     * 0 to count - 1 in a random order.
     */
    public static int[] randomIndices(int count) {
        int[] indices = new int[count];
        for (int i = 0; i < count; i++) {
            // An inside-out shuffle: i goes to a random slot j no greater than i, and that slot's
            // old value moves to i. For count 2 with j = 0 at i = 1, the result is [1, 0]; count 0
            // gives an empty array.
            int j = random.nextInt(i + 1);
            indices[i] = indices[j];
            indices[j] = i;
        }
        return indices;
    }
}
