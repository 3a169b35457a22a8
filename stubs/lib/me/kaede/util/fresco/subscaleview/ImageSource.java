/*
 * Stand-in for the Fresco-backed subsampling image view's ImageSource (the library is served by
 * no registry): where an image comes from, as a file path or a file/content/http(s) URI.
 */
package me.kaede.util.fresco.subscaleview;

public final class ImageSource {
    private final String uri;

    private ImageSource(String uri) {
        this.uri = uri;
    }

    public static ImageSource uri(String uri) {
        return new ImageSource(uri);
    }

    public String getUri() {
        return uri;
    }
}
