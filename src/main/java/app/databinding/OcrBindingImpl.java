/*
 * Binds the OCR validation screen to an OcrValidationViewModel. The view model's confirmed-event
 * flag switches the screen between read-only labels and editable inputs, and its OCR result
 * LiveData fills both with the same texts. Setters, field-change callbacks and invalidateAll()
 * only set bits in dirtyFlags under a lock and request a rebind. executeBindings() later snapshots
 * and clears those bits and runs only the blocks whose masks they hit. Bit 0x1 is the confirmed
 * event, 0x2 the OCR result, 0x4 the view model and 0x8 a full rebind, and two inverse listeners
 * write edited names back into the current OCR result object.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.viewmodel.OcrValidationViewModel;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForAi;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

/**
 * Binding of the hdpi variant of the ocr_cr_ai_fragment layout.
 *
 */
public class OcrBindingImpl extends OcrBaseBinding {
  /**
   * Maps the ids of views without binding expressions to slots 13 to 27 of the array that
   * mapBindings() builds; slots 0 to 12 are the views found through their layout binding tags.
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
  public final LinearLayout container;
  // listener
  public InverseBindingListener secondPersonListener = new InverseBindingListener() {
    // Runs when the second-person input's text changes: it reads the text, then walks viewModel,
    // aiOcrResult and its current value, stopping silently at the first null. The setter changes
    // the held object in place without setValue, so LiveData observers, including the 0x2 path
    // here, are not notified and the labels keep their old text until a rebind that hits mask 0xe.
    @Override
    public void onChange() {
      // Inverse of viewModel.aiOcrResult().getValue()::setSecondPerson
      String viewModelAiOcrResultGetValueSecondPersonJavaLangString = TextViewBindingAdapter.getTextString(secondPersonInput);
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.aiOcrResult() != null
      boolean viewModelAiOcrResultJavaLangObjectNull = false;
      // viewModel
      OcrValidationViewModel viewModel = OcrBindingImpl.this.viewModel;
      // viewModel.aiOcrResult()
      LiveData viewModelAiOcrResult = null;
      // viewModel.aiOcrResult().getValue()
      OcrDataResponseForAi viewModelAiOcrResultGetValue = null;


      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelAiOcrResult = viewModel.aiOcrResult;

        viewModelAiOcrResultJavaLangObjectNull = (viewModelAiOcrResult) != (null);
        if (viewModelAiOcrResultJavaLangObjectNull) {


          viewModelAiOcrResultGetValue = (OcrDataResponseForAi) viewModelAiOcrResult.getValue();

          if (viewModelAiOcrResultGetValue != null) {
            viewModelAiOcrResultGetValue.setSecondPerson(viewModelAiOcrResultGetValueSecondPersonJavaLangString);
          }
        }
      }
    }
  };
  /**
   * Same walk as secondPersonListener but for the first-person input, writing through
   * setFirstPerson; a null anywhere along the chain drops the edit.
   */
  public InverseBindingListener firstPersonListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.aiOcrResult().getValue()::setFirstPerson
      String viewModelAiOcrResultGetValueFirstPersonJavaLangString = TextViewBindingAdapter.getTextString(firstPersonInput);
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.aiOcrResult() != null
      boolean viewModelAiOcrResultJavaLangObjectNull = false;
      // viewModel
      OcrValidationViewModel viewModel = OcrBindingImpl.this.viewModel;
      // viewModel.aiOcrResult()
      LiveData viewModelAiOcrResult = null;
      // viewModel.aiOcrResult().getValue()
      OcrDataResponseForAi viewModelAiOcrResultGetValue = null;


      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelAiOcrResult = viewModel.aiOcrResult;

        viewModelAiOcrResultJavaLangObjectNull = (viewModelAiOcrResult) != (null);
        if (viewModelAiOcrResultJavaLangObjectNull) {


          viewModelAiOcrResultGetValue = (OcrDataResponseForAi) viewModelAiOcrResult.getValue();

          if (viewModelAiOcrResultGetValue != null) {
            viewModelAiOcrResultGetValue.setFirstPerson(viewModelAiOcrResultGetValueFirstPersonJavaLangString);
          }
        }
      }
    }
  };
  // dirty flag
  public long dirtyFlags = -1;

  /**
   * Constructor.
   *
   * @param bindingComponent Binding component.
   * @param root Root view.
   */
  public OcrBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array size 28 covers slots 0 to 27, so it must grow if sViewsWithIds gains a slot above
    // 27.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
  }

  /**
   * Constructor.
   *
   * @param bindingComponent Binding component.
   * @param root Root view.
   * @param bindings All bindings.
   */
  private OcrBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 2 matches the two cases in onFieldChange(). Each cast must sit at the
    // parameter position of the view it names; a swapped index passes a wrong view or throws
    // ClassCastException.
    super(bindingComponent
        , root
        , 2
        , (TextView) bindings[1]
        , (TextView) bindings[17]
        , (EditText) bindings[8]
        , (TextView) bindings[7]
        , (RadioButton) bindings[24]
        , (RadioButton) bindings[23]
        , (TextView) bindings[21]
        , (RadioGroup) bindings[22]
        , (TextView) bindings[2]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (EditText) bindings[6]
        , (TextView) bindings[5]
        , (EditText) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[19]
        , (EditText) bindings[12]
        , (TextView) bindings[11]
        , (ProgressBar) bindings[25]
        , (TextView) bindings[18]
        , (EditText) bindings[10]
        , (TextView) bindings[9]
        , (View) bindings[20]
        , (FrameLayout) bindings[13]
        , (Button) bindings[27]
        , (View) bindings[14]
        , (TextView) bindings[26]
    );
    // The layout's binding tags were only needed by mapBindings() to locate slots 0 to 12, so they
    // are cleared once the views are captured.
    this.editHintLabel.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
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
    // Storing the binding under R.id.dataBinding on the root lets data binding find this instance
    // again from its view.
    root.setTag(R.id.dataBinding, this);
    // Replaces the initial -1 flags with 0x8, which passes every mask, so the first
    // executeBindings() sets visibility, texts and text watchers.
    invalidateAll();
  }

  @Override
  public void setViewModel(OcrValidationViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // Bit 0x4 is in both masks used by executeBindings() (0xd and 0xe), so a new view model
      // refreshes visibility and all texts.
      dirtyFlags |= 0x4L;
    }
    // Tells observers of this binding that property id 5 changed; requestRebind() then schedules
    // executeBindings() instead of running it here.
    notifyPropertyChanged(5);
    requestRebind();
  }

  /**
   * Returning true tells the base ViewDataBinding that the change needs a rebind; unknown ids
   * return false and nothing is scheduled.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Case 0 is the confirmed event and case 1 the OCR result LiveData, matching the indexes
        // used when executeBindings() registers them.
        return onChangeViewModelAiOcrConfirmedEvent((ObservableField) object, fieldId);
      case 1:
        return onChangeViewModelAiOcrResult((MutableLiveData) object, fieldId);
    }
    return false;
  }

  /**
   * Bit 0x1 is only in mask 0xd, so a confirmed-event change reruns the visibility block but
   * leaves texts and watchers alone.
   */
  private boolean onChangeViewModelAiOcrConfirmedEvent(ObservableField observable, int fieldId) {
    // 0 is the "all properties" id
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  /**
   * Bit 0x2 is only in mask 0xe, so an OCR result change rewrites the texts without touching
   * visibility.
   */
  private boolean onChangeViewModelAiOcrResult(MutableLiveData observable, int fieldId) {
    // 0 is the "all properties" id
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Plain assignment drops any other pending bits, which loses nothing because 0x8 alone
      // passes masks 0xd, 0xe and 0x8.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts, including the initial -1 held before the constructor calls
      // invalidateAll().
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlagsCopy = 0;
    synchronized (this) {
      // Snapshotting and clearing under the lock means a change that arrives during binding sets
      // fresh bits for another pass instead of being wiped. For example, flags 0x1 give 0x1 & 0xd
      // = 1, so visibility updates, while 0x1 & 0xe and 0x1 & 0x8 are 0, so texts and watchers are
      // skipped.
      dirtyFlagsCopy = dirtyFlags;
      dirtyFlags = 0;
    }
    // binding variables
    OcrValidationViewModel viewModelCopy = viewModel;
    // computed variables
    int editHintVisibility = 0;
    int inputVisibility = 0;
    int labelVisibility = 0;
    // viewModel.aiOcrResult().getValue().getSecondPerson()
    String viewModelAiOcrResultGetValueSecondPerson = null;
    // viewModel.aiOcrResult().getValue().getFirstPerson()
    String viewModelAiOcrResultGetValueFirstPerson = null;
    // viewModel.aiOcrResult().getValue().getHouseholdMembers() as text
    String viewModelAiOcrResultGetValueHouseholdMembers = null;
    // viewModel.aiOcrResult().getValue().getTaxRevenue()
    String viewModelAiOcrResultGetValueTaxRevenue = null;
    // viewModel.aiOcrResult().getValue().getAddress()
    String viewModelAiOcrResultGetValueAddress = null;

    if ((dirtyFlagsCopy & 0xfL) != 0) {

      if ((dirtyFlagsCopy & 0xdL) != 0) {
        // viewModel.aiOcrConfirmedEvent()
        ObservableField viewModelAiOcrConfirmedEvent = null;

        // With no view model the event stays null, and registering null at index 0 drops any
        // observer registered earlier.
        if (viewModelCopy != null) {
          // read viewModel.aiOcrConfirmedEvent()
          viewModelAiOcrConfirmedEvent = viewModelCopy.aiOcrConfirmedEvent;
        }
        // Index 0 here must stay paired with case 0 in onFieldChange().
        updateRegistration(0, viewModelAiOcrConfirmedEvent);

        // read viewModel.aiOcrConfirmedEvent() value
        boolean viewModelAiOcrConfirmedEventGetValue = ViewDataBinding.safeUnbox(
            viewModelAiOcrConfirmedEvent != null ? (Boolean) viewModelAiOcrConfirmedEvent.get() : null);

        if ((dirtyFlagsCopy & 0xdL) != 0) {
          // safeUnbox turns a null event or null value into false, so with no view model the
          // unconfirmed state shows: edit hint GONE, inputs INVISIBLE, labels VISIBLE.
          if (viewModelAiOcrConfirmedEventGetValue) {
            dirtyFlagsCopy |= 0x20L;
            dirtyFlagsCopy |= 0x80L;
            dirtyFlagsCopy |= 0x200L;
          } else {
            dirtyFlagsCopy |= 0x10L;
            dirtyFlagsCopy |= 0x40L;
            dirtyFlagsCopy |= 0x100L;
          }
        }

        // once confirmed, the editable fields replace the read-only labels
        editHintVisibility = viewModelAiOcrConfirmedEventGetValue ? View.VISIBLE : View.GONE;
        // Inputs and labels switch with INVISIBLE rather than GONE so both keep their space in the
        // layout; only the edit hint collapses when unconfirmed.
        inputVisibility = viewModelAiOcrConfirmedEventGetValue ? View.VISIBLE : View.INVISIBLE;
        // Labels always take the opposite of the inputs, so in each field pair exactly one view is
        // visible.
        labelVisibility = viewModelAiOcrConfirmedEventGetValue ? View.INVISIBLE : View.VISIBLE;
      }

      if ((dirtyFlagsCopy & 0xeL) != 0) {
        // viewModel.aiOcrResult()
        LiveData viewModelAiOcrResult = null;
        // viewModel.aiOcrResult().getValue()
        OcrDataResponseForAi viewModelAiOcrResultGetValue = null;
        // viewModel.aiOcrResult().getValue().getHouseholdMembers()
        Integer viewModelAiOcrResultGetValueHouseholdMembersInteger = null;

        if (viewModelCopy != null) {
          // read viewModel.aiOcrResult()
          viewModelAiOcrResult = viewModelCopy.aiOcrResult;
        }
        // Index 1 here must stay paired with case 1 in onFieldChange().
        updateLiveDataRegistration(1, viewModelAiOcrResult);


        if (viewModelAiOcrResult != null) {
          // read viewModel.aiOcrResult().getValue()
          viewModelAiOcrResultGetValue = (OcrDataResponseForAi) viewModelAiOcrResult.getValue();
        }


        // With no current result every text stays null. The household count is an Integer, so null
        // unboxes to 0 and its two views show "0" while the other fields get null text.
        if (viewModelAiOcrResultGetValue != null) {
          // read viewModel.aiOcrResult().getValue().getSecondPerson()
          viewModelAiOcrResultGetValueSecondPerson = viewModelAiOcrResultGetValue.getSecondPerson();
          // read viewModel.aiOcrResult().getValue().getFirstPerson()
          viewModelAiOcrResultGetValueFirstPerson = viewModelAiOcrResultGetValue.getFirstPerson();
          // read viewModel.aiOcrResult().getValue().getHouseholdMembers()
          viewModelAiOcrResultGetValueHouseholdMembersInteger = viewModelAiOcrResultGetValue.getHouseholdMembers();
          // read viewModel.aiOcrResult().getValue().getTaxRevenue()
          viewModelAiOcrResultGetValueTaxRevenue = viewModelAiOcrResultGetValue.getTaxRevenue();
          // read viewModel.aiOcrResult().getValue().getAddress()
          viewModelAiOcrResultGetValueAddress = viewModelAiOcrResultGetValue.getAddress();
        }

        // read String.valueOf(viewModel.aiOcrResult().getValue().getHouseholdMembers())
        viewModelAiOcrResultGetValueHouseholdMembers = String.valueOf(ViewDataBinding.safeUnbox(viewModelAiOcrResultGetValueHouseholdMembersInteger));
      }
    }
    // Uses the same mask 0xd as the computation above, so the visibility defaults of 0 declared
    // earlier are never applied.
    if ((dirtyFlagsCopy & 0xdL) != 0) {
      editHintLabel.setVisibility(editHintVisibility);
      addressInput.setVisibility(inputVisibility);
      addressLabel.setVisibility(labelVisibility);
      // The modify label follows the labels, so it is hidden once the inputs are shown.
      modifyLabel.setVisibility(labelVisibility);
      secondPersonInput.setVisibility(inputVisibility);
      secondPersonLabel.setVisibility(labelVisibility);
      firstPersonInput.setVisibility(inputVisibility);
      firstPersonLabel.setVisibility(labelVisibility);
      householdInput.setVisibility(inputVisibility);
      householdLabel.setVisibility(labelVisibility);
      taxRevenueInput.setVisibility(inputVisibility);
      taxRevenueLabel.setVisibility(labelVisibility);
    }
    // Each value goes to both the input and its label, so switching visibility shows the same
    // text. TextViewBindingAdapter.setText leaves a view alone when its text is unchanged, which
    // keeps the name watchers' write-back from looping.
    if ((dirtyFlagsCopy & 0xeL) != 0) {
      TextViewBindingAdapter.setText(addressInput, viewModelAiOcrResultGetValueAddress);
      TextViewBindingAdapter.setText(addressLabel, viewModelAiOcrResultGetValueAddress);
      TextViewBindingAdapter.setText(secondPersonInput, viewModelAiOcrResultGetValueSecondPerson);
      TextViewBindingAdapter.setText(secondPersonLabel, viewModelAiOcrResultGetValueSecondPerson);
      TextViewBindingAdapter.setText(firstPersonInput, viewModelAiOcrResultGetValueFirstPerson);
      TextViewBindingAdapter.setText(firstPersonLabel, viewModelAiOcrResultGetValueFirstPerson);
      TextViewBindingAdapter.setText(householdInput, viewModelAiOcrResultGetValueHouseholdMembers);
      TextViewBindingAdapter.setText(householdLabel, viewModelAiOcrResultGetValueHouseholdMembers);
      TextViewBindingAdapter.setText(taxRevenueInput, viewModelAiOcrResultGetValueTaxRevenue);
      TextViewBindingAdapter.setText(taxRevenueLabel, viewModelAiOcrResultGetValueTaxRevenue);
    }
    if ((dirtyFlagsCopy & 0x8L) != 0) {
      // write edited names back to the OCR result
      TextViewBindingAdapter.setTextWatcher(secondPersonInput, null, null, null, secondPersonListener);
      // Only the two name inputs get inverse listeners, so this binding does not write back edits
      // to the address, household or tax revenue inputs. Bit 0x8 is set only by invalidateAll(),
      // so the watchers are attached once per full rebind.
      TextViewBindingAdapter.setTextWatcher(firstPersonInput, null, null, null, firstPersonListener);
    }
  }

}
