/*
 * UI tests for the end of a customer folder's setup: the end screen's continue, alert, modify and
 * end actions online and offline, completing on a computer, and choosing planned materials from
 * the equipment catalogue. endOfSetup stands in for the site step: it optionally posts the setup
 * to the stub server with the session token, edits the stored draft, then asks the navigator for
 * the end screen. draftsInRoom reads the app's SQLite file directly to check what ending the
 * folder left behind. The materials tests start from plannedMaterials, open the catalogue activity
 * from the intent the fragment started, and send its result back to the main activity.
 */
package fr.zalvonex.nexusone.agirplus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.business.endsetup.EndBusinessSetupFragment;
import app.business.endsetup.dialog.DateRangePickerDialogFragment;
import app.draft.store.BusinessDraftStore;
import app.drarelia.SelectDocumentsFragment;
import app.materials.ui.AddMaterialFragment;
import app.materials.ui.EndSubmitFragment;
import fr.zalvonex.nexusone.agirplus.AppTest;
import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddCharacteristicsFragment;
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddEquipmentsActivity;
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddEquipmentsFragment;
import fr.zalvonex.nexusone.agirplus.model.installation.Installation;
import fr.zalvonex.nexusone.agirplus.model.installation.InstallationCharacteristic;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import fr.zalvonex.nexusone.agirplus.vo.InfoCustomer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import offer.list.OfferListFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J20 (end of setup), J21 (complete on a computer), J22 (planned materials). */
public class EndSetupTest extends AppTest {

    /**
     * A fresh store on the application context; load and save go through the same storage the app
     * reads.
     */
    private static BusinessDraftStore store() {
        return new BusinessDraftStore(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper's delayed work (the app posts some steps 100 to 200 ms later). */
    private static void later() {
        // Moving the main looper's clock one second forward covers the 100 to 200 ms delays and
        // runs what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Only this view's own visibility is checked, not its parents'. A missing id counts as not
     * shown.
     */
    private static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** A stored PIN lets the offers follow the login; insulation's first product opens a folder and the documents hub. */
    private void reachDocumentsHub() {
        signInWithStoredPin();
        openDocumentsHubFromOffers(0);
    }

    /** The stub server's answer to an authorised call, as the signed-in app would make it. */
    private String call(String method, String path, String body) throws Exception {
        // The request goes to the local stub on port 8080 under /api/, with the signed-in
        // session's token as the Authorization header.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", activity.session.getToken());
        // Only a non-null body is sent, as UTF-8 JSON; a GET passes null.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The whole response body is read as text. HttpURLConnection throws here when the status
        // is an error, so a rejected call fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Stands in for the site step (J19), whose submit is another area's: what it leaves behind
     * (the setup on the server when sent, the draft's visit date, customer email and flags), then
     * the Navigator call it ends with.
     */
    private EndBusinessSetupFragment endOfSetup(boolean sent, String email, boolean duplicate) throws Exception {
        // The draft is loaded, changed, then saved before the navigator call, so the end screen
        // reads these values.
        BusinessDraft draft = store().load();
        // Only a sent setup is posted and marked setupDone. An unsent one leaves the folder as the
        // stub has it.
        if (sent) {
            call("POST", "installation/customerFolders/" + draft.getBusinessNumber() + "/setup",
                    "{\"customer\":{\"lastName\":\"Durand\",\"firstName\":\"Jeanne\",\"email\":\"" + email + "\"}}");
            draft.getStatus().setSetupDone(true);
        }
        // Setting the visit date 14 days back makes it the lower bound of the planned-materials
        // date picker.
        draft.setDateVisiteChantier(date(-14, "yyyy-MM-dd"));
        draft.setInfoCustomer(new InfoCustomer(email, null, null, null, null));
        draft.setThereDuplicate(duplicate);
        store().save(draft);
        // This is the call the site step ends with, and the end screen is returned once it is
        // showing.
        activity.navigator.showEndBusiness(activity, false);
        return waitForScreen(EndBusinessSetupFragment.class);
    }

    private static int draftsInRoom(String businessNumber) {
        // The app's own database file is opened read-only, and the rows matching this folder and
        // the test partner are counted.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("nexusone.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM BusinessDraftEntity WHERE businessNumber = ? AND partnerMail = ?",
                     new String[] {businessNumber, PARTNER})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void endOfASentSetupShowsContinueAndEndClearsTheDraft() throws Exception {
        reachDocumentsHub();
        String number = store().load().getBusinessNumber();
        // Sent with an empty email and a duplicate, so both warnings are raised while continue is
        // still offered.
        EndBusinessSetupFragment end = endOfSetup(true, "", true);
        View root = end.requireView();
        assertEquals("Dossier n° " + number, ((TextView) root.findViewById(R.id.txt_end_business_number)).getText().toString());
        waitFor("continue", () -> shown(root, R.id.end_business_continue));
        assertFalse(shown(root, R.id.end_alert));
        assertTrue(shown(root, R.id.end_business_modify));
        // both alerts: the duplicate first, the missing mail on top
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Ending clears the folder number but keeps the partner mail, and it leaves no row in Room
        // for the folder.
        click(R.id.end_business_button);
        waitForScreen(OfferListFragment.class);
        BusinessDraft draft = store().load();
        assertNull(draft.getBusinessNumber());
        assertEquals(PARTNER, draft.getPartnerMail());
        assertEquals(0, draftsInRoom(number));
    }

    @Test
    public void modifyMarksTheFolderAndReopensTheDocumentsHub() throws Exception {
        reachDocumentsHub();
        String number = store().load().getBusinessNumber();
        // A valid email and no duplicate, so no dialog is expected.
        View root = endOfSetup(true, "jeanne@example.com", false).requireView();
        waitFor("continue", () -> shown(root, R.id.end_business_continue));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // Modify sets the server folder back to EN_COURS and reopens the hub with the draft marked
        // as modifying and no longer setup-done.
        click(R.id.end_business_modify);
        waitForScreen(SelectDocumentsFragment.class);
        assertTrue(call("GET", "installation/customerFolders/" + number, null).contains("EN_COURS"));
        BusinessDraft draft = store().load();
        assertTrue(draft.getStatus().getModifying());
        assertFalse(draft.getStatus().getSetupDone());
    }

    @Test
    public void aFolderNotWaitingForAQuoteShowsTheAlertInsteadOfContinue() throws Exception {
        reachDocumentsHub();
        // With no setup posted, the folder is not waiting for a quote, so the alert takes the
        // place of continue.
        View root = endOfSetup(false, "jeanne@example.com", false).requireView();
        waitFor("alert", () -> shown(root, R.id.end_alert));
        assertFalse(shown(root, R.id.end_business_continue));
    }

    @Test
    public void offlineTheEndScreenHidesModifyAndEndStoresTheDraftInRoom() throws Exception {
        reachDocumentsHub();
        // This is the same folder reopened offline after the relaunch, so modify is hidden and no
        // alert is shown.
        relaunchOffline();
        offlineLogin("1234");
        waitForScreen(OfferListFragment.class);
        openDocumentsHubFromOffers(0);
        String number = store().load().getBusinessNumber();
        View root = endOfSetup(false, "jeanne@example.com", false).requireView();
        assertFalse(shown(root, R.id.end_business_modify));
        assertFalse(shown(root, R.id.end_alert));
        click(R.id.end_business_button);
        waitForScreen(OfferListFragment.class);
        // Offline, ending keeps exactly one Room row for the folder; online the count is zero.
        assertEquals(1, draftsInRoom(number));
    }

    @Test
    public void completeOnComputerClearsTheDraftButKeepsThePartnerMail() {
        reachDocumentsHub();
        click(R.id.completer_ordi);
        // The confirmation is the latest dialog, and accepting it goes straight to the end screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EndBusinessSetupFragment end = waitForScreen(EndBusinessSetupFragment.class);
        idle();
        assertEquals(activity.getString(R.string.title_completer_ordi),
                ((TextView) end.requireView().findViewById(R.id.end_business_title)).getText().toString());
        BusinessDraft draft = store().load();
        // Completing on a computer clears the folder number before the end button is pressed, and
        // keeps the partner mail.
        assertNull(draft.getBusinessNumber());
        assertEquals(PARTNER, draft.getPartnerMail());
        click(R.id.end_business_button);
        waitForScreen(OfferListFragment.class);
    }

    // ---- J22 ----

    /** From a sent setup's end screen, "continue" to the planned-materials screen. */
    private AddMaterialFragment plannedMaterials() throws Exception {
        // A sent setup with a valid email shows continue, which leads to the planned-materials
        // screen.
        reachDocumentsHub();
        View root = endOfSetup(true, "jeanne@example.com", false).requireView();
        waitFor("continue", () -> shown(root, R.id.end_business_continue));
        click(R.id.end_business_continue);
        return waitForScreen(AddMaterialFragment.class);
    }

    private String visitDate() {
        return ((TextView) activity.findViewById(R.id.add_material_visite_date)).getText().toString();
    }

    /** Opens the date picker, picks the given day and confirms; returns the picker's bounds as yyyy-MM-dd. */
    private String pickDate(int year, int month, int day) {
        // The picker is found by its "datePicker" tag. Its bounds are read before updateDate, and
        // the month is zero-based like Calendar.MONTH.
        click(R.id.add_material_date_layout);
        DatePickerDialog picker = (DatePickerDialog) ((DateRangePickerDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        String bounds = ymd.format(new Date(picker.getDatePicker().getMinDate())) + ".."
                + ymd.format(new Date(picker.getDatePicker().getMaxDate()));
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return bounds;
    }

    /**
     * receiveResult must get back the same intent the fragment started, so this field holds it
     * between openCatalogue and the result.
     */
    private Intent catalogueIntent;

    /** "add": the catalogue activity the fragment starts for a result, built from its intent. */
    private AddEquipmentsActivity openCatalogue() {
        click(R.id.txt_add_material);
        // The catalogue activity is not launched by itself in the test, so it is built from the
        // captured intent and taken through setup().
        catalogueIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddEquipmentsActivity.class, catalogueIntent).setup().get();
    }

    private static Fragment shownIn(AddEquipmentsActivity catalogue) {
        // The catalogue's current step is the primary navigation fragment of its NavHostFragment.
        NavHostFragment host = (NavHostFragment) catalogue.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void typeIn(View input, String text) {
        ((EditText) input.findViewById(R.id.edit_value)).setText(text);
        idle();
    }

    @Test
    public void plannedMaterialsAreChosenFromTheCatalogueAndSent() throws Exception {
        AddMaterialFragment materials = plannedMaterials();
        String number = store().load().getBusinessNumber();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Calendar picked = day(-5);
        // The bounds run from the visit date set by endOfSetup (14 days back) to today. Five days
        // back is within them and shows as dd/MM/yyyy.
        assertEquals(date(-14, "yyyy-MM-dd") + ".." + today,
                pickDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH)));
        assertEquals(date(-5, "dd/MM/yyyy"), visitDate());

        // Catalogue dates around today: one valid for years, one ending within six months, one expired.
        server.setData("equipments.json", "{\"ISOLATION\": ["
                + equipment(11, "Isover", "ISO-300", date(1100, "yyyy-MM-dd")) + ","
                + equipment(12, "Knauf", "KN-200", date(100, "yyyy-MM-dd")) + ","
                + equipment(13, "Ursa", "UR-OLD", date(-400, "yyyy-MM-dd")) + "]}");
        try {
            AddEquipmentsActivity catalogue = openCatalogue();
            assertEquals("ISOLATION", catalogueIntent.getStringExtra("_arg_offer_code"));
            // The list is ready only when two rows are displayed, which shows the entry that ended
            // 400 days ago is left out.
            waitFor("catalogue", () -> shownIn(catalogue) instanceof AddEquipmentsFragment
                    && ((AddEquipmentsFragment) shownIn(catalogue)).equipmentAdapter.getItemCount() == 2
                    && !((AddEquipmentsFragment) shownIn(catalogue)).equipmentAdapter.getDisplayedItems().isEmpty());
            AddEquipmentsFragment list = (AddEquipmentsFragment) shownIn(catalogue);
            ((EditText) catalogue.findViewById(R.id.edit_filter_material)).setText("Knauf");
            waitFor("filter", () -> list.equipmentAdapter.getItemCount() == 1);
            assertEquals("KN-200", list.equipmentAdapter.getDisplayedItems().get(0).getReference());
            RecyclerView rows = laidOut(catalogue.getWindow().getDecorView(), R.id.listview_materials);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            idle();

            // Clicking the row opens the characteristics step with two inputs, and the first one
            // is the surface.
            waitFor("characteristics", () -> shownIn(catalogue) instanceof AddCharacteristicsFragment
                    && catalogue.findViewById(R.id.criteriaInPutViews) != null
                    && ((android.view.ViewGroup) catalogue.findViewById(R.id.criteriaInPutViews)).getChildCount() == 2);
            // The expiry notice appears after a delay. It shows the Knauf end date, 100 days
            // ahead.
            later();
            assertTrue(shown(catalogue.getWindow().getDecorView(), R.id.expirationDateView));
            assertEquals(catalogue.getString(R.string.expiration_date, date(100, "dd/MM/yyyy")),
                    ((TextView) catalogue.findViewById(R.id.expiration_date)).getText().toString());
            View submit = catalogue.findViewById(R.id.btnSubmit);
            View surface = ((android.view.ViewGroup) catalogue.findViewById(R.id.criteriaInPutViews)).getChildAt(0);
            // An empty unit count keeps submit disabled even with a valid surface.
            typeIn(catalogue.findViewById(R.id.input_unity), "");
            typeIn(surface, "120");
            assertFalse(submit.isEnabled());
            typeIn(catalogue.findViewById(R.id.input_unity), "3");
            // A surface of 12345 is refused even with a unit count of 3, while 120.5 is accepted.
            typeIn(surface, "12345");
            assertFalse(submit.isEnabled());
            typeIn(surface, "120.5");
            assertTrue(submit.isEnabled());
            submit.performClick();
            idle();
            assertTrue(catalogue.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(catalogue).getResultCode());

            // The catalogue's result intent is handed back to the main activity with the intent it
            // was started with.
            shadowOf(activity).receiveResult(catalogueIntent, Activity.RESULT_OK, shadowOf(catalogue).getResultIntent());
            later();
            assertEquals(1, laidOut(activity.getWindow().getDecorView(), R.id.view_materials).getAdapter().getItemCount());
            click(R.id.add_material_validate_button);
            waitForScreen(EndSubmitFragment.class);
            String sent = server.folderInstallations(number);
            // The sent installations must hold the picked date, the unit count 3 as measure, and
            // the surface 120.5; the body is the failure message.
            assertTrue(sent, sent.contains(date(-5, "yyyy-MM-dd")) && sent.contains("\"measure\":3") && sent.contains("120.5"));
            // Skipping after the submit returns to the offers with the folder number cleared.
            click(R.id.btn_skip);
            waitForScreen(OfferListFragment.class);
            assertNull(store().load().getBusinessNumber());
        } finally {
            // The catalogue data is reset even on failure, so later tests get the stub's default
            // data.
            server.setData("equipments.json", null);
        }
    }

    private static Calendar day(int offset) {
        // Calendar.add rolls over months and years. For example, an offset of -14 on 5 January
        // gives 22 December of the year before.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return day;
    }

    private static String date(int offset, String pattern) {
        // The pattern is formatted in the default locale and time zone, the same as the date
        // computed in day().
        return new SimpleDateFormat(pattern).format(day(offset).getTime());
    }

    private static String equipment(int id, String brand, String reference, String end) {
        // The reference is also used as the designation, and every entry starts on 2020-01-01, so
        // only the end date differs.
        return "{\"id\": " + id + ", \"brand\": \"" + brand + "\", \"designation\": \"" + reference
                + "\", \"offerCode\": \"ISOLATION\", \"reference\": \"" + reference
                + "\", \"validityStartDate\": \"2020-01-01\", \"validityEndDate\": \"" + end + "\"}";
    }

    @Test
    public void theListStopsAtTenAndANewDateEmptiesIt() throws Exception {
        plannedMaterials();
        ArrayList<InstallationCharacteristic> surface = new ArrayList<>();
        surface.add(new InstallationCharacteristic("SURFACE", "Surface isolée", "m²", "120", "120", "NUMERIC"));
        Installation line = new Installation(null, null, 12, 1, "Knauf", "Laine de roche 200mm", "KN-200", surface, null);
        // Each pass checks that add is still enabled, then adds one line through the result path
        // without using the catalogue UI.
        for (int i = 0; i < 10; i++) {
            assertTrue(activity.findViewById(R.id.txt_add_material).isEnabled());
            // The catalogue is only opened to record the intent and then finished at once; its
            // result is built by hand.
            openCatalogue().finish();
            shadowOf(activity).receiveResult(catalogueIntent, Activity.RESULT_OK, new Intent().putExtra("_installation_object", line));
            later();
        }
        assertEquals(10, laidOut(activity.getWindow().getDecorView(), R.id.view_materials).getAdapter().getItemCount());
        // At ten lines, add is disabled.
        assertFalse(activity.findViewById(R.id.txt_add_material).isEnabled());
        Calendar other = day(-10);
        // A new visit date empties the list, so add is enabled again and validate is disabled.
        pickDate(other.get(Calendar.YEAR), other.get(Calendar.MONTH), other.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, laidOut(activity.getWindow().getDecorView(), R.id.view_materials).getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.txt_add_material).isEnabled());
        assertFalse(activity.findViewById(R.id.add_material_validate_button).isEnabled());

        // A line without characteristics, in a row the emptied list gives back, shows none.
        openCatalogue().finish();
        shadowOf(activity).receiveResult(catalogueIntent, Activity.RESULT_OK, new Intent().putExtra("_installation_object",
                new Installation(null, null, 13, 1, "Ursa", "Laine de verre 100mm", "UR-100", null, null)));
        later();
        RecyclerView rows = laidOut(activity.getWindow().getDecorView(), R.id.view_materials);
        assertEquals("", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_characteristics)).getText().toString());
    }
}
