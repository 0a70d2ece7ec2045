/*
 * Builds the merged mapper by registering the app package's own mapper once, at construction.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: the app's mapper, and through its dependencies the
 * library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new welbemex.tordelor.DataBinderMapperImpl());
  }
}
