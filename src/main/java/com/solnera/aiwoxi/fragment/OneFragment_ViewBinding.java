/*
 * Connects OneFragment to its inflated layout: the constructor finds the banner and seven image
 * views by id and stores them in the fragment's fields. It sends clicks on those seven images and
 * on the mini-program view to onViewClick. Each clickable view is also kept here so unbind can
 * detach its listener. unbind may run only once; it clears the fragment's view fields and all
 * eight listeners, so neither side holds the other's views after the layout is gone.
 */
package com.solnera.aiwoxi.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnera.aiwoxi.R;
import com.youth.banner.Banner;

public class OneFragment_ViewBinding implements Unbinder {
  private OneFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners; the mini-program view has no
   * matching field in the fragment.
   */
  private View clickMiniProgram;
  private View clickControl;
  private View clickWashingClothes;
  private View clickDrying;
  private View clickHanging;
  private View clickHair;
  private View clickDwonloadFaile;
  private View clickWashingShoes;

  /**
   * Throws if any required id is missing from source; the quoted description names the field or
   * method in that error.
   */
  public OneFragment_ViewBinding(final OneFragment target, View source) {
    this.target = target;

    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.fragment_one_banner, "field 'ivBanner'", Banner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_one_control, "field 'ivControl' and method 'onViewClick'");
    // castView checks that the found view is an ImageView and reports the same id if it is not.
    target.ivControl = Utils.castView(view, R.id.fragment_one_control, "field 'ivControl'", ImageView.class);
    clickControl = view;
    // ButterKnife's debouncing listener ignores a repeat tap that arrives before the previous one
    // is handled, so a quick double tap runs onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_one_dwonlowd_faile, "field 'ivDwonloadFaile' and method 'onViewClick'");
    target.ivDwonloadFaile = Utils.castView(view, R.id.fragment_one_dwonlowd_faile, "field 'ivDwonloadFaile'", ImageView.class);
    clickDwonloadFaile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_one_washing_clothes, "field 'ivWashingClothes' and method 'onViewClick'");
    target.ivWashingClothes = Utils.castView(view, R.id.fragment_one_washing_clothes, "field 'ivWashingClothes'", ImageView.class);
    clickWashingClothes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_one_drying, "field 'ivDrying' and method 'onViewClick'");
    target.ivDrying = Utils.castView(view, R.id.fragment_one_drying, "field 'ivDrying'", ImageView.class);
    clickDrying = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_one_hanging_ironing, "field 'ivHanging' and method 'onViewClick'");
    target.ivHanging = Utils.castView(view, R.id.fragment_one_hanging_ironing, "field 'ivHanging'", ImageView.class);
    clickHanging = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_one_hair_dryer, "field 'ivHair' and method 'onViewClick'");
    target.ivHair = Utils.castView(view, R.id.fragment_one_hair_dryer, "field 'ivHair'", ImageView.class);
    clickHair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_one_washing_shoes, "field 'ivWashingShoes' and method 'onViewClick'");
    target.ivWashingShoes = Utils.castView(view, R.id.fragment_one_washing_shoes, "field 'ivWashingShoes'", ImageView.class);
    clickWashingShoes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Bound for clicks only, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.fragment_one_enter_mini_program, "method 'onViewClick'");
    clickMiniProgram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OneFragment target = this.target;
    // A second unbind fails here rather than running into the already-null click fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBanner = null;
    target.ivControl = null;
    target.ivDwonloadFaile = null;
    target.ivWashingClothes = null;
    target.ivDrying = null;
    target.ivHanging = null;
    target.ivHair = null;
    target.ivWashingShoes = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment.
    clickControl.setOnClickListener(null);
    clickControl = null;
    clickDwonloadFaile.setOnClickListener(null);
    clickDwonloadFaile = null;
    clickWashingClothes.setOnClickListener(null);
    clickWashingClothes = null;
    clickDrying.setOnClickListener(null);
    clickDrying = null;
    clickHanging.setOnClickListener(null);
    clickHanging = null;
    clickHair.setOnClickListener(null);
    clickHair = null;
    clickWashingShoes.setOnClickListener(null);
    clickWashingShoes = null;
    clickMiniProgram.setOnClickListener(null);
    clickMiniProgram = null;
  }
}
