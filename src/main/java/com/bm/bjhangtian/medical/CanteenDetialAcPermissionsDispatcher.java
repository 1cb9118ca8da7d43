/*
 * Gates CanteenDetialAc's phone call behind the CALL_PHONE runtime permission using the
 * PermissionsDispatcher helpers. The activity calls needCallWithCheck instead of needCall and must
 * pass its onRequestPermissionsResult on to this class. That result method sends the answer to
 * request code 1 to needCall, onNeverAskAgain or onPermissonDenied. When a rationale is due, the
 * activity gets a NeedCallPermissionRequest and chooses whether to proceed to the system prompt or
 * cancel.
 */
package com.bm.bjhangtian.medical;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CanteenDetialAcPermissionsDispatcher {
    /**
     * Tags this prompt so its answer can be told apart in onRequestPermissionsResult; any other
     * code falls through to default and is ignored.
     */
    private static final int REQUEST_NEEDCALL = 1;

    private static final String[] PERMISSION_NEEDCALL = new String[]{"android.permission.CALL_PHONE"};

    private CanteenDetialAcPermissionsDispatcher() {
    }

    /**
     * Calls needCall at once if the permission is held; otherwise asks the activity to explain
     * first when the system wants a rationale, else shows the system prompt directly.
     */
    static void needCallWithCheck(CanteenDetialAc target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDCALL)) {
            target.needCall();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCALL)) {
            target.onShowRational(new CanteenDetialAcPermissionsDispatcher.NeedCallPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDCALL, REQUEST_NEEDCALL);
        }
    }

    static void onRequestPermissionsResult(CanteenDetialAc target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDCALL:
                // When the app targets below API 23, grantResults are not relied on; the
                // permission is checked again directly and a miss counts as a plain denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDCALL)) {
                    target.onPermissonDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needCall();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCALL)) {
                    target.onNeverAskAgain();
                } else {
                    target.onPermissonDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class NeedCallPermissionRequest implements PermissionRequest {
        /**
         * A weak reference lets a pending rationale outlive the activity without keeping it alive;
         * proceed and cancel then do nothing.
         */
        private final WeakReference<CanteenDetialAc> weakTarget;

        private NeedCallPermissionRequest(CanteenDetialAc target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            CanteenDetialAc target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDCALL, REQUEST_NEEDCALL);
        }

        @Override
        public void cancel() {
            CanteenDetialAc target = weakTarget.get();
            if (target == null) return;
            target.onPermissonDenied();
        }
    }
}
