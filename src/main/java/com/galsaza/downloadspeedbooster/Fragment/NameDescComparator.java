package com.galsaza.downloadspeedbooster.Fragment;

/**
 * Orders the all-tab rows by file name, ignoring case, largest first.
 */
class NameDescComparator extends NameComparator
{

    public int compare(Object obj, Object obj1)
    {
        // Swapped arguments reverse the ascending order, and ties still compare as equal.
        return super.compare(obj1, obj);
    }
}
