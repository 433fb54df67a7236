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

/**
 * Shared view fields for the OCR validation cards. Subclasses fill them from their bindings arrays
 * and supply setViewModel.
 */
public abstract class OcrCrBaseBinding extends OcrCrEdfFragmentBinding {

    @NonNull
    public final EditText firstInput;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final EditText secondInput;
    @NonNull
    public final TextView secondLabel;
    /**
     * Nullable because a subclass may pass null for the card title and keep its own title view
     * instead.
     */
    @Nullable
    public final TextView titleLabel;

    @NonNull
    public final TextView retryLabel;
    @NonNull
    public final Button validateButton;
    @NonNull
    public final TextView firstHint;
    @NonNull
    public final ProgressBar progressBar;


    public OcrValidationViewModel viewModel;

    public OcrCrBaseBinding(Object bindingComponent, View root, int localFieldCount,
                               TextView cardTitle,
                               TextView contractLabelEmpty, EditText contractNumberInput, TextView contractLabel,
                               TextView codeEdlLabel,
                               EditText edlInput, TextView edlLabel, TextView edlInputEmpty,
                               ProgressBar ocrCrProgress,
                               FrameLayout ocrCrTop, Button ocrCrValider, View ocrCrView,
                               TextView retryPicture) {
        super(bindingComponent, root, localFieldCount, edlInputEmpty, edlLabel, edlInput, contractLabel,
                contractNumberInput, ocrCrProgress, retryPicture, ocrCrValider);
        // The first* fields take the edl views and the second* fields take the contract number
        // views. The field order therefore differs from the parameter order.
        this.titleLabel = cardTitle;
        this.firstInput = edlInput;
        this.firstHint = edlInputEmpty;
        this.secondInput = contractNumberInput;
        this.firstLabel = edlLabel;
        this.secondLabel = contractLabel;
        this.progressBar = ocrCrProgress;
        this.validateButton = ocrCrValider;
        this.retryLabel = retryPicture;
    }

    public abstract void setViewModel(@Nullable OcrValidationViewModel viewModel);

}
