/*
 * Connects HomeActivity's annotated fields and click handlers to views in its layout, and undoes
 * this in unbind. The constructor looks up each required view by id, casts it into the target's
 * field, and attaches debounced listeners that call createRoom, logout and joinRoom. The join
 * button gets a listener but no field. unbind nulls the target, the six view fields and the three
 * kept views after removing their listeners. A second call throws IllegalStateException.
 */
package com.dalriria.meet.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalriria.meet.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View createRoomView;

  private View logoutView;

  private View joinRoomView;

  /**
   * Searches from the window's decor view, so it can find the layout only after setContentView has
   * run.
   */
  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with its description string naming the field or method when the id
   * is absent or has the wrong type.
   */
  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.etEnterRoomName = Utils.findRequiredViewAsType(source, R.id.edit_room, "field 'etEnterRoomName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_create_room, "field 'btnCreateRoom' and method 'createRoom'");
    target.btnCreateRoom = Utils.castView(view, R.id.btn_create_room, "field 'btnCreateRoom'", Button.class);
    createRoomView = view;
    // Debounced, so a burst of rapid taps on create room calls createRoom once rather than once
    // per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'logout'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", TextView.class);
    target.rbVideo = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
    target.rbAudio = Utils.findRequiredViewAsType(source, R.id.rb_audio, "field 'rbAudio'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_join_room, "method 'joinRoom'");
    joinRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinRoom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // target doubles as the bound flag: it is null only after a first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEnterRoomName = null;
    target.btnCreateRoom = null;
    target.btnLogout = null;
    target.txtUsername = null;
    target.rbVideo = null;
    target.rbAudio = null;

    // Listeners are removed so the views no longer call into the activity once bindings are
    // cleared.
    createRoomView.setOnClickListener(null);
    createRoomView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    joinRoomView.setOnClickListener(null);
    joinRoomView = null;
  }
}
