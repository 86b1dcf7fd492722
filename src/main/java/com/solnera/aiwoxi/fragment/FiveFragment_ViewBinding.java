/*
 * Connects FiveFragment's fields to views in the inflated layout and routes the clicks of nine
 * views to onViewClick. The constructor looks up each id in source and stores the cast view in the
 * matching target field. For clickable views it also keeps the view and attaches a debouncing
 * listener that calls target.onViewClick. unbind reverses this: it nulls the target's fields,
 * detaches every listener and drops the kept views, and it may be called only once.
 */
package com.solnera.aiwoxi.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnera.aiwoxi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FiveFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private FiveFragment target;

  /**
   * Each click field holds a view that got a listener, kept only so unbind can remove it.
   */
  private View clickHeadImage;

  private View clickHeadName;

  private View clickMoneyLayout;

  private View clickJifenLayout;

  private View clickReport;

  private View clickRepair;

  private View clickAbout;

  private View clickKefu1;

  private View clickKefu2;

  /**
   * findRequiredView throws if an id is absent from source and castView throws if the view has
   * another type; the description strings name the field and method for those error messages.
   */
  public FiveFragment_ViewBinding(final FiveFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.five_heard_image, "field 'ivHeard' and method 'onViewClick'");
    target.ivHeard = Utils.castView(view, R.id.five_heard_image, "field 'ivHeard'", CircleImageView.class);
    clickHeadImage = view;
    // The debouncing listener ignores further clicks until a reset it posts to the main thread has
    // run, so a fast double tap opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The name text and the head image share onViewClick, which treats both ids alike.
    view = Utils.findRequiredView(source, R.id.five_heard_name, "field 'tvName' and method 'onViewClick'");
    target.tvName = Utils.castView(view, R.id.five_heard_name, "field 'tvName'", TextView.class);
    clickHeadName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept for unbind.
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.five_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.five_money, "field 'tvMoney'", TextView.class);
    // For the wallet and points rows the clickable view is the whole LinearLayout, not the inner
    // text showing the value.
    view = Utils.findRequiredView(source, R.id.five_money_layout, "field 'tvMoneyLayout' and method 'onViewClick'");
    target.tvMoneyLayout = Utils.castView(view, R.id.five_money_layout, "field 'tvMoneyLayout'", LinearLayout.class);
    clickMoneyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.five_jifen, "field 'tvJifen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.five_jifen_layout, "field 'tvJifenLayout' and method 'onViewClick'");
    target.tvJifenLayout = Utils.castView(view, R.id.five_jifen_layout, "field 'tvJifenLayout'", LinearLayout.class);
    clickJifenLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_five_report, "field 'tvReport' and method 'onViewClick'");
    target.tvReport = Utils.castView(view, R.id.fragment_five_report, "field 'tvReport'", TextView.class);
    clickReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_five_repair, "field 'tvRepair' and method 'onViewClick'");
    target.tvRepair = Utils.castView(view, R.id.fragment_five_repair, "field 'tvRepair'", TextView.class);
    clickRepair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_five_about, "field 'tvAbout' and method 'onViewClick'");
    target.tvAbout = Utils.castView(view, R.id.fragment_five_about, "field 'tvAbout'", TextView.class);
    clickAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_five_kefu_1, "field 'kefu1' and method 'onViewClick'");
    target.kefu1 = Utils.castView(view, R.id.fragment_five_kefu_1, "field 'kefu1'", TextView.class);
    clickKefu1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_five_kefu_2, "field 'kefu2' and method 'onViewClick'");
    target.kefu2 = Utils.castView(view, R.id.fragment_five_kefu_2, "field 'kefu2'", TextView.class);
    clickKefu2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FiveFragment target = this.target;
    // A second unbind fails here rather than dereferencing the already-cleared click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops them from pointing at views of a layout that may already
    // be destroyed.
    target.ivHeard = null;
    target.tvName = null;
    target.tvCustomerName = null;
    target.tvMoney = null;
    target.tvMoneyLayout = null;
    target.tvJifen = null;
    target.tvJifenLayout = null;
    target.tvReport = null;
    target.tvRepair = null;
    target.tvAbout = null;
    target.kefu1 = null;
    target.kefu2 = null;

    // Removing each listener breaks the link from the view back to the fragment, since every
    // listener captured target.
    clickHeadImage.setOnClickListener(null);
    clickHeadImage = null;
    clickHeadName.setOnClickListener(null);
    clickHeadName = null;
    clickMoneyLayout.setOnClickListener(null);
    clickMoneyLayout = null;
    clickJifenLayout.setOnClickListener(null);
    clickJifenLayout = null;
    clickReport.setOnClickListener(null);
    clickReport = null;
    clickRepair.setOnClickListener(null);
    clickRepair = null;
    clickAbout.setOnClickListener(null);
    clickAbout = null;
    clickKefu1.setOnClickListener(null);
    clickKefu1 = null;
    clickKefu2.setOnClickListener(null);
    clickKefu2 = null;
  }
}
