package app.ui.click;

import app.business.endsetup.dialog.Task;
import app.databinding.OfferTimelineBindingImpl;

/**
 * Runs the presenter of an OfferTimelineBindingImpl target, read on each run. A null presenter
 * makes run a no-op, and the int argument is not stored.
 */
public final class ActionForwarder implements Task {
  public final ForwardTarget target;
  public interface ForwardTarget {
  }
  public ActionForwarder(ForwardTarget target, int value) {
    this.target = target;
  }
  @Override
  public void run() {
    Task listener_presenterTask = ((OfferTimelineBindingImpl) this.target).presenter;
    boolean listener_presenterTaskJavaLangObjectNull = (listener_presenterTask) != (null);
    if (listener_presenterTaskJavaLangObjectNull) {
      listener_presenterTask.run();
    }
  }
}
