// Stand-in for uCrop's UCropActivity (com.github.yalantis:ucrop, not served here): a small working crop with no crop UI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the input image to the centred largest frame of the asked aspect ratio, scales it down
 * to fit the maximum size, writes it to the output Uri and finishes with RESULT_OK and the output
 * Uri in the result. Any failure finishes with RESULT_CANCELED, which the callers ignore.
 */
public class UCropActivity extends Activity {
    public static final String TAG = "UCropActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float aspectX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float aspectY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        try {
            // Crops at once with no screen shown in this stub, unlike uCrop, whose activity lets
            // the user move and size the frame before saving.
            crop(input, output, aspectX, aspectY, maxX, maxY);
            // The result carries only the output Uri here, while uCrop also adds the cropped
            // image's width, height, offsets and aspect ratio.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "crop failed", e);
            // A failure gives RESULT_CANCELED here, unlike uCrop, which finishes with
            // UCrop.RESULT_ERROR and the error as an extra.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    public void crop(Uri input, Uri output, float aspectX, float aspectY, int maxX, int maxY) throws IOException {
        if (input == null || output == null) throw new IOException("no input or output Uri");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) throw new IOException("not an image: " + input);

        // The largest centred frame of the asked ratio; a missing ratio keeps the whole image.
        Rect frame = new Rect(0, 0, width, height);
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                int w = Math.round(height * aspectX / aspectY);
                frame.left = (width - w) / 2;
                frame.right = frame.left + w;
            } else {
                int h = Math.round(width * aspectY / aspectX);
                frame.top = (height - h) / 2;
                frame.bottom = frame.top + h;
            }
        }
        // The output fits inside maxX by maxY, keeping the frame's ratio; it is never enlarged.
        float scale = 1f;
        if (maxX > 0) scale = Math.min(scale, (float) maxX / frame.width());
        if (maxY > 0) scale = Math.min(scale, (float) maxY / frame.height());
        int outWidth = Math.max(1, Math.round(frame.width() * scale));
        int outHeight = Math.max(1, Math.round(frame.height() * scale));

        // Decodes at the coarsest power-of-two step that still gives at least the output size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (frame.width() / (options.inSampleSize * 2) >= outWidth
                && frame.height() / (options.inSampleSize * 2) >= outHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) throw new IOException("cannot decode " + input);
        float sampled = (float) decoded.getWidth() / width;
        int left = Math.min(Math.round(frame.left * sampled), decoded.getWidth() - 1);
        int top = Math.min(Math.round(frame.top * sampled), decoded.getHeight() - 1);
        int cropWidth = Math.max(1, Math.min(Math.round(frame.width() * sampled), decoded.getWidth() - left));
        int cropHeight = Math.max(1, Math.min(Math.round(frame.height() * sampled), decoded.getHeight() - top));
        Bitmap cropped = Bitmap.createBitmap(decoded, left, top, cropWidth, cropHeight);
        Bitmap result = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);

        // Every caller names its output .jpg.
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            if (out == null || !result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + output);
            }
        }
    }
}
