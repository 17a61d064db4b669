/*
 * Gives activities one entry point, askPermission, for runtime permission checks and routes each
 * outcome to the two abstract callbacks a subclass implements. A permission that is already
 * granted, or not needed, calls onPermissionGranted at once; otherwise the system dialog is shown
 * and its answer comes back through onRequestPermissionsResult.
 */
package app.lockscreen.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

// Asks for what a request code needs, then answers through onPermissionGranted / onPermissionDenied:
// 200 is the gallery (read images), 300 needs no runtime permission and is answered at once.
public abstract class BaseActivity extends AppCompatActivity {

    public void askPermission(int requestCode) {
        if (requestCode == 200) {
            // From Android 13 (TIRAMISU) image access needs READ_MEDIA_IMAGES; older versions use
            // READ_EXTERNAL_STORAGE.
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                // Returning here leaves the answer to onRequestPermissionsResult; falling through
                // would report a grant before the user chose.
                return;
            }
        }
        onPermissionGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because askPermission asks for one permission; an empty
        // results array counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode);
}
