package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the simple_loading_state layout. Of its four views, only contentLayout, the root, is
 * kept as a field.
 */
public abstract class LoadingStateBinding extends ViewDataBinding {
    @NonNull

    public final LinearLayout contentLayout;


    public LoadingStateBinding(Object parentBindingComponent, View rootComponent, int localFieldCount
            , TextView errorMsg
            , LinearLayout contentLayout
            , ProgressBar progressBar
            , Button retry
    ) {
        super(parentBindingComponent, rootComponent, localFieldCount
        )
        ;

        this.contentLayout = contentLayout;
    }



}
