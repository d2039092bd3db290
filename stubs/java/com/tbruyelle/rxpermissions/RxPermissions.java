/*
 * Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions, RxJava 1), which no registry
 * serves, written from the app's callers: new RxPermissions(activity).request(String...) answers
 * one Boolean, true when every permission is granted. Permissions already granted answer at once
 * (ContextCompat.checkSelfPermission). The missing ones are asked for with the system dialog: from
 * a FragmentActivity (every activity of the app) a headless support fragment asks and answers
 * from the dialog's result, and a request for permissions that a pending one already asks for
 * shares its answer, as the system would cancel a second dialog; from a plain Activity,
 * ActivityCompat.requestPermissions asks and the answer is what checkSelfPermission says right
 * after.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One item: true when all the permissions are granted (after asking for the missing ones). */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = missing(permissions);
            if (missing.isEmpty()) return Observable.just(true);

            AsyncSubject<Boolean> answer = AsyncSubject.create();
            activity.runOnUiThread(() -> ask(missing.toArray(new String[0]), answer));
            return answer;
        });
    }

    private List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
                missing.add(p);
        }
        return missing;
    }

    private void ask(String[] permissions, AsyncSubject<Boolean> answer) {
        try {
            if (activity instanceof FragmentActivity) {
                FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
                RequestFragment pending = (RequestFragment) fragments.findFragmentByTag(TAG);
                if (pending != null && pending.answer != null && pending.permissions.containsAll(Arrays.asList(permissions))) {
                    pending.answer.subscribe(answer);
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.answer = answer;
                fragment.permissions = Arrays.asList(permissions);
                fragments.beginTransaction()
                        .add(fragment, TAG).commitNowAllowingStateLoss();
                fragment.requestPermissions(permissions, REQUEST_CODE);
            } else {
                // Answers right after asking, before the dialog is answered, so anything still
                // missing gives false; the library waits for the dialog's result from any
                // activity.
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                answer.onNext(missing(permissions).isEmpty());
                answer.onCompleted();
            }
        } catch (Exception e) {
            answer.onError(e);
        }
    }

    /** Headless fragment that receives the permission dialog's result and then removes itself. */
    public static class RequestFragment extends Fragment {
        AsyncSubject<Boolean> answer;
        List<String> permissions;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || answer == null) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
            answer.onCompleted();
            answer = null;
            if (getFragmentManager() != null)
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
