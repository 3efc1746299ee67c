package com.talnevan.adventurecountries.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionDenied;
import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionGranted;
import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限请求
 * <p>
 * Usage: {@code MPermission.with(this).setRequestCode(code).permissions(...).request()}, and
 * forward {@code onRequestPermissionsResult} of the Activity or Fragment to
 * {@link #onRequestPermissionsResult(Object, int, String[], int[])}. The result is delivered to
 * the target's public no-argument methods annotated with {@link OnMPermissionGranted},
 * {@link OnMPermissionDenied} or {@link OnMPermissionNeverAskAgain} for that request code.
 */
public class MPermission {

    private final Object target;
    private int requestCode;
    private String[] permissions;

    private MPermission(Object target) {
        this.target = target;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    /**
     * The request goes through Fragment.requestPermissions, so the result arrives in the
     * fragment's own onRequestPermissionsResult.
     */
    public static MPermission with(Fragment fragment) {
        return new MPermission(fragment);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks only for the permissions not granted yet. When all of them are already granted the
     * OnMPermissionGranted method is called at once, without a system dialog.
     */
    public void request() {
        Activity activity = getActivity(target);
        if (activity == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            invoke(target, OnMPermissionGranted.class, requestCode);
            return;
        }
        String[] toRequest = denied.toArray(new String[denied.size()]);
        if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(toRequest, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, toRequest, requestCode);
        }
    }

    /**
     * All granted → OnMPermissionGranted. Otherwise, if a denied permission can no longer be
     * asked for (no rationale to show, i.e. "don't ask again") → OnMPermissionNeverAskAgain, or
     * OnMPermissionDenied when the target has no such method; else → OnMPermissionDenied. An
     * empty result (the request was interrupted) counts as denied.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        if (target == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean interrupted = permissions == null || grantResults == null || grantResults.length == 0;
        if (!interrupted) {
            int count = Math.min(permissions.length, grantResults.length);
            for (int i = 0; i < count; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
        }
        if (!interrupted && denied.isEmpty()) {
            invoke(target, OnMPermissionGranted.class, requestCode);
            return;
        }
        boolean neverAskAgain = false;
        for (String permission : denied) {
            if (!shouldShowRationale(target, permission)) {
                neverAskAgain = true;
                break;
            }
        }
        if (neverAskAgain && invoke(target, OnMPermissionNeverAskAgain.class, requestCode)) {
            return;
        }
        invoke(target, OnMPermissionDenied.class, requestCode);
    }

    private static Activity getActivity(Object target) {
        if (target instanceof Activity) {
            return (Activity) target;
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        return null;
    }

    private static boolean shouldShowRationale(Object target, String permission) {
        if (target instanceof Fragment) {
            return ((Fragment) target).shouldShowRequestPermissionRationale(permission);
        }
        if (target instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) target, permission);
        }
        return false;
    }

    /**
     * Calls every public no-argument method of target carrying the annotation with the given
     * request code. Returns whether one was found.
     */
    private static boolean invoke(Object target, Class<? extends Annotation> annotationClass, int requestCode) {
        boolean found = false;
        for (Method method : target.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(annotationClass);
            if (annotation == null || method.getParameterTypes().length != 0
                    || valueOf(annotation) != requestCode) {
                continue;
            }
            found = true;
            try {
                method.setAccessible(true);
                method.invoke(target);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
        return found;
    }

    private static int valueOf(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        }
        if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        }
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}
