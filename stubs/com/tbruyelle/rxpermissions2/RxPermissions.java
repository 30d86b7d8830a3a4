// Stand-in for the RxPermissions library (not served): asks the system for runtime permissions
// through a headless fragment of the activity and reports the answers as Observables.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** True when every permission is granted (asking for the missing ones). */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission permission : list) {
                if (!permission.granted) return false;
            }
            return true;
        }).toObservable();
    }

    /** One answer per permission. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            RequestFragment fragment = null;
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(name, true)));
                } else {
                    if (fragment == null) fragment = fragment();
                    if (fragment == null) {
                        answers.add(Observable.just(new Permission(name, false)));
                        continue;
                    }
                    // A permission whose earlier request is still pending is asked for again here.
                    // RxPermissions instead reuses the pending subject and asks only for
                    // permissions that have none.
                    answers.add(fragment.subject(name));
                    missing.add(name);
                }
            }
            if (!missing.isEmpty()) fragment.requestPermissions(missing.toArray(new String[0]), 42);
            return Observable.concat(answers);
        });
    }

    /** One answer for all: granted when every permission is. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            boolean granted = true;
            StringBuilder names = new StringBuilder();
            for (Permission permission : list) {
                granted &= permission.granted;
                names.append(names.length() > 0 ? ", " : "").append(permission.name);
            }
            return new Permission(names.toString(), granted);
        }).toObservable();
    }

    private RequestFragment fragment() {
        if (!(activity instanceof FragmentActivity)) return null;
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that receives the system's answers. */
    public static class RequestFragment extends Fragment {
        private final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        Observable<Permission> subject(String name) {
            PublishSubject<Permission> subject = subjects.get(name);
            if (subject == null) {
                subject = PublishSubject.create();
                subjects.put(name, subject);
            }
            return subject.take(1);
        }

        /**
         * The request code is ignored here, unlike RxPermissions, whose fragment drops results
         * with any code but 42. Here any result that names a pending permission answers it and
         * removes its subject.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject != null) subject.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
        }
    }
}
