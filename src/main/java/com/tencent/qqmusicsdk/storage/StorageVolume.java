/*
 * Holds one storage volume's path, state and primary, removable and emulated flags, and can be
 * passed between components as a Parcelable. Instances come from parsing the text a system volume
 * object prints, from explicit values, from copying another instance, or from a Parcel via
 * StorageVolumeCreator. Every path assignment goes through setPath, so paths from all these
 * sources are normalized the same way.
 */
package com.tencent.qqmusicsdk.storage;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.storage.PathUtils;

public class StorageVolume implements Parcelable {

	private int storageId;
	private String path;
	private int descriptionId;
	private boolean primary;
	private boolean removable;
	private boolean emulated;
	private String state;

	/**
	 * Required by the Parcelable contract; unparceling is delegated to StorageVolumeCreator.
	 */
	public static final Parcelable.Creator<StorageVolume> CREATOR = new StorageVolumeCreator();

	// parses the toString() form of a system storage volume
	public StorageVolume(String mountString) {
		parseMountInfo(mountString);
	}

	public StorageVolume(String path, boolean primary, boolean removable,
			String state) {
		this.setPath(path);
		this.primary = primary;
		this.removable = removable;
		this.state = state;
	}

	public StorageVolume() {
	}



	/**
	 * Copies only path, primary, removable and state; storageId, descriptionId and emulated keep
	 * their defaults of 0 and false.
	 */
	public StorageVolume(StorageVolume path) {
		this.setPath(path.getPath());
		this.primary = path.isPrimary();
		this.removable = path.isRemovable();
		this.state = path.getState();
	}

	public StorageVolume(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// Field order must match readFromParcel exactly; booleans are written as 1 or 0.
		arg0.writeInt(storageId);
		arg0.writeString(path);
		arg0.writeInt(descriptionId);
		arg0.writeInt(primary ? 1 : 0);
		arg0.writeInt(removable ? 1 : 0);
		arg0.writeInt(emulated ? 1 : 0);
		arg0.writeString(state);
	}

	/**
	 * Reads fields in writeToParcel's order; any int other than 1 reads as false.
	 */
	public void readFromParcel(Parcel source) {
		storageId = source.readInt();
		this.setPath(source.readString());
		descriptionId = source.readInt();
		primary = (source.readInt() == 1);
		removable = (source.readInt() == 1);
		emulated = (source.readInt() == 1);
		state = source.readString();
	}

	/**
	 * Uses the same key labels that parseMountInfo looks for, so this text can be parsed back into
	 * a volume.
	 */
	public String toString() {
		return "StorageVolume [mStorageId=" + storageId + ", mPath=" + path
				+ ", mDescriptionId=" + descriptionId + ", mPrimary="
				+ primary + ", mRemovable=" + removable + ", mEmulated="
				+ emulated + ", mState=" + state + "]";
	}

	/**
	 * Turns brackets and commas into spaces, splits on single spaces and reads each token that
	 * starts with a known key as key=value; "StorageVolume [mPath=/storage/sdcard1,
	 * mRemovable=true]" sets path to /storage/sdcard1 and removable to true. Unknown tokens are
	 * ignored, an unparsable number leaves its field unchanged, and Boolean.parseBoolean gives
	 * false for anything but "true" ignoring case.
	 */
	private void parseMountInfo(String mountString) {

		String pattern = "mStorageId";
		String[] mountInfo = stripBrackets(new String(mountString)).split(" ");
		for (int i = 0; i < mountInfo.length; i++) {
			if (mountInfo[i].startsWith(pattern)) {
				try {
					storageId = Integer.parseInt(mountInfo[i].substring(
							mountInfo[i].indexOf("=") + 1).trim());
				} catch (NumberFormatException e) {
					continue;
				}
				continue;
			} else if (mountInfo[i].startsWith("mPath")) {
				this.setPath(mountInfo[i].substring(
						mountInfo[i].indexOf("=") + 1).trim());
				continue;
			} else if (mountInfo[i].startsWith("mDescriptionId")) {
				try {
					descriptionId = Integer.parseInt(mountInfo[i].substring(
							mountInfo[i].indexOf("=") + 1).trim());
				} catch (Exception e) {
					continue;
				}
				continue;
			} else if (mountInfo[i].startsWith("mPrimary")) {
				try {
					primary = Boolean.parseBoolean(mountInfo[i].substring(
							mountInfo[i].indexOf("=") + 1).trim());
				} catch (Exception e) {
					continue;
				}
				continue;

			} else if (mountInfo[i].startsWith("mRemovable")) {
				try {
					removable = Boolean.parseBoolean(mountInfo[i].substring(
							mountInfo[i].indexOf("=") + 1).trim());
				} catch (Exception e) {
					continue;
				}
				continue;
			} else if (mountInfo[i].startsWith("mEmulated")) {
				try {
					emulated = Boolean.parseBoolean(mountInfo[i].substring(
							mountInfo[i].indexOf("=") + 1).trim());
				} catch (Exception e) {
					continue;
				}
				continue;
			} else if (mountInfo[i].startsWith("mState")) {
				try {
					state = mountInfo[i].substring(
							mountInfo[i].indexOf("=") + 1).trim();
				} catch (Exception e) {
					continue;
				}
				continue;
			}
		}
	}

	/** @return path to the volume */
	public String getPath() {
		return path;
	}

	/** @return is removable */
	public boolean isRemovable() {
		return removable;
	}
	
	public void setRemovable(boolean removable) {
		this.removable = removable;
	}

	/** @return is primary */
	public boolean isPrimary() {
		return primary;
	}

	/** @return VolumeState */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            to be set,if it is null ,then do nothing
	 */
	protected void setState(String state) {
		if (state != null) {
			this.state = state;
		}

	}

	/**
	 * @param path
	 *            to be set,if it is null ,then do nothing
	 */
	protected void setPath(String path) {
		// A null path is ignored; otherwise the stored path is passed through
		// PathUtils.normalizePath.
		if (path != null) {
			this.path = path;
			this.path.replaceAll("/$", "");
			this.path = PathUtils.normalizePath(this.path);
		}
	}

	/**
	 * Replaces each of [ ] { } ( ) and comma with a space and keeps the string length, so the text
	 * can be split into tokens on spaces.
	 */
	public static String stripBrackets(String input) {
		char[] data = input.toCharArray();
		for (int i = 0; i < data.length; i++) {
			if (data[i] == '[' || data[i] == ',' || data[i] == ']'
					|| data[i] == '{' || data[i] == '}' || data[i] == '('
					|| data[i] == ')') {
				data[i] = ' ';
			}
		}
		return new String(data);
	}

}
