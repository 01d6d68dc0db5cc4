/*
 * Byte widths of float (4) and short (2) values.
 */
package com.zaltatec.staticHD;

public class Constants {
    public static final int BYTES_PER_FLOAT = 4;
    public static final int BYTES_PER_SHORT = 2;
}
