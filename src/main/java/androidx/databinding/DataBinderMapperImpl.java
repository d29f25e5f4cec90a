// The class the data-binding compiler generates into every app (there is no such compiler here): the
// runtime's entry mapper, which hands over to the app's own com.valbebex.app.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        // Registered at construction, so the app's mapper is in place before the merged mapper
        // answers any lookup.
        addMapper(new com.valbebex.app.DataBinderMapperImpl());
    }
}
