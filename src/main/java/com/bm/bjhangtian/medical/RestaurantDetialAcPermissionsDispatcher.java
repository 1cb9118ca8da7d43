/*
 * Gates RestaurantDetialAc's phone call behind the CALL_PHONE runtime permission through the
 * PermissionsDispatcher helpers. The activity calls needCallWithCheck rather than needCall and
 * must route its permission result into onRequestPermissionsResult. That method turns the answer
 * to request code 2 into needCall, onNeverAskAgain or onPermissionDenied. When a rationale is due,
 * the activity is handed a NeedCallPermissionRequest whose proceed shows the system prompt and
 * whose cancel reports a denial.
 */
package com.bm.bjhangtian.medical;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RestaurantDetialAcPermissionsDispatcher {
    /**
     * Must differ from the other request codes the activity may use, because the result method
     * acts only on this value.
     */
    private static final int REQUEST_NEEDCALL = 2;

    private static final String[] PERMISSION_NEEDCALL = new String[]{"android.permission.CALL_PHONE"};

    private RestaurantDetialAcPermissionsDispatcher() {
    }

    /**
     * Three outcomes: permission already held runs needCall, a rationale is due hands control to
     * onShowRational, otherwise the system dialog opens.
     */
    static void needCallWithCheck(RestaurantDetialAc target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDCALL)) {
            target.needCall();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCALL)) {
            target.onShowRational(new RestaurantDetialAcPermissionsDispatcher.NeedCallPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDCALL, REQUEST_NEEDCALL);
        }
    }

    static void onRequestPermissionsResult(RestaurantDetialAc target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDCALL:
                // For apps targeting below API 23 the grant array is not trusted; the permission
                // is checked afresh and treated as denied if absent.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDCALL)) {
                    target.onPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needCall();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCALL)) {
                    target.onNeverAskAgain();
                } else {
                    target.onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class NeedCallPermissionRequest implements PermissionRequest {
        private final WeakReference<RestaurantDetialAc> weakTarget;

        private NeedCallPermissionRequest(RestaurantDetialAc target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            // The activity may already be gone when the user answers the rationale, so a cleared
            // reference makes the call a no-op.
            RestaurantDetialAc target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDCALL, REQUEST_NEEDCALL);
        }

        @Override
        public void cancel() {
            RestaurantDetialAc target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }
    }
}
