package app.ui.click;

import android.view.View;

import app.business.endsetup.dialog.Task;
import app.databinding.ResourceBindingImpl;

/**
 * Forwards clicks to the viewModel of a ResourceBindingImpl target, read at click time. A null
 * viewModel ignores the click, and the int argument is not stored.
 */
public final class ActionClickListener implements View.OnClickListener {
  public final ClickTarget target;
  public interface ClickTarget {
  }
  public ActionClickListener(ClickTarget target, int value) {
    this.target = target;
  }
  @Override
  public void onClick(View view) {
    Task listener_viewModelTask = ((ResourceBindingImpl) this.target).viewModel;
    boolean listener_viewModelTaskJavaLangObjectNull = (listener_viewModelTask) != (null);
    if (listener_viewModelTaskJavaLangObjectNull) {
      listener_viewModelTask.run();
    }
  }
}
