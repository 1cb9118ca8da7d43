/*
 * Binds CouponFragment's ListView, refresh layout and progress frame by id under the fragment's
 * root view, casting each one and throwing if a view is missing or of the wrong type. unbind nulls
 * those fields once and throws on a second call.
 */
package com.bm.bjhangtian.mine.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.bjhangtian.R;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

public class CouponFragment_ViewBinding implements Unbinder {
  private CouponFragment target;

  @UiThread
  public CouponFragment_ViewBinding(CouponFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshloadmore, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.progressRelativeLayout = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressRelativeLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponFragment target = this.target;
    // A second unbind throws, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.mRefreshLayout = null;
    target.progressRelativeLayout = null;
  }
}
