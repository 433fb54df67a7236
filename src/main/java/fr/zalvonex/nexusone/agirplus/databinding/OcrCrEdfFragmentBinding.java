/*
 * Holds the views of the reference check layout that the screen reads and fills. Each value
 * appears twice, as a read-only text and as an edit field, next to the modify link, a progress
 * bar, the retry link and the validate button. A subclass passes the inflated views to the
 * constructor, which keeps them in final fields. The same subclass implements setViewModel to
 * store the OcrValidationViewModel that getViewModel returns.
 */
package fr.zalvonex.nexusone.agirplus.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.OcrValidationViewModel;

/**
 * Binding for the ocr_cr_edf_fragment layout, as OcrCrEdfFragment uses it. The layout's variant
 * bindings extend it through OcrCrBaseBinding.
 */
public abstract class OcrCrEdfFragmentBinding extends ViewDataBinding {
    public final TextView ocrCrModify;
    public final TextView ocrCrEdlValue;
    public final EditText ocrCrEdlEditValue;
    public final TextView ocrCrContractNumValue;
    public final EditText ocrCrContractNumEditValue;
    public final ProgressBar progressBar;
    public final TextView retryPicture;
    public final Button ocrCrValider;

    /**
     * Only a subclass can set this, since setViewModel is abstract here, and it stays null until
     * one does.
     */
    protected OcrValidationViewModel mViewModel;

    public OcrCrEdfFragmentBinding(Object bindingComponent, View root, int localFieldCount,
                                   TextView ocrCrModify,
                                   TextView ocrCrEdlValue, EditText ocrCrEdlEditValue,
                                   TextView ocrCrContractNumValue, EditText ocrCrContractNumEditValue,
                                   ProgressBar progressBar, TextView retryPicture, Button ocrCrValider) {
        super(bindingComponent, root, localFieldCount);
        this.ocrCrModify = ocrCrModify;
        this.ocrCrEdlValue = ocrCrEdlValue;
        this.ocrCrEdlEditValue = ocrCrEdlEditValue;
        this.ocrCrContractNumValue = ocrCrContractNumValue;
        this.ocrCrContractNumEditValue = ocrCrContractNumEditValue;
        this.progressBar = progressBar;
        this.retryPicture = retryPicture;
        this.ocrCrValider = ocrCrValider;
    }

    public abstract void setViewModel(@Nullable OcrValidationViewModel viewModel);

    @Nullable
    public OcrValidationViewModel getViewModel() {
        return mViewModel;
    }
}
