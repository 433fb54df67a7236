// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler generates
// into an app: it merges the app module's mapper (which lists its own dependencies).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new fr.zalvonex.nexusone.agirplus.DataBinderMapperImpl());
    }
}
