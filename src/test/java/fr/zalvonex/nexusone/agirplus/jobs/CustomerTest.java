package fr.zalvonex.nexusone.agirplus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import app.business.endsetup.EndBusinessSetupFragment;
import app.business.endsetup.dialog.DatePickerDialogFragment;
import app.drarelia.CustomerDetailsFragment;
import app.drarelia.FiscalJustificationFragment;
import app.drarelia.InfoClientFragment;
import app.drarelia.SelectDocumentsFragment;
import app.document.render.PictureFragment;
import app.inject.factory.LocationMapFragment;
import app.inject.factory.SiteLocationFragment;
import app.ocr.aivalidation.OcrAiValidationFragment;
import app.pin.DisconnectedPinFragment;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import fr.zalvonex.nexusone.agirplus.AppTest;
import fr.zalvonex.nexusone.agirplus.Device;
import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import fr.zalvonex.nexusone.agirplus.vo.InfoCustomer;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import offer.list.OfferListFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J16 identity, J17 fiscal justification, J18 contact form, J19 site step. */
public class CustomerTest extends AppTest {
    /**
     * Each array holds a reference number followed by a contract number, typed on the reference
     * check screen; the two arrays differ so the folders are two customers.
     */
    private static final String[] DURAND = {"12345678901234", "4004001234"};
    private static final String[] MARTIN = {"98765432109876", "4004009876"};

    /**
     * Returns null when no error is set, which String.valueOf turns into the text null.
     */
    private CharSequence error(int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    private AlertDialog dialog(String tag) {
        // Waits for the dialog fragment by its tag, then casts its dialog to the AppCompat
        // AlertDialog so that its buttons can be pressed.
        waitFor(tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** From launch (or the offer list when signed in): product, business number, EDF reference typed by hand. */
    private void toDocumentsHub(int product, String[] customer) {
        // JUnit makes a new instance for each test, so activity is null on the first call. A
        // second call in the same test skips sign-in and only waits for the offer list.
        if (activity == null) signInAndSetPin("1234");
        waitForScreen(OfferListFragment.class);
        openDocumentsHubFromOffers(product);
        click(R.id.select_documents_edf_link);
        // The array supplies the reference number first, then the contract number.
        enterEdfReference(customer[0], customer[1]);
    }

    private void toCustomerDetails(int product, String[] customer) {
        toDocumentsHub(product, customer);
        click(R.id.select_documents_next_step);
        waitForScreen(CustomerDetailsFragment.class);
    }

    /** The identity the server confirmed is prefilled; "next" keeps it. */
    private void toContactForm(int product, String[] customer) {
        toCustomerDetails(product, customer);
        click(R.id.customer_details_button);
        waitForScreen(InfoClientFragment.class);
    }

    private void toSiteStep(String[] customer, String email) {
        // Always product 0. Product 1 shows the contact form with the legal person box already
        // ticked, as the legal person test checks.
        toContactForm(0, customer);
        // A ten-digit mobile and a well-formed email are enough for a private customer's form to
        // accept validation, as the contact form test shows.
        type(R.id.info_client_mobile, "0612345678");
        type(R.id.info_client_email, email);
        click(R.id.info_client_valider);
        waitForScreen(SiteLocationFragment.class);
    }

    /**
     * Only latitude and longitude are set; accuracy, time and altitude keep their defaults.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** GPS on, fine location granted, the stand-in location client holding the given fix. */
    private static void deviceAt(Location location) {
        // The provider and the permission are set before the site step opens, so the app's
        // location request can be answered at once.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationServices.setLocation(location);
    }

    private void locateOnMapAndValidate() {
        clickIn(R.id.location_layout, R.id.select_doc_title_layout);
        waitForScreen(LocationMapFragment.class);
        // The validate button becomes visible only after a fix, so clicking earlier would act on a
        // hidden view.
        waitFor("fix", () -> activity.findViewById(R.id.map_valider).getVisibility() == View.VISIBLE);
        click(R.id.map_valider);
        waitForScreen(SiteLocationFragment.class);
    }

    @Test
    public void identityIsSavedNormalisedWhenTheNamesAreOnePerson() {
        toCustomerDetails(0, DURAND);
        assertEquals("DURAND", text(R.id.customer_details_nom));
        // Example: a lower-case last name after the title mme, and two first names separated by
        // two spaces. The saved identity keeps only the upper-case last name and joins the first
        // names with a hyphen in upper case.
        type(R.id.customer_details_nom, "mme Durand");
        type(R.id.customer_details_prenom, "Jeanne  Marie");
        click(R.id.customer_details_button);
        // Two first names raise the dialog; the negative answer treats them as one person, so the
        // form saves and moves on.
        dialog("YesNoDialogFragment").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForScreen(InfoClientFragment.class);
        InfoCustomer saved = draft().getInfoCustomer();
        assertEquals("DURAND", saved.getLastName());
        assertEquals("JEANNE-MARIE", saved.getFirstName());
        // The postal code was never typed, so the saved value comes from what the screen
        // prefilled.
        assertEquals("20090", saved.getPostalCode());
    }

    @Test
    public void identityRefusesJoinedNamesAndMarksSpacedOnes() {
        toCustomerDetails(0, DURAND);
        String unique = activity.getString(R.string.last_name_must_be_unique);
        // A last name joined by et is refused outright: the error shows and no dialog opens.
        type(R.id.customer_details_nom, "Durand et Martin");
        click(R.id.customer_details_button);
        assertEquals(unique, String.valueOf(error(R.id.customer_details_nom_inputlayout)));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("YesNoDialogFragment"));

        // A last name split by a space opens the dialog; answering yes, meaning two persons, keeps
        // the error, the screen and the stored name unchanged.
        type(R.id.customer_details_nom, "Durand Martin");
        click(R.id.customer_details_button);
        dialog("YesNoDialogFragment").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(unique, String.valueOf(error(R.id.customer_details_nom_inputlayout)));
        assertTrue(screen() instanceof CustomerDetailsFragment);
        assertEquals("DURAND", draft().getInfoCustomer().getLastName());

        // A four-digit postal code keeps the button unclickable. A five-digit code that differs
        // from the prefilled one is accepted as input but flagged as not matching.
        type(R.id.customer_details_code_postal, "0090");
        assertFalse(activity.findViewById(R.id.customer_details_button).isClickable());
        type(R.id.customer_details_code_postal, "75001");
        assertEquals(activity.getString(R.string.code_postal_must_match),
                String.valueOf(error(R.id.customer_details_code_postal_inputlayout)));
    }

    @Test
    public void fiscalScreenFollowsTaxAndMarriageDocumentsAndSavesBothFigures() {
        // Photographs the tax notice and types its reading on the check screen, so the fiscal
        // screen later starts from those figures.
        toDocumentsHub(0, DURAND);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        clickIn(R.id.select_documents_avis_impot, R.id.select_doc_photo);
        shoot();
        waitForScreen(OcrAiValidationFragment.class);
        type(R.id.ocr_cr_name_edit_value, "Jeanne Durand");
        type(R.id.ocr_cr_address_edit_value, "8 chemin des Vignes");
        type(R.id.ocr_cr_nb_personne_foyer_edit_value, "2");
        type(R.id.ocr_cr_revenuref_edit_value, "25000");
        click(R.id.ocr_cr_valider);
        waitForScreen(SelectDocumentsFragment.class);
        // Opens the other documents section, which holds the marriage document row.
        click(R.id.other_doc_button_layout);
        clickIn(R.id.select_documents_mariage, R.id.select_doc_photo);
        shoot();
        // Waits until the button both exists and shows, since findViewById may return null while
        // the section updates.
        waitFor("marriage document saved", () -> activity.findViewById(R.id.other_doc_button) != null
                && activity.findViewById(R.id.other_doc_button).isShown());
        click(R.id.other_doc_button);
        click(R.id.comment_button);
        waitForScreen(SelectDocumentsFragment.class);
        click(R.id.select_documents_next_step);
        waitForScreen(CustomerDetailsFragment.class);
        click(R.id.customer_details_button);

        waitForScreen(FiscalJustificationFragment.class);
        // The household count carries over from the tax notice reading; the test then overrides
        // both figures.
        assertEquals("2", text(R.id.justif_fiscal_total_foyer));
        type(R.id.justif_fiscal_total_foyer, "3");
        type(R.id.justif_fiscal_total_revenus, "31000");
        click(R.id.justif_fiscal_button);
        waitForScreen(InfoClientFragment.class);
        BusinessDraft draft = draft();
        // The figures are stored twice, on the draft and on its customer, and both must agree.
        assertEquals(3, draft.getTotalPersonneFoyer());
        assertEquals(31000, draft.getTotalRevenue());
        assertEquals(Integer.valueOf(3), draft.getInfoCustomer().getTotalHouseholdMembers());
        assertEquals(Integer.valueOf(31000), draft.getInfoCustomer().getTotalTaxRevenue());

        // A revenue beyond an Int is not kept, the previous figures stay and the form goes on.
        activity.onBackPressed();
        waitForScreen(FiscalJustificationFragment.class);
        // Example: 3000000000 exceeds Int.MAX_VALUE (2147483647), so the entry is dropped and
        // 31000 stays in both places.
        type(R.id.justif_fiscal_total_revenus, "3000000000");
        click(R.id.justif_fiscal_button);
        waitForScreen(InfoClientFragment.class);
        assertEquals(31000, draft().getTotalRevenue());
        assertEquals(Integer.valueOf(31000), draft().getInfoCustomer().getTotalTaxRevenue());
    }

    private void shoot() {
        // Takes a photo, waits for the preview's done button to show, then confirms.
        waitForScreen(PictureFragment.class);
        click(R.id.photo_button);
        waitFor("preview", () -> activity.findViewById(R.id.picture_done).isShown());
        click(R.id.picture_done);
    }

    @Test
    public void legalPersonFormGetsTheCompanyFromItsSirenAndOpensTheSiteStep() {
        toContactForm(1, DURAND);
        CheckBox legalPerson = activity.findViewById(R.id.info_client_checkbox);
        assertTrue(legalPerson.isChecked());
        assertFalse(legalPerson.isClickable());
        // The spinner fills from the server, so three entries are awaited before one is selected.
        waitFor("business domains", () -> ((Spinner) activity.findViewById(R.id.info_client_spinner)).getCount() == 3);
        ((Spinner) activity.findViewById(R.id.info_client_spinner)).setSelection(1, false);
        ((Spinner) activity.findViewById(R.id.spinner_signatory_list)).setSelection(1, false);
        // Moves the looper clock 100 ms, so delayed tasks queued by the two selections run before
        // any typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        type(R.id.info_client_siren, "552100554");
        // Asks the server about the SIREN; the company name and city fields fill in once the
        // answer arrives.
        click(R.id.info_client_dl_moral);
        waitFor("company", () -> text(R.id.info_client_raison_sociale).length() > 0);
        assertEquals("Société Exemple SA", text(R.id.info_client_raison_sociale));
        assertEquals("Lyon", text(R.id.info_client_ville_morale));
        type(R.id.info_client_nom_signataire, "Paul Lefort");
        type(R.id.info_client_nom_site_travaux_morale, "Siège");
        type(R.id.info_client_fix, "0412345678");
        type(R.id.info_client_email, "Contact@Exemple.fr");
        // A four-digit postal code blocks validation, and the five-digit one then releases it.
        type(R.id.info_client_code_postale_morale, "9003");
        assertFalse(activity.findViewById(R.id.info_client_valider).isClickable());
        type(R.id.info_client_code_postale_morale, "69003");
        // tap rather than click, so the step only proceeds if the button is really clickable.
        tap(R.id.info_client_valider);

        waitForScreen(SiteLocationFragment.class);
        BusinessDraft draft = draft();
        // The email is stored in lower case although it was typed with capitals.
        assertEquals("contact@exemple.fr", draft.getInfoCustomer().getEmail());
        assertEquals("552100554", draft.getLegalPerson().getSiren());
        assertEquals("GESTIONNAIRE_DE_COPROPRIETE", draft.getLegalPerson().getSignatoryPositionType());
        // Selecting position 1 in each spinner is what yields these stored values.
        assertEquals(Long.valueOf(1), draft.getLegalPerson().getBusinessDomain());
    }

    @Test
    public void contactFormChecksPhonesEmailLegalPersonAndUnknownSiren() {
        toContactForm(0, DURAND);
        View validate = activity.findViewById(R.id.info_client_valider);
        // Example: a nine-digit mobile blocks validation and ten digits release it. A five-digit
        // landline blocks it again, but an empty one does not.
        type(R.id.info_client_mobile, "061234567");
        assertFalse(validate.isClickable());
        type(R.id.info_client_mobile, "0612345678");
        assertTrue(validate.isClickable());
        type(R.id.info_client_fix, "04123");
        assertFalse(validate.isClickable());
        type(R.id.info_client_fix, "");
        // An email without an @ blocks validation.
        type(R.id.info_client_email, "jeanne.example.fr");
        assertFalse(validate.isClickable());
        type(R.id.info_client_email, "jeanne@example.fr");
        assertTrue(validate.isClickable());

        // Ticking legal person requires its own fields, so validation is blocked again.
        click(R.id.info_client_checkbox);
        assertFalse(validate.isClickable());
        type(R.id.info_client_siren, "123456789");
        click(R.id.info_client_dl_moral);
        // An unknown SIREN hides the download button and shows the SIREN error dialog.
        waitFor("siren error", () -> activity.findViewById(R.id.info_client_dl_moral).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.dl_data_siren_error),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void siteStepLocatesOnTheMapAndSendsTheSetup() {
        // The device reports a fix before the site step opens, so the map can show it.
        deviceAt(fix(41.9192, 8.7386));
        toSiteStep(DURAND, "jeanne@example.fr");
        // The visit date defaults to today, shown as day/month/year in the French locale.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(new Date());
        assertEquals(today, text(R.id.location_visite_date));

        clickIn(R.id.location_layout, R.id.select_doc_title_layout);
        LocationMapFragment map = waitForScreen(LocationMapFragment.class);
        waitFor("fix", () -> activity.findViewById(R.id.map_valider).getVisibility() == View.VISIBLE);
        GoogleMap[] googleMap = new GoogleMap[1];
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(m -> googleMap[0] = m);
        idle();
        // A new fix is set after the map has opened; three seconds of looper time let location
        // updates move the marker.
        LocationServices.setLocation(fix(41.9270, 8.7369));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LatLng marker = googleMap[0].getMarkers().get(0).getPosition();
        assertEquals(41.9270, marker.latitude, 1e-6);
        assertEquals(8.7369, marker.longitude, 1e-6);

        // Half an hour away on the map: after the PIN the map shows again, in a new view whose map gets the marker.
        controller.pause().stop();
        // Thirty-one minutes in the background, just over the half hour, makes resuming ask for
        // the PIN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        controller.restart().resume();
        waitForScreen(DisconnectedPinFragment.class);
        type(R.id.disconnected_pin_code1_edit, "1234");
        click(R.id.disconnected_pin_button);
        LocationMapFragment shownAgain = waitForScreen(LocationMapFragment.class);
        waitFor("fix", () -> activity.findViewById(R.id.map_valider).getVisibility() == View.VISIBLE);
        ((SupportMapFragment) shownAgain.getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(m -> googleMap[0] = m);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Exactly one marker: the rebuilt map gets the saved position, with no duplicate.
        assertEquals(1, googleMap[0].getMarkers().size());
        assertEquals(41.9270, googleMap[0].getMarkers().get(0).getPosition().latitude, 1e-6);
        click(R.id.map_valider);
        waitForScreen(SiteLocationFragment.class);
        assertEquals(41.9270, draft().getSiteInfos().getLatitude(), 1e-6);

        // Sends the setup. The server's copy of the folder then holds the visit date as yyyy-MM-dd
        // and the site's coordinates.
        click(R.id.location_button);
        waitForScreen(EndBusinessSetupFragment.class);
        assertTrue(draft().getStatus().getSetupDone());
        JsonObject setup = server.folder(draft().getBusinessNumber()).getAsJsonObject("setup");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(new Date()),
                setup.get("preSiteVisitDate").getAsString());
        assertEquals(8.7369, setup.getAsJsonObject("siteInfos").get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void offlineTakesTheLastPositionAndAPastVisitDateCannotBeChosen() {
        deviceAt(fix(41.9192, 8.7386));
        toSiteStep(DURAND, "jeanne@example.fr");
        click(R.id.location_visite_date_layout);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        Calendar today = Calendar.getInstance();
        // Seconds and milliseconds are left as they are, so the bound is today at 00:00 plus the
        // current seconds. The picker's minimum must lie between that bound and now, which rules
        // out past days.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        long minDate = picker.getDatePicker().getMinDate();
        assertTrue(minDate >= today.getTimeInMillis() && minDate <= System.currentTimeMillis());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(new Date()), draft().getDateVisiteChantier());
        picker.dismiss();

        // With no network, the map step falls back on the last known position and saves it to the
        // draft without leaving the site step.
        Device.network(false);
        clickIn(R.id.location_layout, R.id.select_doc_title_layout);
        waitFor("last position saved", () -> draft().getSiteInfos() != null);
        assertTrue(screen() instanceof SiteLocationFragment);
        assertEquals(41.9192, draft().getSiteInfos().getLatitude(), 1e-6);
        assertEquals(8.7386, draft().getSiteInfos().getLongitude(), 1e-6);

        // A rotation while the date picker shows rebuilds it.
        click(R.id.location_visite_date_layout);
        // recreate rebuilds the activity as a rotation would, and the picker fragment must come
        // back under its tag.
        controller.recreate();
        // The field must be refreshed, since recreate makes a new activity instance.
        activity = controller.get();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("datePicker") instanceof DatePickerDialogFragment);
    }

    @Test
    public void anEmailUsedByAnotherCustomerShowsItsDialog() {
        deviceAt(fix(41.9192, 8.7386));
        // Both folders use the same email, and the first folder is completed so that the server
        // already knows the email.
        toSiteStep(DURAND, "shared@example.fr");
        locateOnMapAndValidate();
        click(R.id.location_button);
        waitForScreen(EndBusinessSetupFragment.class);
        click(R.id.end_business_button);

        toSiteStep(MARTIN, "shared@example.fr");
        locateOnMapAndValidate();
        click(R.id.location_button);
        AlertDialog dialog = dialog("YesNoDialogFragment");
        assertEquals(activity.getString(R.string.error_invalid_email_address),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(screen() instanceof SiteLocationFragment);
        // The refused setup leaves the second folder on the server without a setup entry.
        assertNull(server.folder(draft().getBusinessNumber()).get("setup"));
    }
}
