/*
 * Orders storage volumes so that any whose path equals the key path, ignoring case, comes first.
 * The rest are ordered by descending hashCode of their path strings. The raw Comparator casts both
 * arguments to StorageVolume.
 */
package com.tencent.storage;

import com.tencent.encoding.StringUtils;

import java.util.Comparator;

class StorageVolumeComparator implements Comparator
{
    private String keyPath;
    private boolean hasKeyPath;

    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareVolumes((StorageVolume)o, (StorageVolume)o2);
    }

    public StorageVolumeComparator(final String keyPath) {
        this.keyPath = keyPath;
        // An empty or null key path turns off the first-place rule, so only the hash order
        // applies.
        this.hasKeyPath = (!StringUtils.isEmpty(this.keyPath));
    }

    public int compareVolumes(final StorageVolume storageVolume, final StorageVolume storageVolume2) {
        int n = 0;
        String s = storageVolume.getPath();
        final String path = storageVolume2.getPath();
        if (this.hasKeyPath) {
            final boolean equalsIgnoreCase = s.equalsIgnoreCase(this.keyPath);
            final boolean equalsIgnoreCase2 = path.equalsIgnoreCase(this.keyPath);
            if (equalsIgnoreCase && equalsIgnoreCase2) {
                return n;
            }
            if (equalsIgnoreCase) {
                n = -1;
                return n;
            }
            if (equalsIgnoreCase2) {
                n = 1;
                return n;
            }
        }

        // Equal hashes return 0, and because Collections.sort is stable, such volumes keep their
        // original relative order.
        if(s.hashCode() > path.hashCode()){
            n = -1;	
        }else if(s.hashCode() < path.hashCode()){
            n = 1;	
        }

        return n;
    }
}
