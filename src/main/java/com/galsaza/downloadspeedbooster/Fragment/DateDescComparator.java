package com.galsaza.downloadspeedbooster.Fragment;

/**
 * Orders the all-tab rows by date text, largest first.
 */
class DateDescComparator extends DateComparator
{

    public int compare(Object obj, Object obj1)
    {
        // Swapping the arguments reverses the parent's order.
        return super.compare(obj1, obj);
    }
}
