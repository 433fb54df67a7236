/*
 * Pairs the main activity with the picture listener that the gallery button hands over before
 * opening a file picker.
 */
package app.document.render;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

public class GalleryLauncher {

    public PictureListener listener;
    public MainActivity activity;

    public GalleryLauncher(MainActivity activity, PictureListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

}
