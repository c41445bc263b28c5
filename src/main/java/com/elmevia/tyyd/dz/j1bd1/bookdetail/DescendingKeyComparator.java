/*
 * Orders ListItem objects by key from largest to smallest by comparing the second key with the
 * first.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import java.util.Comparator;

final class DescendingKeyComparator implements Comparator
{
    @Override
    public final int compare( Object k1, Object k2 )
    {
        return ((ListItem) k2).getKey().compareTo( ((ListItem) k1).getKey() ); // descending
    }
}
