/*
 * Rebuilds StorageVolume instances from a Parcel for StorageVolume.CREATOR.
 */
package com.tencent.qqmusicsdk.storage;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class StorageVolumeCreator implements
		Parcelable.Creator<StorageVolume> {
	@Override
	public StorageVolume createFromParcel(Parcel source) {
		return new StorageVolume(source);
	}

	/**
	 * Returns an array whose elements all start as null.
	 */
	public StorageVolume[] newArray(int size) {
		return new StorageVolume[size];
	}
}
