package com.galsaza.downloadspeedbooster.Fragment;

import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

import java.util.Comparator;

/**
 * Orders the all-tab rows by total size, smallest first.
 */
class SizeComparator implements Comparator
{

    public int compare(Object obj, Object obj1)
    {
        TaskSnapshot a = (TaskSnapshot) obj, b = (TaskSnapshot) obj1;
        // Long.compare avoids the int overflow that subtracting two sizes above 2 GiB would cause.
        return Long.compare(a.getSize(), b.getSize());
    }
}
