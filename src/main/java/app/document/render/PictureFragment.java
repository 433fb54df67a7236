/*
 * Runs a camera screen that captures a photo of one document type, shows it for review and saves
 * it into the business draft kept by the injected store. onViewCreated reads the type and
 * delete-old flag from the arguments or saved state and builds the camera. onActivityCreated adds
 * the permission checker, gallery launcher and paging view model, and onStart starts the camera.
 * Each wired button goes through onClick: a capture fills pendingPhoto, and showPreview(true)
 * swaps the camera for review controls. Add, done, retry or ignore then consume or drop that
 * photo, while the paging counters page and pageSize choose the prompt text and limit extra
 * pictures.
 */
package app.document.render;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import javax.inject.Inject;

import app.binding.AppUtils;
import app.business.endsetup.dialog.Navigator;
import app.business.endsetup.dialog.PermissionChecker;
import app.data.repository.AppExecutors;
import app.draft.store.BusinessDraftStore;
import app.inject.fragment.ToolbarHost;
import app.ocr.aivalidation.DocumentPendingFragment;
import app.viewmodel.PagingState;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import fr.zalvonex.nexusone.agirplus.vo.DocumentFile;
import fr.zalvonex.nexusone.agirplus.vo.DocumentType;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.log.LoggersKt;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.result.transformer.ResolutionTransformersKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.selector.SelectorsKt;
import io.fotoapparat.view.CameraView;

import java.io.File;

import kotlin.jvm.functions.Function1;

/**
 * Acts both as the click listener for each button it wires and as the PictureListener given to
 * GalleryLauncher, so one instance fills both roles.
 */
public class PictureFragment extends Fragment implements ToolbarHost, View.OnClickListener, PictureListener {

    @Inject
    public ViewModelProvider.Factory viewModelFactory;

    @Inject
    public BusinessDraftStore mainSharedPreferences;

    @Inject
    public AppExecutors appExecutors;

    @Inject
    public Navigator navigationController;

    /**
     * Holds the captured photo until it is confirmed; photo_button sets it, and retry, ignore, add
     * and done clear it once the photo is used or dropped.
     */
    public PhotoResult pendingPhoto;
    public Fotoapparat cameraManager;
    /**
     * The permission checker, gallery launcher and view model are built in onActivityCreated, so
     * onStart, onStop and the click handlers depend on that having run first.
     */
    public PermissionChecker permissionChecker;
    public GalleryLauncher galleryLauncher;
    /**
     * Obtained for this fragment through ViewModelProviders, so its page, pageSize and loaded
     * values persist as long as this fragment's ViewModel store does.
     */
    public PagingState pictureViewModel;
    public DocumentType pictureType = DocumentType.BEFORESITE;
    /**
     * Starts at 1 so that it matches the flashOn selector that onViewCreated installs at startup.
     */
    public int flashMode = 1;
    public CameraView cameraView;
    public ImageView previewImage, galleryButton;
    public View previewLayout, takeLayout;
    public TextView flashButton, messageView;
    /**
     * When true, the first add or done deletes the draft's documents of pictureType before saving,
     * then clears itself so pictures added later in the same session are kept.
     */
    public boolean deleteOldPicture;
    /**
     * Passed as they are to AppUtils.savePicture on add and done.
     */
    public int imageWidth, imageHeight;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both bars are hidden only when getActivity() is non-null, so a null there leaves them as
        // they were.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setNavigationBarVisible(false);
            ((MainActivity) getActivity()).setToolbarVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedState) {
        // Inflated without attaching to group, since the fragment manager adds the returned view
        // itself.
        return inflater.inflate(R.layout.picture_layout, group, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_button: {
                // take the picture, then hand a reduced copy of it to the callback
                pendingPhoto = cameraManager.takePicture();
                // The full PhotoResult stays in pendingPhoto for saving; only a bitmap scaled by
                // 0.25 goes to LoadResultCallback, e.g. a 4000x3000 capture yields 1000x750.
                pendingPhoto.toBitmap(ResolutionTransformersKt.scaled(0.25F)).whenAvailable(new LoadResultCallback(this));
                break;
            }
            case R.id.picture_retry: {
                // apply again the selector of the current flash mode
                Function1 flashSelector;
                // Only DocumentViewState.flashLabel is written here; flashMode and the button text
                // are left as they are. A value outside 0 to 2 falls back to the auto selector and
                // keeps the previous label.
                switch (flashMode) {
                    case 0:
                        DocumentViewState.flashLabel = R.string.flash_auto;
                        flashSelector = AppUtils.flashAuto();
                        break;
                    case 1:
                        DocumentViewState.flashLabel = R.string.flash_on;
                        flashSelector = AppUtils.flashOn();
                        break;
                    case 2:
                        DocumentViewState.flashLabel = R.string.flash_off;
                        flashSelector = AppUtils.flashOff();
                        break;
                    default:
                        flashSelector = AppUtils.flashAuto();
                        break;
                }
                cameraManager.updateConfiguration(new UpdateConfiguration(flashSelector, null, null, null, null, null, null, null, null, null));
                // Returning to the live view before clearing pendingPhoto; showPreview(false) also
                // refreshes the prompt through updateMessage(false).
                showPreview(false);
                pendingPhoto = null;
                break;
            }
            case R.id.photo_flash: {
                // cycle the flash mode: auto -> on -> off -> auto
                Function1 flashSelector;
                // The next mode is picked from the field flashMode, so it has to agree with
                // DocumentViewState.flashMode. For example, flashMode 1 stores 2 with flash_off
                // and the off selector, and the assignment after the switch then makes flashMode
                // 2. An unknown value resets to 0 (auto) but keeps the previous label.
                switch (flashMode) {
                    case 0:
                        DocumentViewState.flashMode = 1;
                        DocumentViewState.flashLabel = R.string.flash_on;
                        flashSelector = AppUtils.flashOn();
                        break;
                    case 1:
                        DocumentViewState.flashMode = 2;
                        DocumentViewState.flashLabel = R.string.flash_off;
                        flashSelector = AppUtils.flashOff();
                        break;
                    case 2:
                        DocumentViewState.flashMode = 0;
                        DocumentViewState.flashLabel = R.string.flash_auto;
                        flashSelector = AppUtils.flashAuto();
                        break;
                    default:
                        DocumentViewState.flashMode = 0;
                        flashSelector = AppUtils.flashAuto();
                        break;
                }
                cameraManager.updateConfiguration(new UpdateConfiguration(flashSelector, null, null, null, null, null, null, null, null, null));
                // This must run after the switch, which is where DocumentViewState.flashMode is set.
                flashMode = DocumentViewState.flashMode;
                flashButton.setText(DocumentViewState.flashLabel);
                break;
            }
            case R.id.photo_ignore:
                // Dropping the capture also has AppUtils.deleteDocuments remove pictureType's
                // documents from the draft before the screen closes.
                pendingPhoto = null;
                AppUtils.deleteDocuments(mainSharedPreferences, pictureType);
                navigationController.popBackStack((MainActivity) getActivity());
                break;
            case R.id.picture_add:
                // deleteOldPicture is consumed by the first save, so with it set a second add
                // keeps the picture that the first add saved.
                if (deleteOldPicture) {
                    AppUtils.deleteDocuments(mainSharedPreferences, pictureType);
                    deleteOldPicture = false;
                }
                // The only difference from picture_done's save is the final savePicture argument,
                // false here and true there; the returned File is appended to the draft by
                // saveDocument.
                saveDocument(AppUtils.savePicture((MainActivity) requireActivity(), getActivity(), mainSharedPreferences, pendingPhoto, pictureType, appExecutors, imageWidth, imageHeight, false), pictureType);
                // Each add raises the counter for its type, e.g. BEFORESITE with pageSize 4 goes
                // to 5, and the next showPreview(true) then hides the add button. Other types
                // change no counter.
                if (pictureType == DocumentType.AI) {
                    pictureViewModel.page++;
                } else if (pictureType == DocumentType.BEFORESITE) {
                    pictureViewModel.pageSize++;
                }
                // Once loaded is true, showPreview(false) hides the gallery button.
                pictureViewModel.loaded = true;
                pendingPhoto = null;
                showPreview(false);
                break;
            case R.id.picture_done:
                if (deleteOldPicture) {
                    AppUtils.deleteDocuments(mainSharedPreferences, pictureType);
                    deleteOldPicture = false;
                }
                saveDocument(AppUtils.savePicture((MainActivity) requireActivity(), getActivity(), mainSharedPreferences, pendingPhoto, pictureType, appExecutors, imageWidth, imageHeight, true), pictureType);
                // Unlike add, done leaves the paging counters unchanged and moves on to the
                // pending screen.
                showOcrPending(pictureType);
                pendingPhoto = null;
                break;
            case R.id.gallery_button: {
                GalleryLauncher launcher = galleryLauncher;
                DocumentType type = pictureType;
                // Only AI and BEFORESITE ask the picker for multiple selection.
                boolean singleDocument = type != DocumentType.AI && type != DocumentType.BEFORESITE;
                Intent intent = new Intent();
                String[] mimeTypes;
                // BEFORESITE accepts images only; every other type also accepts PDF.
                if (type == DocumentType.BEFORESITE) {
                    mimeTypes = new String[]{"image/*"};
                } else {
                    mimeTypes = new String[]{"image/*", "application/pdf"};
                }
                intent.setAction("android.intent.action.GET_CONTENT");
                if (!singleDocument) {
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                }
                intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
                MainActivity activity = launcher.activity;
                // The listener is stored on the activity before launching, because the result for
                // request code 1 is delivered to MainActivity and not to this fragment.
                activity.pendingPicker = launcher.listener;
                activity.startActivityForResult(Intent.createChooser(intent,
                        activity.getString(R.string.gallery_chooser_title)), 1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Loads the whole draft, appends one DocumentFile named by AppUtils.getFileInfo, and saves the
     * whole draft back.
     */
    public final void saveDocument(File imageFile, DocumentType type) {
        String targetFileName = AppUtils.getFileInfo(getActivity(), imageFile);
        BusinessDraft currentDraft = mainSharedPreferences.load();
        currentDraft.getDocumentList().add(new DocumentFile(type, imageFile, targetFileName));
        mainSharedPreferences.save(currentDraft);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // These keys are the ones read back in onViewCreated when no arguments are present.
        bundle.putString("PICTURE_TYPE_SAVED_STATE", pictureType.name());
        bundle.putBoolean("DELETE_OLD_SAVED_STATE", deleteOldPicture);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without camera permission the screen closes instead of starting the camera; onStop
        // checks the same permission, so stop is called only where start could have been.
        if (permissionChecker.hasCameraPermission()) {
            cameraManager.start();
        } else {
            navigationController.popBackStack((MainActivity) getActivity());
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (permissionChecker.hasCameraPermission()) {
            cameraManager.stop();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated runs before this callback, so pictureType and messageView are already set
        // when updateMessage(false) shows the first prompt.
        permissionChecker = new PermissionChecker((MainActivity) requireActivity());
        galleryLauncher = new GalleryLauncher((MainActivity) requireActivity(), this);
        pictureViewModel = ViewModelProviders.of(this, viewModelFactory).get(PagingState.class);
        updateMessage(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments take precedence over saved state, and if neither exists the defaults
        // BEFORESITE and false stay. DocumentType.valueOf throws when the argument key is missing
        // or holds an unknown name, so callers must pass a valid type name.
        if (getArguments() != null) {
            pictureType = DocumentType.valueOf(getArguments().getString("BUNDLE_KEY_PICTURE_TYPE"));
            deleteOldPicture = getArguments().getBoolean("BUNDLE_KEY_DELETE_OLD", false);
        } else if (savedInstanceState != null) {
            pictureType = DocumentType.valueOf(savedInstanceState.getString("PICTURE_TYPE_SAVED_STATE", DocumentType.BEFORESITE.name()));
            deleteOldPicture = savedInstanceState.getBoolean("DELETE_OLD_SAVED_STATE", false);
        }
        // Only photo_flash, photo_button, photo_ignore and gallery_button are wired here; the
        // preview buttons get their listeners in showPreview(true).
        cameraView = view.findViewById(R.id.camera_view);
        previewImage = view.findViewById(R.id.picture_preview);
        previewLayout = view.findViewById(R.id.picture_preview_layout);
        takeLayout = view.findViewById(R.id.picture_take_layout);
        flashButton = view.findViewById(R.id.photo_flash);
        messageView = view.findViewById(R.id.picture_message_top);
        flashButton.setOnClickListener(this);
        view.findViewById(R.id.photo_button).setOnClickListener(this);
        view.findViewById(R.id.photo_ignore).setOnClickListener(this);
        galleryButton = view.findViewById(R.id.gallery_button);
        galleryButton.setOnClickListener(this);
        // Uses the highest photo resolution and the first supported focus mode among
        // continuous-picture, auto and fixed. The flash starts on, to match flashMode's initial
        // value of 1.
        cameraManager = Fotoapparat.with(getActivity())
                .into(cameraView)
                .previewScaleType(ScaleType.CenterCrop)
                .photoResolution(ResolutionSelectorsKt.highestResolution())
                .lensPosition(AppUtils.defaultLens())
                .focusMode(SelectorsKt.firstAvailable(FocusModeSelectorsKt.continuousFocusPicture(), FocusModeSelectorsKt.autoFocus(), FocusModeSelectorsKt.fixed()))
                .flash(AppUtils.flashOn())
                .logger(LoggersKt.loggers(LoggersKt.logcat()))
                .build();
        View frame = view.findViewById(R.id.camera_framelayout);
        ImageView angle = view.findViewById(R.id.camera_angle_frame);
        // Registered on the frame's view tree observer, so it is called on global layout; it
        // receives this fragment, the frame and the angle image.
        frame.getViewTreeObserver().addOnGlobalLayoutListener(new PageSizeLayoutListener(this, frame, angle));
    }

    public final void showOcrPending(DocumentType type) {
        navigationController.popBackStack((MainActivity) getActivity());
        FragmentActivity activity = (MainActivity) getActivity();
        AppUtils.hideKeyboard(activity);
        Fragment pendingFragment = new DocumentPendingFragment();
        // With a null type the pending fragment gets no arguments at all.
        if (type != null) {
            Bundle bundle = new Bundle();
            bundle.putString("OCR_PICTURE_TYPE_KEY", type.name());
            pendingFragment.setArguments(bundle);
        }
        // The transaction runs only if isAdded() is false for the new fragment.
        if (!pendingFragment.isAdded()) {
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Replaces whatever the navigator's container holds, and addToBackStack(null) lets
            // back return from the pending screen.
            transaction.replace(navigationController.containerId, pendingFragment, "OCR_PENDING_FRAGMENT_TAG");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public final void updateMessage(boolean force) {
        DocumentType type = pictureType;
        boolean visible = type == DocumentType.EDF || type == DocumentType.AI || type == DocumentType.BEFORESITE;
        // A force of true always hides the prompt. showPreview passes its own flag, so the prompt
        // is hidden during review and shown again on the live view.
        if (visible && !force) {
            messageView.setVisibility(View.VISIBLE);
            int message;
            // The case follows pictureType.ordinal(), so it depends on the declaration order of
            // DocumentType's constants; types other than EDF, AI and BEFORESITE are sent to the
            // else branch before reaching here.
            switch (pictureType.ordinal()) {
                case 0:
                    message = R.string.photo_edf;
                    break;
                case 1:
                    // Page values 2 to 4 get their own message; anything else, including 0, 1 or
                    // above 4, gets the first one. E.g. page 3 gives photo_avis_impot_3.
                    switch (pictureViewModel.page) {
                        case 2:
                            message = R.string.photo_avis_impot_2;
                            break;
                        case 3:
                            message = R.string.photo_avis_impot_3;
                            break;
                        case 4:
                            message = R.string.photo_avis_impot_4;
                            break;
                        default:
                            message = R.string.photo_avis_impot_1;
                            break;
                    }
                    break;
                case 2:
                    // The same applies for pageSize with values 2 to 5, matching the cap of 5 in
                    // showPreview; e.g. pageSize 5 gives photo_avant_chantier_5.
                    switch (pictureViewModel.pageSize) {
                        case 2:
                            message = R.string.photo_avant_chantier_2;
                            break;
                        case 3:
                            message = R.string.photo_avant_chantier_3;
                            break;
                        case 4:
                            message = R.string.photo_avant_chantier_4;
                            break;
                        case 5:
                            message = R.string.photo_avant_chantier_5;
                            break;
                        default:
                            message = R.string.photo_avant_chantier_1;
                            break;
                    }
                    break;
                default:
                    message = R.string.empty;
                    break;
            }
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    public final void showPreview(boolean visible) {
        updateMessage(visible);
        if (visible) {
            // INVISIBLE rather than GONE keeps the camera view's layout size while it is hidden.
            cameraView.setVisibility(View.INVISIBLE);
            takeLayout.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            previewLayout.findViewById(R.id.picture_retry).setOnClickListener(this);
            View addMore = previewLayout.findViewById(R.id.picture_add);
            DocumentType type = pictureType;
            // only AI and BEFORESITE accept several pictures, up to a limit each
            boolean addAllowed = (type == DocumentType.AI || type == DocumentType.BEFORESITE)
                    && (type != DocumentType.AI || pictureViewModel.page < 4)
                    && (type != DocumentType.BEFORESITE || pictureViewModel.pageSize < 5);
            // E.g. AI with page 3 shows the add button; after one add, page is 4 and the next
            // preview hides it. BEFORESITE stops at pageSize 5.
            if (!addAllowed) {
                addMore.setVisibility(View.INVISIBLE);
            } else {
                addMore.setVisibility(View.VISIBLE);
                addMore.setOnClickListener(this);
            }
            previewLayout.findViewById(R.id.picture_done).setOnClickListener(this);
        } else {
            // After the first add, the gallery button stays hidden on each return to the camera
            // for as long as loaded stays true.
            if (pictureViewModel.loaded) {
                galleryButton.setVisibility(View.INVISIBLE);
            } else {
                galleryButton.setVisibility(View.VISIBLE);
            }
            cameraView.setVisibility(View.VISIBLE);
            takeLayout.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            previewLayout.setVisibility(View.INVISIBLE);
        }
    }

}
