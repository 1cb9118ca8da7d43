package com.bm.bjhangtian.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.util.OkGoUpdateHttpUtil;
import com.solvefen.HttpManager;

import java.io.File;

/**
 * 发票下载：把 extra "url" 的 PDF 下载到存储卡根目录（文件名取地址的最后一段），
 * 下完后交给 PdfShowActivity 显示（extra "fileName"）。
 */
public class PdfDownload extends BaseActivity {

    private TextView tvProgress;
    private ProgressBar pbDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_pdf_download);
        setTitleName("发票下载");
        tvProgress = (TextView) findBy(R.id.tv_progress);
        pbDownload = (ProgressBar) findBy(R.id.pb_download);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            tvProgress.setText("发票地址为空");
            return;
        }
        download(url);
    }

    private void download(String url) {
        // PdfShowActivity 在存储卡根目录按这个文件名找
        final String fileName = PdfShowActivity.getFileName(url);
        File dir = Environment.getExternalStorageDirectory();
        new OkGoUpdateHttpUtil().download(url, dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                tvProgress.setText("正在下载发票...");
                pbDownload.setProgress(0);
            }

            @Override
            public void onProgress(float progress, long total) {
                pbDownload.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(String e) {
                tvProgress.setText("发票下载失败");
                dialogToast("发票下载失败");
            }

            @Override
            public void onResponse(File response) {
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(PdfDownload.this, PdfShowActivity.class);
                intent.putExtra("fileName", fileName);
                startActivity(intent);
                finish();
            }
        });
    }
}
