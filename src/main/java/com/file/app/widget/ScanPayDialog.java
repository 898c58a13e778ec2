/*
 * Turns the constructor's code string into a 400 by 400 QR bitmap and shows it in a dialog that
 * the back key and outside taps cannot close. The close button calls setCancel, which dismisses
 * the dialog and then notifies cancelEvent if one has been set. getQrCode is static and can be
 * used without the dialog.
 */
package com.file.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.file.app.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.callback.CancelEvent;

/**
 * Shows the server's pay code as a QR image until closed; closing tells its CancelEvent.
 */
public class ScanPayDialog extends AlertDialog {
    public String code;
    public CancelEvent cancelEvent;

    public ScanPayDialog(@NonNull Context context, String code) {
        super(context);
        this.code = code;
    }

    public void setCancelEvent(CancelEvent cancelEvent) {
        this.cancelEvent = cancelEvent;
    }

    //关闭对话框
    public void setCancel() {
        dismiss();
        // cancelEvent is optional; without it the dialog only closes.
        if (cancelEvent != null) {
            cancelEvent.setCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_scan_pay);
        // With both cancel paths off, the scan_close button is the user's only way to close the
        // dialog, so closing always goes through setCancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((ImageView) findViewById(R.id.qr_code)).setImageBitmap(getQrCode(code, 400));
        findViewById(R.id.scan_close).setOnClickListener(v -> setCancel());
    }

    /**
     * Encodes text with ZXing into a size by size bit matrix and copies it into an ARGB pixel
     * array, set cells black and all others white. For size 400 that is 160000 pixels. On
     * WriterException it returns null, and setImageBitmap(null) then leaves the ImageView empty.
     */
    public static Bitmap getQrCode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Index y * size + x lays the rows out top to bottom as createBitmap expects,
                    // while matrix.get takes x before y.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
