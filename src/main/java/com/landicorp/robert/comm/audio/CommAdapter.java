package com.landicorp.robert.comm.audio;

public abstract class CommAdapter<T> {

	/**
	 * onComplete may also receive -2 when interrupted, or -3 when no controller opened.
	 */
	public static interface Listener<T> {
		/**
		 * 通信适配器的进度反馈。
		 * @param rate 完成的百分比，0.0-1.0
		 */
		public void onProgress(double rate);

		/**
		 * 通信适配器完成通信后的回调接口。
		 * @param ret 返回值，0，通信成功；-1，通信失败。
		 */
		public void onComplete(int ret, T params);

		/**
		 * 通信适配器返回的其它信息。
		 * @param info 文本信息。
		 */
		public void onInfo(String info, T params);
	}
}
