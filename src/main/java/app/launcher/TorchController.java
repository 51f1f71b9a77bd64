/*
 * Switches the device flashlight on or off and reports the resulting state through the callback
 * after every call. From API 23 it drives the torch through CameraManager on the first camera id;
 * older releases open the legacy Camera, set the torch flash mode and start a preview, holding
 * that Camera in a field until turnOff releases it. The callback is cast to
 * ServiceControl.TorchStateListener, so any other TorchCallback implementation throws
 * ClassCastException.
 */
package app.launcher;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.widget.Toast;

import com.iphonelauncher.launcher.R;
import com.test.app.service.ServiceControl;

public class TorchController {
    public final TorchCallback callback;
    public Camera camera;
    public CameraManager cameraManager;
    public Camera.Parameters cameraParams;
    public final Context context;
    /**
     * State passed to the callback after each turnOn or turnOff.
     */
    public boolean torchOn;

    public interface TorchCallback {
    }

    public TorchController(Context context, TorchCallback torchCallback) {
        this.context = context;
        this.callback = torchCallback;
    }

    public void turnOn() {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                this.cameraManager = (CameraManager) this.context.getSystemService("camera");
                if (this.cameraManager != null) {
                    // A device with no cameras gives an empty id list, so index 0 throws; the
                    // catch turns that into a toast and torchOn false.
                    this.cameraManager.setTorchMode(this.cameraManager.getCameraIdList()[0], true);
                    this.torchOn = true;
                } else {
                    this.torchOn = false;
                }
            } catch (Exception e) {
                this.torchOn = false;
                Toast.makeText(this.context, R.string.error, 0).show();
            }
        } else {
            try {
                this.camera = Camera.open();
                this.cameraParams = this.camera.getParameters();
                this.cameraParams.setFlashMode("torch");
                this.camera.setParameters(this.cameraParams);
                this.camera.startPreview();
                this.torchOn = true;
            } catch (Exception e) {
                Toast.makeText(this.context, R.string.error, 0).show();
            }
        }
        ((ServiceControl.TorchStateListener) this.callback).onChange(this.torchOn);
    }

    public void turnOff() {
        // torchOn is cleared before trying, so the callback reports off even when switching the
        // torch off fails.
        this.torchOn = false;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                this.cameraManager = (CameraManager) this.context.getSystemService("camera");
                if (this.cameraManager != null) {
                    this.cameraManager.setTorchMode(this.cameraManager.getCameraIdList()[0], false);
                }
            } catch (Exception e) {
                Toast.makeText(this.context, R.string.error, 0).show();
            }
        } else {
            try {
                // reuse the camera opened by turnOn; a second open would fail while it is held
                if (this.camera == null) {
                    this.camera = Camera.open();
                }
                this.cameraParams = this.camera.getParameters();
                this.cameraParams.setFlashMode("off");
                this.camera.setParameters(this.cameraParams);
                this.camera.stopPreview();
                // Releasing and nulling the camera lets the next turnOn open it afresh.
                this.camera.release();
                this.camera = null;
            } catch (Exception e) {
                Toast.makeText(this.context, R.string.error, 0).show();
            }
        }
        ((ServiceControl.TorchStateListener) this.callback).onChange(this.torchOn);
    }
}
