package com.galsaza.downloadspeedbooster.Fragment;

import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

import java.util.Comparator;

/**
 * Orders the all-tab rows by file name, ignoring case, smallest first.
 */
class NameComparator implements Comparator
{

    public int compare(Object obj, Object obj1)
    {
        // Both arguments must be TaskSnapshot rows with non-null names, or the cast or
        // compareToIgnoreCase throws.
        TaskSnapshot a = (TaskSnapshot) obj, b = (TaskSnapshot) obj1;
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
