/*
 * Checks the probability and combinatorics helpers of CalcSammelprobe by calling them directly
 * with fixed inputs and comparing results within 1e-9.
 */
package de.garsaro.dsa5calculator;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class CalcSammelprobeTest {

    @Test
    public void totalsCountEveryLevelEvenWhenFailureCannotHappen() {
        // With all three attributes at 20 and modifier 0, index 2 is expected to hold all of the
        // probability and indexes 0 and 1 none.
        Double[] result = CalcSammelprobe.calculate_sammelprobe(2, 0, new int[]{20, 20, 20});
        assertEquals(1.0, result[2], 1e-9);
        assertEquals(0.0, result[0] + result[1], 1e-9);
    }

    @Test
    public void skillValueOver18FallsIntoQualityLevelSix() {
        // A skill value of 19 is expected to put all of its probability at index 6.
        Double[] result = CalcSammelprobe.get_probability_by_qs(19, new int[]{20, 20, 20});
        assertEquals(1.0, result[6], 1e-9);
    }

    @Test
    public void distributionSumsToOne() {
        double sum = 0;
        // Every entry is summed, so the test holds whatever length the returned array has.
        for (Double p : CalcSammelprobe.calculate_sammelprobe(3, 5, new int[]{12, 13, 14})) {
            sum += p;
        }
        assertEquals(1.0, sum, 1e-9);
    }

    @Test
    public void clustersHoldEveryOrderingOnceWithItsCoefficient() {
        // The partitions of 2 into 3 parts come back zero-padded and in descending order.
        assertEquals(Arrays.asList(Arrays.asList(2, 0, 0), Arrays.asList(1, 1, 0)), CalcSammelprobe.part(2, 3));
        Set<List<Integer>> orderings = new HashSet<>();
        int count = 0;
        // The three orderings of (2,0,0) and the three of (1,1,0) give 6 tuples, so 6 distinct
        // tuples with a total count of 6 means none is repeated or missing.
        for (Cluster cluster : CalcSammelprobe.create_clusters(2, 3)) {
            orderings.addAll(cluster.clusters);
            count += cluster.clusters.size();
        }
        assertEquals(6, orderings.size());
        assertEquals(6, count);
        // 4 items in two groups of 2 give 4!/(2!·2!) = 24/4 = 6.
        assertEquals(6, Cluster.calculate_frequency(4, Arrays.asList(2, 2)));
    }
}
