/*
 * Binds an AI OCR result to paired read-only labels and editable inputs for address, first and
 * second person, household size and tax revenue. The view model, its confirmed flag and its result
 * each set bits in mDirtyFlags. executeBindings later clears those bits under a lock and reapplies
 * only the groups they select. The confirmed flag decides whether each label or its input is
 * shown, and the result supplies the same text to both. Edits in the two person inputs flow back
 * into the current result object through the inverse listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.viewmodel.OcrValidationViewModel;

import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForAi;

public class OcrCrAiBinding extends OcrBaseBinding {
  /**
   * Maps layout ids to fixed slots in the bindings array for views that carry no binding tag.
   * Slots 13 to 27 come from here. Slots 0 to 12, which the constructor also reads, are not
   * listed, so mapBindings fills them from tagged views.
   */
  public static final SparseIntArray viewIdIndexes = new SparseIntArray();
  static {
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_top, 13);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_view, 14);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_name, 15);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_name2, 16);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_address, 17);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_revenuref, 18);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_nb_personne_foyer, 19);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_separator, 20);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_ai_question, 21);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_ai_radio_group, 22);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_ai_ok, 23);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_ai_no, 24);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_progress, 25);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.retry_picture, 26);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_valider, 27);
  }

  // Writes the edited second person back into the AI OCR result
  public InverseBindingListener mInternalSecondPerson = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Called on each text change of secondPersonInput once executeBindings attaches it. The text
      // is read first. The write is dropped without notice when the view model, its LiveData or
      // the current value is null.
      String viewModelAiOcrResultSecondPerson = TextViewBindingAdapter.getTextString(secondPersonInput);
      OcrValidationViewModel viewModel = OcrCrAiBinding.this.viewModel;
      if (viewModel != null) {
        LiveData viewModelAiOcrResult = viewModel.aiOcrResult;
        if (viewModelAiOcrResult != null) {
          OcrDataResponseForAi viewModelAiOcrResultValue = (OcrDataResponseForAi) viewModelAiOcrResult.getValue();
          if (viewModelAiOcrResultValue != null) {
            // Mutates the current result object in place and sets no new value on the LiveData, so
            // this write alone does not make the LiveData notify or mark this binding dirty.
            viewModelAiOcrResultValue.setSecondPerson(viewModelAiOcrResultSecondPerson);
          }
        }
      }
    }
  };

  // Writes the edited first person back into the AI OCR result
  public InverseBindingListener mInternalFirstPerson = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Same flow as the second-person listener, but for firstPersonInput and setFirstPerson. An
      // edit made before any result has arrived is not stored anywhere.
      String viewModelAiOcrResultFirstPerson = TextViewBindingAdapter.getTextString(firstPersonInput);
      OcrValidationViewModel viewModel = OcrCrAiBinding.this.viewModel;
      if (viewModel != null) {
        LiveData viewModelAiOcrResult = viewModel.aiOcrResult;
        if (viewModelAiOcrResult != null) {
          OcrDataResponseForAi viewModelAiOcrResultValue = (OcrDataResponseForAi) viewModelAiOcrResult.getValue();
          if (viewModelAiOcrResultValue != null) {
            viewModelAiOcrResultValue.setFirstPerson(viewModelAiOcrResultFirstPerson);
          }
        }
      }
    }
  };

  // Bits: 0x1 confirmed event, 0x2 OCR result, 0x4 view model, 0x8 initial binding
  public long mDirtyFlags = -1L;

  /**
   * The layout's top-level view, taken from slot 0 of the bindings array.
   */
  @NonNull
  public final LinearLayout rootLayout;

  public OcrCrAiBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root and fills a 28-slot array: 13 tagged views plus the 15 ids in
    // viewIdIndexes. The private constructor then casts each slot to its view type.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, viewIdIndexes));
  }
  /**
   * The 2 is the number of observed sources. Slot 0 is the confirmed event and slot 1 is the OCR
   * result, matching the two cases in onFieldChange().
   */
  private OcrCrAiBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Hands the mapped views to the parent in its fixed parameter order. The slot numbers are out
    // of order, so each cast must stay at its position, or a ClassCastException or a wrongly wired
    // field follows.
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
    // Clears the binding tag that mapBindings used to locate this view, and likewise for each
    // bound view below.
    this.editHintLabel.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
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
    // Stores this binding on the root under the dataBinding id, so
    // DataBindingUtil.getBinding(root) can return it.
    root.setTag(fr.zalvonex.nexusone.agirplus.R.id.dataBinding, this);
    synchronized(this) {
        // Replaces the -1 from the field initializer with the initial-binding bit alone. 0x8 falls
        // inside both masks 0xd and 0xe, so the first pass applies visibilities, texts and text
        // watchers.
        mDirtyFlags = 0x8L;
    }
    // Schedules executeBindings instead of running it now, so until that pass the views keep their
    // layout defaults.
    requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x8 alone already selects every group: 0x8 & 0xd and
        // 0x8 & 0xe are both non-zero. It also makes the next pass reattach the text watchers.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts, including 0x4 after setViewModel. The result turns false only after
      // executeBindings swaps the flags to 0.
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration or updateLiveDataRegistration in
    // executeBindings. Only fieldId 0, a change to the source as a whole, marks a slot dirty.
    // Returning true signals that a rebind is needed.
    switch (localFieldId) {
      case 0 : {
        if (fieldId == 0) {
          synchronized(this) {
              // Bit 0x1 passes mask 0xd but not 0xe, so toggling the confirmed flag changes
              // visibilities and leaves the texts untouched.
              mDirtyFlags |= 0x1L;
          }
          return true;
        }
        return false;
      }
      case 1 : {
        if (fieldId == 0) {
          synchronized(this) {
              // Example: a new result alone gives 0x2. 0x2 & 0xd is 0 and 0x2 & 0xe is 2, so only
              // the texts are reset.
              mDirtyFlags |= 0x2L;
          }
          return true;
        }
        return false;
      }
    }
    // Only slots 0 and 1 are registered, so any other slot is ignored.
    return false;
  }

  @Override
  public void setViewModel(@Nullable OcrValidationViewModel viewModel) {
    // The field is replaced before the bit is set, so the next pass reads the new model. A null
    // model is accepted and yields empty texts, a household of "0" and the unconfirmed layout.
    this.viewModel = viewModel;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        // Copies and clears the flags in one locked step, so a change flagged while this pass runs
        // sets fresh bits for the next pass instead of being wiped.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0L;
    }
    OcrValidationViewModel viewModel = this.viewModel;
    int viewModelAiOcrConfirmedEventViewVISIBLEViewGONE = 0;
    int viewModelAiOcrConfirmedEventViewVISIBLEViewINVISIBLE = 0;
    int viewModelAiOcrConfirmedEventViewINVISIBLEViewVISIBLE = 0;
    String viewModelAiOcrResultValueAddress = null;
    String viewModelAiOcrResultValueSecondPerson = null;
    String viewModelAiOcrResultValueFirstPerson = null;
    String viewModelAiOcrResultValueHouseholdMembersString = null;
    String viewModelAiOcrResultValueTaxRevenue = null;

    // 0xf covers all four flag bits. The two inner tests then choose which groups to compute.
    if ((dirtyFlags & 0xfL) != 0L) {
        if ((dirtyFlags & 0xdL) != 0L) {
            ObservableField viewModelAiOcrConfirmedEvent = null;
            if (viewModel != null) {
                viewModelAiOcrConfirmedEvent = viewModel.aiOcrConfirmedEvent;
            }
            // Re-registering slot 0 on each pass follows a replaced view model: the old field
            // stops being watched and the new one is watched. With no view model, the slot is
            // cleared.
            updateRegistration(0, viewModelAiOcrConfirmedEvent);
            // safeUnbox maps a null field or a null value to false, so a missing flag gives the
            // unconfirmed layout.
            boolean viewModelAiOcrConfirmedEventUnbox = ViewDataBinding.safeUnbox((viewModelAiOcrConfirmedEvent != null) ? (Boolean) viewModelAiOcrConfirmedEvent.get() : null);
            if (viewModelAiOcrConfirmedEventUnbox) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
            }
            // When confirmed, the inputs and edit hint are shown and the labels are INVISIBLE,
            // keeping their space. When not confirmed, the labels are shown, the inputs are
            // INVISIBLE and the edit hint is GONE, taking no space.
            viewModelAiOcrConfirmedEventViewINVISIBLEViewVISIBLE = ((viewModelAiOcrConfirmedEventUnbox) ? (View.INVISIBLE) : (View.VISIBLE));
            viewModelAiOcrConfirmedEventViewVISIBLEViewGONE = ((viewModelAiOcrConfirmedEventUnbox) ? (View.VISIBLE) : (View.GONE));
            viewModelAiOcrConfirmedEventViewVISIBLEViewINVISIBLE = ((viewModelAiOcrConfirmedEventUnbox) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            LiveData viewModelAiOcrResult = null;
            if (viewModel != null) {
                viewModelAiOcrResult = viewModel.aiOcrResult;
            }
            // Ties slot 1 to the current LiveData, so its later values reach onFieldChange as bit
            // 0x2.
            updateLiveDataRegistration(1, viewModelAiOcrResult);
            OcrDataResponseForAi viewModelAiOcrResultValue = null;
            if (viewModelAiOcrResult != null) {
                viewModelAiOcrResultValue = (OcrDataResponseForAi) viewModelAiOcrResult.getValue();
            }
            // Stays null when there is no result object, and it becomes 0 below.
            Integer viewModelAiOcrResultValueHouseholdMembers = null;
            if (viewModelAiOcrResultValue != null) {
                viewModelAiOcrResultValueSecondPerson = viewModelAiOcrResultValue.getSecondPerson();
                viewModelAiOcrResultValueFirstPerson = viewModelAiOcrResultValue.getFirstPerson();
                viewModelAiOcrResultValueHouseholdMembers = viewModelAiOcrResultValue.getHouseholdMembers();
                viewModelAiOcrResultValueTaxRevenue = viewModelAiOcrResultValue.getTaxRevenue();
                viewModelAiOcrResultValueAddress = viewModelAiOcrResultValue.getAddress();
            }
            // safeUnbox turns a null count into 0. For example, 3 becomes "3" and null becomes
            // "0", so the household views are never left empty here.
            viewModelAiOcrResultValueHouseholdMembersString = Integer.toString(ViewDataBinding.safeUnbox(viewModelAiOcrResultValueHouseholdMembers));
        }
    }
    if ((dirtyFlags & 0xdL) != 0L) {
        this.editHintLabel.setVisibility(viewModelAiOcrConfirmedEventViewVISIBLEViewGONE);
        this.addressInput.setVisibility(viewModelAiOcrConfirmedEventViewVISIBLEViewINVISIBLE);
        this.addressLabel.setVisibility(viewModelAiOcrConfirmedEventViewINVISIBLEViewVISIBLE);
        // modifyLabel takes the label state, so it shows only before confirmation and afterwards
        // stays INVISIBLE with its space kept.
        this.modifyLabel.setVisibility(viewModelAiOcrConfirmedEventViewINVISIBLEViewVISIBLE);
        this.secondPersonInput.setVisibility(viewModelAiOcrConfirmedEventViewVISIBLEViewINVISIBLE);
        this.secondPersonLabel.setVisibility(viewModelAiOcrConfirmedEventViewINVISIBLEViewVISIBLE);
        this.firstPersonInput.setVisibility(viewModelAiOcrConfirmedEventViewVISIBLEViewINVISIBLE);
        this.firstPersonLabel.setVisibility(viewModelAiOcrConfirmedEventViewINVISIBLEViewVISIBLE);
        this.householdInput.setVisibility(viewModelAiOcrConfirmedEventViewVISIBLEViewINVISIBLE);
        this.householdLabel.setVisibility(viewModelAiOcrConfirmedEventViewINVISIBLEViewVISIBLE);
        this.taxRevenueInput.setVisibility(viewModelAiOcrConfirmedEventViewVISIBLEViewINVISIBLE);
        this.taxRevenueLabel.setVisibility(viewModelAiOcrConfirmedEventViewINVISIBLEViewVISIBLE);
    }
    if ((dirtyFlags & 0xeL) != 0L) {
        // Each value goes to both the input and its label, so whichever is visible shows the same
        // text. A null value leaves the view empty.
        TextViewBindingAdapter.setText(this.addressInput, viewModelAiOcrResultValueAddress);
        TextViewBindingAdapter.setText(this.addressLabel, viewModelAiOcrResultValueAddress);
        // setText skips the write when the text already matches, so reapplying a value the person
        // listener just stored does not reset the cursor or fire the watcher again.
        TextViewBindingAdapter.setText(this.secondPersonInput, viewModelAiOcrResultValueSecondPerson);
        TextViewBindingAdapter.setText(this.secondPersonLabel, viewModelAiOcrResultValueSecondPerson);
        TextViewBindingAdapter.setText(this.firstPersonInput, viewModelAiOcrResultValueFirstPerson);
        TextViewBindingAdapter.setText(this.firstPersonLabel, viewModelAiOcrResultValueFirstPerson);
        TextViewBindingAdapter.setText(this.householdInput, viewModelAiOcrResultValueHouseholdMembersString);
        TextViewBindingAdapter.setText(this.householdLabel, viewModelAiOcrResultValueHouseholdMembersString);
        TextViewBindingAdapter.setText(this.taxRevenueInput, viewModelAiOcrResultValueTaxRevenue);
        TextViewBindingAdapter.setText(this.taxRevenueLabel, viewModelAiOcrResultValueTaxRevenue);
    }
    // In this class, 0x8 is set only by the constructor and invalidateAll(). The text callbacks are
    // therefore attached on a full rebind, not on every pass.
    if ((dirtyFlags & 0x8L) != 0L) {
        // set callbacks
        TextViewBindingAdapter.setTextWatcher(this.secondPersonInput, null, null, null, mInternalSecondPerson);
        // Only the two person inputs get watchers. The null arguments leave the before-, on- and
        // after-change hooks unset. The adapter tracks the watcher it attached, so a repeated full
        // rebind replaces it rather than stacking a second one.
        TextViewBindingAdapter.setTextWatcher(this.firstPersonInput, null, null, null, mInternalFirstPerson);
    }
  }
}
