/*
 * Parses a mesh from an XML resource and uploads it to two GL buffers in one pass. The constructor
 * pulls the text of each element, closes the parser, turns the tokens into float and short arrays
 * and hands them to VertexBuffer and IndexBuffer. Afterwards the model holds only the two buffer
 * objects and the index count, which the getters give to whoever draws.
 */
package com.zaltatec.data;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A mesh read from an XML resource: a vertices element of interleaved x y z u v floats and an
 * indices element of unsigned-short triangle indices, each list separated by white space. The
 * GL buffers are made here, so the GL context must be current.
 */
public class DrawModel {
    private final VertexBuffer vertexBuffer;
    private final IndexBuffer indexBuffer;
    private final int faceCount;

    public DrawModel(XmlResourceParser parser) {
        // These empty defaults mean that a resource lacking either element gives a zero-length
        // array, and so an empty buffer and a face count of 0, rather than null.
        String[] vertices = new String[0];
        String[] indices = new String[0];
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vertices".equals(parser.getName())) {
                    // nextText leaves the parser on the end tag, so the loop resumes after this
                    // element; trim stops leading white space from making an empty first token, as
                    // "  1 2" would split into "", "1", "2".
                    vertices = parser.nextText().trim().split("\\s+");
                } else if ("indices".equals(parser.getName())) {
                    indices = parser.nextText().trim().split("\\s+");
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException("Could not read the mesh", e);
        } finally {
            // The parser is closed whether parsing ended normally or threw.
            parser.close();
        }
        final float[] vertexData = new float[vertices.length];
        for (int i = 0; i < vertices.length; i++) {
            vertexData[i] = Float.parseFloat(vertices[i]);
        }
        final short[] indexData = new short[indices.length];
        for (int i = 0; i < indices.length; i++) {
            // Indices up to 65535 wrap to negative shorts, which GL reads back as unsigned.
            indexData[i] = (short) Integer.parseInt(indices[i]);
        }
        vertexBuffer = new VertexBuffer(vertexData);
        indexBuffer = new IndexBuffer(indexData);
        // This is the index count, not a triangle count: 12 triangles give 36.
        faceCount = indexData.length;
    }

    public VertexBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public IndexBuffer getIndexBuffer() {
        return indexBuffer;
    }

    /**
     * The number of unsigned-short indices, as glDrawElements takes it.
     */
    public int getFaceCount() {
        return faceCount;
    }
}
