package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.OcrValidationViewModel;

/**
 * Base binding of the ocr_cr_ai_fragment layout variants: the views they share.
 *
 */
public abstract class OcrBaseBinding extends OcrCrAiFragmentBinding {
  // views
  public final TextView editHintLabel;
  /**
   * Each input is paired with a label showing the same value; the binding shows one or the other.
   */
  public final EditText addressInput;
  public final TextView addressLabel;
  public final TextView modifyLabel;
  public final EditText secondPersonInput;
  public final TextView secondPersonLabel;
  public final EditText firstPersonInput;
  public final TextView firstPersonLabel;
  public final EditText householdInput;
  public final TextView householdLabel;
  public final ProgressBar progressBar;
  public final EditText taxRevenueInput;
  public final TextView taxRevenueLabel;
  public final Button validateButton;
  public final TextView retryLabel;
  // variables
  public OcrValidationViewModel viewModel;

  /**
   * Constructor.
   *
   * @param bindingComponent Binding component.
   * @param view View root.
   * @param localFieldCount Field count.
   * @param editHint Hint shown while the values are editable.
   * @param addressTitle Address title.
   * @param addressEdit Address edit input.
   * @param addressLabelView Address label.
   * @param noButton No button.
   * @param yesButton Yes button.
   * @param aiQuestion AI question.
   * @param aiGroup AI group.
   * @param modifyLabel Modify link.
   * @param firstPersonTitle First person title.
   * @param secondPersonTitle Second person title.
   * @param secondPerEdit Second person edit.
   * @param secondLabel Second person label.
   * @param firstPerEdit First person edit.
   * @param firstLabel First person label.
   * @param householdTitle Household title.
   * @param houseHoldMemberEdit Household member edit.
   * @param houseHoldMemberLabel Household member label.
   * @param progress Progress.
   * @param taxRevenueTitle Tax revenue title.
   * @param taxRevenueEdit Tax revenue edit.
   * @param taxRevenueLabel Tax revenue label.
   * @param separator Separator.
   * @param topLayout Top layout.
   * @param validateButton Button.
   * @param ocrCrView The ocr_cr_view view.
   * @param retryLabel Retry label.
   */
  public OcrBaseBinding(Object bindingComponent
      , View view
      , int localFieldCount
      , TextView editHint
      , TextView addressTitle
      , EditText addressEdit
      , TextView addressLabelView
      , RadioButton noButton
      , RadioButton yesButton
      , TextView aiQuestion
      , RadioGroup aiGroup
      , TextView modifyLabel
      , TextView firstPersonTitle
      , TextView secondPersonTitle
      , EditText secondPerEdit
      , TextView secondLabel
      , EditText firstPerEdit
      , TextView firstLabel
      , TextView householdTitle
      , EditText houseHoldMemberEdit
      , TextView houseHoldMemberLabel
      , ProgressBar progress
      , TextView taxRevenueTitle
      , EditText taxRevenueEdit
      , TextView taxRevenueLabel
      , View separator
      , FrameLayout topLayout
      , Button validateButton
      , View ocrCrView
      , TextView retryLabel) {
    // Of the 27 views passed in, only 15 are kept as fields; the radio buttons, group, titles,
    // separator and layouts are accepted and not stored.
    super(bindingComponent, view, localFieldCount, modifyLabel, firstLabel, firstPerEdit, secondLabel,
        secondPerEdit, addressLabelView, addressEdit, taxRevenueLabel, taxRevenueEdit, houseHoldMemberLabel,
        houseHoldMemberEdit, progress, retryLabel, validateButton);
    this.editHintLabel = editHint;
    this.addressInput = addressEdit;
    this.addressLabel = addressLabelView;
    this.modifyLabel = modifyLabel;
    this.secondPersonInput = secondPerEdit;
    this.secondPersonLabel = secondLabel;
    this.firstPersonInput = firstPerEdit;
    this.firstPersonLabel = firstLabel;
    this.householdInput = houseHoldMemberEdit;
    this.householdLabel = houseHoldMemberLabel;
    // progressBar comes from the progress parameter; ocrCrView is a separate view and is not
    // stored.
    this.progressBar = progress;
    this.taxRevenueInput = taxRevenueEdit;
    // The parameter shares the field's name, so this. is required; without it the final field
    // would stay unassigned and the class would not compile.
    this.taxRevenueLabel = taxRevenueLabel;
    this.validateButton = validateButton;
    this.retryLabel = retryLabel;
  }

  public abstract void setViewModel(@Nullable OcrValidationViewModel viewModel);
}
