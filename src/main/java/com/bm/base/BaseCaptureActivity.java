package com.bm.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图的界面基类。拿到的图片存成本应用目录下的文件，路径交给子类的 onPhotoTaked。
 */
public abstract class BaseCaptureActivity extends BaseActivity {

    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_PICK_PHOTO = 1002;
    private static final String KEY_PHOTO_FILE = "capture_photo_file";

    /**
     * 拍照时相机写入的文件
     */
    private File photoFile;

    /**
     * 拍照
     */
    public void takePhoto() {
        photoFile = newPhotoFile();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            dialogToast("没有可用的相机");
        }
    }

    /**
     * 从相册选择
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            dialogToast("没有可用的相册");
        }
    }

    /**
     * 拿到图片，path 是图片文件的绝对路径
     */
    protected abstract void onPhotoTaked(String path);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(KEY_PHOTO_FILE, photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString(KEY_PHOTO_FILE);
        if (path != null) {
            photoFile = new File(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (photoFile != null && photoFile.length() > 0) {
                onPhotoTaked(photoFile.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            if (data == null || data.getData() == null) {
                return;
            }
            File file = newPhotoFile();
            if (copyToFile(data.getData(), file)) {
                onPhotoTaked(file.getAbsolutePath());
            } else {
                dialogToast("读取图片失败");
            }
        }
    }

    private File newPhotoFile() {
        File dir = new File(getFilesDir(), "capture");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private boolean copyToFile(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
