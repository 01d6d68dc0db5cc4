/*
 * Uploads vertex floats to a GL array buffer and later points shader attributes into it.
 * createBuffer is shared with IndexBuffer, so both kinds go through one gen, bind, fill and unbind
 * sequence. Both the constructor and setVertexAttribPointer need a current GL context.
 */
package com.zaltatec.data;

import android.opengl.GLES20;

import com.zaltatec.staticHD.Constants;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GL array buffer holding interleaved vertex floats.
 */
public class VertexBuffer {
    private final int bufferId;

    public VertexBuffer(float[] vertexData) {
        // 24 vertices of 5 floats are 120 floats, which become the 480 bytes later passed to
        // glBufferData.
        final FloatBuffer data = ByteBuffer.allocateDirect(vertexData.length * Constants.BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
        bufferId = createBuffer(GLES20.GL_ARRAY_BUFFER, data, vertexData.length * Constants.BYTES_PER_FLOAT);
    }

    /**
     * Makes a GL buffer for target and fills it with sizeInBytes bytes of data.
     */
    static int createBuffer(int target, Buffer data, int sizeInBytes) {
        final int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        // put left the position at the end, so it is rewound to make GL read from the first
        // element.
        data.position(0);
        GLES20.glBindBuffer(target, buffers[0]);
        GLES20.glBufferData(target, sizeInBytes, data, GLES20.GL_STATIC_DRAW);
        // Unbinding keeps later unrelated GL calls from acting on this buffer.
        GLES20.glBindBuffer(target, 0);
        return buffers[0];
    }

    /**
     * Points the attribute at componentCount floats starting dataOffset bytes into each vertex of
     * stride bytes, and enables it.
     */
    public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int stride) {
        // glVertexAttribPointer records whichever array buffer is bound at the call, so binding
        // here is what ties the attribute to this buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        // For x y z u v floats the stride is 20 bytes: the position takes offset 0 with 3
        // components, and the texture coordinate takes offset 12 with 2.
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, dataOffset);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }
}
