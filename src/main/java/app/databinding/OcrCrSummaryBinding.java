/*
 * Turns change notices into view updates for an OCR validation form. setViewModel(),
 * invalidateAll() and onFieldChange() only record bits in mDirtyFlags and ask for a rebind, and
 * executeBindings() consumes those bits later in one pass. That pass observes a Boolean
 * ObservableField under local id 0 and a LiveData of the OCR result under id 1. It applies
 * visibility and text updates in separate blocks gated by different masks. Typing in the two name
 * edits flows the other way, into the current result object, through inverse listeners attached on
 * the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.viewmodel.OcrValidationViewModel;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForAi;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

/**
 * Binds OcrValidationViewModel to paired edit and text views for address, names, household size
 * and tax revenue. The confirmed event decides which view of each pair shows, and whether the
 * edit hint shows.
 */
public class OcrCrSummaryBinding extends OcrBaseBinding {

    /**
     * Layout ids for the views reached only by id, slots 13 to 27 of the bindings array; slots 0
     * to 12 are located by mapBindings through their binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ocr_cr_top, 13);
        sViewsWithIds.put(R.id.ocr_cr_view, 14);
        sViewsWithIds.put(R.id.ocr_cr_name, 15);
        sViewsWithIds.put(R.id.ocr_cr_name2, 16);
        sViewsWithIds.put(R.id.ocr_cr_address, 17);
        sViewsWithIds.put(R.id.ocr_cr_revenuref, 18);
        sViewsWithIds.put(R.id.ocr_cr_nb_personne_foyer, 19);
        sViewsWithIds.put(R.id.ocr_cr_separator, 20);
        sViewsWithIds.put(R.id.ocr_cr_ai_question, 21);
        sViewsWithIds.put(R.id.ocr_cr_ai_radio_group, 22);
        sViewsWithIds.put(R.id.ocr_cr_ai_ok, 23);
        sViewsWithIds.put(R.id.ocr_cr_ai_no, 24);
        sViewsWithIds.put(R.id.ocr_cr_progress, 25);
        sViewsWithIds.put(R.id.retry_picture, 26);
        sViewsWithIds.put(R.id.ocr_cr_valider, 27);
    }

    // views
    public final android.widget.LinearLayout mRootView;
    // listeners
    public InverseBindingListener firstPersonListener = new InverseBindingListener() {
        // Called after the first-name edit's text changes. mViewModel is read when it fires, not
        // when it is attached, and a null view model, LiveData or current value makes it return
        // without writing.
        @Override
        public void onChange() {
            String firstPersonVal = TextViewBindingAdapter.getTextString(firstPersonInput);
            OcrValidationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                LiveData aiOcrResult = viewModel.aiOcrResult;
                if (aiOcrResult != null) {
                    OcrDataResponseForAi fromAi = (OcrDataResponseForAi) aiOcrResult.getValue();
                    if (fromAi != null) {
                        // Changes the existing result object directly rather than posting a new
                        // value, so this listener raises no dirty bit of its own.
                        fromAi.setFirstPerson(firstPersonVal);
                    }
                }
            }
        }
    };
    /**
     * Mirrors firstPersonListener for the second-name edit, writing through setSecondPerson.
     */
    public InverseBindingListener secondPersonListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String secondPersonVal = TextViewBindingAdapter.getTextString(secondPersonInput);
            OcrValidationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                LiveData aiOcrResult = viewModel.aiOcrResult;
                if (aiOcrResult != null) {
                    OcrDataResponseForAi fromAi = (OcrDataResponseForAi) aiOcrResult.getValue();
                    if (fromAi != null) {
                        fromAi.setSecondPerson(secondPersonVal);
                    }
                }
            }
        }
    };
    // Dirty flags: 0x1 confirmed event, 0x2 OCR result, 0x4 view model, 0x8 full rebind
    public long mDirtyFlags = -1L;

    public OcrCrSummaryBinding(DataBindingComponent bindingComponent, View root) {
        // 28 is the number of views mapBindings places in the array; the null argument means the
        // layout has no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }

    /**
     * The 2 passed on is the number of observed local ids (0 and 1). The bindings indices must
     * follow the base constructor's parameter order exactly, or a view lands in the wrong field or
     * the cast fails.
     */
    private OcrCrSummaryBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // bindings[1] goes to the base class as its edit hint, which the constructor and
        // executeBindings() then use through editHintLabel.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[17]
                , (android.widget.EditText) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.RadioButton) bindings[24]
                , (android.widget.RadioButton) bindings[23]
                , (android.widget.TextView) bindings[21]
                , (android.widget.RadioGroup) bindings[22]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.EditText) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.EditText) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[19]
                , (android.widget.EditText) bindings[12]
                , (android.widget.TextView) bindings[11]
                , (android.widget.ProgressBar) bindings[25]
                , (android.widget.TextView) bindings[18]
                , (android.widget.EditText) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.view.View) bindings[20]
                , (android.widget.FrameLayout) bindings[13]
                , (android.widget.Button) bindings[27]
                , (android.view.View) bindings[14]
                , (android.widget.TextView) bindings[26]
        );
        this.editHintLabel.setTag(null);
        // Slot 0 is the root LinearLayout, which like slot 1 is absent from sViewsWithIds.
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        // Each of these carried a tag only so mapBindings could place it; the tag is cleared once
        // the view is in its field.
        this.addressInput.setTag(null);
        this.addressLabel.setTag(null);
        this.modifyLabel.setTag(null);
        this.secondPersonInput.setTag(null);
        this.secondPersonLabel.setTag(null);
        this.firstPersonInput.setTag(null);
        this.firstPersonLabel.setTag(null);
        this.householdInput.setTag(null);
        this.householdLabel.setTag(null);
        this.taxRevenueInput.setTag(null);
        this.taxRevenueLabel.setTag(null);
        // Lets the data binding library find this binding from the root view through the
        // R.id.dataBinding tag.
        root.setTag(fr.zalvonex.nexusone.agirplus.R.id.dataBinding, this);
        // The -1 from the field initializer is replaced by the full-rebind flag alone, so the
        // first executeBindings() pass sets visibilities, texts and both listeners.
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // The first executeBindings() pass is scheduled here, not run synchronously.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing happen in one locked step, so a flag set during the view updates
        // survives to the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        OcrValidationViewModel viewModel = mViewModel;

        // All four flags; if none is set, every block below is skipped, as each mask it tests is a
        // subset of 0xf.
        long flag = dirtyFlags & 0xfL;
        String viewModelAiOcrResultSecondPerson;
        String viewModelAiOcrResultFirstPerson;
        String viewModelAiOcrResultHouseholdMembersString;
        ObservableField viewModelAiOcrConfirmedEvent;
        Integer viewModelAiOcrResultHouseholdMembers;
        LiveData viewModelAiOcrResult = null;
        OcrDataResponseForAi viewModelAiOcrResultGetValue = null;
        int inputVisibility = 0;
        int labelVisibility = 0;
        String viewModelAiOcrResultAddress = null;
        boolean viewModelAiOcrConfirmedEventValue = false;
        int editHintVisibility = 0;
        String viewModelAiOcrResultTaxRevenue = null;
        if (flag != 0) {
            // Confirmed event, view model or full rebind; a lone 0x2 gives 0x2 & 0xd = 0 and skips
            // this block.
            long flag2 = dirtyFlags & 0xdL;
            if (flag2 != 0) {
                // Taken from the current view model on each matching pass, so the id 0
                // registration follows a new view model; with no view model it is null.
                viewModelAiOcrConfirmedEvent = viewModel != null ? viewModel.aiOcrConfirmedEvent : null;
                // Local id 0 is what onFieldChange() maps to the 0x1 flag.
                updateRegistration(0, viewModelAiOcrConfirmedEvent);

                // No field or no value both become false through safeUnbox, giving the unconfirmed
                // visibilities.
                Boolean viewModelAiOcrConfirmedEventGet = viewModelAiOcrConfirmedEvent != null ? (Boolean) viewModelAiOcrConfirmedEvent.get() : null;

                viewModelAiOcrConfirmedEventValue = ViewDataBinding.safeUnbox(viewModelAiOcrConfirmedEventGet);
                if (flag2 != 0) {
                    if (viewModelAiOcrConfirmedEventValue) {
                        dirtyFlags |= 0x20L | 0x80L | 0x200L;
                    } else {
                        dirtyFlags |= 0x10L | 0x40L | 0x100L;
                    }
                }

                // View visibilities. Confirmed shows the edits, hides the texts and the modify
                // label (INVISIBLE) and shows the edit hint. Unconfirmed hides the edits
                // (INVISIBLE), shows the texts and the modify label and removes the edit hint
                // (GONE).
                inputVisibility = viewModelAiOcrConfirmedEventValue ? View.VISIBLE : View.INVISIBLE;
                labelVisibility = viewModelAiOcrConfirmedEventValue ? View.INVISIBLE : View.VISIBLE;
                editHintVisibility = viewModelAiOcrConfirmedEventValue ? View.VISIBLE : View.GONE;
            }

            // 0xe means OCR result, view model or full rebind. Local id 1 is what onFieldChange()
            // maps to the 0x2 flag.
            long flag3 = dirtyFlags & 0xeL;
            if (flag3 != 0) {
                // On a view model change this moves the id 1 registration to the new LiveData; its
                // updates are delivered only while a lifecycle owner is set on the binding.
                viewModelAiOcrResult = viewModel != null ? viewModel.aiOcrResult : null;
                updateLiveDataRegistration(1, viewModelAiOcrResult);

                // Null until the LiveData has been given a value, in which case the five strings
                // and the count below are null.
                viewModelAiOcrResultGetValue = viewModelAiOcrResult != null ? (OcrDataResponseForAi) viewModelAiOcrResult.getValue() : null;

                if (viewModelAiOcrResultGetValue != null) {
                    viewModelAiOcrResultSecondPerson = viewModelAiOcrResultGetValue.getSecondPerson();
                    viewModelAiOcrResultFirstPerson = viewModelAiOcrResultGetValue.getFirstPerson();
                    viewModelAiOcrResultHouseholdMembers = viewModelAiOcrResultGetValue.getHouseholdMembers();
                    viewModelAiOcrResultTaxRevenue = viewModelAiOcrResultGetValue.getTaxRevenue();
                    viewModelAiOcrResultAddress = viewModelAiOcrResultGetValue.getAddress();
                } else {
                    viewModelAiOcrResultSecondPerson = null;
                    viewModelAiOcrResultHouseholdMembers = null;
                    viewModelAiOcrResultFirstPerson = null;
                    viewModelAiOcrResultTaxRevenue = null;
                    viewModelAiOcrResultAddress = null;
                }
                // A missing count becomes 0 through safeUnbox and shows as "0"; a count of 4 shows
                // as "4".
                viewModelAiOcrResultHouseholdMembersString = Integer.toString(ViewDataBinding.safeUnbox(viewModelAiOcrResultHouseholdMembers));

            } else {
                // Only reached when dirtyFlags is exactly 0x1; the text block tests the same 0xe
                // mask, so these nulls are never written to the views.
                viewModelAiOcrResultSecondPerson = null;
                viewModelAiOcrResultFirstPerson = null;
                viewModelAiOcrResultTaxRevenue = null;
                viewModelAiOcrResultAddress = null;
                viewModelAiOcrResultHouseholdMembersString = null;
            }
        } else {
            viewModelAiOcrResultSecondPerson = null;
            viewModelAiOcrResultFirstPerson = null;
            viewModelAiOcrResultHouseholdMembersString = null;
        }

        // Matches the mask under which the visibilities were computed, so the 0 defaults are never
        // applied.
        long flag2 = dirtyFlags & 0xdL;
        if (flag2 != 0) {
            this.editHintLabel.setVisibility(editHintVisibility);
            this.addressInput.setVisibility(inputVisibility);
            this.addressLabel.setVisibility(labelVisibility);
            this.modifyLabel.setVisibility(labelVisibility);
            this.secondPersonInput.setVisibility(inputVisibility);
            this.secondPersonLabel.setVisibility(labelVisibility);
            this.firstPersonInput.setVisibility(inputVisibility);
            this.firstPersonLabel.setVisibility(labelVisibility);
            this.householdInput.setVisibility(inputVisibility);
            this.householdLabel.setVisibility(labelVisibility);
            this.taxRevenueInput.setVisibility(inputVisibility);
            this.taxRevenueLabel.setVisibility(labelVisibility);
        }
        // Both views of a pair receive the same value, so a later switch of the confirmed event
        // needs no text work. Example: 0x1 gives a visibility-only pass, 0x2 a text-only pass, 0x4
        // or 0x8 both.
        if ((dirtyFlags & 0xeL) != 0L) {
            TextViewBindingAdapter.setText(this.addressInput, viewModelAiOcrResultAddress);
            TextViewBindingAdapter.setText(this.addressLabel, viewModelAiOcrResultAddress);
            TextViewBindingAdapter.setText(this.secondPersonInput, viewModelAiOcrResultSecondPerson);
            TextViewBindingAdapter.setText(this.secondPersonLabel, viewModelAiOcrResultSecondPerson);
            TextViewBindingAdapter.setText(this.firstPersonInput, viewModelAiOcrResultFirstPerson);
            TextViewBindingAdapter.setText(this.firstPersonLabel, viewModelAiOcrResultFirstPerson);
            TextViewBindingAdapter.setText(this.householdInput, viewModelAiOcrResultHouseholdMembersString);
            TextViewBindingAdapter.setText(this.householdLabel, viewModelAiOcrResultHouseholdMembersString);
            TextViewBindingAdapter.setText(this.taxRevenueInput, viewModelAiOcrResultTaxRevenue);
            TextViewBindingAdapter.setText(this.taxRevenueLabel, viewModelAiOcrResultTaxRevenue);
        }
        // Only a full rebind attaches the watchers: the constructor's first pass and
        // invalidateAll(). Just the two name edits get one; the address, household and tax inputs
        // write nothing back.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.secondPersonInput, null, null, null, secondPersonListener);
            TextViewBindingAdapter.setTextWatcher(this.firstPersonInput, null, null, null, firstPersonListener);
        }
    }

    /**
     * True while any dirty bit is waiting for executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Overwriting with 0x8 drops no work, as 0x8 is part of every mask executeBindings() checks.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Local id 0 is the confirmed event and 1 the OCR result, as used in executeBindings(). Only
     * field id 0 sets a dirty bit. Any other field id or local id returns false with no effect.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        // OR-ing keeps other pending bits. A true return makes the library call
                        // requestRebind(), so none is needed here.
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;

            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        // Gives a text-only pass, since 0x2 is in 0xe but not in 0xd.
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void setViewModel(OcrValidationViewModel viewModel) {
        // Assigned before the flag and the rebind request, so the scheduled pass reads the new
        // model. 0x4 matches both 0xd and 0xe, re-registering both observables and redoing
        // visibilities and texts, but not the watchers.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }
}
