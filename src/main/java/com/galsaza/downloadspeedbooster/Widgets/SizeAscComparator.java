package com.galsaza.downloadspeedbooster.Widgets;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Comparator to sort download items by ascending file size
 */
class SizeAscComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        return compareItems((HashMap) first, (HashMap) second);
    }

    /**
     * Compares key 8 as a number of bytes.
     */
    public int compareItems(HashMap x, HashMap y) {
        int compareResult = Long.compare(Long.parseLong((String) x.get(8)), Long.parseLong((String) y.get(8)));
        if (compareResult > 0)
            return 1;
        if (compareResult == 0)
            return 0;
        else
            return -1;
    }
}
