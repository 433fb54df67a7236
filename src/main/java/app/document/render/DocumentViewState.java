package app.document.render;

public final class DocumentViewState {
    /**
     * Static fields shared process-wide; flashLabel starts at 0, flashMode at 1.
     */
    public static int flashLabel = 0;
    public static int flashMode = 1;

}
