/*
 * Copies each content uri into the file of the DocumentFile at the same index, shrinks each
 * non-PDF copy with AppUtils.resizeImage using the orientation the copy returned, then posts one
 * READY or ERROR value to mainActivity.stateLiveData. The copy must come before the resize, since
 * resizeImage works on the copied file and needs that orientation. An IOException anywhere ends
 * the loop, so later uris stay uncopied.
 */
package app.document.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.binding.AppUtils;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.vo.DocumentFile;
import fr.zalvonex.nexusone.agirplus.vo.DocumentType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Copies each uri into the file of the DocumentFile at the same index and resizes non-PDF files.
 * fileList must hold at least as many entries as uris.
 */
public final class DocumentImageProcessor implements Runnable {
    public final Context context;
    public final List fileList;
    public final int height;
    public final MainActivity mainActivity;
    public final DocumentType type;
    public final int width;
    public final List uris;

    public DocumentImageProcessor(final List uris, final List fileList, final Context context, final int width, final int height, final DocumentType type, final MainActivity mainActivity) {
        this.uris = uris;
        this.fileList = fileList;
        this.context = context;
        this.width = width;
        this.height = height;
        this.type = type;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        int index = 0;
        // Used as a boolean: 1 while every resize so far has succeeded, 0 after the first failure.
        int allResized = 1;
        InputStream openInputStream = null;
        try {
            for (; index < this.uris.size(); index++) {
                final DocumentFile documentFile = (DocumentFile) this.fileList.get(index);
                final File file = documentFile.getFile();
                openInputStream = this.context.getContentResolver().openInputStream((Uri) this.uris.get(index));
                // A uri the resolver cannot open is skipped without changing allResized.
                if (openInputStream != null) {
                    final int orientation = AppUtils.copyUriToFile(this.context, (Uri) this.uris.get(index), file);
                    if (!documentFile.getMimeType().contains("pdf")) {
                        // Once allResized is 0, the && skips resizeImage, so later images are
                        // copied but not resized. The bounds are doubled, e.g. width 400 and
                        // height 566 allow up to 800 by 1132.
                        allResized = allResized != 0 && AppUtils.resizeImage(file, this.width * 2, this.height * 2, orientation) ? 1 : 0;
                        final Uri fromFile = Uri.fromFile(file);
                        // Only BEFORESITE images are sent to the media scanner.
                        if (this.type == DocumentType.BEFORESITE) {
                            final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(fromFile);
                            this.context.sendBroadcast(intent);
                        }
                    }
                    openInputStream.close();
                }
            }
            // READY needs every resize to succeed, so a list of only PDFs, or an empty list, also
            // gives READY.
            this.mainActivity.stateLiveData.postValue((allResized != 0) ? ReadinessState.READY : ReadinessState.ERROR);
        }
        catch (IOException ex) {
            // A copy or read that fails posts ERROR, so the pending screen shows the error.
            if (openInputStream != null) {
                try { openInputStream.close(); } catch (IOException ignored) {}
            }
            this.mainActivity.stateLiveData.postValue(ReadinessState.ERROR);
        }
    }
}
