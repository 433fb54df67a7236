/*
 * Generated-style binding that turns two observables of the view model into view state. Changes
 * set dirty bits under the instance lock, and requestRebind schedules executeBindings, which
 * copies and clears the bits and then runs only the blocks those bits select. A confirmed-event
 * change flips six visibilities, a result change sets four texts, and a new view model or a full
 * invalidate does both. Each pass also re-registers the two observables, so a swapped view model
 * moves the observation to its own fields.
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

/**
 * Binds the xhdpi variant of the EDF OCR check layout (ocr_cr_edf_fragment). The confirmed event
 * picks which view of each pair is shown, and the OCR result fills their text. Dirty bits: 0x1 confirmed event, 0x2 result, 0x4 view model
 * set, 0x8 full invalidate.
 */
@SuppressWarnings("unchecked")
public class OcrCrEdfXhdpiBinding extends OcrCrBaseBinding {

    /**
     * View ids fill slots 7–13. Slots 0–6 are views found without an id.
     */
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();

    /**
     * -1 sets every bit, but the constructor replaces it with 0x8 before any pass reads it.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final LinearLayout rootLayout;

    static {
        // Each id maps to its slot in the bindings array; the constructor casts slot 7 to
        // FrameLayout, 11 to ProgressBar and 13 to Button.
        viewIdIndexes.put(R.id.ocr_cr_top, 7);
        viewIdIndexes.put(R.id.ocr_cr_view, 8);
        viewIdIndexes.put(R.id.ocr_cr_edl, 9);
        viewIdIndexes.put(R.id.ocr_cr_contract_num, 10);
        viewIdIndexes.put(R.id.ocr_cr_progress, 11);
        viewIdIndexes.put(R.id.retry_picture, 12);
        viewIdIndexes.put(R.id.ocr_cr_valider, 13);
    }

    /**
     * mapBindings walks the view tree and fills the array from these slots, so views are looked up
     * only here.
     */
    public OcrCrEdfXhdpiBinding(DataBindingComponent bindingComponent, View rootComponent) {
        // The array has 14 slots, indexes 0 through 13.
        this(bindingComponent, rootComponent, ViewDataBinding.mapBindings(bindingComponent, rootComponent, 14, null, viewIdIndexes));
    }

    /**
     * Argument order must follow the base constructor's parameters; a cast that doesn't match a
     * slot's view class throws ClassCastException here.
     */
    private OcrCrEdfXhdpiBinding(DataBindingComponent bindingComponent, View rootComponent, Object[] bindings) {
        // 2 observed local fields, matching registration ids 0 (confirmed event) and 1 (result).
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
        // Drops the lookup tags once each view is captured.
        this.editHintLabel.setTag(null);
        // Slot 0 is kept here as rootLayout; the other slots went to the base class.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.edlInput.setTag(null);
        this.modifyLabel.setTag(null);
        this.contractNumberInput.setTag(null);
        this.edlLabel.setTag(null);
        this.contractNumberLabel.setTag(null);
        // Stores this binding on the root view so it can be fetched from there.
        rootComponent.setTag(R.id.dataBinding, this);
        // Locks on this, as every read and write of the dirty bits in the class does.
        synchronized(this) {

            // Overrides the -1 initializer with the full-invalidate bit alone. 0x8 is inside both
            // the 0xd and 0xe masks, so the first pass sets every view.
            dirtyFlags = 0x8L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, so a new view model or a single observable change reports pending
            // work until the next pass clears it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs: earlier bits are dropped, which does no harm because 0x8
            // falls inside both masks and reruns every block.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids are the slots passed to updateRegistration and updateLiveDataRegistration in
        // executeBindings: 0 for the confirmed event, 1 for the result; any other id is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelConfirmedEventObservable((ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelResultObservable((MutableLiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a whole-value change, sets a dirty bit and returns true. Other ids are
     * ignored.
     */
    private boolean onChangeViewModelConfirmedEventObservable(ObservableField viewModelConfirmedEventObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelResultObservable(MutableLiveData viewModelResultObservable, int fieldId) {
        // Same rule as for the confirmed event, applied to the result in slot 1.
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
        // The field is written before the bit, so the pass that requestRebind starts reads the new
        // model.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        // Reports the change under property id 5.
        notifyPropertyChanged(5);
        // A new view model sets 0x4 only, yet both blocks of executeBindings run because 0x4 lies
        // inside both 0xd and 0xe.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and reset under the lock, so bits set by a concurrent change survive for the next
        // pass.
        synchronized(this) {
            // Later bit tests use this local copy; the field starts over at zero.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Locals start at null, 0 and false; a skipped block leaves its values unused because the
        // matching setter block is skipped as well.
        String viewModelResultContractNumber = null;
        int booleanViewVISIBLEViewGONE = 0;
        int booleanViewVISIBLEViewINVISIBLE = 0;
        int booleanViewINVISIBLEViewVISIBLE = 0;
        String viewModelResultEdl = null;
        java.lang.Object viewModelConfirmedEventObservableGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmedEventObservableGet = false;
        // Read once so every step of the pass uses the same view model, even if setViewModel runs
        // meanwhile.
        app.viewmodel.OcrValidationViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData viewModelResult = null;
        ObservableField viewModelConfirmedEventObservable = null;
        fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForEdf viewModelResultValue = null;

        // 0xf covers the four bits that can be set from outside; a zero copy skips all work.
        if ((dirtyFlags & 0xfL) != 0) {


            // Runs for the confirmed event, a new view model or a full invalidate (0xd). It does
            // not run on a result-only change.
            if ((dirtyFlags & 0xdL) != 0) {

                    // Example: a view model whose event holds TRUE, with bit 0x1 set, leads to
                    // editHintLabel, edlInput and contractNumberInput VISIBLE and the three labels
                    // INVISIBLE.
                    if (viewModel != null) {
                        // read viewModel.edfOcrConfirmedEvent
                        viewModelConfirmedEventObservable = viewModel.edfOcrConfirmedEvent;
                    }
                    // With no view model this registers null, which releases the previous
                    // observable in slot 0.
                    updateRegistration(0, viewModelConfirmedEventObservable);


                    // A null view model or null value ends up as false after unboxing. That gives
                    // editHintLabel GONE, edlInput and contractNumberInput INVISIBLE, and the three
                    // labels VISIBLE.
                    if (viewModelConfirmedEventObservable != null) {
                        // read viewModel.edfOcrConfirmedEvent.value
                        viewModelConfirmedEventObservableGet = viewModelConfirmedEventObservable.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.edfOcrConfirmedEvent.value)
                androidxDatabindingViewDataBindingSafeUnboxViewModelConfirmedEventObservableGet = ViewDataBinding.safeUnbox(((java.lang.Boolean) (viewModelConfirmedEventObservableGet)));
                // These extra bits go into the local copy only, never into the field, so they
                // don't make hasPendingBindings true.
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

            // Runs for the result, a new view model or a full invalidate (0xe).
            if ((dirtyFlags & 0xeL) != 0) {


                    // Same pattern as slot 0: a null view model leaves viewModelResult null.
                    if (viewModel != null) {
                        // read viewModel.edfOcrResult
                        viewModelResult = viewModel.edfOcrResult;
                    }
                    // Slot 1 observes the LiveData, and null releases the earlier observer.
                    updateLiveDataRegistration(1, viewModelResult);

                    // getValue is null until the LiveData gets its first value, which also leaves
                    // both texts null.
                    if (viewModelResult != null) {
                        // read viewModel.edfOcrResult.getValue()
                        viewModelResultValue = (OcrDataResponseForEdf) viewModelResult.getValue();
                    }

                    // A null result leaves both texts null.
                    if (viewModelResultValue != null) {
                        // read viewModel.edfOcrResult.getValue().getContractNumber()
                        viewModelResultContractNumber = viewModelResultValue.getContractNumber();
                        // read viewModel.edfOcrResult.getValue().getEdl()
                        viewModelResultEdl = viewModelResultValue.getEdl();
                    }
            }
        }
        // Paired views alternate VISIBLE and INVISIBLE, keeping their space. editHintLabel uses GONE
        // instead.
        if ((dirtyFlags & 0xdL) != 0) {

                // Example: bit 0x2 alone fails 0xd, so a result change leaves every visibility as
                // it was.
                this.editHintLabel.setVisibility(booleanViewVISIBLEViewGONE);
                this.edlInput.setVisibility(booleanViewVISIBLEViewINVISIBLE);
                this.modifyLabel.setVisibility(booleanViewINVISIBLEViewVISIBLE);
                this.contractNumberInput.setVisibility(booleanViewVISIBLEViewINVISIBLE);
                this.edlLabel.setVisibility(booleanViewINVISIBLEViewVISIBLE);
                this.contractNumberLabel.setVisibility(booleanViewINVISIBLEViewVISIBLE);
        }
        // Example: bit 0x1 alone fails 0xe, so a confirmed-event change keeps the current texts.
        if ((dirtyFlags & 0xeL) != 0) {

                // Each pair gets the same text: the contract number for contractNumberInput and
                // contractNumberLabel, the edl for edlInput and edlLabel.
                TextViewBindingAdapter.setText(this.contractNumberInput, viewModelResultContractNumber);
                // The adapter skips a text equal to the current one, so unchanged values don't
                // reset the cursor or fire text watchers again.
                TextViewBindingAdapter.setText(this.contractNumberLabel, viewModelResultContractNumber);
                TextViewBindingAdapter.setText(this.edlInput, viewModelResultEdl);
                TextViewBindingAdapter.setText(this.edlLabel, viewModelResultEdl);
        }
    }
}
