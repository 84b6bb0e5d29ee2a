package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

import javax.imageio.ImageIO;

/**
 * Stand-in for the camera QR scanner, whose library is not served: the camera picture is the image
 * file named by the system property "capture.frame". Its code, decoded with zxing, comes back as
 * the extra "result" with RESULT_OK; nothing decodable gives RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = null;
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					new BufferedImageLuminanceSource(ImageIO.read(new File(System.getProperty("capture.frame", ""))))));
			text = new MultiFormatReader().decode(bitmap).getText();
		} catch (Exception e) {
			// no picture, or no code in it
		}
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
