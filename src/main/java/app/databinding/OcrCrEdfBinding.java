/*
 * Binds an EDF OCR result, a contract number and an edl value, to paired label and input views.
 * The view model's EDF confirmed flag switches which view of each pair is shown. The view model,
 * the flag and the result each set bits in mDirtyFlags. executeBindings clears those bits under a
 * lock and reapplies the visibility group, the text group or both. No inverse listeners are
 * attached, so this binding does not write input edits back to the result.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.viewmodel.OcrValidationViewModel;

import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForEdf;

public class OcrCrEdfBinding extends OcrCrBaseBinding  {
  /**
   * Slots 7 to 13 come from these ids. Slots 0 to 6, used in the constructor, are not listed and
   * come from tagged views.
   */
  public static final SparseIntArray viewIdIndexes = new SparseIntArray();
  static {
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_top, 7);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_view, 8);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_edl, 9);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_contract_num, 10);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_progress, 11);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.retry_picture, 12);
    viewIdIndexes.put(fr.zalvonex.nexusone.agirplus.R.id.ocr_cr_valider, 13);
  }

  // Bits: 0x1 confirmed event, 0x2 OCR result, 0x4 view model, 0x8 initial binding
  public long mDirtyFlags = -1L;

  @NonNull
  public final LinearLayout rootLayout;

  public OcrCrEdfBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 14-slot array from 7 tagged views and the 7 ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, viewIdIndexes));
  }
  /**
   * The 2 is the number of observed sources. Slot 0 is the confirmed event and slot 1 is the OCR
   * result, matching the cases in onFieldChange().
   */
  private OcrCrEdfBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's order: hint, contract title, input and label, edl title, input
    // and label, modify label, then progress, top, validate button, view and retry text. The slots
    // are out of order, so each cast must keep its position.
    super(bindingComponent, root, 2
      , (android.widget.TextView) bindings[1]
      , (android.widget.TextView) bindings[10]
      , (android.widget.EditText) bindings[6]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[9]
      , (android.widget.EditText) bindings[4]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[2]
      , (android.widget.ProgressBar) bindings[11]
      , (android.widget.FrameLayout) bindings[7]
      , (android.widget.Button) bindings[13]
      , (android.view.View) bindings[8]
      , (android.widget.TextView) bindings[12]
      );
    // Clears the binding tags mapBindings used to find these views. Slot 1 is passed to the parent
    // as editHintLabel, so the field is set here.
    this.editHintLabel.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.contractNumberInput.setTag(null);
    this.contractNumberLabel.setTag(null);
    this.edlInput.setTag(null);
    this.edlLabel.setTag(null);
    this.modifyLabel.setTag(null);
    // Lets DataBindingUtil.getBinding(root) return this binding.
    root.setTag(fr.zalvonex.nexusone.agirplus.R.id.dataBinding, this);
    synchronized(this) {
        // 0x8 passes both 0xd and 0xe, so the first pass applies both visibility and text.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A full rebind needs only 0x8, for the same reason as in the constructor.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        // True while any bit, including the view-model bit 0x4, still waits for executeBindings.
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is edfOcrConfirmedEvent and slot 1 is edfOcrResult, as registered in executeBindings.
    // Only fieldId 0 marks either slot dirty.
    switch (localFieldId) {
      case 0 : {
        if (fieldId == 0) {
          synchronized(this) {
              // Example: toggling the flag gives 0x1, which passes 0xd but not 0xe, so only
              // visibilities change.
              mDirtyFlags |= 0x1L;
          }
          return true;
        }
        return false;
      }
      case 1 : {
        if (fieldId == 0) {
          synchronized(this) {
              // 0x2 passes only 0xe, so a new result resets texts without touching visibility.
              mDirtyFlags |= 0x2L;
          }
          return true;
        }
        return false;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable OcrValidationViewModel viewModel) {
    // A null model is accepted. The next pass then clears both registrations and shows the
    // unconfirmed layout with empty texts.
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
        dirtyFlags = mDirtyFlags;
        // Swaps the flags under the lock, so bits set during this pass survive for the next one.
        mDirtyFlags = 0L;
    }
    OcrValidationViewModel viewModel = this.viewModel;
    int viewModelEdfOcrConfirmedEventViewVISIBLEViewGONE = 0;
    int viewModelEdfOcrConfirmedEventViewVISIBLEViewINVISIBLE = 0;
    int viewModelEdfOcrConfirmedEventViewINVISIBLEViewVISIBLE = 0;
    String viewModelEdfOcrResultValueEdl = null;
    String viewModelEdfOcrResultValueContractNumber = null;

    if ((dirtyFlags & 0xfL) != 0L) {
        if ((dirtyFlags & 0xdL) != 0L) {
            ObservableField viewModelEdfOcrConfirmedEvent = null;
            if (viewModel != null) {
                viewModelEdfOcrConfirmedEvent = viewModel.edfOcrConfirmedEvent;
            }
            // Re-registered on each pass, so a replaced view model's field is watched and the old
            // one is dropped.
            updateRegistration(0, viewModelEdfOcrConfirmedEvent);
            // A null field or a null value unboxes to false, which gives the unconfirmed layout.
            boolean viewModelEdfOcrConfirmedEventUnbox = ViewDataBinding.safeUnbox((viewModelEdfOcrConfirmedEvent != null) ? (Boolean) viewModelEdfOcrConfirmedEvent.get() : null);
            if (viewModelEdfOcrConfirmedEventUnbox) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
            }
            // When confirmed, the inputs and edit hint are shown and the labels are INVISIBLE.
            // Otherwise the labels are shown and the edit hint is GONE.
            viewModelEdfOcrConfirmedEventViewVISIBLEViewINVISIBLE = ((viewModelEdfOcrConfirmedEventUnbox) ? (View.VISIBLE) : (View.INVISIBLE));
            viewModelEdfOcrConfirmedEventViewINVISIBLEViewVISIBLE = ((viewModelEdfOcrConfirmedEventUnbox) ? (View.INVISIBLE) : (View.VISIBLE));
            viewModelEdfOcrConfirmedEventViewVISIBLEViewGONE = ((viewModelEdfOcrConfirmedEventUnbox) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            LiveData viewModelEdfOcrResult = null;
            if (viewModel != null) {
                viewModelEdfOcrResult = viewModel.edfOcrResult;
            }
            // Ties slot 1 to the current LiveData, whose later values arrive in onFieldChange as
            // bit 0x2.
            updateLiveDataRegistration(1, viewModelEdfOcrResult);
            OcrDataResponseForEdf viewModelEdfOcrResultValue = null;
            if (viewModelEdfOcrResult != null) {
                viewModelEdfOcrResultValue = (OcrDataResponseForEdf) viewModelEdfOcrResult.getValue();
            }
            // With no result object, both strings stay null and setText leaves the views empty.
            if (viewModelEdfOcrResultValue != null) {
                viewModelEdfOcrResultValueContractNumber = viewModelEdfOcrResultValue.getContractNumber();
                viewModelEdfOcrResultValueEdl = viewModelEdfOcrResultValue.getEdl();
            }
        }
    }
    // The modify label follows the labels, so it is visible only while not confirmed.
    if ((dirtyFlags & 0xdL) != 0L) {
        this.editHintLabel.setVisibility(viewModelEdfOcrConfirmedEventViewVISIBLEViewGONE);
        this.contractNumberInput.setVisibility(viewModelEdfOcrConfirmedEventViewVISIBLEViewINVISIBLE);
        this.contractNumberLabel.setVisibility(viewModelEdfOcrConfirmedEventViewINVISIBLEViewVISIBLE);
        this.edlInput.setVisibility(viewModelEdfOcrConfirmedEventViewVISIBLEViewINVISIBLE);
        this.edlLabel.setVisibility(viewModelEdfOcrConfirmedEventViewINVISIBLEViewVISIBLE);
        this.modifyLabel.setVisibility(viewModelEdfOcrConfirmedEventViewINVISIBLEViewVISIBLE);
    }
    if ((dirtyFlags & 0xeL) != 0L) {
        // Both views of each pair get the same string, so the shown one matches whatever the flag
        // state. setText skips any view whose text already matches.
        TextViewBindingAdapter.setText(this.contractNumberInput, viewModelEdfOcrResultValueContractNumber);
        TextViewBindingAdapter.setText(this.contractNumberLabel, viewModelEdfOcrResultValueContractNumber);
        TextViewBindingAdapter.setText(this.edlInput, viewModelEdfOcrResultValueEdl);
        TextViewBindingAdapter.setText(this.edlLabel, viewModelEdfOcrResultValueEdl);
    }
  }
}
