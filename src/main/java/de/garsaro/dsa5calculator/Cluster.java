package de.garsaro.dsa5calculator;

import java.util.ArrayList;
import java.util.List;

public class Cluster {

    /*
    Frequency is the coefficient of the cluster
    clusters holds all permutations of one partition.
     */

    int freq = 0;

    List<List<Integer>> clusters;

    /**
     * clu must not be empty, because the coefficient is read from its first list.
     */
    public Cluster(List<List<Integer>> clu) {
        this.clusters = clu;
        update_frequency();

    }

    /*
    get all needed Vars and put it into the static function
     */
    private void update_frequency() {
        // All lists are orderings of the same counts, so the first one gives the coefficient for
        // all of them.
        List<Integer> first_elem = this.clusters.get(0);
        int rest = 0;

        for (Integer e : first_elem)
            rest += e;

        this.freq = calculate_frequency(rest, first_elem);


    }

    /*
    static function to calculate the coefficient
     */
    static public int calculate_frequency(int rest, List<Integer> counts) {
        // Computes rest! over the product of each count's factorial, cancelling factors where it
        // can. Example: rest 4 with counts {2,2} gives 4·3 / 2 = 6.
        List<Integer> numerator = new ArrayList<>(rest);
        List<Integer> denominator = new ArrayList<>(rest);

        for (int j = rest; j > 1; j--)
            numerator.add(j);

        for (int tmp : counts) {
            while (tmp > 1) {

                // Boxing selects remove(Object); a plain int would remove by position instead.
                if (numerator.contains(tmp))
                    numerator.remove(new Integer(tmp));

                else
                    denominator.add(tmp);

                tmp -= 1;
            }
        }

        if (numerator.isEmpty()) numerator.add(1);

        if (denominator.isEmpty()) return (int) mult(numerator);

        // The division is exact because the coefficient is a whole number. The products are
        // long, so they don't overflow before the division.
        return (int) (mult(numerator) / mult(denominator));

    }

    /*
    inner function to calculate the coefficient
     */
    private static long mult(List<Integer> liste) {
        long result = 1;

        for (Integer i : liste) {
            result *= i;
        }
        return result;
    }

}
