/*
 * Orders download item maps by the text under key 3, compared without regard to case, from Z to A.
 */
package com.galsaza.downloadspeedbooster.Widgets;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Comparator to sort download items by descending name
 */
class NameDescComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        return compareItems((HashMap) first, (HashMap) second);
    }

    public int compareItems(HashMap x, HashMap y) {
        int compareResult = ((String) x.get(3)).compareToIgnoreCase((String) y.get(3));
        // The sign is flipped. "apple" against "Banana" gives a negative raw result, so 1 is
        // returned and "Banana" sorts first.
        if (compareResult < 0)
            return 1;
        if (compareResult == 0)
            return 0;
        else
            return -1;
    }
}
