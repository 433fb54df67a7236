/*
 * Task that forwards run() to the presenter Task of its target, which is cast to
 * OfferTimelineBindingImpl. Nothing runs while the presenter is null, and a target of another
 * class throws ClassCastException.
 */
package app.ui.click;

import app.business.endsetup.dialog.Task;
import app.databinding.OfferTimelineBindingImpl;

public final class ActionForwarder implements Task {
  public final ForwardTarget target;
  public interface ForwardTarget {
  }
  public ActionForwarder(ForwardTarget target, int value) {
    this.target = target;
  }
  @Override
  public void run() {
    Task presenter = ((OfferTimelineBindingImpl) this.target).presenter;
    if (presenter != null) {
      presenter.run();
    }
  }
}
