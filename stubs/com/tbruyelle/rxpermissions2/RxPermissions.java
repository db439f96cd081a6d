/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions, not served here).
 * Asks for runtime permissions through the given activity: a permission already held is answered
 * at once; the others are asked for together through a headless fragment, and each answer is
 * emitted when the activity reports the user's choice.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits once: true when every permission is granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().toObservable().map(list -> {
            for (Permission permission : list) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Emits one Permission per name, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> requestNow(permissions));
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Observable<Permission> requestNow(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one permission");
        }
        List<Observable<Permission>> answers = new ArrayList<>(permissions.length);
        List<String> toAsk = new ArrayList<>();
        Map<String, AsyncSubject<Permission>> pending = new HashMap<>();
        for (String name : permissions) {
            // A permission revoked by device policy is asked for here like any other, unlike
            // RxPermissions, which answers it at once as denied without asking.
            if (isGranted(name)) {
                answers.add(Observable.just(new Permission(name, true, false)));
                continue;
            }
            AsyncSubject<Permission> subject = pending.get(name);
            if (subject == null) {
                subject = AsyncSubject.create();
                pending.put(name, subject);
                toAsk.add(name);
            }
            answers.add(subject);
        }
        if (!toAsk.isEmpty()) {
            final String[] names = toAsk.toArray(new String[0]);
            runOnMain(() -> {
                if (activity.isFinishing()) {
                    // No one is left to answer: report every pending permission as denied.
                    for (String name : names) {
                        AsyncSubject<Permission> subject = pending.get(name);
                        subject.onNext(new Permission(name, false, false));
                        subject.onComplete();
                    }
                    return;
                }
                RequestFragment fragment = fragment();
                List<String> ask = new ArrayList<>();
                for (String name : names) {
                    AsyncSubject<Permission> waiting = fragment.pending.get(name);
                    if (waiting != null) {
                        // Already being asked for: share that answer instead of asking twice.
                        waiting.subscribe(pending.get(name));
                    } else {
                        fragment.pending.put(name, pending.get(name));
                        ask.add(name);
                    }
                }
                if (!ask.isEmpty()) {
                    fragment.requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
                }
            });
        }
        return Observable.concat(answers);
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** Headless fragment that receives the permission results for its activity. */
    public static class RequestFragment extends Fragment {
        final Map<String, AsyncSubject<Permission>> pending = new HashMap<>();

        public RequestFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (permissions.length == 0) {
                // The request was interrupted: every permission still waiting counts as denied.
                for (Map.Entry<String, AsyncSubject<Permission>> entry : pending.entrySet()) {
                    entry.getValue().onNext(new Permission(entry.getKey(), false, false));
                    entry.getValue().onComplete();
                }
                pending.clear();
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                AsyncSubject<Permission> subject = pending.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                boolean rationale = !granted && shouldShowRequestPermissionRationale(permissions[i]);
                subject.onNext(new Permission(permissions[i], granted, rationale));
                subject.onComplete();
            }
        }
    }
}
