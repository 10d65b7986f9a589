/*
 * Turns a hex-encoded encrypted lyric string into plain text. The hex is decoded to bytes, the
 * native desDecrypt call works on that byte array, and the array is then zlib-inflated into a
 * String. The native library is loaded when the class is initialized, and each failure is logged
 * and yields null.
 */
package com.tencent.qqmusic.business.lyricnew;

import com.tencent.encoding.LogUtil;
import com.tencent.storage.PathUtils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class QRCDesDecrypt {
	private static QRCDesDecrypt mInstance;

	static {
		PathUtils.loadLibrary("desdecrypt");
	}

	/**
	 * Lazily creates the one shared instance; synchronized so concurrent first calls still create
	 * only one.
	 */
	public synchronized static QRCDesDecrypt getInstance() {
		if (mInstance == null) {
			mInstance = new QRCDesDecrypt();
		}
		return mInstance;
	}

	/**
	 * 解密歌词
	 * 
	 * @param lyric 密文
	 * @return 明文
	 */
	public String doDecryptionLyric(String lyric) {
		// Stays null for null input, input that decodes to nothing, a failed inflate, or any
		// caught Exception or Error, including a second link failure in the retry.
		String lrc = null;
		if (lyric != null) {
			try {
				byte[] bt = hexStringToBytes(lyric);
				if (bt != null) {
					try {
						// The same array bt goes on to unZipByte, so the call's output is read
						// from bt itself; its int return value is not used.
						desDecrypt(bt, bt.length);
					} catch (UnsatisfiedLinkError err) {
						// 库未加载时重新加载后再试一次
						System.loadLibrary("desdecrypt");
						desDecrypt(bt, bt.length);
					}
					byte[] unzipped = unZipByte(bt);
					if (unzipped != null) {
						lrc = new String(unzipped);
					}
				}
			} catch (Exception e) {
				LogUtil.logException(TAG, e);
			} catch (Error error) {
				LogUtil.logException(TAG, error);
			}
		}
		return lrc;
	}

	private native int desDecrypt(byte[] buff, int len);

	private static final String TAG = "QRCDesDecrypt";

	/**
	 * Inflates in 1024-byte chunks until the stream reports finished. A zero-byte step while input
	 * or a dictionary is still needed means the data is truncated: it is thrown, logged, and
	 * yields null. The stream and the Inflater are released in every case.
	 */
	private byte[] unZipByte(byte[] compressedBuffer) {
		byte[] buffer = null;

		if (compressedBuffer != null) {

			Inflater decompresser = null;
			ByteArrayOutputStream bos = null;

			try {
				decompresser = new Inflater();
				decompresser.setInput(compressedBuffer);

				bos = new ByteArrayOutputStream(1);
				byte[] tmpBuffer = new byte[1024];

				while (!decompresser.finished()) {
					int count = decompresser.inflate(tmpBuffer);
					if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
						throw new DataFormatException("incomplete zlib data");
					}
					bos.write(tmpBuffer, 0, count);
				}

				buffer = bos.toByteArray();
			} catch (Exception e) {
				LogUtil.logException(TAG, e);
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						LogUtil.logException(TAG, e);
					}
				}
				if (decompresser != null) {
					try {
						decompresser.end();
					} catch (Exception e) {
						LogUtil.logException(TAG, e);
					}
				}
			}
		}
		return buffer;
	}

	/**
	 * Reads two characters per byte, high nibble first. For example, "1Af" upper-cases to "1AF"
	 * and gives length 3/2 = 1, so b[0] = 1<<4 | 10 = 0x1A; a trailing odd character is dropped.
	 */
	private byte[] hexStringToBytes(String hexString) {
		try {
			if (hexString == null || hexString.length() <= 0) {
				return null;
			}
			hexString = hexString.toUpperCase();
			int length = hexString.length() / 2;
			char[] hexChars = hexString.toCharArray();
			byte[] b = new byte[length];
			for (int i = 0; i < length; i++) {
				int pos = i * 2;
				b[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
			}
			return b;
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		}
		return null;
	}

	/**
	 * Any character outside 0-9, A-F and a-f maps to 0 instead of failing.
	 */
	private byte charToByte(char c) {
		if (c >= '0' && c <= '9') {
			return (byte) (c - '0');
		}
		if (c >= 'A' && c <= 'F') {
			return (byte) (c - 'A' + 10);
		}
		if (c >= 'a' && c <= 'f') {
			return (byte) (c - 'a' + 10);
		}
		return (byte) 0;
	}
}
