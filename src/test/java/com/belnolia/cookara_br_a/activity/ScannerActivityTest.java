package com.belnolia.cookara_br_a.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.widget.TextView;

import com.belnolia.cookara_br_a.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import host.Host;
import ktvbox.ShadowCooKaraClientLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    @Test
    public void scanningTheBoxCodeLogsIn() throws Exception {
        Host.trapExit();
        Host.wifiConnected();
        // with two boxes found the app asks which one instead of logging in by itself
        ShadowCooKaraClientLib.addBox("Second-Box", "localhost");
        MainActivity main = Host.<MainActivity>launch("MainActivity", null).get();
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
        assertNull(ShadowCooKaraClientLib.connectedBox());

        main.findViewById(R.id.Layout_scanQrCode).performClick();
        // Each getNextStartedActivity call takes the intent off the record, so the next call reads
        // only the second click's intent.
        assertEquals(ScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.textViewScanQR).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), intent.getComponent().getClassName());

        // A back-facing camera with id 0 gives the barcode view a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        BarcodeView view = scanner.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_surface);
        TextureView texture = (TextureView) view.getChildAt(0);
        // The test attaches a surface and calls the view's listener itself, which starts the
        // preview awaited next.
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
        assertTrue(Host.runUntil(view::isPreviewActive, 5000));
        // The camera manager is read by reflection through getCameraManager; it gives the camera
        // whose callback takes frames and the preview size those frames must match.
        CameraManager cameraManager = ReflectionHelpers.callInstanceMethod(view.getCameraInstance(), "getCameraManager");
        Camera camera = cameraManager.getCamera();
        Size size = cameraManager.getNaturalPreviewSize();

        // NV21: a light luminance plane, neutral chroma
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xEB);
        // Chroma starts after width × height luminance bytes and takes half as many again: at 640
        // × 480 that is 307200 + 153600 = 460800 bytes in all.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        // A copy is passed because the same array is edited below and passed again.
        shadowOf(camera).invokePreviewCallback(frame.clone());
        Host.run(1000);
        assertFalse(scanner.isFinishing());

        // The code fills a centred square half the shorter side wide: at 640 × 480, side is 240,
        // x0 is 200 and y0 is 120.
        int side = Math.min(size.width, size.height) / 2, x0 = (size.width - side) / 2, y0 = (size.height - side) / 2;
        BitMatrix code = new QRCodeWriter().encode("127.0.0.1", BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only dark modules are written, as luminance 16 at row-major positions in the
                // luminance plane, so chroma stays neutral.
                if (code.get(x, y)) frame[(y0 + y) * size.width + x0 + x] = 16;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(Host.runUntil(scanner::isFinishing, 5000));
        // Login is confirmed by the main screen showing the box address, then the name of the box
        // the shadow library reports as connected.
        assertTrue(Host.runUntil(() -> "127.0.0.1".equals(((TextView) main.findViewById(R.id.textView_connect_ip2)).getText().toString()), 5000));
        assertEquals(ShadowCooKaraClientLib.BOX_NAME, ShadowCooKaraClientLib.connectedBox());
        assertEquals(ShadowCooKaraClientLib.BOX_NAME, ((TextView) main.findViewById(R.id.textView_connect_name2)).getText().toString());
    }
}
