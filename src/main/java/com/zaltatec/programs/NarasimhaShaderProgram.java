/*
 * Wraps a shader pair built by the HariShaderProgram superclass and caches every uniform and
 * attribute location it needs, looked up by name once in the constructor. Setter methods upload
 * matrices and bind textures to fixed units 0 and 1, while the getters hand attribute locations to
 * mesh classes for their bindData calls. Because every call goes through GLES20, construction and
 * all setters must run on the thread that owns the current GL context, and the program should be
 * in use before uniforms are set.
 */
package com.zaltatec.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.zaltatec.staticHD.R;

public class NarasimhaShaderProgram extends HariShaderProgram {

    // Uniform locations
    private final int uTextureUnitLocation;
    private final int mMVPMatrixHandle;
    private final int mMVMatrixHandle;
    private final int mLightPosHandle;
    private final int mLightRimPosHandle;
    private final int mLightColorAHandle;
    private final int mTextureUniformHandle;
    private final int mKTextureUniformHandle;
    private final int mOcclusionUniformHandle;

    // Attribute locations
    private final int mPositionHandle;
    private final int mNormalHandle;
    private final int mTextureCoordinateHandle;


    public NarasimhaShaderProgram(Context context) {
        // The superclass must build the program first, since every lookup below reads the
        // inherited program handle.
        super(context, R.raw.jaganath_vertex_shader_nrm, R.raw.jaganath_fragment_shader_nrm);
        // Lookup Uniform locations.
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        // glGetUniformLocation returns -1 for a name that is not an active uniform, and GL
        // silently ignores uploads to location -1.
        mMVPMatrixHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        mMVMatrixHandle = GLES20.glGetUniformLocation(program, "u_MVMatrix");
        mLightPosHandle = GLES20.glGetUniformLocation(program, "u_LightPos");
        mLightRimPosHandle = GLES20.glGetUniformLocation(program, "u_LightPosRim");
        mLightColorAHandle = GLES20.glGetUniformLocation(program, "u_LightColorA");

        // Lookup Attribute locations.
        mPositionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        mNormalHandle = GLES20.glGetAttribLocation(program, "a_Normal");
        mTextureCoordinateHandle = GLES20.glGetAttribLocation(program, "a_TexCoordinate");
        mTextureUniformHandle = GLES20.glGetUniformLocation(program, "u_Texture");
        mOcclusionUniformHandle = GLES20.glGetUniformLocation(program, "u_Occlusion");
        mKTextureUniformHandle = GLES20.glGetUniformLocation(program, "k_Texture");
    }

    // Pass the model view matrix to the shader program.
    public void setModelViewMatrix(float[] mvMatrix) {
        // Uploads one 4x4 column-major matrix; OpenGL ES 2.0 requires the transpose flag to be
        // false.
        GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mvMatrix, 0);
    }

    // Pass the model view projection matrix to the shader program.
    public void setUniforms(float[] mvpMatrix) {
        // Only the combined model-view-projection matrix is sent here; the model-view matrix has
        // its own setter.
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
    }

    public void setColorTexture(int textureID) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        // The sampler receives the unit index 0 matching GL_TEXTURE0 above, not the texture id.
        GLES20.glUniform1i(mKTextureUniformHandle, 0);
    }

    public void setOcclusion(int textureID) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        // Unit 1 keeps this texture from replacing the colour texture bound to unit 0.
        GLES20.glUniform1i(mOcclusionUniformHandle, 1);
    }


    public int getPositionAttributeLocation() {
        return mPositionHandle;
    }

    public int getNormalAttributeLocation() {
        return mNormalHandle;
    }

    public int getTextureCoordinateAttributeLocation() {
        return mTextureCoordinateHandle;
    }
}
