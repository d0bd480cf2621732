package com.quavelio.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

	/**
	 * 对byte[]类型的数据进行压缩
	 * 
	 * @param data
	 *            待压缩的byte[]类型的输入数据
	 * @return 返回压缩后的byte[]类型的数据
	 */
	public static byte[] compressBytes(byte[] data) {
		// Returns null when data is null or when compression throws.
		byte[] b = null;

		if (data != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(bos);
				gzip.write(data);
				gzip.flush();
				// finish() writes the gzip trailer, so toByteArray() must come after it or the
				// output is cut short.
				gzip.finish();
				gzip.close();
				b = bos.toByteArray();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return b;
	}

	/**
	 * 对String类型的数据进行压缩并返回byte[]的结果
	 * 
	 * @param str
	 *            待压缩的String类型的输入数据
	 * @return 返回压缩后的byte[]类型的数据
	 */
	public static byte[] compressString(String str) {
		byte[] b = null;

		if (str != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(bos);
				// Uses the platform default charset; decompressBytes and decompressString decode
				// with the same default.
				gzip.write(str.getBytes());
				gzip.flush();
				gzip.finish();
				gzip.close();
				b = bos.toByteArray();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return b;
	}

	/**
	 * 对byte[]类型的数据进行解压
	 * 
	 * @param data
	 *            待解压的byte[]类型的输入数据
	 * @return 返回解压后的String类型的数据
	 */
	public static String decompressBytes(byte[] data) {
		String decompressed = null;

		if (data != null) {
			try {
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				GZIPInputStream gzip = new GZIPInputStream(bis);
				byte[] readBytes = new byte[1024];
				int readIndex = 0;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				// Copies 1024 bytes at a time until read() returns -1 at the end of the stream.
				while (-1 != (readIndex = gzip.read(readBytes, 0, readBytes.length))) {
					bos.write(readBytes, 0, readIndex);
				}

				decompressed = bos.toString();
				bos.flush();
				bos.close();
				gzip.close();
				bis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return decompressed;
	}

	/**
	 * 对String类型的数据进行解压
	 * 
	 * @param str
	 *            待解压的String类型的输入数据
	 * @return 返回解压后的String类型的数据
	 */
	public static String decompressString(String str) {
		String decompressed = null;

		if (str != null) {
			try {
				// The string holds the gzip bytes one char per byte (ISO-8859-1), the one charset that
				// gives them back unchanged; bytes that form no gzip stream make the constructor throw
				// and null is returned.
				ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
				GZIPInputStream gzip = new GZIPInputStream(bis);
				byte[] buf = new byte[1024];
				int num = -1;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				while (-1 != (num = gzip.read(buf, 0, buf.length))) {
					bos.write(buf, 0, num);
				}

				decompressed = bos.toString();
				bos.flush();
				bos.close();
				gzip.close();
				bis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return decompressed;
	}
}
