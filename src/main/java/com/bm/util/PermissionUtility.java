package com.bm.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * 运行时权限申请：getRxPermission(activity).request(权限...) 得到一个 Observable，
 * 全部授予时发出 true，否则发出 false。
 */
public class PermissionUtility {

    private static final String TAG = "PermissionUtility";

    public static Requester getRxPermission(Activity activity) {
        return new Requester(activity);
    }

    public static class Requester {
        private final Activity activity;

        Requester(Activity activity) {
            this.activity = activity;
        }

        public Observable<Boolean> request(String... permissions) {
            final List<String> need = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    need.add(p);
                }
            }
            if (need.isEmpty()) {
                return Observable.just(true);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return Observable.just(false);
            }
            FragmentManager fm = activity.getFragmentManager();
            PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionFragment();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            final PublishSubject<Boolean> subject = PublishSubject.create();
            fragment.request(need.toArray(new String[0]), subject);
            return subject;
        }
    }

    /**
     * 不显示的 Fragment，接收系统的授权结果
     */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> subject;

        void request(String[] permissions, PublishSubject<Boolean> subject) {
            this.subject = subject;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            PublishSubject<Boolean> s = subject;
            subject = null;
            s.onNext(granted);
            s.onComplete();
        }
    }
}
