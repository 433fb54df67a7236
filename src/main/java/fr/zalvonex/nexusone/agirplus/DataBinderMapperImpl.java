/*
 * Data binding mapper that turns a layout resource id and an inflated root view into a generated
 * binding object. layoutIds converts the resource id into a local constant, and the root view's
 * tag names the resource folder variant that was inflated; together they pick the binding class.
 * Unmapped layouts yield null, and collectDependencies names the library's base adapters mapper as
 * this mapper's dependency.
 */
package fr.zalvonex.nexusone.agirplus;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.OcrBindingImpl;
import app.databinding.OcrCrAiBinding;
import app.databinding.OcrCrDetailBinding;
import app.databinding.OcrCrDetailsBinding;
import app.databinding.OcrCrEdfBinding;
import app.databinding.OcrCrEdfLabelBinding;
import app.databinding.OcrCrSummaryBinding;
import app.databinding.OcrCrEdfXhdpiBinding;
import app.databinding.LoadingStateBindingImpl;
import app.databinding.OfferTimelineBindingImpl;
import app.databinding.ResourceBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The keys start at 1 because SparseIntArray.get returns 0 for a missing key, and the getDataBinder methods
     * treat 0 as a layout this mapper does not handle.
     */
    private static final int LAYOUT_LOADINGSTATE = 1;

    private static final int LAYOUT_OCRCRAIFRAGMENT = 2;

    private static final int LAYOUT_OCRCREDFFRAGMENT = 3;

    private static final int LAYOUT_OFFERLISTFRAGMENT = 4;

    private static final int LAYOUT_SIMPLELOADINGSTATE = 5;

    /**
     * Initial capacity 5 matches the five entries the static block adds once at class load.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(5);

    static {
        // Keys are generated R.layout ids; values are the local constants getDataBinder switches
        // on.
        layoutIds.put(R.layout.loading_state, LAYOUT_LOADINGSTATE);
        layoutIds.put(R.layout.ocr_cr_ai_fragment, LAYOUT_OCRCRAIFRAGMENT);
        layoutIds.put(R.layout.ocr_cr_edf_fragment, LAYOUT_OCRCREDFFRAGMENT);
        layoutIds.put(R.layout.offer_list_fragment, LAYOUT_OFFERLISTFRAGMENT);
        layoutIds.put(R.layout.simple_loading_state, LAYOUT_SIMPLELOADINGSTATE);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.offer_list_fragment gives 4, the LAYOUT_OFFERLISTFRAGMENT case; an id
        // missing from the table gives 0 and reaches the final return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag selects the binding class, so for a mapped layout a missing tag is an error
            // rather than a null result.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_LOADINGSTATE: {
                    if("layout/loading_state_0".equals(tag)) {
                        return new ResourceBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for loading_state is invalid. Received: " + tag);
                }
                case  LAYOUT_OCRCRAIFRAGMENT: {
                    // Each density folder of this layout has its own binding class; a root tagged
                    // layout-hdpi/ocr_cr_ai_fragment_0, for example, yields OcrBindingImpl, and
                    // because the tags differ the order of checks does not matter.
                    if("layout-mdpi/ocr_cr_ai_fragment_0".equals(tag)) {
                        return new OcrCrSummaryBinding(bindingComponent, view);
                    }
                    if("layout/ocr_cr_ai_fragment_0".equals(tag)) {
                        return new OcrCrDetailsBinding(bindingComponent, view);
                    }
                    if("layout-xhdpi/ocr_cr_ai_fragment_0".equals(tag)) {
                        return new OcrCrAiBinding(bindingComponent, view);
                    }
                    if("layout-hdpi/ocr_cr_ai_fragment_0".equals(tag)) {
                        return new OcrBindingImpl(bindingComponent, view);
                    }
                    // A tag from any other folder, such as an xxhdpi variant, is rejected with the
                    // received tag in the message.
                    throw new IllegalArgumentException("The tag for ocr_cr_ai_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_OCRCREDFFRAGMENT: {
                    // Same folder-based dispatch as above: the default, mdpi, xhdpi and hdpi
                    // variants each map to a different binding class.
                    if("layout/ocr_cr_edf_fragment_0".equals(tag)) {
                        return new OcrCrEdfLabelBinding(bindingComponent, view);
                    }
                    if("layout-mdpi/ocr_cr_edf_fragment_0".equals(tag)) {
                        return new OcrCrDetailBinding(bindingComponent, view);
                    }
                    if("layout-xhdpi/ocr_cr_edf_fragment_0".equals(tag)) {
                        return new OcrCrEdfXhdpiBinding(bindingComponent, view);
                    }
                    if("layout-hdpi/ocr_cr_edf_fragment_0".equals(tag)) {
                        return new OcrCrEdfBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ocr_cr_edf_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_OFFERLISTFRAGMENT: {
                    // Only the default folder variant is accepted for this layout; any other tag
                    // throws.
                    if("layout/offer_list_fragment_0".equals(tag)) {
                        return new OfferTimelineBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for offer_list_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_SIMPLELOADINGSTATE: {
                    if("layout/simple_loading_state_0".equals(tag)) {
                        return new LoadingStateBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for simple_loading_state is invalid. Received: " + tag);
                }
            }
        }
        // Returned for layout ids absent from layoutIds.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array yields null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // For a mapped layout this only checks that the first view carries a tag, throwing if not;
        // every path then ends in null, as no binding is built from several views.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
