package de.garsaro.dsa5calculator;

import java.util.ArrayList;
import java.util.Arrays;

public class CalcSammelprobe {

    /**
     * Returns every list of exactly maxChunkSize non-increasing counts that sum to chunk, zeros
     * included. Example: part(2, 3) gives [2,0,0] and [1,1,0].
     */
    public static ArrayList<ArrayList<Integer>> part(int chunk, int maxChunkSize) {
        return _part(chunk, maxChunkSize, chunk);
    }

    private static ArrayList<ArrayList<Integer>> _part(int chunk, int maxChunkSize, int biggestChunk) {

        // The value is used up but slots remain, so the tail is padded with one zero per remaining
        // slot.
        if (chunk <= 0 && maxChunkSize > 1) {
            ArrayList<ArrayList<Integer>> previous_partitions = _part(chunk - 1, maxChunkSize - 1, 1);
            int j;
            for (j = 0; j < previous_partitions.size(); j++) {
                previous_partitions.get(j).add(0, 0);
            }
            return previous_partitions;
        } else if (chunk <= 0) {
            ArrayList<ArrayList<Integer>> tmp = new ArrayList<>();
            ArrayList<Integer> tmpZero = new ArrayList<>();
            tmpZero.add(0);
            tmp.add(tmpZero);
            return tmp;
        } else if (maxChunkSize == 1) {
            ArrayList<ArrayList<Integer>> tmp = new ArrayList<>();
            if (chunk <= biggestChunk) {
                ArrayList<Integer> tmp2 = new ArrayList<>();
                tmp2.add(chunk);
                tmp.add(tmp2);
                return tmp;
            }
            return tmp;
        } else {
            ArrayList<ArrayList<Integer>> partitions = new ArrayList<>();
            // Trying the largest first part first keeps the output descending, and capping at
            // biggestChunk stops the same partition from being listed again in another order.
            for (int i = Math.min(biggestChunk, chunk); i >= 0; --i) {
                ArrayList<ArrayList<Integer>> temp = _part(chunk - i, maxChunkSize - 1, i);
                for (int j = 0; j < temp.size(); j++) {
                    temp.get(j).add(0, i);
                }
                partitions.addAll(temp);
            }
            return partitions;
        }
    }

    /*
            Generate all Permutations from a split
             */
    public static java.util.List<java.util.List<Integer>> permute(Integer[] num) {
        java.util.List<java.util.List<Integer>> result = new java.util.ArrayList<>();
        // num must hold at least one element, because factorial only stops at 1 and recurses
        // without end on 0.
        int n = factorial(num.length);
        java.util.List<Integer> first = new java.util.ArrayList<>();
        for (int i : num) first.add(i);
        result.add(first);

        // With repeated values, n! is more than the number of distinct orderings, so some lists
        // appear twice; filterDuplicates drops them later.
        for (int x = 0; x < n - 1; x++) {
            java.util.List<Integer> newone = new java.util.ArrayList<>();
            CalcSammelprobe.nextPermutation(num);
            for (int i : num) newone.add(i);
            result.add(newone);
        }

        return result;
    }

    static int factorial(int n) {
        return (n == 1) ? 1 : n * factorial(n - 1);
    }

    /**
     * Advances num in place to the next larger ordering, and wraps from the fully non-increasing
     * ordering to ascending. Partitions arrive non-increasing, so the first step always wraps.
     */
    static void nextPermutation(Integer[] num) {
        int cursor = num.length - 1;
        while (cursor > 0 && num[cursor - 1] >= num[cursor]) {
            cursor--;
        }
        if (cursor == 0) {
            reverse(num, 0, num.length - 1);
        } else {
            int cursor2 = cursor;
            // Stops one past the rightmost suffix element that is still larger than the pivot.
            while (cursor2 < num.length && num[cursor2] > num[cursor - 1]) {
                cursor2++;
            }
            int temp = num[cursor - 1];
            num[cursor - 1] = num[cursor2 - 1];
            num[cursor2 - 1] = temp;
            reverse(num, cursor, num.length - 1);
        }
    }

    // reverse numbers between front and end
    static void reverse(Integer[] num, int front, int end) {
        for (int i = 0; i <= (end - front) / 2; i++) {
            int temp = num[front + i];
            num[front + i] = num[end - i];
            num[end - i] = temp;
        }
    }

    /*
    remove duplicates from list
     */
    static java.util.List<java.util.List<Integer>> filterDuplicates(java.util.List<java.util.List<Integer>> input) {
        java.util.List<java.util.List<Integer>> output = new java.util.ArrayList<>();
        for (java.util.List<Integer> tmp : input) {
            if (!output.contains(tmp))
                output.add(tmp);
        }
        return output;
    }

    /*
    Create clusters (collection of permutated probabilities)
     */
    public static java.util.List<Cluster> create_clusters(int rest, int variants) {
        ArrayList<ArrayList<Integer>> partitions = part(rest, variants);
        java.util.List<Cluster> clusters = new java.util.ArrayList<>();
        for (java.util.List<Integer> tmp : partitions) {
            java.util.List<java.util.List<Integer>> start_clusters = permute(tmp.toArray(new Integer[1]));
            clusters.add(new Cluster(filterDuplicates(start_clusters)));
        }
        return clusters;
    }

    /*
    generate all posible Dice Roles for 3 variables
    */
    public static java.util.List<Integer[]> generate_all() {
        java.util.List<Integer[]> result = new java.util.ArrayList<>();
        // 20 * 20 * 20 = 8000 triples, one for each roll of three d20.
        for (int i = 1; i < 21; i++) {
            for (int j = 1; j < 21; j++) {
                for (int k = 1; k < 21; k++) {
                    Integer[] tmp = {i, j, k};
                    result.add(tmp);
                }
            }
        }

        return result;
    }

    /*
    Returns a Array with the count of all rolls per result of test_with_taw
    Output is Array size by taw + 2
     */

    static public int[] count_all_possible(int taw, int[] inp) {
        java.util.List<Integer[]> tmp = generate_all();
        // Index 0 counts failed rolls and index k counts rolls that leave k - 1 points of taw, so
        // taw must be at least 0.
        int[] result = new int[taw + 2];

        for (Integer[] i : tmp) {
            result[test_with_taw(taw, inp, i)]++;
        }
        return result;
    }

    /*
     check how much taw is left if everything over the attributes inp is applied (0 if the check fails)
     */
    public static int test_with_taw(int taw, int[] inp, Integer[] x) {

        int[] excess = {0, 0, 0};

        // Only the amount by which a die exceeds its attribute in inp is paid from taw. Example:
        // taw 5, inp {12,12,12} and roll {14,10,15} pay 2 + 3, so the result is 1.
        excess[0] = x[0] - inp[0];
        excess[1] = x[1] - inp[1];
        excess[2] = x[2] - inp[2];

        for (int i = 0; i < 3; i++) {
            if (excess[i] > 0)
                taw -= excess[i];
        }

        if (taw >= 0)
            return taw + 1;
        else
            return 0;
    }

    /*
    dont change those !!!
    */
    private static int[] qs_by_fw(int[] in) {
        int[] result = new int[6];
        // Remaining taw 0 to 3 counts as quality level 1, 4 to 6 as level 2, and so on in steps of
        // three. From 16 up, everything falls into quality level 6.
        for (int i = 0; i < in.length; i++) {
            if (i == 0)
                result[0] += in[i];
            else
                result[Math.min((i - 1) / 3, 5)] += in[i];
        }


        return result;
    }

    /*
    Returns a Array with all Probabilities by Qs
     */
    static public Double[] get_probability_by_qs(int taw, int[] inp) {

        /*
        dont change those !!!
         */
        int[] poss = Arrays.copyOfRange(count_all_possible(taw, inp), 1, count_all_possible(taw, inp).length);
        // poss leaves out the failure count, so poss[k] is the number of rolls that leave k taw.
        int[] temp = qs_by_fw(poss);
        int total = 20 * 20 * 20;
        // Convert to a double
        Double[] result = {(double) count_all_possible(taw, inp)[0] / total,
                (double) temp[0] / total, (double) temp[1] / total, (double) temp[2] / total, (double) temp[3] / total
                , (double) temp[4] / total, (double) temp[5] / total};


        return result;
    }

    /*
    Calculates the probability distribution of the summed quality levels over rest checks.
    @return Array with the probability for each index
     */
    static public Double[] calculate_sammelprobe(int rest, int taw, int[] inp) {
        // Index 0 is failure and index q is quality level q, each taken out of 8000 rolls.
        Double[] probabilities = get_probability_by_qs(taw, inp);
        ArrayList<Double> copy = new ArrayList<>();
        for (Double db : probabilities) {
            copy.add(db);
        }
        // Only levels above the highest one that can occur are dropped, so position i in copy
        // still counts as i quality levels.
        while (copy.get(copy.size() - 1) == 0)
            copy.remove(copy.size() - 1);
        System.out.println(copy);

        java.util.List<Cluster> clusters = create_clusters(rest, copy.size());
        // The highest sum comes when every check lands in the last entry. Example: rest 3 with 4
        // entries gives 10 slots for sums 0 to 9.
        Double[] result = new Double[(copy.size() - 1) * rest + 1];

        for (Cluster tmp : clusters) {
            for (java.util.List<Integer> inner_list : tmp.clusters) {
                double adder = 1;
                int index_loop = 0;
                for (int i = 0; i < inner_list.size(); i++) {
                    index_loop += inner_list.get(i) * i;
                    if (inner_list.get(i) != 0) {
                        adder *= Math.pow(copy.get(i), inner_list.get(i));
                    }
                }
                // Slots start as null and get set on first use.
                if (result[index_loop] == null) result[index_loop] = 0D;
                // Multinomial term: the product of probabilities times the number of orderings of
                // checks with these counts.
                result[index_loop] += adder * tmp.freq;


            }
        }
        System.out.println(Arrays.asList(result));

        return result;

    }
}
