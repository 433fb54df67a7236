/*
 * Single activity that hosts every screen through the injected Navigator. onCreate builds the
 * toolbar, the navigation bar, the offline banner and the auth session. It then either reopens the
 * screen named by the saved fragment tag or shows login. Picker results for a PictureFragment are
 * copied to local files, appended to the stored BusinessDraft and passed to DocumentImageProcessor
 * on the disk executor. onStop and onStart share an inactivity timestamp in sessionStore
 * preferences to show a PIN screen after 30 minutes, and onDestroy removes that timestamp. Back
 * presses go to an optional Reloadable callback first, then to the fragment back stack, and
 * finally to an exit confirmation.
 */
package fr.zalvonex.nexusone.agirplus.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.net.auth.AuthHandler;
import app.net.auth.TokenManager;
import app.net.auth.AuthListener;
import app.viewmodel.ConnectionMode;
import app.viewmodel.ConnectivityState;
import app.request.ConnectivityKt;
import app.repository.ApiServiceOwner;
import app.repository.UpdateDialogHost;
import app.repository.UpdateCheckCallback;
import app.data.repository.AppExecutors;
import app.draft.store.BusinessDraftStore;
import app.business.endsetup.BusinessNumberDialogFragment;
import app.business.endsetup.ConnectionStateObserver;
import app.business.endsetup.dialog.DismissDialogListener;
import app.business.endsetup.FinishActivityListener;
import app.business.endsetup.MenuToggleCallbacks;
import app.offline.login.LoginFragment;
import app.offline.login.OfflineLoginFragment;
import app.business.endsetup.dialog.Navigator;
import app.business.endsetup.dialog.PermissionCallback;
import app.business.endsetup.dialog.Reloadable;
import app.document.render.PictureListener;
import app.document.render.DocumentImageProcessor;
import app.document.render.ReadinessState;
import app.document.render.PictureFragment;
import app.pin.DisconnectedPinFragment;
import app.binding.AppUtils;
import app.core.common.shared.access.AccessChecker;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.common.CustomNavigationBarLayout;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import fr.zalvonex.nexusone.agirplus.vo.DocumentFile;
import fr.zalvonex.nexusone.agirplus.vo.DocumentType;
import fr.zalvonex.nexusone.agirplus.vo.NavigationItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

/**
 * Main container activity to handle all fragment views!
 */
public class MainActivity extends AppCompatActivity implements CustomNavigationBarLayout.OnNavigationItemSelectedListener, dagger.android.HasAndroidInjector, AuthListener, UpdateDialogHost {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Supplies the SharedPreferences that hold the PIN code, the saved navigation item and the
     * inactivity time, and loads and saves the current BusinessDraft.
     */
    @Inject
    public BusinessDraftStore sessionStore;
    /**
     * Null until onCreate assigns it, so accessChecker and isPinLockRequired check for null before
     * asking for a token.
     */
    public TokenManager session;
    @Inject
    public Navigator navigator;
    /**
     * Starts on SEARCH. onCreate restores the bar's selection from preferences rather than from
     * this field.
     */
    public NavigationItem selectedNavigationItem = NavigationItem.SEARCH;
    /**
     * Read by onPrepareOptionsMenu to decide whether the info item that shows the business number
     * is visible.
     */
    public boolean infoMenuVisible;
    public CustomNavigationBarLayout navigationBar;
    // The bottom bar navigates only while the session holds a token.
    public AccessChecker accessChecker = () -> session != null && session.hasToken();
    /**
     * Set to NOT_READY in onCreate. Each accepted picker result replaces it with a new empty
     * instance before processing starts, so an observer must attach to the current object to see
     * later values.
     */
    public MutableLiveData<ReadinessState> stateLiveData = new MutableLiveData<>();
    // When set, onBackPressed() calls its reload() method instead of the default back handling
    public Reloadable backStackCallback;
    /**
     * Seeded in onCreate from the current network availability, observed for the offline banner,
     * and reset to online in onDestroy.
     */
    @Inject
    public ConnectivityState connectivityState;
    /**
     * Its API service runs a version check on every onResume.
     */
    @Inject
    public ApiServiceOwner versionCheckService;
    /**
     * Gets a single combined grant flag from onRequestPermissionsResult for every request code.
     */
    public PermissionCallback permissionHandler;
    /**
     * Must be set before a document picker returns. onActivityResult handles it and then clears it
     * through the fragment's activity.
     */
    public PictureListener pendingPicker;
    public Toolbar toolbar;
    /**
     * Both dialogs are cancelled on each onResume if they are showing.
     */
    public AlertDialog primaryDialog;
    public AlertDialog secondaryDialog;

    @Inject
    public dagger.android.DispatchingAndroidInjector<Object> dispatchingAndroidInjector;

    /**
     * Returns the injected dispatcher so Dagger can inject fragments hosted here.
     */
    @Override
    public dagger.android.AndroidInjector<Object> androidInjector() {
        return dispatchingAndroidInjector;
    }

    @Override
    public void onSessionExpired() {
        // Skips the redirect when the online or offline login screen is already current, so a
        // second expiry does not push another login.
        if (!(navigator.currentFragment(this) instanceof LoginFragment) && !(navigator.currentFragment(this) instanceof OfflineLoginFragment)) {
            navigator.showLogin(this, false);
        }
    }

    /**
     * Gathers the picked URIs only for request code 1 with RESULT_OK and non-null data. It then
     * handles pendingPicker whatever the request code was. With nothing picked, for example a
     * cancelled picker, the fragment's back stack is popped instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Check for the intent response
        boolean areDocumentsSelected = false;
        List<Uri> uriList = new ArrayList<>();
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && resultData != null) {
            ClipData clipData = resultData.getClipData();
            // A multi-select returns its items in ClipData, so it is checked first. A single pick
            // comes only through getData.
            if (clipData != null) {
                // Multiple documents or images selected
                areDocumentsSelected = true;
                int documentCount = clipData.getItemCount();
                for (int j = 0; j < documentCount; j++) {
                    uriList.add(clipData.getItemAt(j).getUri());
                }
            } else if (resultData.getData() != null) {
                areDocumentsSelected = true;
                uriList.add(resultData.getData());
            }
        }
        if (pendingPicker != null) {
            // pendingPicker must be a PictureFragment; this cast throws ClassCastException for any
            // other PictureListener.
            PictureFragment picture = (PictureFragment) pendingPicker;
            // Removes this type's stored documents before the new ones are added, and resets the
            // flag so the removal happens once.
            if (picture.deleteOldPicture) {
                AppUtils.deleteDocuments(picture.mainSharedPreferences, picture.pictureType);
                picture.deleteOldPicture = false;
            }
            if (areDocumentsSelected) {
                int selectedCount = uriList.size();
                DocumentType documentType = picture.pictureType;
                // Limits are 5 for BEFORESITE and 4 for AI. For example, 6 before-site photos show
                // the error toast, nothing is copied or saved, and pendingPicker is still cleared
                // afterwards.
                if (documentType == DocumentType.BEFORESITE && selectedCount > 5) {
                    Toast.makeText(picture.getActivity(), R.string.photo_avant_chantier_erreur_depass_selection, Toast.LENGTH_LONG).show();
                } else if (documentType == DocumentType.AI && selectedCount > 4) {
                    Toast.makeText(picture.getActivity(), R.string.ai_erreur_depass_selection_image, Toast.LENGTH_LONG).show();
                } else {
                    picture.getActivity();
                    MainActivity activity = (MainActivity) picture.requireActivity();
                    FragmentActivity fragmentActivity = picture.getActivity();
                    BusinessDraftStore store = picture.mainSharedPreferences;
                    DocumentType type = picture.pictureType;
                    AppExecutors executors = picture.appExecutors;
                    int imageWidth = picture.imageWidth;
                    int imageHeight = picture.imageHeight;
                    // Copy each selected document into a local file
                    List<DocumentFile> documentFiles = new ArrayList<>(uriList.size());
                    // Each URI is copied with its index as the name argument. A copy that returns
                    // null is skipped, so documentFiles can hold fewer entries than uriList.
                    for (int j = 0; j < uriList.size(); j++) {
                        File file = AppUtils.copyUriToFile(fragmentActivity, uriList.get(j), type, String.valueOf(j), store);
                        if (file != null) {
                            String fileInfo = AppUtils.getFileInfo(fragmentActivity, file);
                            documentFiles.add(new DocumentFile(type, file, fileInfo));
                        }
                    }
                    // Replaced before the processor starts so the processing run posts to a new
                    // instance.
                    activity.stateLiveData = new MutableLiveData<>();
                    // Image processing runs on the disk IO executor, off the main thread, and only
                    // when at least one file was copied.
                    if (!uriList.isEmpty() && !documentFiles.isEmpty()) {
                        executors.diskIo.execute(new DocumentImageProcessor(uriList, documentFiles, fragmentActivity, imageWidth, imageHeight, type, activity));
                    }
                    // The copied files are saved into the draft right away, before background
                    // processing finishes. The saved list grows with each pick unless
                    // deleteOldPicture cleared it.
                    BusinessDraft draft = picture.mainSharedPreferences.load();
                    draft.getDocumentList().addAll(documentFiles);
                    picture.mainSharedPreferences.save(draft);
                    picture.showOcrPending(picture.pictureType);
                }
            } else {
                // Nothing was picked, so the picture screen is left by popping the back stack.
                picture.navigationController.popBackStack((MainActivity) picture.getActivity());
            }
            ((MainActivity) picture.getActivity()).pendingPicker = null;
        }
    }

    /**
     * A registered backStackCallback takes over fully. Otherwise the fragment back stack is
     * popped, and an empty stack brings up a confirmation instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        new StringBuilder("*** BackStack:onBackPressed : ").append(backStackCallback != null ? (Object) backStackCallback.getClass() : " no callback when onBackPressed").toString();
        // Delegate back navigation to the back stack callback if not null.
        if (backStackCallback != null) {
            backStackCallback.reload();
        } else {
            FragmentManager manager = getSupportFragmentManager();
            // With no entries, the default back action would close the activity, so the user is
            // asked first.
            if (manager.getBackStackEntryCount() == 0) {
                // Ask before leaving the application when the back stack is empty
                String message = getString(R.string.popup_out_message);
                FinishActivityListener positiveListener = new FinishActivityListener(this);
                DismissDialogListener negativeListener = DismissDialogListener.INSTANCE;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                if (!TextUtils.isEmpty("Application")) {
                    builder.setTitle("Application");
                }
                // OK finishes the activity through FinishActivityListener, and Cancel only
                // dismisses the dialog.
                builder.setPositiveButton(android.R.string.ok, positiveListener);
                builder.setNegativeButton(android.R.string.cancel, negativeListener);
                builder.create().show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Passing null restores the default back handling in onBackPressed.
     */
    public void setBackStackCallback(Reloadable callback) {
        new StringBuilder("*** BackStack:Set callback : ").append(callback != null ? (Object) callback.getClass() : " clear callback").toString();
        this.backStackCallback = callback;
    }

    public void setHomeUpEnabled(boolean enable) {
        // The action bar is null before setSupportActionBar runs in onCreate, so the call is
        // guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
        }
    }

    /**
     * Sets toolbar title.
     *
     * @param resId title resource id.
     */
    public void setToolbarTitle(int resId) {
        // The toolbar is assigned in onCreate, so this call does nothing before then.
        if (toolbar != null) {
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(resId);
        }
    }

    /**
     * Tells whether the PIN lock applies: a PIN code is stored, the user is logged in
     * and the login screen is not the current one.
     *
     * @return true when the PIN lock applies
     */
    public final boolean isPinLockRequired() {
        // A missing or empty CODE_PIN preference means no PIN is set, and the lock never applies.
        boolean pinCodeDefined = !TextUtils.isEmpty(sessionStore.preferences.getString("CODE_PIN", ""));
        // The user is logged in while the session holds a token.
        if (pinCodeDefined && (session != null) && session.hasToken()) {
            // The login screen is exempt so that the lock does not cover the sign-in flow.
            String currentFragmentTag = navigator.currentFragmentTag(this);
            return !currentFragmentTag.equals("LOGIN_FRAGMENT_TAG");
        }
        return false;

    }

    public void setNavigationBarVisible(boolean visible) {
        // Skips view changes while the activity is finishing or already destroyed.
        if ((navigationBar != null) && !isDestroyed() && !isFinishing()) {
            navigationBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolbarVisible(boolean visible) {
        if ((toolbar != null) && !isDestroyed() && !isFinishing()) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Starts as NOT_READY until a picker result brings a new instance.
        stateLiveData.setValue(ReadinessState.NOT_READY);
        // set up toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because titles go to the custom toolbar_title view through
        // setToolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This must run before the restore block below, which reads session to check the
        // login.
        session = AppUtils.createAuthHandler(sessionStore, this);
        // set up navigation bar
        navigationBar = findViewById(R.id.navigation);
        // This activity receives bar selections through
        // CustomNavigationBarLayout.OnNavigationItemSelectedListener.
        navigationBar.setOnNavigationItemSelectedListener(this);
        // offline state listener
        TextView mainOfflineHeadline = findViewById(R.id.main_offline_headline);
        // updateState returns the new mode. The banner is shown at once when offline, and the
        // observer registered next keeps it in sync after that.
        ConnectionMode newConnectionState = connectivityState.updateState(ConnectivityKt.isNetworkAvailable(this));
        if (newConnectionState != ConnectionMode.ONLINE) {
            mainOfflineHeadline.setVisibility(View.VISIBLE);
        }
        connectivityState.getConnectionState().observe(this, new ConnectionStateObserver(this, mainOfflineHeadline));

        FragmentManager manager = getSupportFragmentManager();
        MenuToggleCallbacks lifecycleCallbacks = new MenuToggleCallbacks(this);
        // Registered with recursive set to true, so lifecycle events of nested child fragments
        // also reach MenuToggleCallbacks.
        manager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);
        /* Restores the Activity's state after either a configuration change or a process kill */
        if (savedInstanceState != null && session.hasToken()) {

            // Defaults to SEARCH when nothing is stored. A stored string that is not a
            // NavigationItem constant makes valueOf throw IllegalArgumentException.
            NavigationItem navigationItem = NavigationItem.valueOf(
                    sessionStore.preferences.getString("SAVED_INSTANCE_NAVIGATION_ITEM",
                            NavigationItem.SEARCH.name()));
            navigationBar.setSelectedItem(navigationItem);
            // The fragment tag written by onSaveInstanceState. When it is null, login is shown.
            String stateKey = savedInstanceState.getString("SAVED_STATE_KEY");
            if (stateKey == null) {
                navigator.showLogin(this, false);
            } else {
                // Several tags reopen the same screen. OCR pending, select documents and OCR
                // validation all go to select documents, product and offer both go to offer, and
                // picture reopens with a null argument. For example, CALCUL_FRAGMENT_TAG calls
                // showCalcul and returns.
                switch (stateKey) {
                    case "LOGIN_FRAGMENT_TAG":
                        navigator.showLogin(this, false);
                        return;
                    case "OCR_PENDING_FRAGMENT_TAG":
                        navigator.showSelectDocuments(this);
                        return;
                    case "SEARCH_FRAGMENT_TAG":
                        navigator.showSearch(this);
                        return;
                    case "SELECT_DOCUMENTS_FRAGMENT_TAG":
                        navigator.showSelectDocuments(this);
                        return;
                    case "PICTURE_FRAGMENT_TAG":
                        navigator.showPicture(this, null);
                        return;
                    case "MORE_FRAGMENT_TAG":
                        navigator.showMore(this);
                        return;
                    case "INFO_CLIENT_FRAGMENT_TAG":
                        navigator.showClientInfo(this);
                        return;
                    case "NEW_CLIENT_FRAGMENT_TAG":
                        navigator.showNewClient(this);
                        return;
                    case "CALCUL_FRAGMENT_TAG":
                        navigator.showCalcul(this);
                        return;
                    case "OCR_VALIDATION_FRAGMENT_TAG":
                        navigator.showSelectDocuments(this);
                        return;
                    case "PRODUCT_FRAGMENT_TAG":
                        navigator.showOffer(this);
                        return;
                    case "OFFER_FRAGMENT_TAG":
                        navigator.showOffer(this);
                        return;
                    default:
                        break;
                }
                // Reached only for an unknown tag, which falls back to login.
                navigator.showLogin(this, false);
            }
        } else {
            // Reached on a fresh start or when there is no token, so the user always starts at
            // login.
            navigator.showLogin(this, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Resets connectivity, clears the static auth handler and removes the inactivity time, so
        // the next onStart reads 0 and shows no PIN screen from a stale timestamp.
        connectivityState.resetToOnline();
        AppUtils.authHandler = null;
        (sessionStore.preferences).edit().remove("INACTIF_STARTING_TIMELONG").apply();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {

            case R.id.menu_action_info:
                // The dialog is shown only when a draft with a business number exists. The item
                // counts as handled either way.
                BusinessDraft businessDraft = sessionStore.load();
                if ((businessDraft != null) && (businessDraft.getBusinessNumber() != null)) {
                    String message = businessDraft.getBusinessNumber();
                    Bundle arguments = new Bundle();
                    arguments.putString("KEY_MESSAGE", message);
                    BusinessNumberDialogFragment businessNumberDialog = new BusinessNumberDialogFragment();
                    businessNumberDialog.setArguments(arguments);
                    businessNumberDialog.show(getSupportFragmentManager(), "BusinessNumberDialog2");
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The info item's visibility follows infoMenuVisible each time the menu is prepared.
        MenuItem menuItem = menu.findItem(R.id.menu_action_info);
        if (menuItem != null) {
            menuItem.setVisible(infoMenuVisible);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionGrantedResults = false;
        // Code 12 needs every result granted, for example GRANTED then DENIED gives false. Codes
        // 10, 11 and 13 check only the first result. An empty result array or an unknown code
        // leaves false.
        switch (requestCode) {
            case 12: {
                // All requested permissions must be granted
                boolean grantedResults = true;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        // Once one result fails, grantedResults stays false for the rest of the
                        // loop.
                        if (grantedResults && grantResult == PackageManager.PERMISSION_GRANTED) {
                            grantedResults = true;
                        } else {
                            grantedResults = false;
                        }
                    }
                    permissionGrantedResults = grantedResults;
                }
                break;
            }
            case 10:
            case 11:
                if (grantResults.length > 0) {
                    permissionGrantedResults = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
                break;
            case 13:
                if (grantResults.length > 0) {
                    permissionGrantedResults = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
        }
        if (permissionHandler != null) {
            permissionHandler.onResult(permissionGrantedResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels any dialog still showing when the activity comes back to the foreground.
        if ((primaryDialog != null) && primaryDialog.isShowing()) {
            primaryDialog.cancel();
        }

        if ((secondaryDialog != null) && secondaryDialog.isShowing()) {
            secondaryDialog.cancel();
        }

        // Runs a version check on every resume. UpdateCheckCallback gets this activity as its
        // UpdateDialogHost.
        versionCheckService.networkApiService.checkVersion("ANDROID", "5.1.1").enqueue(new UpdateCheckCallback(this));
    }

    /**
     * Only the current fragment tag goes into the Bundle. onCreate reads the navigation item from
     * sessionStore preferences, which this method does not write.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        navigator.currentFragmentTag(this);
        selectedNavigationItem.name();
        // Save current state key of activity
        outState.putString("SAVED_STATE_KEY", navigator.currentFragmentTag(this));
    }

    /**
     * Shows the PIN code screen again when the activity was stopped
     * for more than 30 minutes, using the time saved by {@link #onStop()}.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isPinLockRequired()) {
            // A value of 0 means nothing was recorded, for example after onDestroy removed it, and
            // the lock is skipped.
            long inactifStartingTime = sessionStore.preferences.getLong("INACTIF_STARTING_TIMELONG", 0L);
            long activeStartingTime = SystemClock.elapsedRealtime();
            String.valueOf(inactifStartingTime);
            String.valueOf(activeStartingTime);
            // 1800000 ms = 30 minutes
            if ((inactifStartingTime != 0) && ((activeStartingTime - inactifStartingTime) > 1800000L)) {
                AppUtils.hideKeyboard(this);
                androidx.fragment.app.Fragment pinCodeFragment = new DisconnectedPinFragment();
                if (!pinCodeFragment.isAdded()) {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // Replaces the content of the navigator's container and goes on the back
                    // stack, so popping it returns to the screen beneath.
                    transaction.replace(navigator.containerId, pinCodeFragment, "DISCONNECTED_PIN_CODE_FRAGMENT_TAG");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        }
    }

    /**
     * Saves the time the activity was stopped, checked by {@link #onStart()} for the PIN lock.
     */
    @Override
    public void onStop() {
        // Records the stop time only while the PIN lock applies, using elapsedRealtime so that
        // wall-clock changes do not affect the 30-minute check.
        if (isPinLockRequired()) {
            long inactifStartingTime = SystemClock.elapsedRealtime(); // return time since device last boot
            // save inactifStartingTime (long) into Shared Preferences
            (sessionStore.preferences).edit().putLong("INACTIF_STARTING_TIMELONG", inactifStartingTime).apply();
            String.valueOf(inactifStartingTime);
        }
        super.onStop();
    }

    /**
     * The toolbar up arrow goes through the same callback, back stack and exit logic as the back
     * key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Opens the app's store page through the market scheme first. If no activity handles that
     * intent, it opens the web store page instead.
     */
    public final void openPlayStore() {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
