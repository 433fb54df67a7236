/*
 * Drives the offer timeline layout together with its included loading state binding. Setting the
 * resource or presenter marks a dirty bit and requests a rebind. executeBindings pushes the
 * resource to the included binding and shows the recycler view only when the resource carries
 * data. It then runs the included binding's pending pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.business.endsetup.dialog.Task;
import app.binding.AppUtils;
import app.ui.click.ActionForwarder;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.common.TimelineLayout;
import fr.zalvonex.nexusone.agirplus.vo.Resource;

import androidx.databinding.DataBindingComponent;

@SuppressWarnings("unchecked")
public class OfferTimelineBindingImpl extends OfferTimelineBinding implements app.ui.click.ActionForwarder.ForwardTarget {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray viewIdIndexes;

    static {
        // One included layout, loading_state, goes into slot 2 of the five slots mapped from the
        // root.
        String[] includeLayouts = {"loading_state"};
        int[] includeIndexes = {2};
        int[] includeLayoutIds = {R.layout.loading_state};
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.layouts[0] = includeLayouts;
        sIncludes.indexes[0] = includeIndexes;
        sIncludes.layoutIds[0] = includeLayoutIds;
        viewIdIndexes = new SparseIntArray();
        // The two id-only views take slots 3 and 4. Slot 0 is cast to the root ConstraintLayout
        // and slot 1 to the recycler view.
        viewIdIndexes.put(R.id.offer_timeline, 3);
        viewIdIndexes.put(R.id.choose_offer, 4);
    }

    /**
     * Bits: 0x1 means the presenter was set, 0x2 the resource was set, and 0x4 requests a full
     * rebind. invalidateAll in the constructor replaces the initial -1.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final app.databinding.ResourceBinding loadingState;

    public final Task callback;

    public OfferTimelineBindingImpl(DataBindingComponent bindingComponent, View rootComponent) {
        this(bindingComponent, rootComponent, ViewDataBinding.mapBindings(bindingComponent, rootComponent, 5, sIncludes, viewIdIndexes));
    }

    private OfferTimelineBindingImpl(DataBindingComponent bindingComponent, View rootComponent, Object[] bindings) {
        super(bindingComponent, rootComponent, 0
                , (TextView) bindings[4]
                , (RecyclerView) bindings[1]
                , (TimelineLayout) bindings[3]
        )
        ;

        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingState = (app.databinding.ResourceBinding) bindings[2];
        // the included loading state binding is contained in this one
        if (this.loadingState != null) {
            // Marks this binding as the container of the included one, so the included binding's
            // rebinds are driven from this binding.
            this.loadingState.mContainingBinding = this;
        }
        this.recyclerView.setTag(null);
        rootComponent.setTag(R.id.dataBinding, this);
        // Built before invalidateAll, so the queued full pass has a callback to hand to the
        // included layout.
        this.callback = new app.ui.click.ActionForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too, because this binding's
        // pass runs it.
        if (loadingState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        loadingState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setResource(@Nullable Resource resource) {
        this.resource = resource;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void setPresenter(@Nullable Task presenter) {
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        fr.zalvonex.nexusone.agirplus.vo.Resource resource = this.resource;
        // Only a full rebind (0x4) passes the callback. Setting the resource or presenter alone
        // does not.
        if ((dirtyFlags & 0x4L) != 0) {

                this.loadingState.setViewModel(callback);
        }
        // 0x6 selects a resource change or a full rebind. Example: a null resource, or one whose
        // data is null, passes false to AppUtils.setVisible, and only non-null data passes true.
        if ((dirtyFlags & 0x6L) != 0) {

                this.loadingState.setResource(resource);

            AppUtils.setVisible(this.recyclerView, ((resource != null ? resource.data : null) != null));
        }
        executeBindingsOn(this.loadingState);
    }

}
