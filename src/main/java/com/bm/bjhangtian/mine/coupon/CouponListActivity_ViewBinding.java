/*
 * Points CouponListActivity's tabLayout and viewPager fields at the views with ids tab_coupon and
 * vp_coupon, and nulls them again in unbind. The one-argument constructor searches the activity's
 * decor view. unbind works once, because it clears target and throws on any later call.
 */
package com.bm.bjhangtian.mine.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.bjhangtian.R;
import com.flyco.tablayout.CommonTabLayout;

public class CouponListActivity_ViewBinding implements Unbinder {
  private CouponListActivity target;

  @UiThread
  public CouponListActivity_ViewBinding(CouponListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponListActivity_ViewBinding(CouponListActivity target, View source) {
    this.target = target;

    // The quoted field name is used in ButterKnife's error when the id is missing or the view has
    // another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_coupon, "field 'tabLayout'", CommonTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_coupon, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListActivity target = this.target;
    // A second unbind reaches this check with target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
