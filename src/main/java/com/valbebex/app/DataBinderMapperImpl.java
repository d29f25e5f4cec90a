package com.valbebex.app;

import bindings.Intrinsics;
import bindings.RowBinding;
import bindings.AdUnitBase;
import bindings.TileBinding;
import bindings.ChatItem;
import bindings.ContentBinding;
import bindings.BlockBinding;
import bindings.BundleHelper;
import bindings.SheetBinding;
import bindings.OverlayBinding;
import bindings.SectionBinding;
import bindings.FrameBinding;
import bindings.CardBinding;
import bindings.PaneBinding;
import bindings.Unit;
import bindings.EntryBinding;
import bindings.EventFactory;
import bindings.ContainerBinding;
import app.databinding.ChatItemBinding;
import app.databinding.MarqueeBinding;
import bindings.RevenueListener;
import bindings.PanelBinding;
import bindings.BannerBinding;
import bindings.UserProfile;
import bindings.PageBinding;
import bindings.MessageAdapter;
import app.databinding.ChatRoomBindingImpl;
import app.databinding.DetailBinding;
import app.databinding.ChatItemBindingImpl;

import app.gallery.TextHelper;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray layoutIds = new SparseIntArray(30);

  static {
    layoutIds.put(R.layout.message_adapter, 1);
    layoutIds.put(R.layout.bundle_helper, 2);
    layoutIds.put(R.layout.fullscreen_ad_handler, 3);
    layoutIds.put(R.layout.chat_item, 4);
    layoutIds.put(R.layout.page, 5);
    layoutIds.put(R.layout.revenue_listener, 6);
    layoutIds.put(R.layout.ad_unit_base, 7);
    layoutIds.put(R.layout.intrinsics, 8);
    layoutIds.put(R.layout.panel, 9);
    layoutIds.put(R.layout.row, 10);
    layoutIds.put(R.layout.card, 11);
    layoutIds.put(R.layout.unit, 12);
    layoutIds.put(R.layout.user_profile, 13);
    layoutIds.put(R.layout.chat_room, 14);
    layoutIds.put(R.layout.section, 15);
    layoutIds.put(R.layout.content, 16);
    layoutIds.put(R.layout.detail, 17);
    layoutIds.put(R.layout.container, 18);
    layoutIds.put(R.layout.overlay, 19);
    layoutIds.put(R.layout.chat_item_binding, 20);
    layoutIds.put(R.layout.sheet, 21);
    layoutIds.put(R.layout.frame, 22);
    layoutIds.put(R.layout.banner, 23);
    layoutIds.put(R.layout.chat_item_binding_impl, 24);
    layoutIds.put(R.layout.marquee, 25);
    layoutIds.put(R.layout.event_factory, 26);
    layoutIds.put(R.layout.block, 27);
    layoutIds.put(R.layout.tile, 28);
    layoutIds.put(R.layout.pane, 29);
    layoutIds.put(R.layout.entry, 30);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = TagLayoutMap.tagToLayout.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List collectDependencies() {
    ArrayList list = new ArrayList<androidx.databinding.library.baseAdapters.DataBinderMapperImpl>(1);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    if(layoutIds.get(layoutId) <= 0) {
      return null;
    }
    Object tag = views[0].getTag();
    if(tag == null) {
      throw new RuntimeException(TextHelper.decodeText("", ""));
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException(TextHelper.decodeText("", ""));
      }
      switch(localizedLayoutId) {
        case  1: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new MessageAdapter(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  2: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new BundleHelper(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  3: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new bindings.FullscreenAdHandler(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  4: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ChatItem(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  5: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new PageBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  6: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new RevenueListener(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  7: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new AdUnitBase(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  8: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new Intrinsics(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  9: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new PanelBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  10: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new RowBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  11: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new CardBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  12: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new Unit(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  13: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new UserProfile(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  14: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ChatRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  15: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new SectionBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  16: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ContentBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  17: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new DetailBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  18: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ContainerBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  19: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new OverlayBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  20: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ChatItemBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  21: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new SheetBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  22: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new FrameBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  23: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new BannerBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  24: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new ChatItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  25: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new MarqueeBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  26: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new EventFactory(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  27: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new BlockBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  28: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new TileBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  29: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new PaneBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
        case  30: {
          if (TextHelper.decodeText("", "").equals(tag)) {
            return new EntryBinding(component, view);
          }
          throw new IllegalArgumentException(TextHelper.decodeText("", "") + tag);
        }
      }
    }
    return null;
  }

  private abstract static class TagLayoutMap {

    static final HashMap<String, Integer> tagToLayout = new HashMap<String, Integer>(30);

    static {
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.message_adapter);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.bundle_helper);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.fullscreen_ad_handler);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.chat_item);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.page);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.revenue_listener);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.ad_unit_base);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.intrinsics);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.panel);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.row);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.card);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.unit);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.user_profile);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.chat_room);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.section);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.content);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.detail);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.container);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.overlay);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.chat_item_binding);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.sheet);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.frame);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.banner);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.chat_item_binding_impl);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.marquee);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.event_factory);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.block);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.tile);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.pane);
      tagToLayout.put(TextHelper.decodeText("", ""), R.layout.entry);
    }
  }
}
