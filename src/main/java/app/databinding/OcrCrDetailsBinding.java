/*
 * Keeps a form of paired edit and text views in step with an OcrValidationViewModel, where a
 * Boolean confirmed event picks which view of each pair shows. setViewModel(), invalidateAll() and
 * onFieldChange() only set bits in mDirtyFlags and ask for a rebind. executeBindings() later takes
 * and clears those bits under the lock, then updates only the view groups whose mask matches. The
 * confirmed field and the OCR result LiveData are observed under local ids 0 and 1. The two name
 * edits copy typed text back into the current result object through inverse listeners that only a
 * full rebind attaches.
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

public class OcrCrDetailsBinding extends OcrBaseBinding {

    /**
     * Maps layout ids to array slots 13 to 27, the views that have no binding expression; slots 0
     * to 12 are placed by mapBindings from their binding tags instead.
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
    /**
     * Kept here rather than in the base class, whose first view argument is passed null.
     * executeBindings() sets only this field's visibility.
     */
    public final android.widget.TextView editHintText;
    // listeners
    public InverseBindingListener firstPersonListener = new InverseBindingListener() {
        // Runs after the first-name edit's text changes, through the TextWatcher attached in
        // executeBindings(). It reads mViewModel at call time, so a view model set later is used
        // without re-attaching. Any null along the chain (view model, LiveData, current value)
        // ends the call with nothing written.
        @Override
        public void onChange() {
            String firstPersonVal = TextViewBindingAdapter.getTextString(firstPersonInput);
            OcrValidationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                LiveData aiOcrResult = viewModel.aiOcrResult;
                if (aiOcrResult != null) {
                    OcrDataResponseForAi fromAi = (OcrDataResponseForAi) aiOcrResult.getValue();
                    if (fromAi != null) {
                        // Mutates the held result in place; the LiveData is not set again here, so
                        // this listener itself notifies no observer and sets no dirty flag.
                        fromAi.setFirstPerson(firstPersonVal);
                    }
                }
            }
        }
    };
    /**
     * Same chain as firstPersonListener, for the second-name edit and setSecondPerson.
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

    public OcrCrDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the layout's 28 views into one array, indexed as the private
        // constructor below casts them; null means no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }

    private OcrCrDetailsBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // 2 is the count of observed local ids, 0 and 1, used by updateRegistration and
        // onFieldChange. The argument order must match the base constructor, and a wrong index
        // here casts the wrong view or throws ClassCastException.
        super(bindingComponent, root, 2
                , null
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
        // Slot 0 is the root layout and slot 1 the edit hint, neither of them listed in
        // sViewsWithIds.
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        this.editHintText = (android.widget.TextView) bindings[1];
        this.editHintText.setTag(null);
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
        // Stores this binding on the root under R.id.dataBinding, where the data binding library
        // looks a binding up from its view.
        root.setTag(fr.zalvonex.nexusone.agirplus.R.id.dataBinding, this);
        // Replaces the all-bits -1 from the field initializer with the full-rebind flag alone. The
        // first pass of executeBindings() therefore sets visibilities, texts and both listeners.
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // Schedules the first pass rather than running executeBindings() inside the constructor.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear together under the lock: a change flagged while the views are being
        // updated sets a fresh bit for the next pass instead of being wiped by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        OcrValidationViewModel viewModel = mViewModel;

        // 0xf is all four flags. When it is zero nothing is pending, and every later block is
        // skipped too, since each mask they test lies inside 0xf.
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
            // 0xd is confirmed event, view model or full rebind. An OCR result change alone leaves
            // visibilities untouched, since 0x2 & 0xd is 0.
            long flag2 = dirtyFlags & 0xdL;
            if (flag2 != 0) {
                // Read again on each matching pass, so after setViewModel() the registration moves
                // to the new model's field; a null view model gives a null field.
                viewModelAiOcrConfirmedEvent = viewModel != null ? viewModel.aiOcrConfirmedEvent : null;
                // Local id 0 is the one onFieldChange() turns into the 0x1 flag.
                updateRegistration(0, viewModelAiOcrConfirmedEvent);

                // A null field or null value unboxes to false, so an unset confirmed event shows
                // the unconfirmed layout.
                Boolean viewModelAiOcrConfirmedEventGet = viewModelAiOcrConfirmedEvent != null ? (Boolean) viewModelAiOcrConfirmedEvent.get() : null;

                viewModelAiOcrConfirmedEventValue = ViewDataBinding.safeUnbox(viewModelAiOcrConfirmedEventGet);
                if (flag2 != 0) {
                    if (viewModelAiOcrConfirmedEventValue) {
                        dirtyFlags |= 0x20L | 0x80L | 0x200L;
                    } else {
                        dirtyFlags |= 0x10L | 0x40L | 0x100L;
                    }
                }

                // These are View visibilities. When confirmed, the edits are VISIBLE, the texts and
                // the modify label INVISIBLE, and the edit hint VISIBLE. When not confirmed, the
                // edits are INVISIBLE, the texts and the modify label VISIBLE, and the edit hint
                // GONE. Invisible keeps each pair's space, while gone collapses the edit hint.
                inputVisibility = viewModelAiOcrConfirmedEventValue ? View.VISIBLE : View.INVISIBLE;
                labelVisibility = viewModelAiOcrConfirmedEventValue ? View.INVISIBLE : View.VISIBLE;
                editHintVisibility = viewModelAiOcrConfirmedEventValue ? View.VISIBLE : View.GONE;
            }

            // 0xe means OCR result, view model or full rebind. Local id 1 is the one
            // onFieldChange() turns into the 0x2 flag.
            long flag3 = dirtyFlags & 0xeL;
            if (flag3 != 0) {
                // After a view model swap (0x4) this moves id 1 onto the new LiveData. LiveData
                // updates reach onFieldChange() only while the binding has a lifecycle owner.
                viewModelAiOcrResult = viewModel != null ? viewModel.aiOcrResult : null;
                updateLiveDataRegistration(1, viewModelAiOcrResult);

                // getValue() is null before the LiveData holds a value, and then all five fields
                // below become null.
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
                // safeUnbox turns a null count into 0, so both household views show "0" when there
                // is no result; a count of 3 gives "3".
                viewModelAiOcrResultHouseholdMembersString = Integer.toString(ViewDataBinding.safeUnbox(viewModelAiOcrResultHouseholdMembers));

            } else {
                // Reached only when the confirmed event alone is dirty (exactly 0x1); these nulls
                // are never applied, because the text block below tests the same 0xe mask.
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

        // Same mask as the visibility computation above, so the values applied here are always the
        // ones just derived, never the 0 defaults.
        long flag2 = dirtyFlags & 0xdL;
        if (flag2 != 0) {
            this.editHintText.setVisibility(editHintVisibility);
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
        // Each input and its label get the same string, so flipping the confirmed event needs no
        // text update. Example: dirty 0x1 updates visibilities only, 0x2 texts only, 0x4 or 0x8
        // both.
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
        // Runs on the constructor's first pass and after invalidateAll(), not after
        // setViewModel(). Only the two name edits get a watcher, so text typed into the address,
        // household and tax inputs is not copied back.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.secondPersonInput, null, null, null, secondPersonListener);
            TextViewBindingAdapter.setTextWatcher(this.firstPersonInput, null, null, null, firstPersonListener);
        }
    }

    /**
     * True while any change is still waiting for executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Assigning rather than OR-ing loses nothing, since 0x8 lies inside every mask
     * executeBindings() tests.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Local id 0 is the confirmed event and 1 the OCR result, matching the ids used in
     * executeBindings(). Only field id 0 marks anything dirty. Any other field id or local id
     * returns false and changes nothing.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        // OR keeps any other pending bits. Returning true makes the library
                        // request a rebind, which is why none is requested here.
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;

            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        // Leads to a text-only pass: 0x2 is in 0xe but not in 0xd.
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
        // The field is set before the flag and the rebind request, so the scheduled pass reads the
        // new model. 0x4 lies in both 0xd and 0xe, so that pass re-registers both observables and
        // redoes visibilities and texts, but not the watchers.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }
}
