package androidx.databinding;

/**
 * The app-wide binding mapper that DataBindingUtil instantiates, as the data-binding compiler
 * generates it: it merges the app's mapper (com.cyvano.aries.DataBinderMapperImpl), which in turn
 * brings in the mappers of the modules it lists. The app's mapper is added by package name, so it
 * is loaded when first needed.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.cyvano.aries");
    }
}
