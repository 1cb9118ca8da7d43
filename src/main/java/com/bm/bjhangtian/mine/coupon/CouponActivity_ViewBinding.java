/*
 * Binds CouponActivity's three FrameLayout fields to views found under a root view, and routes
 * each panel's clicks to CouponActivity.onClick. Each view is also kept in a field of its own so
 * that unbind can later detach the listeners and null the activity's fields along with these
 * references. unbind may run only once.
 */
package com.bm.bjhangtian.mine.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.bjhangtian.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;
  private View viewFlCoupon;
  private View viewFlPayment;
  private View viewFlNurse;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // The single-argument form searches from the window's decor view, so the whole activity layout
    // is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.fl_coupon, "field 'flCoupon' and method 'onClick'");
    target.flCoupon = Utils.castView(view, R.id.fl_coupon, "field 'flCoupon'", FrameLayout.class);
    viewFlCoupon = view;
    // DebouncingOnClickListener ignores repeat clicks until the main thread re-enables it, which
    // keeps a fast double tap from starting the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_payment, "field 'flPayment' and method 'onClick'");
    target.flPayment = Utils.castView(view, R.id.fl_payment, "field 'flPayment'", FrameLayout.class);
    viewFlPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_nurse, "field 'flNurse' and method 'onClick'");
    target.flNurse = Utils.castView(view, R.id.fl_nurse, "field 'flNurse'", FrameLayout.class);
    viewFlNurse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A second call throws. Clearing target first marks this binding as used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flCoupon = null;
    target.flPayment = null;
    target.flNurse = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    viewFlCoupon.setOnClickListener(null);
    viewFlCoupon = null;
    viewFlPayment.setOnClickListener(null);
    viewFlPayment = null;
    viewFlNurse.setOnClickListener(null);
    viewFlNurse = null;
  }
}
