package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.AppUtils;
import app.business.endsetup.dialog.Task;
import app.ui.click.ActionClickListener;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.Resource;
import fr.zalvonex.nexusone.agirplus.vo.Status;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

/**
 * Binding implementation for the loading_state layout.
 *
 */
public class ResourceBindingImpl extends ResourceBinding implements ActionClickListener.ClickTarget {
  // views
  public final LinearLayout container;
  // listener
  public final android.view.View.OnClickListener retryListener;
  // dirty flag
  public long dirtyFlags = -1;

  /**
   * Constructor.
   *
   * @param bindingComponent Binding component.
   * @param root Root view.
   */
  public ResourceBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array holds four views: 0 container, 1 progress bar, 2 retry button, 3 message text; the
    // casts below depend on this order.
    this(bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root,
            4, null, null)
    );
  }

  /**
   * Constructor.
   *
   * @param bindingComponent Binding component.
   * @param root Root view.
   * @param bindings All bindings.
   */
  private ResourceBindingImpl(DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    super(bindingComponent,
        root,
        0,
        (TextView) bindings[3],
        (ProgressBar) bindings[1],
        (Button) bindings[2]
    );
    this.messageText.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.progressBar.setTag(null);
    this.retryButton.setTag(null);
    // Stores this binding on the root view under R.id.dataBinding so it can be retrieved from that
    // view.
    root.setTag(R.id.dataBinding, this);
    // Built once here; executeBindings() attaches it only on a full rebind (bit 0x4).
    retryListener = new ActionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void setViewModel(Task viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // Bit 0x1 marks viewModel; no view in executeBindings() depends on it, so this alone updates
      // nothing.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    requestRebind();
  }

  @Override
  public void setResource(Resource resource) {
    this.resource = resource;
    synchronized (this) {
      // Bit 0x2 marks resource, which feeds every visibility and text update in executeBindings().
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (local field count 0), so nothing ever reports a change.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces rather than ORs, leaving only the full-rebind bit 0x4 and clearing the initial
      // -1.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlagsCopy = 0;
    // Flags are copied and cleared under the lock so bits set by the setters during this pass stay
    // for the next one.
    synchronized (this) {
      dirtyFlagsCopy = dirtyFlags;
      dirtyFlags = 0;
    }
    // binding variables
    Resource resourceCopy = resource;
    // computed variables
    boolean dataNull = false;
    boolean errorVisibility = false;
    boolean resourceStatusLoading = false;
    boolean resourceMessageJavaLangObjectNull = false;
    String resourceMessage = null;
    String resourceMessageMessageTextAndroidStringUnknownError = null;

    // 0x6 covers a resource change (0x2) or a full rebind (0x4).
    if ((dirtyFlagsCopy & 0x6L) != 0) {
      Object resourceData = null;
      Status resourceStatus = null;

      // With a null resource, data, status and message all stay null: container shown, progress,
      // message and retry hidden.
      if (resourceCopy != null) {
        // read resource.data
        resourceData = resourceCopy.data;
        // read resource.status
        resourceStatus = resourceCopy.status;
        // read resource.message
        resourceMessage = resourceCopy.message;
      }

      dataNull = (resourceData == null);

      errorVisibility = (resourceStatus) == (Status.ERROR);

      resourceStatusLoading = (resourceStatus) == (Status.LOADING);

      resourceMessageJavaLangObjectNull = (resourceMessage == null);

      if ((dirtyFlagsCopy & 0x6L) != 0) {
        if (resourceMessageJavaLangObjectNull) {
          dirtyFlagsCopy |= 0x10L;
        } else {
          dirtyFlagsCopy |= 0x8L;
        }
      }
    }
    if ((dirtyFlagsCopy & 0x6L) != 0) {
      // fall back to a generic error text when the resource has no message
      resourceMessageMessageTextAndroidStringUnknownError = resourceMessageJavaLangObjectNull
          ? messageText.getResources().getString(R.string.unknown_error) : resourceMessage;
    }
    if ((dirtyFlagsCopy & 0x6L) != 0) {
      // messageText's text is set to resourceMessageMessageTextAndroidStringUnknownError
      TextViewBindingAdapter.setText(messageText, resourceMessageMessageTextAndroidStringUnknownError);

      // Message and retry share errorVisibility, so they appear together and only on Status.ERROR.
      AppUtils.setVisible(messageText, errorVisibility);

      // The container is visible only while the resource carries no data.
      AppUtils.setVisible(container, dataNull);

      AppUtils.setVisible(progressBar, resourceStatusLoading);

      AppUtils.setVisible(retryButton, errorVisibility);
    }
    if ((dirtyFlagsCopy & 0x4L) != 0) {
      retryButton.setOnClickListener(retryListener);
    }
  }
}
