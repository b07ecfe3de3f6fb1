/*
 * Opens a barcode scanner screen once the camera permission is granted, and delivers each decoded
 * text both as an activity result and to a callback. start requests the permission, stores a
 * one-shot wrapper in the static scanCallback and launches the activity. The result handler
 * installed in onResume reads that static field, so the wrapper must be set before the activity
 * resumes. The wrapper clears the field before forwarding, so the field is null once a result has
 * been passed on.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.Callback;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.PermissionHelper;
import com.ixtetia.oolagongyi.frame.permission.SimplePermissionListener;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;

import java.util.ArrayList;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class QRCodeScannerActivity extends BaseActivity {

  private ZBarScannerView scannerView;
  private TitleBar titleBar;
  /**
   * Static, so it outlives any single activity instance: start writes it and the result handler
   * set in onResume reads it.
   */
  private static Callback<String> scanCallback;

  /**
   * 扫描二维码
   */
  @Deprecated
  public static void start(final AppCompatActivity activity,
      final Callback<String> callback) {
    PermissionHelper.with(activity)
        .permission("android.permission.CAMERA")
        .listener(new SimplePermissionListener() {

          @Override
          public void onDenied(PermissionDeniedResponse permission) {

          }

          @Override
          public void onPermanentlyDenied(PermissionDeniedResponse permission) {
            // Only a permanent denial shows the permission tip; a plain denial does nothing, and
            // in both cases the scanner is not opened.
            TipDialogUtils.showPermissionTip(activity, 1, null, null);
          }

          @Override
          public void onGranted(PermissionGrantedResponse permission) {
            startScanner();
          }

          private void startScanner() {
            scanCallback = new Callback<String>() {
              @Override
              public void accept(String s) {
                handleResult(s);
              }

              public void handleResult(String code) {
                // Clearing the field first means any later result reaching the handler finds null
                // and is not forwarded to the caller's callback again.
                scanCallback = null;
                if (callback != null) {
                  callback.accept(code);
                }
              }
            };
            Intent intent = new Intent(activity, QRCodeScannerActivity.class);
            activity.startActivity(intent);
          }

        }).check();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_qrcode_scanner);
    bindViews();
    setupScanner();
  }

  private void bindViews() {
    scannerView = (ZBarScannerView) findViewById(R.id.v_scanner);
    titleBar = (TitleBar) findViewById(R.id.v_titleBar);
  }

  private void setupScanner() {
    titleBar.showBackButton().setTitleText(R.string.title_qrCode_scanner);

    // Limits the scanner to the four formats added in this anonymous list subclass's initializer.
    scannerView.setFormats(new ArrayList<BarcodeFormat>() {

      {
        add(BarcodeFormat.q);
        add(BarcodeFormat.f);
        add(BarcodeFormat.g);
        add(BarcodeFormat.o);
      }
    });
  }


  @Override
  protected void onResume() {
    super.onResume();
    // The handler is reinstalled on every resume, before scannerView.a() is called.
    scannerView.setResultHandler(new ZBarScannerView.ResultHandler() {
      @Override
      public void handleResult(Result rawResult) {

        String key = getResources().getString(R.string.get_scan_result);
        Intent backData = new Intent();
        backData.putExtra(key, rawResult.b());
        // Result code 2, with the decoded text stored under the string-resource key, is only seen
        // by a caller that started this activity for a result. start uses startActivity, so on
        // that path only the callback receives the text.
        setResult(2, backData);
        Callback<String> callback = scanCallback;
        if (callback != null) {
          callback.accept(rawResult.b());
        }

        // Leaves the screen after the first handled result, so onPause follows and calls
        // scannerView.b().
        onBackPressed();
      }
    });
    scannerView.a();
  }


  @Override
  protected void onPause() {
    scannerView.b();

    super.onPause();
  }
}
