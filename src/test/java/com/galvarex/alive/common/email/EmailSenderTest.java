/*
 * Sends mail through EmailSender to a GreenMail SMTP server started for each test and inspects
 * what that server received. EmailProperties is a shared instance, so each test loads a fresh
 * settings file pointing at its own server port before sending.
 */
package com.galvarex.alive.common.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class EmailSenderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final GreenMail smtp = startSmtp();

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	/** A GreenMail SMTP host on a free port of 127.0.0.1. */
	public static GreenMail startSmtp() {
		// Port 0 lets the system pick a free port; the socket is closed before GreenMail starts so
		// that port can be bound again, though another process could take it in between.
		try (ServerSocket s = new ServerSocket(0)) {
			GreenMail smtp = new GreenMail(new ServerSetup(s.getLocalPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
			s.close();
			smtp.start();
			return smtp;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Loads the shared system e-mail settings from a file that points at the given SMTP host. */
	public static void loadSettings(File dir, GreenMail smtp, boolean enabled) throws IOException {
		// The nanoTime in the name gives each load its own file, so a second load in the same
		// folder does not overwrite the first.
		File file = new File(dir, "email" + System.nanoTime() + ".properties");
		try (FileWriter w = new FileWriter(file)) {
			w.write("enableSystemEmails=" + enabled + "\n"
					+ "wrapper.event.default.email.sender=alive@127.0.0.1\n"
					+ "wrapper.event.default.email.recipient=ops@127.0.0.1\n"
					+ "wrapper.event.default.email.smtp.host=127.0.0.1\n"
					+ "wrapper.event.default.email.smtp.port=" + smtp.getSmtp().getPort() + "\n");
		}
		assertTrue(EmailProperties.getInstance().loadProperties(file.getPath()));
	}

	@Test
	public void sendsTheMailToTheConfiguredHostOnlyWhenSystemEmailsAreEnabled() throws Exception {
		loadSettings(tmp.getRoot(), smtp, true);
		EmailSender.send(new Email("Collector down", "<b>collector 3</b> is down"));

		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(1, got.length);
		assertEquals("Collector down", got[0].getSubject());
		assertEquals("alive@127.0.0.1", got[0].getFrom()[0].toString());
		assertEquals("ops@127.0.0.1", got[0].getAllRecipients()[0].toString());
		assertTrue(got[0].getContentType().startsWith("text/html"));
		assertEquals("<b>collector 3</b> is down", got[0].getContent().toString().trim());

		// With system emails disabled the send is expected to deliver nothing, so the count stays
		// at one.
		loadSettings(tmp.getRoot(), smtp, false);
		EmailSender.send(new Email("Collector up", "up again"));
		assertEquals(1, smtp.getReceivedMessages().length);
	}

	@Test
	public void theBodyArrivesInTheCharsetItIsLabelledWith() throws Exception {
		loadSettings(tmp.getRoot(), smtp, true);
		// The body mixes Latin-1 letters with characters beyond that range, the euro sign and a
		// comparison sign, so a wrong charset label would garble it.
		String body = "<p>Gr\u00f6\u00dfe: \u2265 90 % (\u00e4\u00f6\u00fc \u20ac)</p>";
		EmailSender.send(new Email("Disk usage", body));
		assertEquals(body, smtp.getReceivedMessages()[0].getContent().toString().trim());
	}
}
