/*
 * Shared parent for the EDF OCR card bindings. It holds the view fields those subclasses bind and
 * the view model they read, and it requires each subclass to supply setViewModel. Its constructor
 * forwards some views to its own parent and stores the rest as fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.zalvonex.nexusone.agirplus.databinding.OcrCrEdfFragmentBinding;

import app.viewmodel.OcrValidationViewModel;

public abstract class OcrCrBaseBinding extends OcrCrEdfFragmentBinding {

    @NonNull
    public final EditText edlInput;
    @NonNull
    public final TextView edlLabel;
    @NonNull
    public final EditText contractNumberInput;
    @NonNull
    public final TextView contractNumberLabel;
    /**
     * Nullable because a subclass may pass null for the edit hint and keep its own hint view
     * instead.
     */
    @Nullable
    public final TextView editHintLabel;

    @NonNull
    public final TextView retryLabel;
    @NonNull
    public final Button validateButton;
    @NonNull
    public final TextView modifyLabel;
    @NonNull
    public final ProgressBar progressBar;


    /**
     * Read in each subclass's executeBindings and written by its setViewModel. It stays null until
     * setViewModel is called.
     */
    public OcrValidationViewModel viewModel;

    public OcrCrBaseBinding(Object bindingComponent, View root, int localFieldCount,
                               TextView editHint,
                               TextView contractNumberTitle, EditText contractNumberInput, TextView contractLabel,
                               TextView edlTitle,
                               EditText edlInput, TextView edlLabel, TextView modifyLabel,
                               ProgressBar ocrCrProgress,
                               FrameLayout ocrCrTop, Button ocrCrValider, View ocrCrView,
                               TextView retryPicture) {
        // Passes modifyLabel, the edl views, the contract views, the progress bar, the retry text
        // and the validate button to the parent, in that parent's parameter order.
        super(bindingComponent, root, localFieldCount, modifyLabel, edlLabel, edlInput, contractLabel,
                contractNumberInput, ocrCrProgress, retryPicture, ocrCrValider);
        // The edl* fields take the edl views and the contractNumber* fields take the contract number
        // views. The field order differs from the parameter order.
        this.editHintLabel = editHint;
        this.edlInput = edlInput;
        this.modifyLabel = modifyLabel;
        this.contractNumberInput = contractNumberInput;
        this.edlLabel = edlLabel;
        this.contractNumberLabel = contractLabel;
        this.progressBar = ocrCrProgress;
        this.validateButton = ocrCrValider;
        this.retryLabel = retryPicture;
    }

    /**
     * Each subclass here stores the model, sets the 0x4 dirty bit, notifies property listeners and
     * requests a rebind.
     */
    public abstract void setViewModel(@Nullable OcrValidationViewModel viewModel);

}
