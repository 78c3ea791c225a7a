/*
 * Fills the screen with a camera barcode view, reads one code, hands its text to
 * CooKaraClientLib.ConnectToServer with an empty second argument, and then returns the same text
 * to the caller as the "address" extra with RESULT_OK. The camera runs only between onResume and
 * onPause. On Android 6.0 and up the camera permission is requested when the activity is created.
 */
package com.belnolia.cookara_br_a.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.belnolia.cookara.CooKaraClientLib;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

//扫描服务器地址二维码
public class ScannerActivity extends Activity {

    DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        // The camera opens again in onResume once the permission dialog closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this).runtime().permission(Permission.Group.CAMERA).start();
        }
        // decodeSingle stops decoding after the first result, so this callback runs once per scan,
        // and finish closes the screen after it.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                //连接扫描到的服务器
                CooKaraClientLib.ConnectToServer(result.getText(), "");
                setResult(RESULT_OK, new Intent().putExtra("address", result.getText()));
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the camera preview. It is paired with pause below, so the camera is let go
        // whenever the screen is left.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
