/*
 * Fills a form from a result object's contract number and edl, and switches between showing them
 * in editable inputs or in plain labels. Two view-model values are observed: the confirmed-event
 * ObservableField as local field 0 and the result LiveData as local field 1. Their change
 * callbacks, setViewModel and invalidateAll each set a dirty bit and request a rebind.
 * executeBindings then snapshots the bits, re-reads the view model, re-registers both observers
 * and updates only the views whose inputs changed. The confirmed flag drives visibility and the
 * result drives the texts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.viewmodel.OcrValidationViewModel;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForEdf;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

@SuppressWarnings("unchecked")
public class OcrCrDetailBinding extends OcrCrBaseBinding {

    /**
     * Maps the seven views found by id to slots 7 to 13. Slots 0 to 6 hold the root and the six
     * views that receive bound values.
     */
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();

    /**
     * Bit layout: 0x1 means the confirmed-event field changed, 0x2 the result LiveData changed,
     * 0x4 the view model was replaced, and 0x8 requests a full rebind. The constructor and
     * invalidateAll set only 0x8, which every mask in executeBindings includes.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final LinearLayout rootLayout;

    static {
        viewIdIndexes.put(R.id.ocr_cr_top, 7);
        viewIdIndexes.put(R.id.ocr_cr_view, 8);
        viewIdIndexes.put(R.id.ocr_cr_edl, 9);
        viewIdIndexes.put(R.id.ocr_cr_contract_num, 10);
        viewIdIndexes.put(R.id.ocr_cr_progress, 11);
        viewIdIndexes.put(R.id.retry_picture, 12);
        viewIdIndexes.put(R.id.ocr_cr_valider, 13);
    }

    public OcrCrDetailBinding(DataBindingComponent bindingComponent, View rootComponent) {
        this(bindingComponent, rootComponent, ViewDataBinding.mapBindings(bindingComponent, rootComponent, 14, null, viewIdIndexes));
    }

    private OcrCrDetailBinding(DataBindingComponent bindingComponent, View rootComponent, Object[] bindings) {
        // The 2 is the number of observed local fields and matches the two cases in onFieldChange.
        super(bindingComponent, rootComponent, 2
                , (TextView) bindings[1]
                , (TextView) bindings[10]
                , (EditText) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[9]
                , (EditText) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (ProgressBar) bindings[11]
                , (FrameLayout) bindings[7]
                , (Button) bindings[13]
                , (View) bindings[8]
                , (TextView) bindings[12]
        )
        ;
        // Clears the plain tag on each bound view and on the root once mapping has used it. The
        // root instead keeps this binding under R.id.dataBinding.
        this.editHintLabel.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.edlInput.setTag(null);
        this.modifyLabel.setTag(null);
        this.contractNumberInput.setTag(null);
        this.edlLabel.setTag(null);
        this.contractNumberLabel.setTag(null);
        rootComponent.setTag(R.id.dataBinding, this);
        synchronized(this) {

            // Queues a full first pass. 0x8 matches both the 0xd and 0xe masks, so visibility and
            // text are both set.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the updateRegistration calls in executeBindings. Any id other
        // than 0 or 1 is ignored and triggers no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelConfirmedEventObservable((ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelResultObservable((MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelConfirmedEventObservable(ObservableField viewModelConfirmedEventObservable, int fieldId) {
        // Only property id 0 marks the field dirty. Any other id returns false, so no rebind is
        // requested for it.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelResultObservable(MutableLiveData viewModelResultObservable, int fieldId) {
        // Same rule as the confirmed-event handler, but it sets 0x2, which only the 0xe mask
        // selects. A new result therefore updates the texts without touching visibility.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable OcrValidationViewModel viewModel) {
        // Setting 0x4 matches both masks, so the next pass re-reads both observables from the new
        // object and moves the registrations to them.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Copies and clears the bits under the lock. A change that arrives while views are updated
        // sets fresh bits for a later pass instead of being erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelResultContractNumber = null;
        int booleanViewVISIBLEViewGONE = 0;
        int booleanViewVISIBLEViewINVISIBLE = 0;
        int booleanViewINVISIBLEViewVISIBLE = 0;
        String viewModelResultEdl = null;
        java.lang.Object viewModelConfirmedEventObservableGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmedEventObservableGet = false;
        app.viewmodel.OcrValidationViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData viewModelResult = null;
        ObservableField viewModelConfirmedEventObservable = null;
        fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForEdf viewModelResultValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers the confirmed field, the view model and a full rebind. For example, a
            // result-only change gives 0x2 & 0xd = 0 and skips this block.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.edfOcrConfirmedEvent
                        viewModelConfirmedEventObservable = viewModel.edfOcrConfirmedEvent;
                    }
                    // Registering on each pass, even with null, keeps local field 0 tracking the
                    // field of the current view model.
                    updateRegistration(0, viewModelConfirmedEventObservable);


                    // A missing view model or a null value unboxes to false. The screen then falls
                    // back to the unconfirmed layout: editHintLabel gone, value views invisible, labels
                    // visible.
                    if (viewModelConfirmedEventObservable != null) {
                        // read viewModel.edfOcrConfirmedEvent.value
                        viewModelConfirmedEventObservableGet = viewModelConfirmedEventObservable.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.edfOcrConfirmedEvent.value)
                androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmedEventObservableGet = ViewDataBinding.safeUnbox(((java.lang.Boolean) (viewModelConfirmedEventObservableGet)));
                // These extra bits go only into the local copy and record which branch of the
                // condition this pass took.
                if((dirtyFlags & 0xdL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmedEventObservableGet) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }
                    // confirmed ? View.VISIBLE : View.GONE
                    booleanViewVISIBLEViewGONE = androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmedEventObservableGet ? android.view.View.VISIBLE : android.view.View.GONE;
                    // confirmed ? View.VISIBLE : View.INVISIBLE
                    booleanViewVISIBLEViewINVISIBLE = androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmedEventObservableGet ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                    // confirmed ? View.INVISIBLE : View.VISIBLE
                    booleanViewINVISIBLEViewVISIBLE = androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmedEventObservableGet ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
            }

            // 0xe covers the result LiveData, the view model and a full rebind. A change only to
            // the confirmed field (0x1) skips this block.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.edfOcrResult
                        viewModelResult = viewModel.edfOcrResult;
                    }
                    updateLiveDataRegistration(1, viewModelResult);

                    if (viewModelResult != null) {
                        // read viewModel.edfOcrResult.getValue()
                        viewModelResultValue = (OcrDataResponseForEdf) viewModelResult.getValue();
                    }

                    // A null result leaves both strings null, so all four text views below receive
                    // null.
                    if (viewModelResultValue != null) {
                        // read viewModel.edfOcrResult.getValue().getContractNumber()
                        viewModelResultContractNumber = viewModelResultValue.getContractNumber();
                        // read viewModel.edfOcrResult.getValue().getEdl()
                        viewModelResultEdl = viewModelResultValue.getEdl();
                    }
            }
        }
        // Each pair swaps between VISIBLE and INVISIBLE, so the hidden view keeps its space. Only
        // editHintLabel uses GONE and frees its space.
        if ((dirtyFlags & 0xdL) != 0) {

                // Example: when confirmed is true, editHintLabel, edlInput and contractNumberInput
                // become VISIBLE, while modifyLabel, edlLabel and contractNumberLabel become
                // INVISIBLE. When false, this reverses, except that editHintLabel becomes GONE.
                this.editHintLabel.setVisibility(booleanViewVISIBLEViewGONE);
                this.edlInput.setVisibility(booleanViewVISIBLEViewINVISIBLE);
                this.modifyLabel.setVisibility(booleanViewINVISIBLEViewVISIBLE);
                this.contractNumberInput.setVisibility(booleanViewVISIBLEViewINVISIBLE);
                this.edlLabel.setVisibility(booleanViewINVISIBLEViewVISIBLE);
                this.contractNumberLabel.setVisibility(booleanViewINVISIBLEViewVISIBLE);
        }
        // Texts are written only when the result or view model changed or a full rebind is
        // pending. Toggling the confirmed field alone never resets the inputs' current text.
        if ((dirtyFlags & 0xeL) != 0) {

                // The contract number feeds both contractNumberInput and contractNumberLabel, and
                // the edl feeds both edlInput and edlLabel. Whichever view of a pair is
                // visible therefore shows the same text.
                TextViewBindingAdapter.setText(this.contractNumberInput, viewModelResultContractNumber);
                TextViewBindingAdapter.setText(this.contractNumberLabel, viewModelResultContractNumber);
                TextViewBindingAdapter.setText(this.edlInput, viewModelResultEdl);
                TextViewBindingAdapter.setText(this.edlLabel, viewModelResultEdl);
        }
    }
}
