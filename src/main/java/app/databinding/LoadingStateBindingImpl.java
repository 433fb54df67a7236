/*
 * Binds a loading state layout that has no variables and no observed fields, so each binding pass
 * only clears the pending flag. The constructor maps four views into an array and hands them to
 * the parent, then stores this binding on the root and queues one pass. invalidateAll queues that
 * pass again in the same way.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import fr.zalvonex.nexusone.agirplus.R;

import androidx.databinding.DataBindingComponent;

@SuppressWarnings("unchecked")
public class LoadingStateBindingImpl extends LoadingStateBinding {

    public static final SparseIntArray viewIdIndexes = new SparseIntArray();

    /**
     * Starts at -1, which sets every bit. The constructor then narrows it to the single bit 0x1.
     * Any nonzero value means a pass is pending.
     */
    public long dirtyFlags = -1;

    static {
        viewIdIndexes.put(R.id.progress_bar, 1);
        viewIdIndexes.put(R.id.retry, 2);
        viewIdIndexes.put(R.id.error_msg, 3);
    }

    public LoadingStateBindingImpl(DataBindingComponent bindingComponent, View rootComponent) {
        // Four slots. Index 0 holds the view passed as contentLayout, and the three id-mapped
        // views fill indexes 1 to 3, as listed in viewIdIndexes.
        this(bindingComponent, rootComponent, ViewDataBinding.mapBindings(bindingComponent, rootComponent, 4, null, viewIdIndexes));
    }

    private LoadingStateBindingImpl(DataBindingComponent bindingComponent, View rootComponent, Object[] bindings) {
        super(bindingComponent, rootComponent, 0
                , (TextView) bindings[3]
                , (LinearLayout) bindings[0]
                , (ProgressBar) bindings[1]
                , (Button) bindings[2]
        )
        ;

        this.contentLayout.setTag(null);
        rootComponent.setTag(R.id.dataBinding, this);
        synchronized(this) {

            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so resetting the flags is the whole pass, and hasPendingBindings
            // returns false afterwards.
            this.dirtyFlags = 0;
        }
    }
}
