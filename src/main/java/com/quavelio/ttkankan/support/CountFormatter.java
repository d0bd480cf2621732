/*
 * Formats a count for display. Values from 0 to 999 appear unchanged, 1000 and above appear as
 * thousands with one truncated decimal and a K suffix, and negatives appear as 0.
 */
package com.quavelio.ttkankan.support;

public class CountFormatter {
    public static String format(int input) {
        StringBuilder sb = new StringBuilder();
        if (input < 1000 && input >= 0) {
            sb.append(input);
        }
        else if (input >= 1000) {
            // Example: 12345 gives k 12 and l 3, so the result is 12.3K; for 2050, l is 0 and the
            // decimal is dropped, giving 2K.
            int k = input / 1000;
            int l = (input % 1000) / 100;
            sb.append(k);
            if (l > 0) {
                sb.append('.');
                sb.append(l);
            }
            sb.append('K');
        } else {
            sb.append('0');
        }
        return sb.toString();
    }
}
