// Part of the replacement for the app's backend, which cannot be had.
package backend;

/** An uploaded file part, stored by the Store and served under /files/. */
public final class StoredFile {
    /** Form field name, such as "urls1". */
    public final String field;
    /** File name as sent by the client. */
    public final String fileName;
    public final String contentType;
    public final byte[] data;
    /** URL path, such as /files/7-cover.jpg. */
    public final String path;
    /** Full URL on this backend. */
    public final String url;

    StoredFile(String field, String fileName, String contentType, byte[] data, String path, String url) {
        this.field = field;
        this.fileName = fileName;
        this.contentType = contentType;
        this.data = data;
        this.path = path;
        this.url = url;
    }
}
