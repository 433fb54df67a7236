/*
 * Handles login-screen clicks, chosen by id. Id 0 asks the LoginFragment held in target to attempt
 * a login, and id 1 does nothing. Any other id throws NullPointerException.
 */
package unnamed;

import android.view.View;

import app.offline.login.LoginFragment;

public final class ViewClickHandler implements View.OnClickListener {
  public final int id;

  public final Object target;

  public ViewClickHandler(int id, Object target) {
    this.id = id;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
      switch (id) {
          case 0:
              LoginFragment.attemptLogin((LoginFragment) target);
              return;
          case 1:
              return;
          default:
              throw null;
      }
  }
}
