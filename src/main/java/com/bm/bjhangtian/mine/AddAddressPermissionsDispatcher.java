/*
 * Gates AddAddress's location lookup behind the fine and coarse location runtime permissions with
 * the PermissionsDispatcher helpers. The activity calls needLocationWithCheck instead of
 * needLocation and forwards its permission result to onRequestPermissionsResult. For request code
 * 3 that method calls needLocation, onNeverAskAgain or onPermissionDenied. When a rationale is
 * due, the activity receives a NeedLocationPermissionRequest and decides whether to continue to
 * the system prompt or cancel it.
 */
package com.bm.bjhangtian.mine;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddAddressPermissionsDispatcher {

    private static final int REQUEST_NEEDLOCATION = 3;

    /**
     * Both permissions are checked and requested together; the location work runs only when all of
     * them are held or granted.
     */
    private static final String[] PERMISSION_NEEDLOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private AddAddressPermissionsDispatcher() {
    }

    /**
     * If the permissions are already held, runs needLocation; if a rationale is due, passes a
     * request object to onShowRationale; else opens the system prompt.
     */
    static void needLocationWithCheck(AddAddress target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDLOCATION)) {
            target.needLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDLOCATION)) {
            target.onShowRationale(new AddAddressPermissionsDispatcher.NeedLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDLOCATION, REQUEST_NEEDLOCATION);
        }
    }

    static void onRequestPermissionsResult(AddAddress target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDLOCATION:
                // Apps targeting below API 23 do not rely on the grant array; the permissions are
                // checked again directly and a miss counts as denied.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDLOCATION)) {
                    target.onPermissionDenied();
                    return;
                }
                // Every entry in grantResults must be granted; a single refusal goes to the denial
                // branches.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDLOCATION)) {
                    target.onNeverAskAgain();
                } else {
                    target.onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a rationale dialog left open does not keep it alive; each
     * action first checks the activity still exists.
     */
    private static final class NeedLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<AddAddress> weakTarget;

        private NeedLocationPermissionRequest(AddAddress target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AddAddress target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDLOCATION, REQUEST_NEEDLOCATION);
        }

        @Override
        public void cancel() {
            AddAddress target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }
    }
}
