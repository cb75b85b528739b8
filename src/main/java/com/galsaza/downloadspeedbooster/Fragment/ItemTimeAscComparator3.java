/*
 * compare casts both arguments to TaskRecord and returns the sign of the size difference. Sizes
 * 100 and 40 differ by 60, so the result is 1.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.util.Comparator;

/**
 * Orders records by getSize(), smallest first.
 */
class ItemTimeAscComparator3 implements Comparator
{

    public int compare(Object obj, Object obj1)
    {
        return compareTime((TaskRecord)obj, (TaskRecord)obj1);
    }

    public int compareTime(TaskRecord taskrecord, TaskRecord taskrecord1)
    {
        long l = taskrecord.getSize() - taskrecord1.getSize();
        if(l > 0L)
            return 1;
        return l != 0L ? -1 : 0;
    }


}
