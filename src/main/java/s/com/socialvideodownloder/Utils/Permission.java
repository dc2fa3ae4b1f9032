/*
 * Asks for a set of Android runtime permissions and runs a stored action once they are held.
 * check() collects the permissions not yet granted and requests them under the stored request
 * code; when none are missing, or the device predates Android 6.0, it runs the action at once.
 * grantedPermission() runs the action and shows a toast, while notgrantedPermission() only shows a
 * toast.
 */
package s.com.socialvideodownloder.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.Arrays;

public class Permission {
    private String[] hasThisPermission = new String[0];
    private Runnable func;
    private int requestCode;

    /**
     * The action is run by check() with no null test, so it must not be null when check() is
     * called.
     */
    public Permission(String[] listPermission, Runnable method, int rCode) {
        this.hasThisPermission = listPermission;
        this.func = method;
        this.requestCode = rCode;
    }


    public void check(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] groupOfPermission = new String[0];
            for (String single : hasThisPermission) {
                int permissionCheck = ContextCompat.checkSelfPermission(activity, single);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // Grows the array by one slot per missing permission; for {A, B} with only A
                    // granted, the result is {B}, so only B is requested.
                    String arr[] = Arrays.copyOf(groupOfPermission, groupOfPermission.length + 1);
                    arr[groupOfPermission.length] = single;
                    groupOfPermission = arr;
                }
            }

            //If all were checked and ready to be requested
            if (groupOfPermission.length > 0) {
                ActivityCompat.requestPermissions(activity, groupOfPermission, requestCode);
            } else {
                func.run();
            }
        } else {
            func.run();
        }
    }

    public void grantedPermission(Activity activity) {
        if (this.func != null) {
            func.run();
        }
        Toast.makeText(activity, "The Application has been granted Successful.", Toast.LENGTH_SHORT).show();

    }

    public void notgrantedPermission(Activity activity) {
        Toast.makeText(activity, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_SHORT).show();
    }


}
