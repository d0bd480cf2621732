/*
 * Checks that GzipUtil output, carried inside a String, still decompresses to the original
 * mixed-script text.
 */
package com.quavelio.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GzipUtilTest {

    @Test
    public void decompressesGzipOutputHeldAsAString() {
        byte[] gzip = GzipUtil.compressString("看看 kankan");
        // Decoding as ISO-8859-1 maps each byte to exactly one char, so no compressed byte is
        // dropped or replaced.
        assertEquals("看看 kankan", GzipUtil.decompressString(new String(gzip, StandardCharsets.ISO_8859_1)));
    }
}
