package app.document.render;

public final class DocumentViewState {
    /**
     * Static fields shared process-wide; loadCount starts at 0, pageCount at 1.
     */
    public static int loadCount = 0;
    public static int pageCount = 1;

}
