/*
 * Reads the EXIF orientation of one saved photo, resizes the file in place with
 * AppUtils.resizeImage, and for BEFORESITE documents asks the media scanner to index it.
 * DocumentSaveCallback queues it on the diskIo executor after a picture is saved. When notify is
 * set, the resize result becomes READY or ERROR on activity.stateLiveData.
 */
package app.document.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import app.binding.AppUtils;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.vo.DocumentType;

import java.io.File;
import java.io.IOException;

public final class SingleImageProcessor implements Runnable {
    public final Context context;
    public final File file;
    public final int height;
    public final boolean notify;
    public final MainActivity activity;
    public final DocumentType type;
    public final int width;

    public SingleImageProcessor(final File file, final int width, final int height, final Context context, final DocumentType type, final boolean notify, final MainActivity activity) {
        this.file = file;
        this.width = width;
        this.height = height;
        this.context = context;
        this.type = type;
        this.notify = notify;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        try {
            // orientation stays ORIENTATION_UNDEFINED when reading throws IOException; that is also
            // the default passed to getAttributeInt.
            orientation = new ExifInterface(this.file.getAbsolutePath()).getAttributeInt("Orientation", ExifInterface.ORIENTATION_UNDEFINED);
        }
        catch (IOException ex) {}
        // The bounds are twice the given size, e.g. width 300 and height 424 allow up to 600 by
        // 848. A file whose EXIF could not be read is still resized, with an undefined
        // orientation.
        final boolean resized = AppUtils.resizeImage(this.file, this.width * 2, this.height * 2, orientation);
        final Uri fromFile = Uri.fromFile(this.file);
        // The broadcast is sent whether or not the resize succeeded.
        if (this.type == DocumentType.BEFORESITE) {
            final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(fromFile);
            this.context.sendBroadcast(intent);
        }
        // When notify is false, the outcome is not reported.
        if (this.notify) {
            // READY only when resizeImage returned true.
            this.activity.stateLiveData.postValue(resized ? ReadinessState.READY : ReadinessState.ERROR);
        }
    }
}
