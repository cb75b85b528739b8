/*
 * Sorts TaskRecords by getLabel(), ignoring case, ascending. compare clamps the result to -1, 0 or
 * 1, so "apple" against "Banana" gives -1.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.util.Comparator;

class ItemNameAscComparator implements Comparator
{

    public int compare(Object obj, Object obj1)
    {
        return compareName((TaskRecord)obj, (TaskRecord)obj1);
    }

    public int compareName(TaskRecord taskrecord, TaskRecord taskRecord1)
    {
        int i = taskrecord.getLabel().compareToIgnoreCase(taskRecord1.getLabel());
        if(i > 0)
            return 1;
        return i != 0 ? -1 : 0;
    }

}
