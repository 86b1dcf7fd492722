package com.solnera.aiwoxi.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnera.aiwoxi.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Looks up each view of FiveFragment by id, fills its fields and sends clicks to onViewClick.
 * findRequiredView throws if an id is absent from the inflated layout, so the layout and these ids
 * must stay in step.
 */
public class FiveFragment_ViewBinding implements Unbinder {
  private FiveFragment target;

  /**
   * Views that carry click listeners, kept so unbind can detach them.
   */
  private View view2131230999;

  private View view2131230997;

  private View view2131230994;

  private View view2131230991;

  private View view2131230982;

  private View view2131230985;

  private View view2131230979;

  private View view2131230881;

  private View view2131230882;

  public FiveFragment_ViewBinding(final FiveFragment target, View view) {
    this.target = target;

    View view1;
    view1 = Utils.findRequiredView(view, R.id.five_heard_image, "field 'ivHeard' and method 'onViewClick'");
    target.ivHeard = Utils.castView(view1, R.id.five_heard_image, "field 'ivHeard'", CircleImageView.class);
    view2131230999 = view1;
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs the re-enable
    // posted by the previous click. A double tap therefore opens only one screen.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.five_heard_name, "field 'tvName' and method 'onViewClick'");
    target.tvName = Utils.castView(view1, R.id.five_heard_name, "field 'tvName'", TextView.class);
    view2131230997 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views without click handling are only looked up and assigned. No reference to them is kept
    // here.
    target.tvCustomerName = Utils.findRequiredViewAsType(view, R.id.five_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(view, R.id.five_money, "field 'tvMoney'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.five_money_layout, "field 'tvMoneyLayout' and method 'onViewClick'");
    target.tvMoneyLayout = Utils.castView(view1, R.id.five_money_layout, "field 'tvMoneyLayout'", LinearLayout.class);
    view2131230994 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvJifen = Utils.findRequiredViewAsType(view, R.id.five_jifen, "field 'tvJifen'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.five_jifen_layout, "field 'tvJifenLayout' and method 'onViewClick'");
    target.tvJifenLayout = Utils.castView(view1, R.id.five_jifen_layout, "field 'tvJifenLayout'", LinearLayout.class);
    view2131230991 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.fragment_five_report, "field 'tvReport' and method 'onViewClick'");
    target.tvReport = Utils.castView(view1, R.id.fragment_five_report, "field 'tvReport'", TextView.class);
    view2131230982 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.fragment_five_repair, "field 'tvRepair' and method 'onViewClick'");
    target.tvRepair = Utils.castView(view1, R.id.fragment_five_repair, "field 'tvRepair'", TextView.class);
    view2131230985 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.fragment_five_about, "field 'tvAbout' and method 'onViewClick'");
    target.tvAbout = Utils.castView(view1, R.id.fragment_five_about, "field 'tvAbout'", TextView.class);
    view2131230979 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.fragment_five_kefu_1, "field 'kefu1' and method 'onViewClick'");
    target.kefu1 = Utils.castView(view1, R.id.fragment_five_kefu_1, "field 'kefu1'", TextView.class);
    view2131230881 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.fragment_five_kefu_2, "field 'kefu2' and method 'onViewClick'");
    target.kefu2 = Utils.castView(view1, R.id.fragment_five_kefu_2, "field 'kefu2'", TextView.class);
    view2131230882 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it no longer holds the old view tree. They stay null
    // until a new binding is made.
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

    // Detaches each listener, which references target, before dropping the stored view.
    view2131230999.setOnClickListener(null);
    view2131230999 = null;
    view2131230997.setOnClickListener(null);
    view2131230997 = null;
    view2131230994.setOnClickListener(null);
    view2131230994 = null;
    view2131230991.setOnClickListener(null);
    view2131230991 = null;
    view2131230982.setOnClickListener(null);
    view2131230982 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
    view2131230881.setOnClickListener(null);
    view2131230881 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
  }
}
