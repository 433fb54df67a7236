/*
 * Click handler that casts its target to ResourceBindingImpl and runs that binding's viewModel
 * Task, doing nothing while it is null.
 */
package app.ui.click;

import android.view.View;

import app.business.endsetup.dialog.Task;
import app.databinding.ResourceBindingImpl;

public final class ActionClickListener implements View.OnClickListener {
  public final ClickTarget target;
  public interface ClickTarget {
  }
  public ActionClickListener(ClickTarget target, int value) {
    this.target = target;
  }
  @Override
  public void onClick(View view) {
    // A target of any other class throws ClassCastException here.
    Task viewModel = ((ResourceBindingImpl) this.target).viewModel;
    if (viewModel != null) {
      viewModel.run();
    }
  }
}
