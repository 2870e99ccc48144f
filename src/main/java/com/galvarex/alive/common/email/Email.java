package com.galvarex.alive.common.email;

/**
 * An e-mail to send: a subject and an HTML body (see EmailSender).
 */
public class Email {
	private final String subject;
	private final String message;

	public Email(String subject, String message) {
		this.subject = subject;
		this.message = message;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}
}
