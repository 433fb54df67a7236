/*
 * Empty marker type; PictureFragment implements it to hand itself to GalleryLauncher.
 */
package app.document.render;

public interface PictureListener {}
