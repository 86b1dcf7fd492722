/*
 * Wires MainActivity's views by id: each required view is looked up in a source view, seven are
 * stored in the activity's fields, and clicks on eight are routed to the activity's onViewClick.
 * The five tab layouts and the app-update layout are both stored and clickable, the update content
 * text is only stored, and the cancel and sure buttons are only clickable. Each clickable view is
 * also kept in a field of this class so unbind can detach its listener later. unbind reverses all
 * of this once: it clears the activity fields, removes each listener, and rejects a second call.
 */
package com.solnera.aiwoxi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnera.aiwoxi.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private MainActivity target;

  /**
   * Each of these fields keeps one clicked view so unbind can remove the listener set on it; the
   * constructor assigns them in the same order unbind clears them.
   */
  private View view7f09019c;

  private View view7f09019d;

  private View view7f09019e;

  private View view7f09019f;

  private View view7f0901a0;

  private View view7f09004d;

  private View view7f09004b;

  private View view7f09004f;

  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source and puts the description string
    // in its message, so a layout without this view fails at bind time instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.main_layout_tab_1, "field 'tab1' and method 'onViewClick'");
    target.tab1 = Utils.castView(view, R.id.main_layout_tab_1, "field 'tab1'", LinearLayout.class);
    view7f09019c = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, then doClick hands the
    // clicked view to onViewClick so that one method can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_layout_tab_2, "field 'tab2' and method 'onViewClick'");
    target.tab2 = Utils.castView(view, R.id.main_layout_tab_2, "field 'tab2'", LinearLayout.class);
    view7f09019d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_layout_tab_3, "field 'tab3' and method 'onViewClick'");
    target.tab3 = Utils.castView(view, R.id.main_layout_tab_3, "field 'tab3'", LinearLayout.class);
    view7f09019e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_layout_tab_4, "field 'tab4' and method 'onViewClick'");
    target.tab4 = Utils.castView(view, R.id.main_layout_tab_4, "field 'tab4'", LinearLayout.class);
    view7f09019f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_layout_tab_5, "field 'tab5' and method 'onViewClick'");
    target.tab5 = Utils.castView(view, R.id.main_layout_tab_5, "field 'tab5'", LinearLayout.class);
    view7f0901a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_app_update_layout, "field 'appUpdateLayout' and method 'onViewClick'");
    target.appUpdateLayout = Utils.castView(view, R.id.activity_about_app_update_layout, "field 'appUpdateLayout'", LinearLayout.class);
    view7f09004d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // Field binding only: no listener is attached, so this view has no entry for unbind to clear.
    target.appUpdateContent = Utils.findRequiredViewAsType(source, R.id.activity_about_app_update_content, "field 'appUpdateContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_about_app_update_cancel, "method 'onViewClick'");
    view7f09004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_about_app_update_sure, "method 'onViewClick'");
    view7f09004f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.tab5 = null;
    target.appUpdateLayout = null;
    target.appUpdateContent = null;

    view7f09019c.setOnClickListener(null);
    view7f09019c = null;
    view7f09019d.setOnClickListener(null);
    view7f09019d = null;
    view7f09019e.setOnClickListener(null);
    view7f09019e = null;
    view7f09019f.setOnClickListener(null);
    view7f09019f = null;
    view7f0901a0.setOnClickListener(null);
    view7f0901a0 = null;
    view7f09004d.setOnClickListener(null);
    view7f09004d = null;
    view7f09004b.setOnClickListener(null);
    view7f09004b = null;
    view7f09004f.setOnClickListener(null);
    view7f09004f = null;
  }
}
