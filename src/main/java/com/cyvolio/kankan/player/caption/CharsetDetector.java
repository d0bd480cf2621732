/*
 * Guesses a text file's encoding from a byte-order mark in its first three bytes, returning GBK
 * when there is no mark, the file is empty or reading fails.
 */
package com.cyvolio.kankan.player.caption;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class CharsetDetector {

    public static String detectCharset(File file) {
        String charset = "GBK";
        byte[] first3Bytes = new byte[3];
        try {
            BufferedInputStream bis = new BufferedInputStream(
                    new FileInputStream(file));
            bis.mark(0);
            int read = bis.read(first3Bytes, 0, 3);
            if (read == -1)
                return charset;
            // FF FE means UTF-16LE and FE FF means UTF-16BE, while UTF-8 needs all three bytes EF
            // BB BF. A file shorter than three bytes leaves zeros in the rest, which match none of
            // these marks.
            if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
                charset = "UTF-16LE";
            } else if (first3Bytes[0] == (byte) 0xFE
                    && first3Bytes[1] == (byte) 0xFF) {
                charset = "UTF-16BE";
            } else if (first3Bytes[0] == (byte) 0xEF
                    && first3Bytes[1] == (byte) 0xBB
                    && first3Bytes[2] == (byte) 0xBF) {
                charset = "UTF-8";
            }

            bis.reset();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charset;
    }
}
