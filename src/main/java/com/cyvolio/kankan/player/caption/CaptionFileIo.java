/*
 * Supplies the byte sample and the UTF-8 test that charset selection relies on. readFileBytes
 * returns a fixed 104-byte buffer from the start of a file, and isValidUtf8 scans it for
 * well-formed multibyte sequences.
 */
package com.cyvolio.kankan.player.caption;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CaptionFileIo {
	/**
	 * 读取文件开头的字节，并且存在数组里面。返回字节数组。
	 */
	public byte[] readFileBytes(String fileName) {
		// A file shorter than 104 bytes, or one that cannot be read, leaves trailing zeros, which
		// the check treats as plain ASCII.
		byte bytes[] = new byte[104];
		FileInputStream data = null;
		try {
			data = new FileInputStream(fileName);
			DataInputStream read = new DataInputStream(data);
			read.read(bytes);
			read.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();	
		} finally{
			if(data!=null)
				try {
					data.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return bytes;
	}	
	
	public boolean isValidUtf8(byte[] b) {
		// The last four bytes are never taken as lead bytes, so each look-ahead through ++i stays
		// inside the array.
		int size = b.length - 4;
		for (int i = 0; i < size; i++) {
			if ((b[i] >> 7 & 0xff) != 0) {
				if ((((b[i] >> 4 & 0xff)) == 255)) {
					if ((((b[++i] >> 6 & 0xff) == 254))) {
						if ((((b[++i] >> 6 & 0xff) == 254))) {
							if ((((b[++i] >> 6 & 0xff) == 254))) {
								continue;
							}
						}
					}
					return false;
				}
				if ((((b[i] >> 5 & 0xff)) == 255)) {
					if ((((b[++i] >> 6 & 0xff) == 254))) {
						if ((((b[++i] >> 6 & 0xff) == 254))) {
							continue;
						}
					}
					return false;
				}
				if ((((b[i] >> 6 & 0xff)) == 255)) {
					if ((((b[++i] >> 6 & 0xff) == 254))) {
						continue;
					}
				}
				return false;
			}
		}
		return true;
	}

}
