package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name. It merges the app's own mapper, whose
 * dependencies (the base adapters' mapper) MergedDataBinderMapper adds in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.welvanex.android.DataBinderMapperImpl());
  }
}
