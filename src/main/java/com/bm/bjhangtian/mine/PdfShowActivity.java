/*
 * Shows the first page of a PDF invoice as a bitmap as wide as the screen. Each onStart closes any
 * open renderer, opens the file named by the "fileName" extra in external storage and renders page
 * 0. If that file is absent, it is first seeded from a bundled asset. onDestroy closes the page,
 * the renderer and the file descriptor, which the three fields hold open between these calls.
 */
package com.bm.bjhangtian.mine;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.util.Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 发票的点击显示
 */

public class PdfShowActivity extends BaseActivity {

    private PdfRenderer mPdfRenderer;
    private PdfRenderer.Page mCurrentPage;
    private ParcelFileDescriptor mFileDescriptor;

    private ImageView ivPdf;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_pdf_show);
        initView();
    }

    private void initView() {
        setTitleName("发票详情");
        ivPdf = (ImageView) findViewById(R.id.iv_pdf);

        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onStart() {
        super.onStart();
        // Closing first means a restart after onStop reopens the file rather than keeping the
        // earlier renderer. An IOException only shows a toast with its message and leaves the
        // image empty.
        try {
            closeRenderer();
            openRenderer();
            showPage(0);
        } catch (IOException e) {
            e.printStackTrace();
            Helper.showToast("Error! " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            closeRenderer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Closes the page before the renderer that opened it, then the descriptor the renderer reads
     * from. All three are nulled so a second call, such as from onDestroy after a failed onStart,
     * does nothing.
     */
    private void closeRenderer() throws IOException {
        if (null != mCurrentPage)
            mCurrentPage.close();
        if (null != mPdfRenderer)
            mPdfRenderer.close();
        if (null != mFileDescriptor)
            mFileDescriptor.close();
        mCurrentPage = null;
        mPdfRenderer = null;
        mFileDescriptor = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void openRenderer() throws IOException {
        // Only the last path segment of the extra is used, so the file always sits directly in the
        // external storage root.
        File file = new File(Environment.getExternalStorageDirectory(), getFileName(getIntent().getStringExtra("fileName")));
        if (!file.exists()) {
            // When no such file exists, the bundled asset is copied into it in 1024-byte chunks; a
            // failed copy deletes the partial file and rethrows.
            InputStream asset = this.getAssets().open("fn");
            try {
                FileOutputStream output = new FileOutputStream(file);
                try {
                    final byte[] buffer = new byte[1024];
                    int size;
                    while ((size = asset.read(buffer)) != -1) {
                        output.write(buffer, 0, size);
                    }
                } finally {
                    output.close();
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            } finally {
                asset.close();
            }
        }
        mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

        if (mFileDescriptor != null) {
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
        }
    }

    private float screenWidth;//屏幕的宽度
    private float screenHeight;//屏幕的高度
    private float scale = 0;//缩放大小

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showPage(int index) {
        // An index at or past the page count draws nothing, so a PDF with no pages leaves the
        // image empty.
        if (mPdfRenderer.getPageCount() <= index) {
            return;
        }
        // Close the current page before opening another one.
        if (null != mCurrentPage) {
            mCurrentPage.close();
        }
        // Use `openPage` to open a specific page in PDF.
        mCurrentPage = mPdfRenderer.openPage(index);

        //获取屏幕全部信息
        DisplayMetrics dm = this.getResources().getDisplayMetrics();

        screenHeight = dm.heightPixels;

        screenWidth = dm.widthPixels;

        // Fits the page to the screen width and keeps its aspect ratio. A 595×842 page on a screen
        // 1080 pixels wide gives a scale of about 0.551 and a bitmap height of 842 / 0.551 ≈ 1528.
        // A page width of 0 leaves scale at 0 and the bitmap as tall as the screen.
        scale = mCurrentPage.getWidth() / screenWidth;
        if (scale != 0)
            screenHeight = (int) (mCurrentPage.getHeight() / scale);

        //创建一个与屏幕等宽的位图，用于显示
        Bitmap bmp = Bitmap.createBitmap((int) screenWidth, (int) screenHeight, Bitmap.Config.ARGB_8888);
        // With no clip and no transform, the page is scaled to fill the whole bitmap.
        mCurrentPage.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        // Set the rendered bitmap to the ImageView.
        ivPdf.setImageBitmap(bmp);
    }

    /**
     * Returns the text after the last "/". For example, "docs/inv.pdf" gives "inv.pdf", and a name
     * without "/" comes back whole because lastIndexOf returns -1. A null argument throws
     * NullPointerException.
     */
    public static String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        return pathandname.substring(start + 1);
    }
}
