/*
 * Exercises folders made offline and their later sync. makeFolder fills a draft through
 * BusinessDraftStore, with a text EDF bill on disk, then opens the end screen and ends the folder.
 * twoOfflineFoldersThenBackOnline makes one folder offline and a second after the network is back,
 * accepts the reconnect alert, logs in again and returns the sync dialog. Tests count the
 * partner's rows in the Room table by opening the SQLite file read-only. They compare the server's
 * folder list before and after to find the replayed folders. One test replays everything while the
 * app is paused; the other makes one setup call fail and retries.
 */
package fr.zalvonex.nexusone.agirplus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.AppUtils;
import app.business.endsetup.EndBusinessSetupFragment;
import app.draft.store.BusinessDraftStore;
import app.offline.login.LoginFragment;
import app.offlinesync.OfflineStartSyncDialogFragment;
import com.google.gson.JsonObject;
import fr.zalvonex.nexusone.agirplus.AppTest;
import fr.zalvonex.nexusone.agirplus.Device;
import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import fr.zalvonex.nexusone.agirplus.vo.DocumentFile;
import fr.zalvonex.nexusone.agirplus.vo.DocumentType;
import fr.zalvonex.nexusone.agirplus.vo.InfoCustomer;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import offer.list.OfferListFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J25: folders made offline are kept in Room and replayed to the server once back online. */
public class OfflineSyncTest extends AppTest {

    /**
     * A folder made offline: the app gives it a local number; the EDF bill, the identity and the
     * customer are put in the draft as the documents and customer steps leave them, then the
     * end screen is opened the way the site step's Navigator call does and "end" is tapped.
     */
    private void makeFolder(String edl, String contract, String name) throws Exception {
        // A new folder is opened first so the draft loaded below already carries its local
        // business number.
        openNewClientFromOffers(0);
        BusinessDraftStore store = new BusinessDraftStore(RuntimeEnvironment.getApplication());
        BusinessDraft draft = store.load();
        // Bills live under storage dir / PARTNER / business number. The first test later checks
        // that the whole PARTNER directory is gone after the sync.
        File dir = new File(AppUtils.getStorageDir(activity, null), PARTNER + File.separator + draft.getBusinessNumber());
        dir.mkdirs();
        File bill = new File(dir, "edf.txt");
        Files.write(bill.toPath(), ("PDL " + edl + " contrat " + contract).getBytes(StandardCharsets.UTF_8));
        List<DocumentFile> documents = new ArrayList<>();
        documents.add(new DocumentFile(DocumentType.EDF, bill, "text/plain"));
        draft.setDocumentList(documents);
        draft.setEdl(edl);
        draft.setContractNumber(contract);
        InfoCustomer customer = new InfoCustomer(name.toLowerCase() + "@example.com", null, null, null, null);
        customer.setLastName(name);
        draft.setInfoCustomer(customer);
        // The draft must be saved before the end screen opens so that screen reads the filled-in
        // folder.
        store.save(draft);
        activity.navigator.showEndBusiness(activity, false);
        waitForScreen(EndBusinessSetupFragment.class);
        click(R.id.end_business_button);
    }

    /**
     * Signs in, makes two folders offline; the network is back when the second ends, so the app
     * offers to reconnect: OK, sign in again, and the offers show the sync dialog.
     */
    private DialogFragment twoOfflineFoldersThenBackOnline() throws Exception {
        signInWithStoredPin();
        // The offers must have loaded while online before the network is cut.
        waitFor("offers", () -> ((RecyclerView) activity.findViewById(R.id.offer_list)).getAdapter().getItemCount() > 0);
        Device.network(false);
        makeFolder("12345678901234", "4004001234", "DURAND");
        waitForScreen(OfferListFragment.class);
        // The network returns before the second folder ends. That end is what raises the reconnect
        // alert, while both folders are still local, hence the count of 2.
        Device.network(true);
        makeFolder("98765432109876", "4004009876", "MARTIN");
        String reconnect = activity.getString(R.string.alertdialog_connect_endbusiness);
        waitFor("reconnect", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && reconnect.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(2, draftsInRoom());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForScreen(LoginFragment.class);
        login(PARTNER, PASSWORD);
        return syncDialog("OFFLINE_SYNC");
    }

    private DialogFragment syncDialog(String tag) {
        // Requires all three: the offers screen is current, the tag exists in its child manager,
        // and the dialog is created. The fresh lookup on return also finds a dialog that has
        // replaced the earlier one under the same tag.
        waitFor(tag, () -> screen() instanceof OfferListFragment
                && screen().getChildFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) screen().getChildFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) screen().getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Runs the main looper one task at a time until the sync dialog is shown and resumed. */
    private void waitForStartDialogResumed() {
        // Runs one task at a time rather than idling, so the loop stops as soon as the start
        // dialog is resumed, before later tasks run. After 15 seconds it fails.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Fragment start = screen().getChildFragmentManager().findFragmentByTag(OfflineStartSyncDialogFragment.OFFLINE_START_SYNC);
            if (start != null && start.isResumed()) return;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        throw new AssertionError("timed out waiting for the sync dialog");
    }

    private static int draftsInRoom() {
        // The database file is read directly in read-only mode. try-with-resources closes both the
        // cursor and the database, and COUNT(*) always gives one row.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("nexusone.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM BusinessDraftEntity WHERE partnerMail = ?", new String[] {PARTNER})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The partner's folders on the server made since the given list, each with its setup sent. */
    private static List<JsonObject> newFolders(List<String> before) {
        List<JsonObject> made = new ArrayList<>();
        // Numbers the server already had before the test are skipped, so only folders made by this
        // test are returned.
        for (String number : server.folderNumbers(PARTNER)) if (!before.contains(number)) made.add(server.folder(number));
        return made;
    }

    private static void assertReplayed(List<JsonObject> folders) {
        // Exactly two new folders, each with its one bill, identity "DOCUMENT" and a setup.
        assertEquals(2, folders.size());
        for (JsonObject folder : folders) {
            assertEquals(1, folder.getAsJsonArray("documents").size());
            assertEquals("DOCUMENT", folder.get("identityConfirmed").getAsString());
            assertTrue(folder.has("setup"));
        }
    }

    @Test
    public void syncReplaysBothFoldersAndRemovesTheLocalCopies() throws Exception {
        List<String> before = server.folderNumbers(PARTNER);
        twoOfflineFoldersThenBackOnline().getDialog().findViewById(R.id.offline_sync_button).performClick();
        // The app is paused (not stopped) while the folders sync; the end shows once it resumes.
        waitForStartDialogResumed();
        // The pause comes only after the start dialog is resumed. The sync must still finish while
        // paused, which is signalled by a non-null pending action.
        controller.pause();
        OfflineStartSyncDialogFragment start = (OfflineStartSyncDialogFragment) screen().getChildFragmentManager()
                .findFragmentByTag(OfflineStartSyncDialogFragment.OFFLINE_START_SYNC);
        waitFor("the sync to end", () -> start.getPendingAction() != null);
        // Resuming lets the pending action run, which shows the end dialog.
        controller.resume();
        syncDialog("OFFLINE_END_SYNC");
        assertReplayed(newFolders(before));
        // Both local drafts and the partner's stored files are removed once the replay ends.
        assertEquals(0, draftsInRoom());
        assertFalse(new File(AppUtils.getStorageDir(activity, null), PARTNER).exists());
    }

    @Test
    public void aServerErrorKeepsTheProgressAndRetryResumesFromTheFailedStep() throws Exception {
        List<String> before = server.folderNumbers(PARTNER);
        DialogFragment start = twoOfflineFoldersThenBackOnline();
        // Armed before the sync button is tapped, so one setup call fails.
        server.failNext("/setup");
        start.getDialog().findViewById(R.id.offline_sync_button).performClick();
        // The error is shown as a new dialog under the same tag, so the wait is for an instance
        // other than the start dialog.
        waitFor("error", () -> syncDialog("OFFLINE_SYNC") != start);
        DialogFragment error = syncDialog("OFFLINE_SYNC");
        assertEquals(View.VISIBLE, error.getDialog().findViewById(R.id.offline_sync_error).getVisibility());
        // One draft stays local, and exactly one new server folder lacks its setup. The other
        // folder was replayed in full and removed locally.
        assertEquals(1, draftsInRoom());
        assertEquals(1, newFolders(before).stream().filter(f -> !f.has("setup")).count());

        // The same button retries. assertReplayed requires exactly two new folders, so the retry
        // finishes the failed one without creating a duplicate.
        error.getDialog().findViewById(R.id.offline_sync_button).performClick();
        syncDialog("OFFLINE_END_SYNC");
        assertReplayed(newFolders(before));
        assertEquals(0, draftsInRoom());
    }
}
