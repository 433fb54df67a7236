/*
 * Reports every URI as application/pdf and stores nothing: query and insert return null, and
 * update and delete report zero rows. onCreate returns true so that the provider loads.
 */
package fr.zalvonex.nexusone.agirplus;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** The gallery: PDF files, their bytes served through the resolver (each test registers its own). */
public class Gallery extends ContentProvider {
    @Override
    public String getType(Uri uri) {
        // The type ignores the URI, so any file opened through this provider reads as a PDF.
        return "application/pdf";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
