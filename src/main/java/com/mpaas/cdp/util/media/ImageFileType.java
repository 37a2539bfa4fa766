/*
 * Detects a GIF by its four-byte file header.
 */
package com.mpaas.cdp.util.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageFileType {

    /**
     * 文件头为GIF8时为gif
     */
    public static boolean isGif(File file) throws IOException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            // A read returning fewer than four bytes gives false; open or read errors propagate,
            // and the stream closes either way.
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        }
    }
}
