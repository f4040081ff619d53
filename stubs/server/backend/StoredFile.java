// Part of the replacement for the app's backend, which cannot be had.
package backend;

/** An uploaded file part, stored by the Store and served under /files/. */
public final class StoredFile {
    /** Full URL on this backend. */
    public final String url;

    StoredFile(String url) {
        this.url = url;
    }
}
