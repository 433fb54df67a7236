package app.document.render;

import android.content.Context;

import app.data.repository.AppExecutors;

import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.vo.DocumentType;

import java.io.File;

/**
 * The value given to whenDone() is ignored. Each call queues one SingleImageProcessor with the captured
 * file, size, context, type, notify flag and activity on the diskIO executor rather than running
 * it on the calling thread.
 */
public final class DocumentSaveCallback implements io.fotoapparat.result.WhenDoneListener {
    public final boolean notify;
    public final MainActivity activity;
    public final Context context;
    public final File file;
    public final int height;
    public final DocumentType type;
    public final int width;
    public final AppExecutors executor;

    public DocumentSaveCallback(final AppExecutors executor, final File file, final int width, final int height, final Context context, final DocumentType type, final boolean notify, final MainActivity activity) {
        this.executor = executor;
        this.file = file;
        this.width = width;
        this.height = height;
        this.context = context;
        this.type = type;
        this.notify = notify;
        this.activity = activity;
    }

    @Override
    public final void whenDone(final Object value) {
        this.executor.diskIo.execute(new SingleImageProcessor(this.file, this.width, this.height, this.context, this.type, this.notify, this.activity));
    }
}
