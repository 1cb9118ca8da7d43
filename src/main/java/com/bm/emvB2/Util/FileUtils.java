/*
 * Helpers for listing files under a directory, checking external storage, extracting a file's base
 * name and measuring a string's display width. updatePath returns only .zip files, and null when
 * the directory can't be read. updataWriteFiles returns every plain file, and an empty list in
 * that case.
 */
package com.bm.emvB2.Util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	@SuppressLint("DefaultLocale")
	public static List<File> updatePath(String pathStr) {
		File file = new File(pathStr);
		File[] files = file.listFiles();

		List<File> showFiles = null;
		if (files == null)
			return null;
		else {
			showFiles = new ArrayList<File>();
			if (files.length > 0) {
				List<File> listFilesSort = new ArrayList<File>();
				List<File> listDirSort = new ArrayList<File>();
				for (File value : files) {
					if (value.isFile()) {
						// The check is case-insensitive, so both fw.zip and FW.Zip are kept.
						if (value.getName().toUpperCase().endsWith(".ZIP")
								|| value.getName().toUpperCase().endsWith(".ZIP")) {
							listFilesSort.add(value);
						}
					}
				}
				showFiles.addAll(listDirSort);
				showFiles.addAll(listFilesSort);
			}
		}
		return showFiles;
	}

	public static List<File> updataWriteFiles(String pathStr) {
		File file = new File(pathStr);

		File[] files = file.listFiles();
		List<File> showFiles = new ArrayList<File>();
		if (files != null && files.length > 0) {
			List<File> listFilesSort = new ArrayList<File>();
			List<File> listDirSort = new ArrayList<File>();
			for (File file1 : files) {
				if (file1.isFile()) {
					listFilesSort.add(file1);
				} else if (file1.isDirectory()) {
					listDirSort.add(file1);
				}
			}
			showFiles.addAll(listFilesSort);
		}
		return showFiles;
	}

	/**
	 * Returns false for MEDIA_MOUNTED_READ_ONLY too, so true means storage is mounted with write
	 * access.
	 */
	public static boolean ifSDCardExit() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static String getFileName(String filePath) throws Exception {
		if (!filePath.contains("/")) {
			throw new Exception("提供的文件路径不是以‘/’为分隔符！");
		}
		String fileName = null;
		try {
			String[] strs = filePath.split("/");
			System.out.println("strs[strs.length-1]========" + strs[strs.length - 1]);
			if (strs != null && strs.length > 0) {
				// The last path segment is taken and cut at its last dot, so /sdcard/fw/app.v2.zip
				// gives app.v2; a path ending in / yields the segment before it, since split drops
				// trailing empty strings.
				fileName = strs[strs.length - 1];
				if (fileName.contains(".")) {
					fileName = fileName.substring(0, fileName.lastIndexOf("."));
				}
			}
		} catch (Exception e) {
			System.out.println("根据提供的文件路获取文件名异常");
			e.printStackTrace();
		}
		return fileName;
	}

	public static int getStrLength(String s) {
		int valueLength = 0;
		// characters in this range are counted as two
		String chinese = "[\u0391-\uFFE5]";
		// Each UTF-16 unit is tested on its own, so "a中" gives 3, and a character outside the BMP,
		// made of two surrogate units that both fall in the range, counts 4.
		for (int i = 0; i < s.length(); i++) {
			String temp = s.substring(i, i + 1);
			if (temp.matches(chinese)) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}
		}
		return valueLength;
	}

}
