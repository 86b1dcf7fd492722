/*
 * Connects TwoFragment's annotated fields and its onViewClick handler to the views in the fragment
 * layout. The constructor looks up each view and casts it. It sends clicks on the search area and
 * the edit button to onViewClick through debouncing listeners. unbind reverses all of this.
 */
package com.solnera.aiwoxi.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnera.aiwoxi.R;
import com.youth.banner.Banner;

public class TwoFragment_ViewBinding implements Unbinder {
  private TwoFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the search view.
   */
  private View view7f090128;

  private View view7f090124;

  /**
   * Uses the findRequired helpers, so a missing view id or a wrong view type fails while binding,
   * not on a later click.
   */
  public TwoFragment_ViewBinding(final TwoFragment target, View source) {
    this.target = target;

    View view;
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.fragment_two_banner, "field 'ivBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.fragment_two_search, "field 'layoutSearch' and method 'onViewClick'");
    target.layoutSearch = Utils.castView(view, R.id.fragment_two_search, "field 'layoutSearch'", LinearLayout.class);
    view7f090128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fragment_two_no_data, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_two_eidt, "method 'onViewClick'");
    view7f090124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TwoFragment target = this.target;
    // A second call throws, since target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBanner = null;
    target.layoutSearch = null;
    target.tvNoData = null;

    view7f090128.setOnClickListener(null);
    view7f090128 = null;
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
  }
}
