/*
 * Drives the documents hub through three flows: a gallery PDF whose text fills the tax-notice
 * validation screen, an EDF bill photo followed by a typed reference, and a manual EDF reference
 * that first misses and then matches. Each test signs in with PIN "1234" and opens the hub from
 * the first offer. It then checks the screen shown, what the fake server recorded for the folder's
 * business number, and what the saved draft holds. The popup helper finds the dialog that all
 * three flows share by its "POPUP_MODIFICATION" tag in the activity's fragment manager.
 */
package fr.zalvonex.nexusone.agirplus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.document.render.PictureFragment;
import app.drarelia.SelectDocumentsFragment;
import app.ocr.aivalidation.OcrAiValidationFragment;
import fr.zalvonex.nexusone.agirplus.AppTest;
import fr.zalvonex.nexusone.agirplus.Gallery;
import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J13 (tax-notice OCR check) and J14 (EDF data / customer identity confirmation). */
public class OcrTest extends AppTest {

    /** The gallery's PDF "tax notice": its bytes through the resolver (see the test). */
    private static final Uri TAX_NOTICE = Uri.parse("content://ocrtest.gallery/avis.pdf");
    /**
     * The figures 3 and 25000 in this text are the values the test expects in the household and
     * reference-income fields. The text sits between PDF header and end markers.
     */
    private static final byte[] TAX_NOTICE_TEXT = "%PDF-1.4\nAvis d'impot\nNombre de parts : 3\nRevenu fiscal de reference : 25000\n%%EOF\n"
            .getBytes(StandardCharsets.US_ASCII);

    @Test
    public void taxNoticeValuesAreCheckedCorrectedAndSent() {
        signInAndSetPin("1234");
        openDocumentsHubFromOffers(0);
        // The provider is registered under "ocrtest.gallery", the same authority as TAX_NOTICE.
        // This happens before the picker result arrives, so the resolver can answer for that URI.
        Robolectric.setupContentProvider(Gallery.class, "ocrtest.gallery");
        // The supplier builds a new stream over the same bytes each time, so every open of the URI
        // reads the full text from the start.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(TAX_NOTICE, () -> new ByteArrayInputStream(TAX_NOTICE_TEXT));
        grantCameraAndStorage();
        clickIn(R.id.select_documents_avis_impot, R.id.select_doc_photo);
        waitForScreen(PictureFragment.class);
        click(R.id.gallery_button);
        // The gallery button starts an activity for a result. Sending RESULT_OK with the
        // TAX_NOTICE URI back to that intent plays the part of the user picking the file.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(TAX_NOTICE));
        waitForScreen(OcrAiValidationFragment.class);
        // Lets pending main-thread work run before the extracted values are read from the fields.
        idle();
        assertEquals("3", text(R.id.ocr_cr_nb_personne_foyer_edit_value));
        assertEquals("25000", text(R.id.ocr_cr_revenuref_edit_value));
        // The notice text has no name line, so the name field stays empty. The first validate tap
        // below depends on that.
        assertEquals("", text(R.id.ocr_cr_name_edit_value));

        // The number is read before validating so the server's record for this folder can be
        // looked up afterwards.
        String number = draft().getBusinessNumber();
        tap(R.id.ocr_cr_valider);
        // With the name still empty, validating keeps the same screen and sends nothing to the
        // server for this number.
        assertTrue(screen() instanceof OcrAiValidationFragment);
        assertNull(server.aiConfirmed(number));

        type(R.id.ocr_cr_name_edit_value, "Jeanne DURAND");
        type(R.id.ocr_cr_address_edit_value, "8 chemin des Vignes");
        // 26000 replaces the extracted 25000. The later checks prove that the corrected value, not
        // the read one, is what gets sent and stored.
        type(R.id.ocr_cr_revenuref_edit_value, "26000");
        tap(R.id.ocr_cr_valider);
        waitForScreen(SelectDocumentsFragment.class);
        waitFor("conflict popup", () -> popup() != null);
        assertEquals("26000", server.aiConfirmed(number).get("taxRevenue").getAsString());
        assertEquals("Jeanne DURAND", server.aiConfirmed(number).get("firstPerson").getAsString());
        BusinessDraft draft = draft();
        assertEquals("Jeanne DURAND", draft.getAiOcrFirstPerson());
        // The revenue takes the typed 26000. The household count keeps the 3 read from the notice,
        // because that field was never edited.
        assertEquals(26000, draft.getTotalRevenue());
        assertEquals(3, draft.getTotalPersonneFoyer());
        assertTrue(draft.getStatus().getAiOcrConfirmed());
    }

    @Test
    public void edfBillPhotoThenCorrectedReferenceConfirmsTheCustomer() {
        signInAndSetPin("1234");
        openDocumentsHubFromOffers(0);
        grantCameraAndStorage();
        clickIn(R.id.select_documents_edf, R.id.select_doc_photo);
        waitForScreen(PictureFragment.class);
        click(R.id.photo_button);
        waitFor("preview", () -> activity.findViewById(R.id.picture_done).isShown());
        click(R.id.picture_done);
        // The first argument is the EDL and the second is the contract number. With
        // "12345678901234" the draft then holds the DURAND customer's last name and address.
        enterEdfReference("12345678901234", "4004001234");
        BusinessDraft draft = draft();
        assertEquals("DURAND", draft.getInfoCustomer().getLastName());
        assertEquals("8 chemin des Vignes", draft.getInfoCustomer().getAddress());
        // A reference confirmed after a bill photo is recorded as "DOCUMENT", and the draft is not
        // flagged as validated without a document.
        assertEquals("DOCUMENT", server.identityConfirmed(draft.getBusinessNumber()));
        assertFalse(draft.isEdfValidatedWithoutDocument());
    }

    @Test
    public void manualEdfReferenceOfAnUnknownCustomerCountsAttemptsDown() {
        signInAndSetPin("1234");
        openDocumentsHubFromOffers(0);
        click(R.id.select_documents_edf_link);
        // The server does not know "11111111111111". The popup carries the unknown-info title, and
        // one failure leaves 2 attempts, both in the link's failure text and in the draft counter.
        enterEdfReference("11111111111111", "4004001234");
        waitFor("info not found popup", () -> popup() != null);
        assertEquals(activity.getString(R.string.alert_ocr_cr_info_unknow_title),
                ((TextView) popup().getDialog().findViewById(R.id.alert_cr_title)).getText().toString());
        assertTrue(text(R.id.select_documents_edf_link_failed).endsWith("il vous reste 2 essais."));
        assertEquals(2, draft().getRemainingAttempsToSendManuallyEdfInfo());

        // The popup is dismissed before the link is reopened. The known EDL then fills the
        // customer, hides the failure text, turns the next-step button light blue and is recorded
        // as "NO_DOCUMENT", since no bill was added.
        popup().dismiss();
        click(R.id.select_documents_edf_link);
        enterEdfReference("12345678901234", "4004001234");
        assertEquals("Jeanne", draft().getInfoCustomer().getFirstName());
        assertTrue(draft().isEdfValidatedWithoutDocument());
        assertFalse(activity.findViewById(R.id.select_documents_edf_link_failed).isShown());
        assertEquals(activity.getColor(R.color.light_blue), shownColour(activity.findViewById(R.id.select_documents_next_step)));
        assertEquals("NO_DOCUMENT", server.identityConfirmed(draft().getBusinessNumber()));
    }

    private DialogFragment popup() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("POPUP_MODIFICATION");
    }
}
