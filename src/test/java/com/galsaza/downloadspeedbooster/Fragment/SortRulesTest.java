/*
 * Checks how the all tab's comparators order TaskSnapshot rows, and how FragmentTabError's
 * "size_desc" order arranges TaskRecord rows. order sorts the list in place and joins the names,
 * so each assertion sees the list as the previous sort left it.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import static org.junit.Assert.assertEquals;

import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The sort orders of the all tab's rows and of the failed tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SortRulesTest {
    static TaskSnapshot snapshot(String name, String date, long size) {
        TaskSnapshot s = new TaskSnapshot();
        s.setName(name);
        s.setTime(date);
        s.setSize(size);
        return s;
    }

    /**
     * Sorts rows itself rather than a copy, then joins the names with no separator.
     */
    static String order(List rows, Comparator comparator) {
        Collections.sort(rows, comparator);
        StringBuilder names = new StringBuilder();
        for (Object row : rows)
            names.append(((TaskSnapshot) row).getName());
        return names.toString();
    }

    @Test
    public void allTabSortsByNameDateAndSizeBothWays() {
        // The sizes 9, 10 and 100 sort numerically as b, A, c. Sorting the same values as strings
        // would give A, c, b instead.
        List rows = new ArrayList(Arrays.asList(snapshot("b", "2020-01-02 00:00:00", 9),
                snapshot("A", "2020-01-03 00:00:00", 10), snapshot("c", "2020-01-01 00:00:00", 100)));
        assertEquals("Abc", order(rows, new NameComparator()));
        assertEquals("cbA", order(rows, new NameDescComparator()));
        // The dates run c (01), b (02), A (03), so ascending gives "cbA".
        assertEquals("cbA", order(rows, new DateComparator()));
        assertEquals("Abc", order(rows, new DateDescComparator()));
        assertEquals("bAc", order(rows, new SizeComparator()));
        assertEquals("cAb", order(rows, new SizeDescComparator()));
    }

    @Test
    public void failedTabSortsSizeDescendingLargestFirst() {
        // The tab is never attached; its items list is filled by hand with three records of sizes
        // 5, 500 and 50.
        FragmentTabError tab = new FragmentTabError();
        tab.items = new ArrayList();
        for (long size : new long[]{5, 500, 50}) {
            TaskRecord record = new TaskRecord();
            record.setSize(size);
            tab.items.add(record);
        }
        // "size_desc" reorders tab.items in place to 500, 50, 5.
        FragmentTabError.applySortOrder(tab, "size_desc");
        assertEquals(500, ((TaskRecord) tab.items.get(0)).getSize());
        assertEquals(5, ((TaskRecord) tab.items.get(2)).getSize());
    }
}
