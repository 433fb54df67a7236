/*
 * Builds view models by finding a creator provider for the requested class in an injected map; the
 * creator runs again on every create call.
 */
package app.viewmodel;

import java.util.Map;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelProviderFactory implements ViewModelProvider.Factory {

    public final Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> creators;

    public ViewModelProviderFactory(Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        javax.inject.Provider<? extends ViewModel> creator = creators.get(modelClass);

        if (creator == null) {
            // Fallback picks the first entry whose key is the requested class or a subclass of it,
            // so map iteration order breaks ties; asking for ViewModel.class, for example, matches
            // whichever entry comes first.
            for (Map.Entry<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> entry : creators.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        if (creator == null) { // no creator is found
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        try {
            return (T) creator.get();
        }
        catch(Exception e) {
            // Any exception from the creator surfaces wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }


}
