/*
 * compare casts both arguments to TaskRecord and reduces compareToIgnoreCase to -1, 0 or 1. The
 * dates are compared as text, so "b" against "A" gives 1.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.util.Comparator;

/**
 * Orders records by getDate(), ignoring case, smallest first.
 */
class ItemDisplayNameAscComparator2 implements Comparator
{
    public int compare(Object obj, Object obj1)
    {
        return compareDisplayName((TaskRecord)obj, (TaskRecord)obj1);
    }

    public int compareDisplayName(TaskRecord taskrecord, TaskRecord taskRecord1)
    {
        int i = taskrecord.getDate().compareToIgnoreCase(taskRecord1.getDate());
        if(i > 0)
            return 1;
        return i != 0 ? -1 : 0;
    }


}
