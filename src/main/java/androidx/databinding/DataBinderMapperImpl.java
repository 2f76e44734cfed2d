package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name; the Android build would generate it. It hands
 * over to the app's own mapper, edu.dorvimex.step.step.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new edu.dorvimex.step.step.DataBinderMapperImpl());
    }
}
