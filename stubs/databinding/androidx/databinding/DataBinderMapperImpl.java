// Stand-in for the app-level mapper that the data-binding compiler generates into the app
// (androidx.databinding.DataBinderMapperImpl): hands on to this module's mapper,
// de.melverel.myhandycheck.DataBinderMapperImpl, loaded by name when first asked.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("de.melverel.myhandycheck");
    }
}
