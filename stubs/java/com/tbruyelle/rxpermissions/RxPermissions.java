/*
 * Stand-in for com.tbruyelle.rxpermissions.RxPermissions (not served on Maven; not the real library).
 * A small working replacement over RxJava 1: request() asks the activity for the permissions and emits
 * true when all are granted, false otherwise. The answer is read when the activity resumes after the
 * system's permission dialog (the dialog pauses it; under Robolectric: pause() then resume()).
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (allGranted(permissions)) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                final Application app = activity.getApplication();
                app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity a) {
                        if (a != activity) return;
                        app.unregisterActivityLifecycleCallbacks(this);
                        subscriber.onNext(allGranted(permissions));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        if (a == activity) app.unregisterActivityLifecycleCallbacks(this);
                    }

                    @Override public void onActivityCreated(Activity a, Bundle b) { }
                    @Override public void onActivityStarted(Activity a) { }
                    @Override public void onActivityPaused(Activity a) { }
                    @Override public void onActivityStopped(Activity a) { }
                    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                });
                activity.requestPermissions(permissions, REQUEST_CODE);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
