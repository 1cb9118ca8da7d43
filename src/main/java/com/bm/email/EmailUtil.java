/*
 * Builds a plain-text mail from fixed SMTP settings and addresses plus the caller's content, then
 * passes the resulting message through a Handler that sends it with Transport.send on a new
 * thread. One shared instance is created lazily, and its Handler binds to the Looper of the thread
 * that first calls getInstance. That thread must have a Looper, or construction throws.
 */
package com.bm.email;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import javax.mail.MessagingException;
import javax.mail.Transport;

public class EmailUtil {
	private static EmailUtil instance;
	javax.mail.Message message;

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized EmailUtil getInstance() {
		if (instance == null) {
			instance = new EmailUtil();
		}
		return instance;
	}

	public void sendMail(String content) {
		try {

			MailSenderInfo mailInfo = new MailSenderInfo();
			mailInfo.setMailServerHost("smtp.exmail.qq.com");
			mailInfo.setMailServerPort("465");
			mailInfo.setValidate(true);
			mailInfo.setUserName("sender@mail.example");
			mailInfo.setPassword("YOUR_MAIL_PASSWORD");
			mailInfo.setFromAddress("sender@mail.example");
			mailInfo.setToAddress("recipient@mail.example");
			mailInfo.setSubject("App report");
			mailInfo.setContent(content);
			SimpleMailSender sms = new SimpleMailSender();
			message = sms.sendTextMail(mailInfo);
			// The handler ignores the what value; the built mail travels in the message object.
			handler.sendMessage(handler.obtainMessage(3, message));

		} catch (Exception e) {
			// A failure while building the mail is only logged, and nothing reaches the Handler
			// then.
			Log.e("==SendMail", e.getMessage(), e);
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			final javax.mail.Message toSend = (javax.mail.Message) msg.obj;
			new Thread() {
				@Override
				public void run() {
					try {
						Transport.send(toSend);
						Log.d("send", "chenggong");
					} catch (MessagingException e) {
						Log.d("==SendMail", e.getMessage(), e);
					}
				}
			}.start();
		};
	};
}
