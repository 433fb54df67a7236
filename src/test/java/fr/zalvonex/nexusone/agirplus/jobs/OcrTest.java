package fr.zalvonex.nexusone.agirplus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.document.render.PictureFragment;
import app.draft.store.BusinessDraftStore;
import app.drarelia.NewClientFragment;
import app.drarelia.SelectDocumentsFragment;
import app.offline.login.LoginFragment;
import app.ocr.aivalidation.OcrAiValidationFragment;
import app.ocr.aivalidation.OcrCrEdfFragment;
import app.pin.PinCodeFragment;
import app.product.list.ProductsFragment;
import fr.zalvonex.nexusone.agirplus.AppTest;
import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import offer.list.OfferListFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J13 (tax-notice OCR check) and J14 (EDF data / customer identity confirmation). */
public class OcrTest extends AppTest {

    /** The gallery's PDF "tax notice": its type here, its bytes through the resolver (see the test). */
    public static class Gallery extends ContentProvider {
        static final Uri TAX_NOTICE = Uri.parse("content://ocrtest.gallery/avis.pdf");
        static final byte[] TEXT = "%PDF-1.4\nAvis d'impot\nNombre de parts : 3\nRevenu fiscal de reference : 25000\n%%EOF\n"
                .getBytes(StandardCharsets.US_ASCII);

        @Override
        public String getType(Uri uri) {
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

    @Test
    public void taxNoticeValuesAreCheckedCorrectedAndSent() {
        openDocumentsHub();
        Robolectric.setupContentProvider(Gallery.class, "ocrtest.gallery");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(Gallery.TAX_NOTICE, () -> new ByteArrayInputStream(Gallery.TEXT));
        grantCameraAndStorage();
        clickIn(R.id.select_documents_avis_impot, R.id.select_doc_photo);
        waitForScreen(PictureFragment.class);
        click(R.id.gallery_button);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Gallery.TAX_NOTICE));
        waitForScreen(OcrAiValidationFragment.class);
        idle();
        assertEquals("3", text(R.id.ocr_cr_nb_personne_foyer_edit_value));
        assertEquals("25000", text(R.id.ocr_cr_revenuref_edit_value));
        assertEquals("", text(R.id.ocr_cr_name_edit_value));

        String number = draft().getBusinessNumber();
        tap(R.id.ocr_cr_valider);
        assertTrue(screen() instanceof OcrAiValidationFragment);
        assertNull(server.aiConfirmed(number));

        type(R.id.ocr_cr_name_edit_value, "Jeanne DURAND");
        type(R.id.ocr_cr_address_edit_value, "8 chemin des Vignes");
        type(R.id.ocr_cr_revenuref_edit_value, "26000");
        tap(R.id.ocr_cr_valider);
        waitForScreen(SelectDocumentsFragment.class);
        waitFor("conflict popup", () -> popup() != null);
        assertEquals("26000", server.aiConfirmed(number).get("taxRevenue").getAsString());
        assertEquals("Jeanne DURAND", server.aiConfirmed(number).get("firstPerson").getAsString());
        BusinessDraft draft = draft();
        assertEquals("Jeanne DURAND", draft.getAiOcrFirstPerson());
        assertEquals(26000, draft.getTotalRevenue());
        assertEquals(3, draft.getTotalPersonneFoyer());
        assertTrue(draft.getStatus().getAiOcrConfirmed());
    }

    @Test
    public void edfBillPhotoThenCorrectedReferenceConfirmsTheCustomer() {
        openDocumentsHub();
        grantCameraAndStorage();
        clickIn(R.id.select_documents_edf, R.id.select_doc_photo);
        waitForScreen(PictureFragment.class);
        click(R.id.photo_button);
        waitFor("preview", () -> activity.findViewById(R.id.picture_done).isShown());
        click(R.id.picture_done);
        waitForScreen(OcrCrEdfFragment.class);
        type(R.id.ocr_cr_edl_edit_value, "12345678901234");
        type(R.id.ocr_cr_contract_num_edit_value, "4004001234");
        tap(R.id.ocr_cr_valider);
        waitForScreen(SelectDocumentsFragment.class);
        BusinessDraft draft = draft();
        assertEquals("DURAND", draft.getInfoCustomer().getLastName());
        assertEquals("8 chemin des Vignes", draft.getInfoCustomer().getAddress());
        assertEquals("DOCUMENT", server.identityConfirmed(draft.getBusinessNumber()));
        assertFalse(draft.isEdfValidatedWithoutDocument());
    }

    @Test
    public void manualEdfReferenceOfAnUnknownCustomerCountsAttemptsDown() {
        openDocumentsHub();
        click(R.id.select_documents_edf_link);
        waitForScreen(OcrCrEdfFragment.class);
        type(R.id.ocr_cr_edl_edit_value, "11111111111111");
        type(R.id.ocr_cr_contract_num_edit_value, "4004001234");
        tap(R.id.ocr_cr_valider);
        waitForScreen(SelectDocumentsFragment.class);
        waitFor("info not found popup", () -> popup() != null);
        assertEquals(activity.getString(R.string.alert_ocr_cr_info_unknow_title),
                ((TextView) popup().getDialog().findViewById(R.id.alert_cr_title)).getText().toString());
        assertTrue(text(R.id.select_documents_edf_link_failed).endsWith("il vous reste 2 essais."));
        assertEquals(2, draft().getRemainingAttempsToSendManuallyEdfInfo());

        popup().dismiss();
        click(R.id.select_documents_edf_link);
        waitForScreen(OcrCrEdfFragment.class);
        type(R.id.ocr_cr_edl_edit_value, "12345678901234");
        type(R.id.ocr_cr_contract_num_edit_value, "4004001234");
        tap(R.id.ocr_cr_valider);
        waitForScreen(SelectDocumentsFragment.class);
        assertEquals("Jeanne", draft().getInfoCustomer().getFirstName());
        assertTrue(draft().isEdfValidatedWithoutDocument());
        assertEquals("NO_DOCUMENT", server.identityConfirmed(draft().getBusinessNumber()));
    }

    private static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private DialogFragment popup() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("POPUP_MODIFICATION");
    }

    private BusinessDraft draft() {
        return new BusinessDraftStore(RuntimeEnvironment.getApplication()).load();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void clickIn(int parentId, int id) {
        activity.findViewById(parentId).findViewById(id).performClick();
        idle();
    }

    /** A finger's tap: unlike performClick, it does nothing on a view that isn't clickable. */
    private void tap(int id) {
        View view = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Signs in, sets the PIN, picks the insulation offer and its first product, opens the hub. */
    private void openDocumentsHub() {
        launch();
        waitForScreen(LoginFragment.class);
        login(PARTNER, PASSWORD);
        waitForScreen(PinCodeFragment.class);
        type(R.id.pin_code1_edit, "1234");
        type(R.id.pin_code2_edit, "1234");
        click(R.id.pin_button);
        waitForScreen(OfferListFragment.class);
        clickItem(R.id.offer_list, "Isolation");
        waitForScreen(ProductsFragment.class);
        clickItem(R.id.product_list, "Isolation des combles");
        waitForScreen(NewClientFragment.class);
        click(R.id.new_client_button);
        waitForScreen(SelectDocumentsFragment.class);
    }

    /** Taps the row of a list that shows the given text. */
    private void clickItem(int listId, String text) {
        waitFor(text, () -> {
            RecyclerView list = activity.findViewById(listId);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
        idle();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
