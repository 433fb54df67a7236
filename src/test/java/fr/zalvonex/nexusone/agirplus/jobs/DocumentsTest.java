/*
 * Robolectric tests that drive the documents hub from a signed-in session: capture by camera or
 * gallery, sending to the stub server, failure dialogs, gallery limits, other documents with their
 * comment, and the More tab photo. Each test opens the hub from the first offer, grants camera and
 * storage, then moves between screens with the shared helpers below. It checks results in two
 * places: the local draft through draft() and the server's copy through server.folder().
 * waitForDisk, shoot and pickFromGallery must run while a PictureFragment is shown.
 */
package fr.zalvonex.nexusone.agirplus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import app.document.render.PictureFragment;
import app.drarelia.CustomerDetailsFragment;
import app.drarelia.OtherDocCommentFragment;
import app.drarelia.OtherDocumentsFragment;
import app.drarelia.SelectDocumentsFragment;
import app.ocr.aivalidation.DocumentPendingFragment;
import app.ocr.aivalidation.OcrAiValidationFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import fr.zalvonex.nexusone.agirplus.AppTest;
import fr.zalvonex.nexusone.agirplus.Gallery;
import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.DocumentFile;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import more.fragment.MoreFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J10 (documents hub), J11 (capture / import and upload), J15 (other documents), J27 (More tab photo). */
public class DocumentsTest extends AppTest {

    @Test
    public void hubShowsItsChecklistAndLeavingWithDocumentsDeletesThem() {
        signInAndSetPin("1234");
        openDocumentsHubFromOffers(0);
        for (int id : new int[]{R.id.select_documents_edf, R.id.select_documents_avis_impot, R.id.select_documents_edf_link,
                R.id.other_doc_button_layout, R.id.completer_ordi}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // With no listener, a click on the next step does nothing; the grey colour checks that it
        // also looks disabled.
        assertFalse(activity.findViewById(R.id.select_documents_next_step).hasOnClickListeners());
        assertEquals(activity.getColor(R.color.grey), shownColour(activity.findViewById(R.id.select_documents_next_step)));

        // A tax notice page whose processing fails on the server: the error pops back to the hub.
        grantCameraAndStorage();
        clickIn(R.id.select_documents_avis_impot, R.id.select_doc_photo);
        waitForScreen(PictureFragment.class);
        shoot();
        // The failure is armed before picture_done, because picture_done is what starts the send.
        server.failNext("multipage/process");
        click(R.id.picture_done);
        // Paused (a system dialog over it) while the failure comes back: it shows once resumed.
        controller.pause();
        DocumentPendingFragment pending = (DocumentPendingFragment) screen();
        waitFor("the send", () -> pending.getResponseCode() != DocumentPendingFragment.NO_RESULT);
        controller.resume();
        AlertDialog error = waitForDialog(R.string.error_sending_files);
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForScreen(SelectDocumentsFragment.class);
        // The file is kept here so the test can check it is deleted after quitting, when the draft
        // list is already empty.
        File page = draft().getDocumentList().get(0).getFile();
        assertTrue(page.exists());
        assertFalse(draft().getDocumentList().get(0).isSent());
        // Online, an unsent tax notice page doesn't open the next step.
        assertFalse(activity.findViewById(R.id.select_documents_next_step).hasOnClickListeners());

        // A new page whose upload fails twice: the error shows, and the pages the server kept
        // from the first try aren't processed.
        clickIn(R.id.select_documents_avis_impot, R.id.select_doc_photo);
        waitForScreen(PictureFragment.class);
        shoot();
        // The next two multipage calls are failed so that the error dialog is reached on this
        // second page.
        server.failNext("multipage", 2);
        click(R.id.picture_done);
        waitForDialog(R.string.error_sending_files).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForScreen(SelectDocumentsFragment.class);
        // Because the new upload failed, the pages the server kept from the first attempt never
        // come back as processed.
        assertFalse(draft().getStatus().getAiOcrReceived());

        // There are pages in the draft, so leaving asks for confirmation; confirming deletes both
        // the file and the draft entry, and waitFor polls until both are true.
        activity.onBackPressed();
        AlertDialog confirm = waitForDialog(R.string.quitter_tunel_message);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("files deleted", () -> !page.exists() && draft().getDocumentList().isEmpty());
        assertFalse(screen() instanceof SelectDocumentsFragment);
    }

    @Test
    public void edfPhotoAndTwoTaxNoticePagesReachTheServerWithTheirSizes() {
        signInAndSetPin("1234");
        openDocumentsHubFromOffers(0);
        grantCameraAndStorage();
        clickIn(R.id.select_documents_edf, R.id.select_doc_photo);
        waitForScreen(PictureFragment.class);
        shoot();
        click(R.id.picture_done);
        // The EDF photo counts as one document once its references are entered, and it comes
        // before the two tax notice pages.
        enterEdfReference("12345678901234", "4004001234");

        clickIn(R.id.select_documents_avis_impot, R.id.select_doc_photo);
        waitForScreen(PictureFragment.class);
        pickFromGallery(2);
        // A gallery pick goes straight to OCR validation, with no picture_done step.
        waitForScreen(OcrAiValidationFragment.class);

        List<JsonObject> stored = new ArrayList<>();
        // The server's documents are copied into a list so they can be indexed side by side with
        // the local list.
        for (JsonElement e : server.folder(draft().getBusinessNumber()).getAsJsonArray("documents")) stored.add(e.getAsJsonObject());
        List<DocumentFile> local = draft().getDocumentList();
        assertEquals(3, stored.size());
        assertEquals(3, local.size());
        for (int i = 0; i < 3; i++) {
            // The server keeps the documents in the draft's order, and each entry records the type
            // and exact byte length of its local file.
            assertEquals(local.get(i).getType().name(), stored.get(i).get("type").getAsString());
            assertEquals(local.get(i).getFile().length(), stored.get(i).get("size").getAsLong());
            assertTrue(local.get(i).isSent());
        }
        // Only the third entry, the second tax notice page, reports pagesCount 2; this ties the
        // two gallery pages together.
        assertEquals(2, stored.get(2).get("pagesCount").getAsInt());
    }

    @Test
    public void galleryLimitsRefuseTheSelectionAndIgnoreDeletesTheType() {
        signInAndSetPin("1234");
        openDocumentsHubFromOffers(0);
        grantCameraAndStorage();
        clickIn(R.id.select_documents_avis_impot, R.id.select_doc_photo);
        waitForScreen(PictureFragment.class);
        pickFromGallery(5);
        // Five pages are refused as a whole: a toast is shown and no page is added to the draft.
        assertEquals(activity.getString(R.string.ai_erreur_depass_selection_image), ShadowToast.getTextOfLatestToast());
        assertTrue(draft().getDocumentList().isEmpty());

        shoot();
        // picture_add keeps the capture open for another page. The page is written on the disk
        // thread, so its file appears in the draft only after waitForDisk.
        click(R.id.picture_add);
        waitForDisk();
        File page = draft().getDocumentList().get(0).getFile();
        // Ignoring removes every page of this type, both from the draft and from disk.
        click(R.id.photo_ignore);
        waitForScreen(SelectDocumentsFragment.class);
        assertTrue(draft().getDocumentList().isEmpty());
        assertFalse(page.exists());

        // The draft is empty again, so leaving the hub asks no confirmation.
        activity.onBackPressed();
        click(R.id.menu_more);
        waitForScreen(MoreFragment.class);
        click(R.id.more_button);
        waitForScreen(PictureFragment.class);
        pickFromGallery(6);
        // The More tab has its own limit and its own message, and here six pages are refused.
        assertEquals(activity.getString(R.string.photo_avant_chantier_erreur_depass_selection), ShadowToast.getTextOfLatestToast());
        assertTrue(draft().getDocumentList().isEmpty());

        // A photo that is copied but then can't be read again shows the error instead of waiting.
        Uri photo = Uri.parse("content://documentstest.gallery/photo.pdf");
        AtomicInteger opens = new AtomicInteger();
        // The first open returns one byte, so the copy succeeds. Every later open gets a stream
        // that throws, so reading the copied photo again fails.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(photo, () -> opens.incrementAndGet() == 1
                ? new ByteArrayInputStream(new byte[] {'%'})
                : new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new IOException("unreadable");
                    }
                });
        click(R.id.gallery_button);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A single pick is returned as the result's data rather than as ClipData.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        // Confirming the error returns to the More tab instead of leaving a wait screen open.
        waitForDialog(R.string.error_save_compress_process).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForScreen(MoreFragment.class);
    }

    @Test
    public void otherDocumentIsUploadedAndItsCommentSaved() {
        signInAndSetPin("1234");
        openDocumentsHubFromOffers(0);
        grantCameraAndStorage();
        click(R.id.other_doc_button_layout);
        waitForScreen(OtherDocumentsFragment.class);
        clickIn(R.id.select_documents_justif_adressage, R.id.select_doc_photo);
        waitForScreen(PictureFragment.class);
        shoot();
        click(R.id.picture_done);
        // Paused without being stopped (a system dialog over it), the send still leads on.
        controller.pause().resume();
        waitForScreen(OtherDocumentsFragment.class);
        String number = draft().getBusinessNumber();
        // A proof of address picked from the other-documents list is stored on the server under
        // the type ADRESSAGE.
        assertEquals("ADRESSAGE", server.folder(number).getAsJsonArray("documents").get(0).getAsJsonObject().get("type").getAsString());

        click(R.id.other_doc_button);
        waitForScreen(OtherDocCommentFragment.class);
        type(R.id.comment_user_text, "Justificatif au nom du conjoint");
        click(R.id.comment_button);
        waitForScreen(SelectDocumentsFragment.class);
        assertEquals("Justificatif au nom du conjoint", draft().getCommentOtherDoc());
        // The hub shows the number of other documents in brackets.
        assertEquals("(1)", text(R.id.other_doc_count));
        // A sent proof of address opens the next step.
        click(R.id.select_documents_next_step);
        waitForScreen(CustomerDetailsFragment.class);
    }

    @Test
    public void moreTabTakesAPreVisitPhotoForTheCurrentFolder() {
        signInAndSetPin("1234");
        openDocumentsHubFromOffers(0);
        // Leaving the freshly opened, empty hub keeps its folder as the current one for the More
        // tab.
        activity.onBackPressed();
        grantCameraAndStorage();
        click(R.id.menu_more);
        waitForScreen(MoreFragment.class);
        click(R.id.more_button);
        waitForScreen(PictureFragment.class);
        shoot();
        click(R.id.picture_done);
        waitForScreen(MoreFragment.class);
        JsonObject photo = server.folder(draft().getBusinessNumber()).getAsJsonArray("documents").get(0).getAsJsonObject();
        // A photo taken from the More tab is filed as BEFORESITE under the current folder, with
        // the same size as the local file.
        assertEquals("BEFORESITE", photo.get("type").getAsString());
        assertEquals(draft().getDocumentList().get(0).getFile().length(), photo.get("size").getAsLong());
    }

    /** Waits until the app's single disk thread has done what it was given (a picture's resize). */
    private void waitForDisk() {
        AtomicBoolean done = new AtomicBoolean();
        ((PictureFragment) screen()).appExecutors.diskIo.execute(() -> done.set(true));
        waitFor("disk thread", done::get);
    }

    /** Takes a picture and waits for its review. */
    private void shoot() {
        click(R.id.photo_button);
        // The review is ready once picture_done is shown.
        waitFor("preview", () -> activity.findViewById(R.id.picture_done).isShown());
    }

    /** Opens the gallery from the picture screen and picks that many PDF pages. */
    private void pickFromGallery(int count) {
        // The provider is registered on every call so each pick finds the authority. Each page has
        // its own index in its bytes, so no two pages have the same content.
        Robolectric.setupContentProvider(Gallery.class, "documentstest.gallery");
        ClipData pages = null;
        for (int i = 1; i <= count; i++) {
            Uri uri = Uri.parse("content://documentstest.gallery/page" + i + ".pdf");
            byte[] bytes = ("%PDF-1.4\npage " + i + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
            shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
            // The first URI creates the ClipData with an empty label and later ones are appended.
            // A count of zero leaves the ClipData null.
            if (pages == null) pages = ClipData.newRawUri("", uri);
            else pages.addItem(new ClipData.Item(uri));
        }
        click(R.id.gallery_button);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.setClipData(pages);
        // The chooser started for a result is answered with every page as ClipData, the form a
        // multiple selection takes.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        // idle() runs the work the result posted, so the caller sees the next screen or the toast.
        idle();
    }
}
