/*
 * Data-binding mapper that registers one dependency mapper and answers layout, binding and id-name
 * lookups from static tables. Layout tags resolve through LayoutIds.HASH_05 and local ids through
 * LocalIdNames.LOOKUP. Both getDataBinder overloads return null after an optional tag check.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class LibraryBinderMapper extends DataBinderMapper {
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a view must carry a tag only for layouts
    // listed in INTERNAL_LAYOUT_ID_LOOKUP with a positive value.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag and a tag absent from HASH_05 both map to 0.
    Integer tmpVal = LayoutIds.HASH_05.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrToName(int localId) {
    // Only id 0 is registered, as "_all"; SparseArray.get returns null for any other id.
    return LocalIdNames.LOOKUP.get(localId);
  }

  public static class LayoutIds {
    public static final java.util.HashMap<String, Integer> HASH_05 = new java.util.HashMap<String, Integer>(0);

    private LayoutIds() {}
  }

  public static class LocalIdNames {
    public static final android.util.SparseArray<String> LOOKUP = new android.util.SparseArray<String>(1);
    static {
      LOOKUP.put(0, "_all");
    }

    private LocalIdNames() {}
  }
}
