/*
 * Maps Android layout resources to the data-binding classes that wrap their inflated views, and
 * maps view tags back to layout resources. The static layoutIds table turns a layout resource id
 * into a local index from 1 to 30. getDataBinder(View) switches on that index, checks the root
 * view's tag against an expected string and builds the matching BindingImpl. getLayoutId goes the
 * other way through the lazily built TagLayoutMap. The index table, the switch cases and the tag
 * map must stay in step: a layout added to one but not the others is either resolved to null or
 * never found by its tag.
 */
package com.valbebex.app;

import bindings.ActivityMessageBindingImpl;
import bindings.IconTextItemBindingImpl;
import bindings.ChatRoomBindingImpl;
import bindings.ItemAlbumRowBindingImpl;
import bindings.ActionItemBindingImpl;
import bindings.ItemGalleryBindingImpl;
import bindings.RotatableItemBindingImpl;
import bindings.TabSwitchBindingImpl;
import bindings.ReportBindingImpl;
import bindings.DialogLoadingBindingImpl;
import bindings.FragmentMessageListBindingImpl;
import bindings.PhotoViewBindingImpl;
import bindings.DialogGiveUpBindingImpl;
import bindings.FragmentAlbumBindingImpl;
import bindings.DialogStoryBindingImpl;
import bindings.ItemMessageBindingImpl;
import bindings.ItemStoryBindingImpl;
import bindings.ActivityMainBindingImpl;
import app.databinding.ItemRoleCardBindingImpl;
import app.databinding.ImageItemBindingImpl;
import bindings.DialogRatingBindingImpl;
import bindings.DialogCustomBindingImpl;
import bindings.ActivityOnboardingBindingImpl;
import bindings.ActivityDetailBindingImpl;
import bindings.PagePickerBindingImpl;
import bindings.ItemListBindingImpl;
import app.databinding.DialogSignBindingImpl;
import app.databinding.FragmentSettingsBindingImpl;
import app.databinding.ItemReportBindingImpl;

import app.gallery.TextHelper;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, only the two static tables, so any instance gives the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keyed by R.layout id, valued with the switch index used in getDataBinder. SparseIntArray.get
   * returns 0 for an absent key, so 0 is reserved to mean "not handled here" and real indices
   * start at 1. The capacity of 30 matches the thirty puts below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(30);

  static {
    // Each index must equal the case label in getDataBinder that builds this layout's binding. For
    // example, dialog_rating is put as 6 and case 6 constructs DialogRatingBindingImpl. Reusing an
    // index would send two layouts to one binding class.
    layoutIds.put(R.layout.item_list, 1);
    layoutIds.put(R.layout.tab_switch, 2);
    layoutIds.put(R.layout.activity_splash, 3);
    layoutIds.put(R.layout.action_item, 4);
    layoutIds.put(R.layout.page_picker, 5);
    layoutIds.put(R.layout.dialog_rating, 6);
    layoutIds.put(R.layout.chat_room, 7);
    layoutIds.put(R.layout.activity_message, 8);
    layoutIds.put(R.layout.dialog_custom, 9);
    layoutIds.put(R.layout.icon_text_item, 10);
    layoutIds.put(R.layout.dialog_give_up, 11);
    layoutIds.put(R.layout.dialog_story, 12);
    layoutIds.put(R.layout.activity_detail, 13);
    layoutIds.put(R.layout.dialog_sign, 14);
    layoutIds.put(R.layout.fragment_message_list, 15);
    layoutIds.put(R.layout.item_gallery, 16);
    layoutIds.put(R.layout.fragment_settings, 17);
    layoutIds.put(R.layout.activity_main, 18);
    layoutIds.put(R.layout.dialog_loading, 19);
    layoutIds.put(R.layout.item_role_card, 20);
    layoutIds.put(R.layout.report, 21);
    layoutIds.put(R.layout.photo_view, 22);
    layoutIds.put(R.layout.activity_onboarding, 23);
    layoutIds.put(R.layout.item_report, 24);
    layoutIds.put(R.layout.image_item, 25);
    layoutIds.put(R.layout.item_story, 26);
    layoutIds.put(R.layout.rotatable_item, 27);
    layoutIds.put(R.layout.item_album_row, 28);
    layoutIds.put(R.layout.fragment_album, 29);
    layoutIds.put(R.layout.item_message, 30);
  }

  /**
   * Resolves a view tag to its layout resource id, returning 0 when nothing matches.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching TagLayoutMap, so a null lookup never triggers that
    // class's static initializer.
    if (tag == null) {
      return 0;
    }
    // The first access here loads TagLayoutMap and runs its static block, filling the map. An
    // unknown tag gives null from HashMap.get, which is mapped to 0 rather than unboxed, since
    // unboxing null would throw NullPointerException.
    Integer tmpVal = TagLayoutMap.tagToLayout.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns a new one-element list on each call holding the androidx base adapters mapper, so the
   * data binding runtime also consults that mapper for layouts and tags it knows. The raw List
   * type matches the overridden signature.
   */
  @Override
  public List collectDependencies() {
    ArrayList list = new ArrayList<androidx.databinding.library.baseAdapters.DataBinderMapperImpl>(1);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return list;
  }

  /**
   * Multi-view variant, which looks only at the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any table lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // Layouts absent from layoutIds read as 0 here and return null, just as in the single-view
    // variant.
    if(layoutIds.get(layoutId) <= 0) {
      return null;
    }
    Object tag = views[0].getTag();
    if(tag == null) {
      throw new RuntimeException(TextHelper.decodeText("", ""));
    }
    return null;
  }

  /**
   * Main lookup path: resource id to local index, then tag check, then construction of the binding
   * with the given component and root view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource id into the local index. An absent layout gives 0, skips the whole
    // block and ends in the null at the bottom, telling the caller this mapper does not handle
    // that layout.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // The root view must carry a tag. A missing tag throws RuntimeException, whereas an unknown
      // layout only yields null.
      if(tag == null) {
        throw new RuntimeException(TextHelper.decodeText("", ""));
      }
      // Every case follows one pattern: compare the tag with the string expected for that layout,
      // build the binding on a match, otherwise throw IllegalArgumentException whose message ends
      // with the actual tag. No case falls through, because each block either returns or throws.
      // Calling equals on the decoded string lets a tag of any type be compared without a cast.
      switch(localizedLayoutId) {
        case  1: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            // Example: a view inflated from item_list arrives with layoutId R.layout.item_list.
            // layoutIds maps that to 1, so this branch builds ItemListBindingImpl if the tag
            // matches.
            return new ItemListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  2: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new TabSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  3: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            // Named with its full package because no import covers this binding class.
            return new bindings.ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  4: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ActionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  5: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new PagePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  6: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new DialogRatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  7: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ChatRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  8: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ActivityMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  9: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new DialogCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  10: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new IconTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  11: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new DialogGiveUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  12: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new DialogStoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  13: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ActivityDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  14: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new DialogSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  15: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new FragmentMessageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  16: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ItemGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  17: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  18: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  19: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  20: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ItemRoleCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  21: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  22: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new PhotoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  23: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ActivityOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  24: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ItemReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  25: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ImageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  26: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ItemStoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  27: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new RotatableItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  28: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ItemAlbumRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  29: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new FragmentAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  30: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ItemMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
      }
    }
    // Reached when layoutId is not in layoutIds. A mapped index with no case would also land here,
    // but each index from 1 to 30 has a case above.
    return null;
  }

  /**
   * Holder class whose static map is built only when getLayoutId first reads tagToLayout, not when
   * DataBinderMapperImpl itself loads. Being abstract, it cannot be instantiated and serves only
   * as the map's container.
   */
  private abstract static class TagLayoutMap {

    /**
     * Keys are tag strings produced by TextHelper.decodeText and values are R.layout ids, the
     * reverse direction of the view tag check in getDataBinder. The map is filled once in the
     * static block below and only read afterwards; the capacity of 30 matches the thirty entries.
     */
    static final HashMap<String, Integer> tagToLayout = new HashMap<String, Integer>(30);

    static {
      // If two decoded keys were equal, HashMap would keep only the later put, and the earlier
      // layout could no longer be found by tag. getLayoutId and getDataBinder agree only while
      // each key here equals the string that the corresponding switch case compares against.
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.item_list);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.tab_switch);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.activity_splash);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.action_item);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.page_picker);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.dialog_rating);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.chat_room);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.activity_message);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.dialog_custom);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.icon_text_item);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.dialog_give_up);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.dialog_story);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.activity_detail);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.dialog_sign);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.fragment_message_list);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.item_gallery);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.fragment_settings);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.activity_main);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.dialog_loading);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.item_role_card);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.report);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.photo_view);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.activity_onboarding);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.item_report);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.image_item);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.item_story);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.rotatable_item);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.item_album_row);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.fragment_album);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.item_message);
    }
  }
}
