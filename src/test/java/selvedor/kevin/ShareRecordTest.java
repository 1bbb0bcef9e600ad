/*
 * Exercises the share button against a GreenMail SMTP server on a free local port; the server's
 * address is published through the b4a.smtp.server system property. Each share sets typed, so that
 * AppTest's dialog handler fills the input dialog with the name, or cancels it on null. The tests
 * then wait on the server and poll the toast. finishPage feeds the scoreboard page's title, which
 * sets the score a record must beat before it is mailed; a title with no number means 60.
 */
package selvedor.kevin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sharing the record and the scoreboard limit, with a mail server on this machine. */
public class ShareRecordTest extends AppTest {
	/**
	 * A dynamic port keeps the server clear of any fixed port already in use.
	 */
	private final GreenMail server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

	@Before
	public void startServer() {
		server.start();
		// Creates an account so that the sender's authenticated login succeeds.
		server.setUser("record@mail.example", "record@mail.example", "SMTP_PASSWORD");
		System.setProperty("b4a.smtp.server", "127.0.0.1:" + server.getSmtp().getPort());
	}

	@After
	public void stopServer() {
		server.stop();
		// Clearing the property keeps it from leaking into later test classes.
		System.clearProperty("b4a.smtp.server");
	}

	private void share(String name) {
		typed = name;
		activity._sharebutton.getObject().performClick();
	}

	/** Lets the mailer's answer reach the main thread; gives the latest toast. */
	private static String toastOnceSent() throws InterruptedException {
		// The loop runs up to 100 rounds of a 20 ms sleep and 10 ms of looper time, about 2 s of
		// wall time, while the toast still shows the sending text. A result toast ends the wait
		// early.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast().equals("Sending record..."); i++) {
			Thread.sleep(20);
			idle(10);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aRecordAboveTheLimitIsMailedWithTheName() throws Exception {
		launchWithRecord("75");
		share("Kevin");
		assertEquals("Sending record...", ShadowToast.getTextOfLatestToast());
		assertTrue(server.waitForIncomingEmail(5000, 1));
		MimeMessage mail = server.getReceivedMessages()[0];
		Address[] address = { new InternetAddress("record@mail.example") };
		assertArrayEquals(address, mail.getFrom());
		assertArrayEquals(address, mail.getRecipients(Message.RecipientType.TO));
		assertEquals("Nuovo Record inviato", mail.getSubject());
		// The body is the name and then the record, on separate lines. GreenMail's CRLF line ends
		// are turned into LF before comparing.
		assertEquals("Kevin\n75", GreenMailUtil.getBody(mail).replace("\r\n", "\n"));
		Thread.sleep(200);
		// A successful send leaves the sending toast in place: no other toast replaces it.
		assertEquals("Sending record...", toastOnceSent());

		launch(); // the activity is made again while the process lives
		share("Kevin");
		// The remade activity sends again, so sharing is not limited to once per process.
		assertTrue(server.waitForIncomingEmail(5000, 2));
	}

	@Test
	public void nothingIsSentWithoutOkOrARecordAboveTheLimit() throws Exception {
		launchWithRecord("75");
		// With typed null, the input dialog is cancelled: one dialog is answered and no toast
		// appears.
		share(null);
		assertEquals(1, dialogs.size());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// 60 is not above the default limit of 60. The sending toast still appears, but no mail
		// arrives.
		launchWithRecord("60");
		share("Kevin");
		assertEquals("Sending record...", ShadowToast.getTextOfLatestToast());
		assertFalse(server.waitForIncomingEmail(1000, 1));
	}

	@Test
	public void aServerThatRefusesTheConnectionGivesAFailureToast() throws Exception {
		// The server is stopped before launch, so the connection is refused.
		server.stop();
		launchWithRecord("75");
		share("Kevin");
		assertEquals("Sending failure, try later", toastOnceSent());
	}

	/** Plays the scoreboard page's part: Robolectric's WebView fetches nothing and takes the last entry of its history for the title. */
	private void finishPage(String title) {
		WebView scoreboard = activity._scoreboardwebview.getObject();
		// The history entry stands for the page's title, which the app reads when the page
		// finishes.
		shadowOf(scoreboard).pushEntryToHistory(title);
		shadowOf(scoreboard).getWebViewClient().onPageFinished(scoreboard, "http://scoreboard.example/ScoreBoard.htm");
	}

	@Test
	public void theScoreboardTitleIsTheLimitOrElse60() throws Exception {
		// A title of 80 raises the limit above the record of 75, so nothing is sent. A title with
		// no number falls back to 60, and 75 then gets through.
		launchWithRecord("75");
		finishPage("80");
		share("Kevin");
		assertFalse(server.waitForIncomingEmail(1000, 1));
		finishPage("no number");
		share("Kevin");
		assertTrue(server.waitForIncomingEmail(5000, 1));
	}
}
