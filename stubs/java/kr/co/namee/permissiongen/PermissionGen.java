// Replacement for the unavailable PermissionGen library (kr.co.namee.permissiongen): asks the system only for
// the permissions not yet granted. The app declares no success/fail handlers, so results have nowhere to go.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = {};

    private PermissionGen(Activity activity) { this.activity = activity; }

    public static PermissionGen with(Activity activity) { return new PermissionGen(activity); }

    public PermissionGen addRequestCode(int code) { requestCode = code; return this; }

    public PermissionGen permissions(String... permissions) { this.permissions = permissions; return this; }

    public void request() {
        List<String> missing = new ArrayList<String>();
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) { }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) { }
}
