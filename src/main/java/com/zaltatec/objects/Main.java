/*
 * Holds the main textured mesh, read from the main XML resource by DrawModel into a vertex buffer,
 * an index buffer and a face count. Callers use bindData to aim the shader's position and
 * texture-coordinate attributes into the shared interleaved buffer, then draw to render indexed
 * triangles. The layout constants here must match how DrawModel packs each vertex, or attributes
 * would read the wrong bytes.
 */
package com.zaltatec.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.zaltatec.data.DrawModel;
import com.zaltatec.data.IndexBuffer;
import com.zaltatec.data.VertexBuffer;
import com.zaltatec.programs.NarasimhaShaderProgram;
import com.zaltatec.staticHD.R;

public class Main {


    private static final int POSITION_DATA_SIZE = 3;
    private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;
    /**
     * One vertex is five floats (x, y, z, u, v), so consecutive vertices lie 5 * 4 = 20 bytes
     * apart.
     */
    private static final int STRIDE = 20;

    final int[] vbo = new int[2];
    private final VertexBuffer mVertexPackBuffer;
    private final IndexBuffer mIndex;
    private final int mPositionOffset = 0;
    /**
     * The u, v pair begins after x, y, z, that is 12 bytes from the start of a vertex.
     */
    private final int mTextureOffset = 12;
    private int mFaceCount;

    private DrawModel model;

    public Main(Context context) {

        // The mesh is parsed once here; construction therefore needs a live GL context if
        // DrawModel creates GPU buffers.
        model = new DrawModel(context.getResources().getXml(R.xml.main));
        this.mVertexPackBuffer = model.getVertexBuffer();
        this.mIndex = model.getIndexBuffer();
        this.mFaceCount = model.getFaceCount();

    }

    public void bindData(NarasimhaShaderProgram textureProgram) {
        mVertexPackBuffer.setVertexAttribPointer(mPositionOffset, textureProgram.getPositionAttributeLocation(), POSITION_DATA_SIZE, STRIDE);
        mVertexPackBuffer.setVertexAttribPointer(mTextureOffset, textureProgram.getTextureCoordinateAttributeLocation(), TEXTURE_COORDINATE_DATA_SIZE, STRIDE);

    }

    /**
     * mFaceCount is passed as the count of unsigned short indices.
     */
    public void draw() {
        // Index buffer
        GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId() );

        // Draw the triangles facets
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mFaceCount, GLES20.GL_UNSIGNED_SHORT, 0);

        // Unbind the index buffer
        GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, 0 );
    }
}
