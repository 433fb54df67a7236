package app.document.render;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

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

import io.fotoapparat.view.CameraView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import k.h.b.f_2;
import k.m.b.m_2;
import k.m.b.s;
import k.p.f0;

/**
 * Camera screen for one DocumentType: it shows a live preview, then a review of the shot, and
 * appends accepted pictures to the stored BusinessDraft.
 */
public class PictureFragment extends m_2 implements ToolbarHost, View.OnClickListener, PictureListener {

    @Inject
    public f0.b_2 viewModelFactory;

    @Inject
    public BusinessDraftStore draftRepository;

    @Inject
    public AppExecutors fileStorage;

    @Inject
    public Navigator ocrController;

    public f.a.b.h_2 pendingPhoto;
    public f.a.d cameraManager;
    public PermissionChecker connectivityChecker;
    public GalleryLauncher galleryLauncher;
    public PagingState pictureViewModel;
    public DocumentType pictureType = DocumentType.BEFORESITE;
    /**
     * Starts at 1 so that it matches the flashOn selector that x0 installs at startup.
     */
    public int flashMode = 1;
    public CameraView cameraView;
    public ImageView previewImage, galleryButton;
    public View previewLayout, takeLayout;
    public TextView flashButton, messageView;
    /**
     * When true, the first save removes the draft's existing documents of pictureType. It is then
     * cleared, so later saves in the same session keep the earlier pictures.
     */
    public boolean deleteOldPicture;
    public int imageWidth, imageHeight;


    @Override
    public void a0(Context context) {
        super.a0(context);
        // Both bars are hidden only when u() is non-null, so a null there leaves them as they
        // were.
        if (u() != null) {
            ((MainActivity) u()).setNavigationBarVisible(false);
            ((MainActivity) u()).setToolbarVisible(false);
        }
    }

    @Override
    public View g0(LayoutInflater inflater, ViewGroup group, Bundle savedState) {
        return inflater.inflate(R.layout.picture_layout, group, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_button: {
                // take the picture, then hand a reduced copy of it to the callback
                f.a.d camera = cameraManager;
                camera.i_2.b();
                Future future = camera.h.a(new f.a.l.a.a_2<>(true, new f.a.h_2(camera.f_4)));
                ExecutorService resultExecutor = f.a.r.i.b;
                pendingPhoto = new f.a.b.h_2(new f.a.b.d<>(future, camera.i_2, resultExecutor));
                // The shot is scaled by 0.25F before LoadResultCallback receives it.
                f.a.b.d scaledPhoto = pendingPhoto.a.b(new f.a.b.j.a(new f.a.b.j.b_2(0.25F)));
                scaledPhoto.c.execute(new f.a.b.a(scaledPhoto, new LoadResultCallback(this)));
                break;
            }
            case R.id.picture_retry: {
                // apply again the selector of the current flash mode
                o.q.b.l_2 flashSelector;
                switch (flashMode) {
                    case 0:
                        DocumentViewState.loadCount = R.string.flash_auto;
                        flashSelector = AppUtils.flashAuto();
                        break;
                    case 1:
                        DocumentViewState.loadCount = R.string.flash_on;
                        flashSelector = AppUtils.flashOn();
                        break;
                    case 2:
                        DocumentViewState.loadCount = R.string.flash_off;
                        flashSelector = AppUtils.flashOff();
                        break;
                    default:
                        flashSelector = AppUtils.flashAuto();
                        break;
                }
                cameraManager.a(new f.a.m.c(flashSelector, null, null, null, null, null, null, null, null, null));
                showPreview(false);
                pendingPhoto = null;
                break;
            }
            case R.id.photo_flash: {
                // cycle the flash mode: auto -> on -> off -> auto
                o.q.b.l_2 flashSelector;
                switch (flashMode) {
                    case 0:
                        DocumentViewState.pageCount = 1;
                        DocumentViewState.loadCount = R.string.flash_on;
                        flashSelector = AppUtils.flashOn();
                        break;
                    case 1:
                        DocumentViewState.pageCount = 2;
                        DocumentViewState.loadCount = R.string.flash_off;
                        flashSelector = AppUtils.flashOff();
                        break;
                    case 2:
                        DocumentViewState.pageCount = 0;
                        DocumentViewState.loadCount = R.string.flash_auto;
                        flashSelector = AppUtils.flashAuto();
                        break;
                    default:
                        DocumentViewState.pageCount = 0;
                        flashSelector = AppUtils.flashAuto();
                        break;
                }
                cameraManager.a(new f.a.m.c(flashSelector, null, null, null, null, null, null, null, null, null));
                // This must run after the switch, which is where pageCount is set.
                flashMode = DocumentViewState.pageCount;
                flashButton.setText(DocumentViewState.loadCount);
                break;
            }
            case R.id.photo_ignore:
                pendingPhoto = null;
                // Discards every document of this type in the draft, not only the picture under
                // review.
                AppUtils.deleteDocuments(draftRepository, pictureType);
                ocrController.popBackStack((MainActivity) u());
                break;
            case R.id.picture_add:
                if (deleteOldPicture) {
                    AppUtils.deleteDocuments(draftRepository, pictureType);
                    deleteOldPicture = false;
                }
                saveDocument(AppUtils.savePicture((MainActivity) E0(), u(), draftRepository, pendingPhoto, pictureType, fileStorage, imageWidth, imageHeight, false), pictureType);
                if (pictureType == DocumentType.AI) {
                    // AI pictures are counted in page and BEFORESITE pictures in pageSize. These
                    // counters set the prompt text and the add limits in showPreview.
                    pictureViewModel.page++;
                } else if (pictureType == DocumentType.BEFORESITE) {
                    pictureViewModel.pageSize++;
                }
                // Once a picture has been added, the gallery button stays hidden on the camera
                // view.
                pictureViewModel.loaded = true;
                pendingPhoto = null;
                showPreview(false);
                break;
            case R.id.picture_done:
                if (deleteOldPicture) {
                    AppUtils.deleteDocuments(draftRepository, pictureType);
                    deleteOldPicture = false;
                }
                // The only difference from picture_add is the true flag. After it, the flow moves
                // to the pending screen instead of back to the camera.
                saveDocument(AppUtils.savePicture((MainActivity) E0(), u(), draftRepository, pendingPhoto, pictureType, fileStorage, imageWidth, imageHeight, true), pictureType);
                showOcrPending(pictureType);
                pendingPhoto = null;
                break;
            case R.id.gallery_button: {
                GalleryLauncher launcher = galleryLauncher;
                DocumentType type = pictureType;
                // Only AI and BEFORESITE accept several files in one pick.
                boolean singleDocument = type != DocumentType.AI && type != DocumentType.BEFORESITE;
                Intent intent = new Intent();
                String[] mimeTypes;
                // BEFORESITE accepts images only. Every other type also accepts PDF.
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
                // The listener is stored on the activity before the chooser starts, so the result
                // for request code 1 can be routed back.
                activity.pictureListener = launcher.listener;
                activity.startActivityForResult(Intent.createChooser(intent,
                        activity.getString(R.string.gallery_chooser_title)), 1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * This is a load, append, save cycle. Existing documents are never replaced here.
     */
    public final void saveDocument(File imageFile, DocumentType type) {
        String targetFileName = AppUtils.getFileName(u(), imageFile);
        BusinessDraft currentDraft = draftRepository.load();
        currentDraft.getDocumentList().add(new DocumentFile(type, imageFile, targetFileName));
        draftRepository.save(currentDraft);
    }

    @Override
    public void u0(Bundle bundle) {
        // These keys are the ones read back in x0 when no arguments are present.
        bundle.putString("PICTURE_TYPE_SAVED_STATE", pictureType.name());
        bundle.putBoolean("DELETE_OLD_SAVED_STATE", deleteOldPicture);
    }

    @Override
    public void v0() {
        super.v0();
        // Without camera permission the screen closes instead of starting the camera.
        if (connectivityChecker.hasCameraPermission()) {
            f.a.d camera = cameraManager;
            camera.i_2.b();
            camera.h.a(new f.a.l.a.a_2<>(false, new f.a.f_2(camera)));
        } else {
            ocrController.popBackStack((MainActivity) u());
        }
    }


    @Override
    public void w0() {
        super.w0();
        if (connectivityChecker.hasCameraPermission()) {
            f.a.d camera = cameraManager;
            camera.i_2.b();
            f.a.l.a executor = camera.h;
            // cancel the camera tasks still running
            List<Future> runningTasks = new ArrayList<>();
            for (Object task : executor.a_4) {
                Future future = (Future) task;
                if (!future.isCancelled() && !future.isDone()) {
                    runningTasks.add(future);
                }
            }
            for (Future future : runningTasks) {
                future.cancel(true);
            }
            executor.a_4.clear();
            camera.h.a(new f.a.l.a.a_2<>(false, new f.a.g(camera)));
        }
    }

    @Override
    public void X(Bundle savedInstanceState) {
        super.X(savedInstanceState);
        connectivityChecker = new PermissionChecker((MainActivity) E0());
        galleryLauncher = new GalleryLauncher((MainActivity) E0(), this);
        pictureViewModel = f_2.J(this, viewModelFactory).a(PagingState.class);
        updateMessage(false);
    }

    @Override
    public void x0(View view, Bundle savedInstanceState) {
        // Arguments take precedence over saved state. In that branch "BUNDLE_KEY_PICTURE_TYPE"
        // must hold an exact DocumentType name: valueOf throws on a missing or unknown value.
        if (k_3 != null) {
            pictureType = DocumentType.valueOf(k_3.getString("BUNDLE_KEY_PICTURE_TYPE"));
            deleteOldPicture = k_3.getBoolean("BUNDLE_KEY_DELETE_OLD", false);
        } else if (savedInstanceState != null) {
            // If nothing is saved, the type falls back to BEFORESITE.
            pictureType = DocumentType.valueOf(savedInstanceState.getString("PICTURE_TYPE_SAVED_STATE", DocumentType.BEFORESITE.name()));
            deleteOldPicture = savedInstanceState.getBoolean("DELETE_OLD_SAVED_STATE", false);
        }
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
        f.a.i builder = new f.a.i(u());
        builder.c_3 = cameraView;
        builder.d = f.a.a.h_2.CenterCrop;
        builder.f_4 = f.a.m.a.i(builder.f_4, null, null, null, null, null, null, null, null, f.a.v.e.e, null, 767);
        builder.a_4 = AppUtils.defaultLens();
        // The three focus selectors are passed in this order as a single list.
        o.q.b.l_2[] focusSelectors = new o.q.b.l_2[3];
        focusSelectors[0] = new f.a.v.h_2(f.a.a.d.b_2.e);
        focusSelectors[1] = new f.a.v.h_2(f.a.a.d.a.e);
        focusSelectors[2] = new f.a.v.h_2(f.a.a.d.e.e);
        builder.f_4 = f.a.m.a.i(builder.f_4, null, new f.a.v.g(focusSelectors), null, null, null, null, null, null, null, null, 1021);
        builder.f_4 = f.a.m.a.i(builder.f_4, AppUtils.flashOn(), null, null, null, null, null, null, null, null, null, 1022);
        f.a.s.d[] loggers = {new f.a.s.c()};
        List loggerList = o.m.c.j(loggers);
        builder.e = new f.a.s.a(loggerList);
        f.a.x.a renderer = builder.c_3;
        // The camera cannot be built without cameraView.
        if (renderer == null) {
            throw new IllegalStateException("CameraRenderer is mandatory.");
        }
        cameraManager = new f.a.d(builder.g, renderer, null, builder.a_4, builder.d, builder.f_4, builder.b_4, null, builder.e, 128);
        View frame = view.findViewById(R.id.camera_framelayout);
        ImageView angle = view.findViewById(R.id.camera_angle_frame);
        frame.getViewTreeObserver().addOnGlobalLayoutListener(new PageSizeLayoutListener(this, frame, angle));
    }

    public final void showOcrPending(DocumentType type) {
        // The camera screen is popped first, so the pending fragment replaces it instead of
        // stacking on top of it.
        ocrController.popBackStack((MainActivity) u());
        s activity = (MainActivity) u();
        AppUtils.hideKeyboard(activity);
        m_2 pendingFragment = new DocumentPendingFragment();
        // With a null type, the pending fragment gets no arguments.
        if (type != null) {
            Bundle bundle = new Bundle();
            bundle.putString("OCR_PICTURE_TYPE_KEY", type.name());
            pendingFragment.M0(bundle);
        }
        // The transaction runs only if T() is false for the new fragment.
        if (!pendingFragment.T()) {
            FragmentManager manager = activity.q();
            k.m.b.a transaction = new k.m.b.a(manager);
            transaction.h(ocrController.containerId, pendingFragment, "OCR_PENDING_FRAGMENT_TAG");
            transaction.c(null);
            transaction.e();
        }
    }

    /**
     * force == true hides the message. showPreview passes true while the review is showing.
     */
    public final void updateMessage(boolean force) {
        DocumentType type = pictureType;
        boolean visible = type == DocumentType.EDF || type == DocumentType.AI || type == DocumentType.BEFORESITE;
        if (visible && !force) {
            messageView.setVisibility(View.VISIBLE);
            int message;
            // These cases follow the declaration order of DocumentType, so reordering the enum
            // changes which prompt appears. Counter values of 0, 1 or anything above the last case
            // all show the first prompt.
            switch (pictureType.ordinal()) {
                case 0:
                    message = R.string.photo_edf;
                    break;
                case 1:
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
            if (!addAllowed) {
                // INVISIBLE keeps the button's space in the layout.
                addMore.setVisibility(View.INVISIBLE);
            } else {
                addMore.setVisibility(View.VISIBLE);
                addMore.setOnClickListener(this);
            }
            previewLayout.findViewById(R.id.picture_done).setOnClickListener(this);
        } else {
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
