/*
 * Drives AvailabilityChecker through sequences of up and down reports and checks which of them
 * turn into mails and events. A GreenMail server is started for each test instance to receive the
 * mails, and subjects() reads back their subjects in the order they arrived. CollectorChecker
 * stands in for a real checker. It fixes the event and mail texts and, instead of sending events,
 * records for each one whether it carries a cancel date. Each test calls
 * EmailSenderTest.loadSettings before building its checker, and the server is stopped after every
 * test.
 */
package com.galvarex.alive.common.availability;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.galvarex.alive.common.dataobject.events.EventBase;
import com.galvarex.alive.common.email.Email;
import com.galvarex.alive.common.email.EmailSenderTest;
import com.icegreen.greenmail.util.GreenMail;

public class AvailabilityCheckerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final GreenMail smtp = EmailSenderTest.startSmtp();

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	static class CollectorChecker extends AvailabilityChecker {
		final List<Boolean> events = new ArrayList<>();

		CollectorChecker(int waitCycle, int cancelCycle) {
			super(waitCycle, cancelCycle);
		}

		@Override
		protected void sendAvailabilityEvent(boolean available) {
			// Records true when the event built for this state has a cancel date; the tests expect
			// that for the up event and not for the down one, so a down then an up reads as
			// [false, true].
			events.add(getEvent(available).getCancelDate() != null);
		}

		@Override
		public EventBase getEvent(boolean available) {
			return getDefaultEvent(7, available ? "collector up" : "collector down", available);
		}

		@Override
		public Email getEmail(boolean available) {
			return new Email(available ? "collector up" : "collector down", "collector 7");
		}
	}

	private List<String> subjects() throws Exception {
		List<String> subjects = new ArrayList<>();
		for (MimeMessage m : smtp.getReceivedMessages()) {
			subjects.add(m.getSubject());
		}
		return subjects;
	}

	@Test
	public void mailsOnceForAChangeThatLastsAndNotForOneCancelledInTime() throws Exception {
		EmailSenderTest.loadSettings(tmp.getRoot(), smtp, true);
		CollectorChecker checker = new CollectorChecker(3, 2);
		// Two down reports are broken by an up and send nothing; then four downs in a row give the
		// single down mail, and the three closing ups give the single up mail.
		boolean[] reports = { false, false, true, false, false, false, false, true, true, true };
		for (boolean available : reports) {
			checker.setAvailability(available);
		}
		assertEquals(List.of("collector down", "collector up"), subjects());
		assertEquals(List.of(false, true), checker.events);

		// actImmediately mails at once without waiting for a run of reports; repeating it with the
		// state unchanged sends nothing more, so the count stays at three.
		checker.actImmediately(false);
		assertEquals(List.of("collector down", "collector up", "collector down"), subjects());
		checker.actImmediately(false);
		assertEquals(3, smtp.getReceivedMessages().length);
	}

	@Test
	public void aReportEqualToTheLastStateStillBreaksARunOfOppositeReports() throws Exception {
		EmailSenderTest.loadSettings(tmp.getRoot(), smtp, true);
		CollectorChecker checker = new CollectorChecker(3, 3);
		// Sets the starting state to up at once, which sends the first mail.
		checker.actImmediately(true);
		// Alternating reports never give three opposite ones in a row, so none of them mails, even
		// though every up report here matches the current state.
		boolean[] reports = { false, true, false, true, false };
		for (boolean available : reports) {
			checker.setAvailability(available);
		}
		assertEquals(List.of("collector up"), subjects());
		checker.actImmediately(false);
		for (boolean available : reports) {
			// The inverted sequence after going down at once likewise mails nothing; the only new
			// mail is the one from actImmediately.
			checker.setAvailability(!available);
		}
		assertEquals(List.of("collector up", "collector down"), subjects());
		assertEquals(List.of(true, false), checker.events);
	}
}
