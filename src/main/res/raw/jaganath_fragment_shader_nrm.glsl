precision mediump float;

uniform sampler2D k_Texture;

varying vec2 v_TexCoordinate;

void main()
{
    gl_FragColor = texture2D(k_Texture, v_TexCoordinate);
}
