/*
 * Loads one textured mesh from an XML resource through DrawModel and keeps its vertex buffer,
 * index buffer and face count for the object's lifetime. bindData points the shader's position and
 * texture-coordinate attributes into the interleaved vertex buffer, and draw then issues one
 * indexed triangle draw. bindData has to be called before draw so the attribute pointers refer to
 * this mesh's vertices.
 */
package com.zaltatec.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.zaltatec.data.DrawModel;
import com.zaltatec.data.IndexBuffer;
import com.zaltatec.data.VertexBuffer;
import com.zaltatec.programs.NarasimhaShaderProgram;
import com.zaltatec.staticHD.R;

public class Bonus {

    private static final int POSITION_DATA_SIZE = 3;
    private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;
    /**
     * Bytes per interleaved vertex: 3 position floats plus 2 texture floats at 4 bytes each gives
     * (3 + 2) * 4 = 20.
     */
    private static final int STRIDE = 20;
    final int[] vbo = new int[2];
    private final VertexBuffer mVertexPackBuffer;
    private final IndexBuffer mIndex;
    private final int mPositionOffset = 0;
    /**
     * Texture coordinates follow the three position floats, so they start 3 * 4 = 12 bytes into
     * each vertex.
     */
    private final int mTextureOffset = 12;
    private int mFaceCount;
    private DrawModel model;

    public Bonus(Context context) {
        model = new DrawModel(context.getResources().getXml(R.xml.bonus));
        this.mVertexPackBuffer = model.getVertexBuffer();
        this.mIndex = model.getIndexBuffer();
        this.mFaceCount = model.getFaceCount();
    }

    public void bindData(NarasimhaShaderProgram textureProgram) {
        mVertexPackBuffer.setVertexAttribPointer(mPositionOffset, textureProgram.getPositionAttributeLocation(), POSITION_DATA_SIZE, STRIDE);
        mVertexPackBuffer.setVertexAttribPointer(mTextureOffset, textureProgram.getTextureCoordinateAttributeLocation(), TEXTURE_COORDINATE_DATA_SIZE, STRIDE);
    }

    public void draw() {
        GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId() );
        // mFaceCount is the number of unsigned short indices read.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mFaceCount, GLES20.GL_UNSIGNED_SHORT, 0);
        // Binding 0 afterwards leaves no element array buffer bound for whatever draws next.
        GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, 0 );
    }
}
