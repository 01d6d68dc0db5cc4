/*
 * Copies a short array into a direct native-order buffer and uploads it as a GL element array
 * buffer, keeping only the GL id that draws bind later.
 */
package com.zaltatec.data;

import android.opengl.GLES20;

import com.zaltatec.staticHD.Constants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A GL element array buffer holding unsigned-short indices.
 */
public class IndexBuffer {
    private final int bufferId;

    public IndexBuffer(short[] indexData) {
        // Direct and native-order because GL reads these bytes outside the Java heap; the byte
        // size is the count times BYTES_PER_SHORT.
        final ShortBuffer data = ByteBuffer.allocateDirect(indexData.length * Constants.BYTES_PER_SHORT)
                .order(ByteOrder.nativeOrder()).asShortBuffer().put(indexData);
        bufferId = VertexBuffer.createBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, data,
                indexData.length * Constants.BYTES_PER_SHORT);
    }

    public int getBufferId() {
        return bufferId;
    }
}
