package com.galsaza.downloadspeedbooster.Fragment;

/**
 * Orders the all-tab rows by total size, largest first.
 */
class SizeDescComparator extends SizeComparator
{

    public int compare(Object obj, Object obj1)
    {
        // Swapped arguments give largest first, and equal sizes stay equal.
        return super.compare(obj1, obj);
    }
}
