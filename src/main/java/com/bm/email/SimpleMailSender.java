package com.bm.email;

import java.util.Date;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 按 MailSenderInfo 生成一封文本邮件（发送由调用者 Transport.send 完成）
 */
public class SimpleMailSender {

	public Message sendTextMail(final MailSenderInfo mailInfo) throws MessagingException {
		Authenticator authenticator = null;
		if (mailInfo.isValidate()) {
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(mailInfo.getUserName(), mailInfo.getPassword());
				}
			};
		}
		Session session = Session.getInstance(mailInfo.getProperties(), authenticator);
		Message message = new MimeMessage(session);
		message.setFrom(new InternetAddress(mailInfo.getFromAddress()));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(mailInfo.getToAddress()));
		message.setSubject(mailInfo.getSubject());
		message.setSentDate(new Date());
		message.setText(mailInfo.getContent());
		return message;
	}
}
