/* Stand-in for the B4A Net library's SMTP client, written for this project from what main.java calls.
   The sending is handed to angus-mail on a background thread; <event>_messagesent(success) is raised on
   the main thread. The system property b4a.smtp.server (host:port) points it at another server. */
package anywheresoftware.b4a.net;

import java.util.ArrayList;
import java.util.Properties;

import anywheresoftware.b4a.BA;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;

public class SMTPWrapper {
	public String Sender;
	private String server, user, password, eventName, subject, body;
	private boolean startTLS;
	private Recipients to;

	public void Initialize(String server, int port, String user, String password, String eventName) {
		this.server = System.getProperty("b4a.smtp.server", server + ":" + port);
		this.user = user;
		this.password = password;
		this.eventName = eventName.toLowerCase(BA.cul);
		to = new Recipients();
	}

	public void setStartTLSMode(boolean startTLS) {
		this.startTLS = startTLS;
	}

	public Recipients getTo() {
		return to;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/** Sends the message in the background; the recipients are cleared for the next one. */
	public void Send(BA ba) {
		Properties props = new Properties();
		props.put("mail.smtp.host", server.substring(0, server.lastIndexOf(':')));
		props.put("mail.smtp.port", server.substring(server.lastIndexOf(':') + 1));
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", String.valueOf(startTLS));
		String from = Sender, title = subject, text = body, recipients = String.join(",", to);
		// Only the To list is cleared here, so subject and body carry over to the next send,
		// whereas B4A's SMTP clears the message fields after Send.
		to.clear();
		new Thread(() -> {
			boolean success;
			try {
				MimeMessage message = new MimeMessage(Session.getInstance(props));
				message.setFrom(from);
				message.setRecipients(Message.RecipientType.TO, recipients);
				message.setSubject(title, "UTF-8");
				message.setText(text, "UTF-8");
				Transport.send(message, user, password);
				success = true;
			} catch (Exception e) {
				// The error is only logged here, whereas B4A's SMTP also keeps it in LastException
				// for the _messagesent handler to read.
				BA.LogInfo("Sending failed: " + e);
				success = false;
			}
			boolean result = success;
			BA.handler.post(() -> ba.raiseEvent(this, eventName + "_messagesent", result));
		}).start();
	}

	public static class Recipients extends ArrayList<String> {
		public void Add(String address) {
			add(address);
		}
	}
}
