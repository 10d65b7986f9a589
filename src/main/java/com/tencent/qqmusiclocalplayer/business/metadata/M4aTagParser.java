/*
 * Reads an M4A file's atom tree in order and fills an M4aMetadata with title, album, artist, track
 * number and a cover image saved to disk. parseFile first checks and skips the leading atom. It
 * then loops over 8-byte atom headers: container atoms are entered by reading straight on into
 * their children, recognised tag atoms have their child data atom decoded by a type code, and
 * other atoms are skipped by their declared size. bytesToInt decodes each big-endian 32-bit size.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.song.M4aMetadata;
import com.tencent.storage.PathUtils;
import com.tencent.storage.SafeFile;
import com.tencent.storage.StoragePathManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class M4aTagParser {
	/**
	 * Replaced with a fresh object at the start of every parseFile call and returned by that call.
	 */
	static M4aMetadata currentMetadata = null;

	public static M4aMetadata parseFile(String filePath) {
		currentMetadata = new M4aMetadata();
		BufferedInputStream localBufferedInputStream = null;
		InputStream localFileInputStream = null;
		try {
			localFileInputStream = new FileInputStream(filePath);
			localBufferedInputStream = new BufferedInputStream(
					localFileInputStream, 512);
			// Used only to bound the size of a data payload before it is allocated.
			long fileLength = new File(filePath).length();
			byte bSize[] = new byte[4];
			localBufferedInputStream.read(bSize);
			// Atom sizes count their own 8-byte header, so only size minus 8 bytes follow the key.
			int size = bytesToInt(bSize);
			byte bKey[] = new byte[4];
			localBufferedInputStream.read(bKey);
			// not an "ftyp" file: return the empty metadata
			if (bKey[0] != 102 || bKey[1] != 116 || bKey[2] != 121
					|| bKey[3] != 112) {
				return currentMetadata;
			}
			// Skips the rest of the leading atom, so a size of 32 skips 24 bytes and lands on the
			// next atom header.
			localBufferedInputStream.skip(size - 8);
			byte bMainKey[] = new byte[8];
			byte bSubKey[] = new byte[8];
			// Each pass reads one header: four size bytes, then four type bytes.
			while (localBufferedInputStream.read(bMainKey) != -1) {
				int type = 0;
				// container atoms: step into their children
				if ((bMainKey[4] == 109 && bMainKey[5] == 111
						&& bMainKey[6] == 111 && bMainKey[7] == 118)
						|| (bMainKey[4] == 116 && bMainKey[5] == 114
								&& bMainKey[6] == 97 && bMainKey[7] == 107)
						|| (bMainKey[4] == 109 && bMainKey[5] == 100
								&& bMainKey[6] == 105 && bMainKey[7] == 97)
						|| (bMainKey[4] == 109 && bMainKey[5] == 105
								&& bMainKey[6] == 110 && bMainKey[7] == 102)
						|| (bMainKey[4] == 115 && bMainKey[5] == 116
								&& bMainKey[6] == 98 && bMainKey[7] == 108)
						|| (bMainKey[4] == 117 && bMainKey[5] == 100
								&& bMainKey[6] == 116 && bMainKey[7] == 97)
						|| (bMainKey[4] == 105 && bMainKey[5] == 108
								&& bMainKey[6] == 115 && bMainKey[7] == 116)
						|| (bMainKey[4] == 109 && bMainKey[5] == 111
								&& bMainKey[6] == 111 && bMainKey[7] == 118)) {
					// Nothing is skipped here, so the next read returns the first child header of
					// this container.
					continue;
				}
				if (bMainKey[4] == 109 && bMainKey[5] == 101
						&& bMainKey[6] == 116 && bMainKey[7] == 97) {
					// This atom has 4 extra bytes between its header and its children; skipping
					// them keeps the next read aligned on a child header.
					localBufferedInputStream.skip(4);
				} else if (bMainKey[4] == -87) {

					// Headers whose first type byte is -87 are tag atoms. The last three bytes
					// pick the type code, and unknown ones get 7, which no switch case handles, so
					// their data is read and dropped.
					if (bMainKey[5] == 97 && bMainKey[6] == 108
							&& bMainKey[7] == 98) {
						type = 1;
					} else if (bMainKey[5] == 65 && bMainKey[6] == 82
							&& bMainKey[7] == 84) {
						type = 2;
					} else if (bMainKey[5] == 110 && bMainKey[6] == 97
							&& bMainKey[7] == 109) {
						type = 3;
					} else if (bMainKey[5] == 100 && bMainKey[6] == 97
							&& bMainKey[7] == 121) {
						type = 4;
					} else {
						type = 7;
					}
				} else if (bMainKey[4] == 99 && bMainKey[5] == 111
						&& bMainKey[6] == 118 && bMainKey[7] == 114) {
					type = 5;
				} else if (bMainKey[4] == 116 && bMainKey[5] == 114
						&& bMainKey[6] == 107 && bMainKey[7] == 110) {
					type = 6;
				} else {
					// Skips the whole atom body, so a size of 100 skips 92 bytes. The loop repeats
					// because skip may skip fewer bytes than asked, and it stops if no progress is
					// made.
					size = bytesToInt(bMainKey);
					long remaining = size - 8;
					while (remaining > 0) {
						long skipped = localBufferedInputStream.skip(remaining);
						if (skipped <= 0) {
							break;
						}
						remaining -= skipped;
					}
				}
				if (type == 0)
					continue;
				// The first child of a tag atom is decoded only if it is a data atom.
				localBufferedInputStream.read(bSubKey);
				int subSize = bytesToInt(bSubKey);
				if (bSubKey[4] == 100 && bSubKey[5] == 97 && bSubKey[6] == 116
						&& bSubKey[7] == 97) {
					// skip the type and locale fields of the "data" atom
					localBufferedInputStream.skip(8);
					// The payload is subSize minus 16 (an 8-byte header plus 8 skipped bytes), so
					// a subSize of 25 gives 9 bytes of text.
					if (subSize > 16) {
						// an atom cannot hold more data than the file itself
						if ((long) subSize - 16 > fileLength) {
							return currentMetadata;
						}
						byte data[] = new byte[subSize - 16];
						localBufferedInputStream.read(data);
						switch (type) {
						case 3:
							currentMetadata.setTitle(new String(data, 0,
									data.length, "utf-8").trim());
							break;
						case 1:
							currentMetadata
									.setAlbum(new String(data, 0, data.length,
											"utf-8").trim());
							break;
						case 2:
							currentMetadata.setArtist(new String(data, 0,
									data.length, "utf-8").trim());
							break;
						case 5:
							// The cover bytes go to a new timestamped .png in the type-2 storage
							// directory. The path is recorded only after the write succeeds.
							String albumDir = StoragePathManager
									.getPathByType(2);
							String lastAlbum = albumDir + "album-"
									+ System.currentTimeMillis() + ".png";
							File tmpfile = new File(lastAlbum);
							if (PathUtils.exists(lastAlbum)) {
								tmpfile.delete();
							}
							tmpfile.getParentFile().mkdirs();
							new SafeFile(albumDir + ".nomedia").delete(); // SafeFile.delete() leaves an empty file
							tmpfile.createNewFile();
							FileOutputStream fos = new FileOutputStream(tmpfile);

							try {
								fos.write(data, 0, data.length);
								currentMetadata.setAlbumArtPath(lastAlbum);
							} catch (Exception ex) {
								LogUtil.error("ID3ParserUtilForM4a", ex);
								tmpfile.delete();
							} finally {
								fos.close();
							}
							break;
						case 6:
							if (data.length < 4) {
								break;
							}
							// The track number is the payload's first four bytes, read big-endian.
							int track = (data[0] & 0xFF) << 24
									| (data[1] & 0xFF) << 16
									| (data[2] & 0xFF) << 8
									| (data[3] & 0xFF);
							currentMetadata.setTrack(track);
							break;
						default:break;
						}
					}
				}

			}

		} catch (FileNotFoundException e) {
			// I/O failures return null, while a file whose leading atom does not match returns
			// empty metadata.
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (localBufferedInputStream != null)
					localBufferedInputStream.close();
				if (localFileInputStream != null)
					localFileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return currentMetadata;
	}

	private static int bytesToInt(byte[] src)

	{

		int value;

		// Combines four bytes big-endian, so {0, 0, 1, 4} gives 260.
		value = (int) (((src[0] & 0xFF) << 24) | ((src[1] & 0xFF) << 16)

		| ((src[2] & 0xFF) << 8) | (src[3] & 0xFF));

		return value;

	}

}
