/*
 * Launcher screen that opens SplashWebAc after a 500 ms delay, then finishes. When the app is
 * started again into an existing task, it finishes at once. In debug builds with no stored
 * "addressIP", it seeds a list of two server addresses, none selected. At the same time,
 * initSuningAddress asks whether the Suning address data has changed and only then loads the full
 * city list into App. MyLoadAsyncTask downloads a welcome image to the download folder on external
 * storage and then calls gotoa; deleteFile and checkAndCreateDir manage files there.
 */
package com.bm.bjhangtian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.entity.CitysEntity;
import com.bm.entity.Model;
import com.bm.entity.suning.SNAddressCheck;
import com.bm.util.Constant;
import com.bm.util.Helper;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.SharedPreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartAc extends Activity{
	/**
	 * Root of external storage. The welcome image lives in its download folder under outFileName.
	 */
	private File rootDie = Environment.getExternalStorageDirectory();//存储卡跟目录
	private String outFileName = "szwelcome.jpg";
	private String filePath = "";
	private Context context;
	private ImageView iv_img;
	private final int SPLASH_DISPLAY_LENGHT = 500;// 启动页停留时长（毫秒）
	private String someString;
	final String INITIALIZED = "initialized";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A second launch into a task that already has activities would otherwise show the splash
		// again, so it finishes here.
		if (!isTaskRoot()) {
	        finish();
	        return;
	    }
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_start);
		context = this;
		iv_img = (ImageView) findViewById(R.id.iv_img);
		filePath = new File(rootDie + "/download/", outFileName).getAbsolutePath();
		// The seeded list is stored under "addressList" only when no "addressIP" has been saved
		// yet, so a chosen address is never overwritten.
		if(Constant.Debug && TextUtils.isEmpty(SharedPreferencesHelper.create().getString("addressIP"))){
			List<Model> modelList = new ArrayList<>();
			Model m1 = new Model();
			m1.name = "http://203.0.113.10:8083/zhsq/api/";
			m1.isSelected = false;
			Model m2 = new Model();
			m2.name = "http://203.0.113.11:8080/zhsq/api/";
			m2.isSelected = false;
			modelList.add(m1);
			modelList.add(m2);
			SharedPreferencesHelper.create().setDataList("addressList",modelList);
		}
		getStartPage();
		initSuningAddress();
	}

	/**
	 * 苏宁地址判断，如果苏宁地址有变更，请求最新的苏宁地址列表
	 */
	private void initSuningAddress(){
		final HashMap<String,String> map = new HashMap<>();
		map.put("", "");
		// Two requests run in sequence, sharing the same map: the change check, then the full
		// address list, which is fetched only when the check reports a change.
		UserManager.getInstance().isAddressChangeSN(context, map, new ServiceCallback<CommonResult<SNAddressCheck>>() {
			@Override
			public void done(int code, CommonResult<SNAddressCheck> result) {
				if(result.data.isIschanged()){
					UserManager.getInstance().getAddressListSN(context, map, new ServiceCallback<CommonResult<ArrayList<CitysEntity>>>() {
						@Override
						public void done(int code, CommonResult<ArrayList<CitysEntity>> result) {
							Log.d("StartAc","拉取苏宁全量地址成功");
							// Keeps the addresses held by App when the returned list is empty.
							if(result != null && result.data.size() > 0){
								App.getInstance().setSNAdress(result.data);
							}
						}

						@Override
						public void error(String msg) {
							Helper.showToast(msg);
						}
					});
				}
			}

			@Override
			public void error(String msg) {
				Helper.showToast(msg);
			}
		});
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(context);
		super.onPause();
	}

	private void getStartPage(){
		gotoa();
	}

	/**
	 * Deletes a file or a directory tree depth first. A directory's children are removed before
	 * the directory itself, and a path that does not exist is left alone.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {//判断文件是否存在
			if (file.isFile()) {//判断是否是文件
				file.delete();//删除文件
			} else if (file.isDirectory()) {//否则如果它是一个目录
				File files[] = file.listFiles();//声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) {//遍历目录下所有的文件
					this.deleteFile(files[i]);//把每个文件用这个方法进行迭代
				}
			}
			// Reached for plain files as well as directories; by this point a directory has
			// already been emptied by the recursion.
			file.delete();//删除文件夹
		}
	}
	/**
	 * Creates the download folder with any missing parents. MyLoadAsyncTask writes into this
	 * folder.
	 */
	private void checkAndCreateDir(){
		File file = new File(rootDie + "/download/");
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * After SPLASH_DISPLAY_LENGHT ms, SplashWebAc is opened on both branches. The only difference
	 * is that the first run, when the INITIALIZED flag is still false, sets someString. Example:
	 * on the first launch, the flag is false, so both the flag and "some default value" are saved.
	 * On later launches, someString is null in the new instance, so only the flag is rewritten.
	 */
	private void gotoa(){
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				SharedPreferences settings = getPreferences(MODE_PRIVATE);
				Boolean initialized = settings.getBoolean(INITIALIZED, false);
				if(initialized){
					Intent intent = new Intent(StartAc.this, SplashWebAc.class);
					startActivity(intent);
				}else{
					someString = "some default value";
					Intent intent = new Intent(StartAc.this, SplashWebAc.class);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.ap2, R.anim.ap1);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean(INITIALIZED,true);
				if (someString != null) {
					editor.putString("someString", someString);
				}
				// commit writes synchronously, so the preferences are saved before finish.
				editor.commit();
				finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}

	/**
	 * Downloads the URL in param[0] to outFileName in the download folder using a 1 MiB buffer,
	 * then calls gotoa in onPostExecute. The folder must already exist; otherwise opening the
	 * output stream throws an IOException that is only logged.
	 */
	class MyLoadAsyncTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... param) {
			// 下载图片
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL myFileUrl = new URL(param[0]);
				conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setRequestMethod("GET");
				conn.connect();
				int nFileLength = conn.getContentLength();
				is = conn.getInputStream();
				fos = new FileOutputStream(new File(rootDie + "/download/", outFileName));
				filePath = new File(rootDie + "/download/", outFileName).getAbsolutePath();
				byte[] buffer = new byte[1024 * 1024];
				int length = 0;
				int total = 0;
				while ((length = is.read(buffer)) > 0) {
					total += length;
					// Computes a progress percentage that is never shown. Example: 524288 bytes
					// read of a 1048576-byte content length gives 50.
					String strtotal = total * 100 / nFileLength + "";
					fos.write(buffer, 0, length);
				}
				is.close();
				fos.flush();
				fos.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			// doInBackground always returns null, so navigation goes ahead whether or not the
			// download succeeded.
			gotoa();
		}

	}

}
