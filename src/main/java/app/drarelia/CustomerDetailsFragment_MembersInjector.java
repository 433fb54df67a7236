/*
 * Static setters that fill a CustomerDetailsFragment's navigation controller and draft store. The
 * private constructor means the class is only used through these methods, and each call simply
 * overwrites the field it sets.
 */
package app.drarelia;

import app.business.endsetup.dialog.Navigator;
import app.draft.store.BusinessDraftStore;

/**
 * Members injector in the form Dagger generates: it sits in the fragment's package because the
 * injected fields are protected.
 */
public final class CustomerDetailsFragment_MembersInjector {

  private CustomerDetailsFragment_MembersInjector() {
  }

  public static void injectNavigationController(CustomerDetailsFragment instance,
      Navigator navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectMainSharedPreferences(CustomerDetailsFragment instance,
      BusinessDraftStore mainSharedPreferences) {
    instance.mainSharedPreferences = mainSharedPreferences;
  }
}
