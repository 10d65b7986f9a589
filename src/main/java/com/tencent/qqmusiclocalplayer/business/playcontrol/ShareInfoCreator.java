/*
 * Rebuilds ShareInfo objects for Android's Parcelable mechanism: createFromParcel goes through
 * readShareInfo to the ShareInfo(Parcel) constructor, and newArray returns a ShareInfo[] of the
 * requested size typed as Object[].
 */
package com.tencent.qqmusiclocalplayer.business.playcontrol;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareInfoCreator implements Parcelable.Creator
{
	public ShareInfo readShareInfo(Parcel in)
	{
		return new ShareInfo(in);
	}

	public ShareInfo[] newShareInfoArray(int size)
	{
		return new ShareInfo[size];
	}

	@Override
	public Object[] newArray(int size)
	{
		return newShareInfoArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source)
	{
		return readShareInfo(source);
	}
}
