/*
 * Reads a PKM header and its ETC1 payload from a raw resource, then uploads the payload unchanged
 * as a compressed GL texture with linear filtering. Every failure is logged and returns 0: a wrong
 * magic, a missing or short resource, or no texture name. Callers therefore test for 0 instead of
 * catching exceptions.
 */
package com.zaltatec.util;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.ETC1;
import android.opengl.GLES20;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Loads ETC1 textures stored as PKM files in raw resources.
 */
public class TextureHelperEtc {
    private static final String TAG = "TextureHelperEtc";
    private static final String PKM_MAGIC = "PKM 10";

    /**
     * Returns the GL id of a texture made from the PKM raw resource, or 0 when none can be made.
     * The GL context must be current.
     */
    public static int loadTexture(Context context, int resourceId) {
        final int width;
        final int height;
        final byte[] data;
        // The 16-byte header, big-endian: "PKM 10", the format, the width and height padded to
        // multiples of 4, then the real width and height. 8 bytes encode each 4×4 block.
        try (DataInputStream in = new DataInputStream(context.getResources().openRawResource(resourceId))) {
            final byte[] magic = new byte[PKM_MAGIC.length()];
            in.readFully(magic);
            if (!PKM_MAGIC.equals(new String(magic, "US-ASCII"))) {
                Log.w(TAG, "Resource " + resourceId + " is not an ETC1 PKM file");
                return 0;
            }
            // The format field is skipped unchecked, so any file starting with the magic is
            // uploaded as ETC1 RGB.
            in.readUnsignedShort();
            final int encodedWidth = in.readUnsignedShort();
            final int encodedHeight = in.readUnsignedShort();
            width = in.readUnsignedShort();
            height = in.readUnsignedShort();
            // The payload size comes from the padded size. An 8×8 image has 2×2 blocks, which is
            // 32 bytes; a 10×6 image pads to 12×8, which gives 3×2 blocks and 48 bytes.
            data = new byte[(encodedWidth / 4) * (encodedHeight / 4) * 8];
            // A file shorter than its header promises makes readFully throw EOFException, an
            // IOException, which the catch turns into 0.
            in.readFully(data);
        } catch (IOException | Resources.NotFoundException e) {
            Log.w(TAG, "Could not read texture resource " + resourceId, e);
            return 0;
        }

        final int[] textureObjectIds = new int[1];
        GLES20.glGenTextures(1, textureObjectIds, 0);
        if (textureObjectIds[0] == 0) {
            Log.w(TAG, "Could not generate a new OpenGL texture object.");
            return 0;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
        // Only level 0 is uploaded, so the min filter must be one that uses no mipmaps, such as
        // GL_LINEAR; otherwise the texture would be incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // GL reads outside the Java heap, so the data goes into a direct native-order buffer, and
        // the position is rewound because put advanced it.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder()).put(data);
        buffer.position(0);
        // GL gets the real width and height, while the byte count covers the padded blocks.
        GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, width, height, 0,
                data.length, buffer);
        // The texture is unbound after upload; the caller binds the returned id when drawing.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureObjectIds[0];
    }
}
