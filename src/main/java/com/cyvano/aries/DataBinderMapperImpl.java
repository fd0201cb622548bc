/*
 * Maps this module's data-binding layouts to their binding classes and answers the reverse lookups
 * the binding runtime asks for. A layout resource id is first reduced to a local constant from 1
 * to 7. The root view's tag must then equal the expected "layout/<name>_0" string before the
 * matching BindingImpl is built. Tags map back to layout ids through one table and property ids
 * map to names through another. collectDependencies returns the mappers of the library modules
 * this app uses.
 */
package com.cyvano.aries;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvano.aries.databinding.ActivityOrganizeDepartChooseBindingImpl;
import com.cyvano.aries.databinding.ActivityOrganizeFilterProjectBindingImpl;
import com.cyvano.aries.databinding.AdapterOrganizeHzbBindingImpl;
import com.cyvano.aries.databinding.ItemGlobalWorkBindingImpl;
import com.cyvano.aries.databinding.ItemOrganizeCzcgBindingImpl;
import com.cyvano.aries.databinding.ItemOrganizeDepartBindingImpl;
import com.cyvano.aries.databinding.ItemOrganizeFilterProjectBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYORGANIZEDEPARTCHOOSE = 1;

  private static final int LAYOUT_ACTIVITYORGANIZEFILTERPROJECT = 2;

  private static final int LAYOUT_ADAPTERORGANIZEHZB = 3;

  private static final int LAYOUT_ITEMGLOBALWORK = 4;

  private static final int LAYOUT_ITEMORGANIZECZCG = 5;

  private static final int LAYOUT_ITEMORGANIZEDEPART = 6;

  private static final int LAYOUT_ITEMORGANIZEFILTERPROJECT = 7;

  /**
   * Keyed by R.layout id and filled once in the static block below; the capacity of 7 matches the
   * seven layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_organize_depart_choose, LAYOUT_ACTIVITYORGANIZEDEPARTCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_organize_filter_project, LAYOUT_ACTIVITYORGANIZEFILTERPROJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_organize_hzb, LAYOUT_ADAPTERORGANIZEHZB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_global_work, LAYOUT_ITEMGLOBALWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_organize_czcg, LAYOUT_ITEMORGANIZECZCG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_organize_depart, LAYOUT_ITEMORGANIZEDEPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_organize_filter_project, LAYOUT_ITEMORGANIZEFILTERPROJECT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id from another module is absent from the table, so get returns 0, the
    // check fails and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a root view without a tag is an error here rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYORGANIZEDEPARTCHOOSE: {
          // A tag for a different layout, for example "layout/item_global_work_0" arriving for
          // activity_organize_depart_choose, throws IllegalArgumentException naming the received
          // tag.
          if ("layout/activity_organize_depart_choose_0".equals(tag)) {
            return new ActivityOrganizeDepartChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_organize_depart_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORGANIZEFILTERPROJECT: {
          if ("layout/activity_organize_filter_project_0".equals(tag)) {
            return new ActivityOrganizeFilterProjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_organize_filter_project is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERORGANIZEHZB: {
          if ("layout/adapter_organize_hzb_0".equals(tag)) {
            return new AdapterOrganizeHzbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_organize_hzb is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGLOBALWORK: {
          if ("layout/item_global_work_0".equals(tag)) {
            return new ItemGlobalWorkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_global_work is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORGANIZECZCG: {
          if ("layout/item_organize_czcg_0".equals(tag)) {
            return new ItemOrganizeCzcgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_organize_czcg is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORGANIZEDEPART: {
          if ("layout/item_organize_depart_0".equals(tag)) {
            return new ItemOrganizeDepartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_organize_depart is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORGANIZEFILTERPROJECT: {
          if ("layout/item_organize_filter_project_0".equals(tag)) {
            return new ItemOrganizeFilterProjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_organize_filter_project is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root lookup: a null or empty array gives null. For a known layout only the first
    // view's tag is checked, and the result is null either way.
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
    // Reverse of the tag check above: "layout/item_global_work_0" gives R.layout.item_global_work,
    // while a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 4 match the BR constants; any other id yields null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five dependency mappers added below, and each call builds
    // fresh instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.aries.common.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.dordenex.tcc.DataBinderMapperImpl());
    result.add(new com.dordenex.zscloudclass.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Nested holder classes are initialized on first use, so this table is built only when a
     * property name is first looked up.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "departName");
      sKeys.put(2, "host");
      sKeys.put(3, "item");
      sKeys.put(4, "projectName");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Pairs each tag string checked in getDataBinder with its R.layout id, so it must be edited
     * together with INTERNAL_LAYOUT_ID_LOOKUP and the switch whenever a layout is added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_organize_depart_choose_0", com.cyvano.aries.R.layout.activity_organize_depart_choose);
      sKeys.put("layout/activity_organize_filter_project_0", com.cyvano.aries.R.layout.activity_organize_filter_project);
      sKeys.put("layout/adapter_organize_hzb_0", com.cyvano.aries.R.layout.adapter_organize_hzb);
      sKeys.put("layout/item_global_work_0", com.cyvano.aries.R.layout.item_global_work);
      sKeys.put("layout/item_organize_czcg_0", com.cyvano.aries.R.layout.item_organize_czcg);
      sKeys.put("layout/item_organize_depart_0", com.cyvano.aries.R.layout.item_organize_depart);
      sKeys.put("layout/item_organize_filter_project_0", com.cyvano.aries.R.layout.item_organize_filter_project);
    }
  }
}
