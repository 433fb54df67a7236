package app.viewmodel;

import java.util.Map;

import k.p.d0;
import k.p.f0;

public class ViewModelProviderFactory implements f0.b_2 {

    public final Map<Class<? extends d0>, n.a.a<d0>> creators;

    public ViewModelProviderFactory(Map<Class<? extends d0>, n.a.a<d0>> creators) {
        this.creators = creators;
    }

    @Override
    public <T extends d0> T a(Class<T> modelClass) {
        // Exact class match first; otherwise the first registered subclass of modelClass wins, in
        // the map's iteration order.
        n.a.a<? extends d0> creator = creators.get(modelClass);

        if (creator == null) {
            for (Map.Entry<Class<? extends d0>, n.a.a<d0>> entry : creators.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        if (creator == null) { // no creator is found
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        // The cast to T is unchecked, and any exception from the creator, checked or not, is
        // rethrown wrapped in RuntimeException.
        try {
            return (T) creator.get();
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
    }


}
