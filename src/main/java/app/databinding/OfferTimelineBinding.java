/*
 * Base binding for a layout with an offer list, a timeline and a heading. It holds the resource
 * and presenter variables, keeps only the recycler view as a field and leaves both setters to
 * subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.business.endsetup.dialog.Task;

import fr.zalvonex.nexusone.agirplus.ui.common.TimelineLayout;
import fr.zalvonex.nexusone.agirplus.vo.Resource;

public abstract class OfferTimelineBinding extends ViewDataBinding {
    public Resource resource;

    public Task presenter;

    @NonNull

    public final RecyclerView recyclerView;


    /**
     * chooseOffer and offerTimeline are accepted but not stored, so they cannot be reached through
     * this type.
     */
    public OfferTimelineBinding(Object parentBindingComponent, View rootComponent, int localFieldCount
            , TextView chooseOffer
            , RecyclerView recyclerView
            , TimelineLayout offerTimeline

    ) {
        super(parentBindingComponent, rootComponent, localFieldCount
        )
        ;
        this.recyclerView = recyclerView;
    }


    public abstract void setResource(@Nullable Resource resource);

    public abstract void setPresenter(@Nullable Task presenter);

}
