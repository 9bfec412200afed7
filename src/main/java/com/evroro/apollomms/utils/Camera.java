package com.evroro.apollomms.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import timber.log.Timber;

/**
 * Takes a photo with the device's camera app into a file, for a fragment that gets the result in its
 * {@code onActivityResult} with the request code of the builder.
 * <pre>
 * camera = new Camera.Builder()
 *         .resetToCorrectOrientation(true)
 *         .setTakePhotoRequestCode(REQUEST_CAMERA)
 *         .setDirectory("pics")            // under the external storage, or an absolute path
 *         .setName("_" + Utils.convertDateString(new Date()))
 *         .setImageFormat("jpg")
 *         .setImageHeight(400)             // optional, in pixels
 *         .build(this);
 * camera.takePicture();
 * // in onActivityResult(REQUEST_CAMERA, RESULT_OK): camera.getCameraBitmapPath()
 * </pre>
 * The file is {@code <directory>/<name>.<format>}. When the photo is there, {@link #getCameraBitmapPath()} first
 * brings the file to the asked height and, if asked, turns its pixels upright as its EXIF orientation says, so
 * the callers can decode and stamp it as it is.
 */
public class Camera {

    private final Fragment fragment;
    private final int requestCode;
    private final String directory;
    private final String name;
    private final String imageFormat;
    private final int imageHeight;
    private final boolean resetToCorrectOrientation;

    /**
     * takePicture sets photoFile. prepared makes sure each new photo is scaled and rotated once,
     * not on every read.
     */
    private File photoFile;
    private boolean prepared;

    private Camera(Builder builder, Fragment fragment) {
        this.fragment = fragment;
        this.requestCode = builder.requestCode;
        this.directory = builder.directory;
        this.name = builder.name;
        this.imageFormat = builder.imageFormat;
        this.imageHeight = builder.imageHeight;
        this.resetToCorrectOrientation = builder.resetToCorrectOrientation;
    }

    /** Builds a {@link Camera}. */
    public static class Builder {
        /**
         * The fragment's onActivityResult has to compare against this same code, 1234 unless it is
         * set.
         */
        private int requestCode = 1234;
        /**
         * DIRECTORY_PICTURES is a relative name, so by default the folder is placed under the
         * external storage root.
         */
        private String directory = Environment.DIRECTORY_PICTURES;
        /**
         * The name has no default. Left unset, string concatenation makes the file
         * "null.<format>".
         */
        private String name;
        private String imageFormat = "jpg";
        private int imageHeight = 0;
        private boolean resetToCorrectOrientation = false;

        /** Whether the photo is turned upright from its EXIF orientation before it is read. */
        public Builder resetToCorrectOrientation(boolean reset) {
            this.resetToCorrectOrientation = reset;
            return this;
        }

        /** The request code the fragment's onActivityResult receives. */
        public Builder setTakePhotoRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /** The folder of the photo: relative to the external storage, or absolute when it starts with '/'. */
        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        /** The file name of the photo, without extension. */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /** The extension and format of the photo: "jpg" (or "jpeg"), "png" or "webp". */
        public Builder setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        /** The height in pixels the photo is brought down to; 0 (the default) keeps its size. */
        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        /** The camera of {@code fragment}, which receives the result. */
        public Camera build(Fragment fragment) {
            return new Camera(this, fragment);
        }
    }

    /** Opens the camera app to take the photo into the file; the fragment gets the result. */
    public void takePicture() {
        Context context = fragment.getActivity();
        // startActivityForResult throws IllegalStateException on a fragment that is not attached,
        // so the call stops here.
        if (context == null || !fragment.isAdded()) {
            Timber.e("takePicture: the fragment is not attached");
            return;
        }
        File folder = folder();
        // mkdirs returns false for a folder that already exists, hence the exists() test first.
        if (!folder.exists() && !folder.mkdirs()) {
            Timber.e("takePicture: cannot create %s", folder.getAbsolutePath());
            MsgUtils.showToast(fragment.getActivity(), 1, "Không tạo được thư mục lưu ảnh", MsgUtils.ToastLength.SHORT);
            return;
        }
        photoFile = new File(folder, name + "." + imageFormat);
        // Reset so the next getCameraBitmapPath prepares this new photo.
        prepared = false;
        // The old file is removed so a cancelled capture leaves no stale photo. Without a file,
        // getCameraBitmapPath returns null.
        if (photoFile.exists() && !photoFile.delete()) {
            Timber.w("takePicture: cannot delete the old %s", photoFile.getAbsolutePath());
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The absolute path of the photo taken, null when there is none. On the first call after the photo was taken
     * the file is brought to the asked height and turned upright (see the builder).
     */
    public String getCameraBitmapPath() {
        // Null when the camera app wrote nothing, for example after a cancel, or left an empty
        // file.
        if (photoFile == null || !photoFile.isFile() || photoFile.length() == 0) {
            return null;
        }
        if (!prepared) {
            // Set before prepare so a failed prepare is not retried. The path is still returned,
            // pointing at the photo as taken.
            prepared = true;
            prepare(photoFile);
        }
        return photoFile.getAbsolutePath();
    }

    private File folder() {
        // Only a leading '/' makes the directory absolute.
        if (directory.startsWith("/")) {
            return new File(directory);
        }
        return new File(Environment.getExternalStorageDirectory(), directory);
    }

    /** Scales the photo down to the asked height and turns it upright, in place. */
    private void prepare(File file) {
        int rotation = resetToCorrectOrientation ? exifRotation(file) : 0;
        // With no height asked and no rotation, the file is left untouched and not re-encoded.
        if (imageHeight <= 0 && rotation == 0) {
            return;
        }
        String path = file.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the size, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Timber.e("The photo %s cannot be decoded", path);
            return;
        }
        // the height of the photo once upright
        int uprightHeight = rotation == 90 || rotation == 270 ? bounds.outWidth : bounds.outHeight;
        // Photos are never scaled up. One already at or below imageHeight is only rotated.
        boolean scale = imageHeight > 0 && uprightHeight > imageHeight;
        if (!scale && rotation == 0) {
            return;
        }

        Bitmap source = null;
        Bitmap result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            if (scale) {
                // Worked example: an upright height of 3000 with imageHeight 400 gives
                // 3000/2=1500, then 3000/4=750, then 3000/8=375 < 400, so inSampleSize is 4. The
                // decode is then about 750 high, and the matrix brings it to 400, so the matrix
                // only ever shrinks.
                while (uprightHeight / (options.inSampleSize * 2) >= imageHeight) {
                    options.inSampleSize *= 2;
                }
            }
            source = BitmapFactory.decodeFile(path, options);
            if (source == null) {
                Timber.e("The photo %s cannot be decoded", path);
                return;
            }
            Matrix matrix = new Matrix();
            if (scale) {
                // Uses the decoded size, since inSampleSize divides and rounds. The width is taken
                // when the photo will be turned a quarter, because the scale is applied before the
                // rotation.
                int decodedUprightHeight = rotation == 90 || rotation == 270 ? source.getWidth() : source.getHeight();
                float factor = (float) imageHeight / decodedUprightHeight;
                matrix.postScale(factor, factor);
            }
            if (rotation != 0) {
                matrix.postRotate(rotation);
            }
            // createBitmap may return source itself when the matrix is the identity (factor
            // exactly 1, no rotation), hence the identity test in finally.
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // Overwrites the photo in place. The re-encoded file carries no EXIF orientation, so
            // viewers do not turn it a second time.
            save(result, file);
        } catch (IOException e) {
            Timber.e(e, "Cannot rewrite the photo %s", path);
        } catch (OutOfMemoryError e) {
            Timber.e(e, "Not enough memory to scale the photo %s, kept as taken", path);
        } finally {
            if (result != null && result != source) {
                result.recycle();
            }
            if (source != null) {
                source.recycle();
            }
        }
    }

    private void save(Bitmap bitmap, File file) throws IOException {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // Any other value, "jpeg" included, is saved as JPEG. Quality 90 has no effect on PNG,
        // which is lossless.
        if ("png".equals(imageFormat)) {
            format = Bitmap.CompressFormat.PNG;
        } else if ("webp".equals(imageFormat)) {
            format = Bitmap.CompressFormat.WEBP;
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // A false from compress becomes an IOException, which prepare logs.
            if (!bitmap.compress(format, 90, out)) {
                throw new IOException("Bitmap.compress failed");
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /** The clockwise rotation, in degrees, that makes the photo upright. */
    private static int exifRotation(File file) {
        String value = exifAttribute(file, ExifInterface.TAG_ORIENTATION);
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        // A missing, unreadable or non-numeric tag counts as upright.
        if (value != null) {
            try {
                orientation = Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                Timber.w("Bad EXIF orientation %s", value);
            }
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Mirrored orientations (flips, transpose, transverse) also return 0, so those photos
            // are not turned.
            default:
                return 0;
        }
    }

    private static String exifAttribute(File file, String tag) {
        try {
            // The constructor throws IOException when the file cannot be read; that counts as
            // having no EXIF.
            return new ExifInterface(file.getAbsolutePath()).getAttribute(tag);
        } catch (IOException e) {
            Timber.w(e, "No EXIF in %s", file.getAbsolutePath());
            return null;
        }
    }
}
