package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.business.endsetup.dialog.Task;

import fr.zalvonex.nexusone.agirplus.vo.Resource;

/**
 * Binding for the loading_state layout.
 *
 */
public abstract class ResourceBinding extends ViewDataBinding {
  // views
  public final TextView messageText;
  public final ProgressBar progressBar;
  public final Button retryButton;
  // variables
  public Task viewModel;
  public Resource resource;

  /**
   * Constructor.
   *
   * @param bindingComponent Binding component.
   * @param root Root view.
   * @param localFieldCount Number of fields.
   * @param messageText Message text.
   * @param progressBar Progress bar.
   * @param retryButton Retry button.
   */
  public ResourceBinding(Object bindingComponent
      , View root, int localFieldCount
      , TextView messageText
      , ProgressBar progressBar
      , Button retryButton) {
    // The three views are stored after super, and the subclass relies on them being set before it
    // clears their tags.
    super(bindingComponent, root, localFieldCount);
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
  }

  /**
   * Both setters accept null; a null resource hides progress, message and retry and shows the
   * container.
   */
  public abstract void setViewModel(@Nullable Task viewModel);
  public abstract void setResource(@Nullable Resource resource);
}
