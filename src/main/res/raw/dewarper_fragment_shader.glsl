// Dewarper: draws the fisheye frame (texture unit 0) at the mesh's texture coordinates.
precision mediump float;
uniform sampler2D u_Texture;
varying vec2 v_TexCoord;

void main() {
    gl_FragColor = texture2D(u_Texture, v_TexCoord);
}
