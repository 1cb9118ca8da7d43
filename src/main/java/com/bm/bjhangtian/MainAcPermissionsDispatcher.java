/*
 * Gates MainAc.needLoaction behind six runtime permissions: fine and coarse location, camera,
 * phone calls, and reading and writing external storage. needLoactionWithCheck runs the action at
 * once, hands MainAc a request object to show a rationale, or asks the system directly. The
 * system's answer must be forwarded by MainAc to onRequestPermissionsResult, which matches request
 * code 0.
 */
package com.bm.bjhangtian;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainAcPermissionsDispatcher {

    private static final int REQUEST_NEEDLOACTION = 0;

    private static final String[] PERMISSION_NEEDLOACTION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA", "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainAcPermissionsDispatcher() {
    }

    /**
     * All six must already be granted to run needLoaction directly; one missing permission starts
     * the request path.
     */
    static void needLoactionWithCheck(MainAc target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDLOACTION)) {
            target.needLoaction();
        } else {
            // When the system advises a rationale, MainAc chooses through the request object
            // whether to proceed or cancel.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDLOACTION)) {
                target.onShowRationale(new NeedLoactionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDLOACTION, REQUEST_NEEDLOACTION);
            }
        }
    }

    static void onRequestPermissionsResult(MainAc target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDLOACTION:
                // For apps targeting below 23 the result array is not used; the current permission
                // state decides, and any missing permission counts as denied.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDLOACTION)) {
                    target.onPermissionDenied();
                    return;
                }

                // verifyPermissions needs every entry granted; a denial with no rationale advised
                // is treated as never ask again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needLoaction();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDLOACTION)) {
                    target.onNeverAskAgain();
                } else {
                    target.onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class NeedLoactionPermissionRequest implements PermissionRequest {
        /**
         * The weak reference keeps a pending request from holding the activity alive; once it is
         * collected, proceed and cancel do nothing.
         */
        private final WeakReference<MainAc> weakTarget;

        private NeedLoactionPermissionRequest(MainAc target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainAc target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDLOACTION, REQUEST_NEEDLOACTION);
        }

        @Override
        public void cancel() {
            MainAc target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }
    }
}
