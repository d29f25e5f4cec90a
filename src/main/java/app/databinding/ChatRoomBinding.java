/*
 * Declares the views and bound variables of the chat_room layout for Android data binding. The
 * constructor receives twelve views from a subclass, which looks them up. Bound variables live in
 * protected fields that the getters return, while their setters are abstract, so the subclass
 * decides how a change reaches the views. The static inflate methods create the layout through
 * ViewDataBinding.inflateInternal, which returns the binding class registered for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.StoryBean;
import com.valbebex.app.R;
import com.valbebex.app.view.TopFadingRecyclerView;

public abstract class ChatRoomBinding extends ViewDataBinding {
  public final AppCompatImageView backButton;

  public final LinearLayoutCompat bottomBar;

  public final FrameLayout contentContainer;

  public final AppCompatTextView countText;

  public final ConstraintLayout rootLayout;

  public final TopFadingRecyclerView photoList;

  public final AppCompatImageView closeButton;

  public final PlayerView playerView;

  public final AppCompatImageView sendButton;

  public final RecyclerView messageList;

  public final AppCompatEditText searchInput;

  public final AppCompatTextView titleText;

  protected Boolean loading;

  protected Boolean visible;

  protected String keyword;

  protected StoryBean viewModel;

  protected Integer position;

  /**
   * Unlike the final view fields, this field and the next three are neither final nor set by this
   * constructor, so they stay null until a subclass or caller assigns them.
   */
  public androidx.appcompat.widget.LinearLayoutCompat titleBar;

  public AppCompatEditText keywordInput;

  public AppCompatImageView sendIcon;

  public AppCompatTextView title;

  /**
   * Boxed so that null can mean no count; getSendText returns the stored value unchanged, null
   * included.
   */
  protected Integer sendText;

  public Integer getSendText() {
    return sendText;
  }

  public abstract void setSendText(@Nullable Integer sendText);

  public Boolean getLoading() {
    return loading;
  }

  public Boolean getVisible() {
    return visible;
  }

  public StoryBean getViewModel() {
    return viewModel;
  }

  public Integer getPosition() {
    return position;
  }

  /**
   * Views arrive in a different order from the field declarations, so a subclass must pass them in
   * this parameter order. _localFieldCount goes to the base class, which uses it to size its
   * tracking of observable fields.
   */
  protected ChatRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, AppCompatImageView closeButton, AppCompatEditText searchInput,
      AppCompatTextView countText, AppCompatTextView titleText, LinearLayoutCompat bottomBar,
      ConstraintLayout rootLayout, AppCompatImageView sendButton, FrameLayout contentContainer,
      TopFadingRecyclerView photoList, RecyclerView messageList, PlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.contentContainer = contentContainer;
    this.countText = countText;
    this.rootLayout = rootLayout;
    this.photoList = photoList;
    this.closeButton = closeButton;
    this.playerView = playerView;
    this.sendButton = sendButton;
    this.messageList = messageList;
    this.searchInput = searchInput;
    this.titleText = titleText;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  public abstract void setVisible(@Nullable Boolean visible);

  public abstract void setKeyword(@Nullable String keyword);

  /**
   * Stays null until setKeyword is called and may hold null or an empty string afterwards.
   */
  @Nullable
  public String getKeyword() {
    return this.keyword;
  }

  public abstract void setViewModel(@Nullable StoryBean viewModel);

  public abstract void setPosition(@Nullable Integer position);

  @NonNull
  public static ChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the process-wide default binding component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<ChatRoomBinding>inflateInternal(inflater, R.layout.chat_room, null, false, component);
  }
}
