/*
 * Stores the file as a path string, and getFile builds a new File from it on each call. sent and
 * deleted start false and change only through their setters. deletable starts true and no method
 * of this class changes it.
 */
package fr.zalvonex.nexusone.agirplus.vo;

import java.io.File;

/**
 * One captured or imported document of a BusinessDraft: its type, its local file and MIME type,
 * and whether it was sent to the server or deleted from the device. The draft is stored as JSON,
 * so the file is kept as its path.
 */
public class DocumentFile {
    private DocumentType type;
    private String path;
    private String mimeType;
    private boolean sent;
    private boolean deleted;
    private boolean deletable = true;

    public DocumentFile(DocumentType type, File file, String mimeType) {
        this.type = type;
        // file must not be null, as its path is read at once.
        this.path = file.getPath();
        this.mimeType = mimeType;
    }

    public DocumentType getType() {
        return type;
    }

    public File getFile() {
        return new File(path);
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeletable() {
        return deletable;
    }
}
