package com.tencent.storage;

/**
 * The player's storage volume, with the setters the storage scan uses made public. primary is
 * kept here, since the player's class gives no way to set it.
 */
public class StorageVolume extends com.tencent.qqmusicsdk.storage.StorageVolume {

    private boolean primary;

    public StorageVolume(String mountString) {
        super(mountString);
        primary = super.isPrimary();
    }

    public StorageVolume(String path, boolean primary, boolean removable, String state) {
        super(path, primary, removable, state);
        this.primary = primary;
    }

    public StorageVolume(StorageVolume volume) {
        super(volume);
        primary = volume.isPrimary();
    }

    @Override
    public void setPath(String path) {
        super.setPath(path);
    }

    @Override
    public void setState(String state) {
        super.setState(state);
    }

    @Override
    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
