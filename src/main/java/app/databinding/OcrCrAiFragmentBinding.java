/*
 * Abstract base for a generated layout binding: it receives every view already looked up and keeps
 * them in final public fields, so a subclass only maps its views and writes setViewModel. The view
 * model lives in the protected mViewModel, which the subclass setter fills and getViewModel reads
 * back.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.OcrValidationViewModel;

/**
 * Binding for the ocr_cr_ai_fragment layout, as OcrAiValidationFragment uses it. The layout's
 * variant bindings extend it through OcrBaseBinding.
 */
public abstract class OcrCrAiFragmentBinding extends ViewDataBinding {
  // views
  public final TextView ocrCrModify;
  /**
   * Fields come in pairs per name stem, a TextView followed by an EditText.
   */
  public final TextView ocrCrNameValue;
  public final EditText ocrCrNameEditValue;
  public final TextView ocrCrName2Value;
  public final EditText ocrCrName2EditValue;
  public final TextView ocrCrAddressValue;
  public final EditText ocrCrAddressEditValue;
  public final TextView ocrCrRevenurefValue;
  public final EditText ocrCrRevenurefEditValue;
  public final TextView ocrCrNbPersonneFoyerValue;
  public final EditText ocrCrNbPersonneFoyerEditValue;
  public final ProgressBar ocrCrProgress;
  public final TextView retryPicture;
  public final Button ocrCrValider;
  // variables
  protected OcrValidationViewModel mViewModel;

  /**
   * Constructor.
   *
   * @param bindingComponent Binding component.
   * @param root Root view.
   * @param localFieldCount Field count.
   */
  public OcrCrAiFragmentBinding(Object bindingComponent
      , View root
      , int localFieldCount
      , TextView ocrCrModify
      , TextView ocrCrNameValue
      , EditText ocrCrNameEditValue
      , TextView ocrCrName2Value
      , EditText ocrCrName2EditValue
      , TextView ocrCrAddressValue
      , EditText ocrCrAddressEditValue
      , TextView ocrCrRevenurefValue
      , EditText ocrCrRevenurefEditValue
      , TextView ocrCrNbPersonneFoyerValue
      , EditText ocrCrNbPersonneFoyerEditValue
      , ProgressBar ocrCrProgress
      , TextView retryPicture
      , Button ocrCrValider) {
    // localFieldCount is how many observables the subclass will register with the base
    // ViewDataBinding.
    super(bindingComponent, root, localFieldCount);
    this.ocrCrModify = ocrCrModify;
    this.ocrCrNameValue = ocrCrNameValue;
    this.ocrCrNameEditValue = ocrCrNameEditValue;
    this.ocrCrName2Value = ocrCrName2Value;
    this.ocrCrName2EditValue = ocrCrName2EditValue;
    this.ocrCrAddressValue = ocrCrAddressValue;
    this.ocrCrAddressEditValue = ocrCrAddressEditValue;
    this.ocrCrRevenurefValue = ocrCrRevenurefValue;
    this.ocrCrRevenurefEditValue = ocrCrRevenurefEditValue;
    this.ocrCrNbPersonneFoyerValue = ocrCrNbPersonneFoyerValue;
    this.ocrCrNbPersonneFoyerEditValue = ocrCrNbPersonneFoyerEditValue;
    this.ocrCrProgress = ocrCrProgress;
    this.retryPicture = retryPicture;
    this.ocrCrValider = ocrCrValider;
  }

  public abstract void setViewModel(@Nullable OcrValidationViewModel viewModel);

  @Nullable
  public OcrValidationViewModel getViewModel() {
    // Null until a subclass sets mViewModel; nothing in this class assigns it.
    return mViewModel;
  }
}
