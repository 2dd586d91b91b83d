/*
 * Host stand-in for Robolectric (test scope), shared by the tests and the start runner: starts the
 * stand-in server and points the app at it (with the media provider stand-in), runs the main
 * looper while network replies arrive, and does the host's part of starting the activities the app
 * asks for.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

public final class Host {
	private Host() {
	}

	/** Starts a stand-in server on a free port and sends the app's requests to it. */
	public static StubServer startServer() {
		StubServer server = StubServer.start(0);
		System.setProperty("newhealth.server", server.baseUrl());
		MediaProviderStandIn.register();
		return server;
	}

	/**
	 * Runs the main looper (advancing its clock, so delayed messages run) while replies arrive from
	 * other threads, until the condition holds; false after the timeout.
	 */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Runs the main looper for a while so that pending replies and delayed messages are handled. */
	public static void settle(long millis) {
		waitFor(() -> false, millis);
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity and returns its intent, or null. */
	public static Intent awaitStarted(long timeoutMillis) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null, timeoutMillis);
		return started[0];
	}

	/** Creates, starts and resumes the activity of the intent, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The texts of the visible text views (buttons and inputs too) under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The first visible view under root showing exactly this text, or null. */
	public static TextView findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// ---- the XMPP stand-in (push messages) ----

	private static Process prosody;
	private static Path xmppDir;

	/**
	 * Starts Debian's prosody with stubs/prosody/prosody.cfg.lua on 127.0.0.1:5222 (client) and :5347 (the
	 * stand-in server's push component), in a new folder under /tmp with a new certificate (openssl) and
	 * component secret; points the app (newhealth.xmpp.host) and the stand-in server (newhealth.xmpp.dir,
	 * newhealth.xmpp.secret) at it. Stop it with stopXmpp().
	 */
	public static void startXmpp() {
		if (accepts(5222) || accepts(5347)) {
			throw new IllegalStateException("127.0.0.1:5222 or :5347 is taken: is another XMPP server running?");
		}
		try {
			xmppDir = Files.createTempDirectory("newhealth-xmpp");
			Files.createDirectories(xmppDir.resolve("data"));
			Process openssl = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2",
					"-subj", "/CN=127.0.0.1", "-keyout", "127.0.0.1.key", "-out", "127.0.0.1.crt")
					.directory(xmppDir.toFile()).redirectErrorStream(true).redirectOutput(xmppDir.resolve("openssl.log").toFile())
					.start();
			if (!openssl.waitFor(60, TimeUnit.SECONDS) || openssl.exitValue() != 0) {
				throw new IllegalStateException("openssl could not make the certificate: " + log("openssl.log"));
			}
			byte[] secret = new byte[16];
			new SecureRandom().nextBytes(secret);
			String config = Path.of("stubs", "prosody", "prosody.cfg.lua").toAbsolutePath().toString();
			ProcessBuilder pb = new ProcessBuilder("prosody", "--config", config, "-F").directory(xmppDir.toFile())
					.redirectErrorStream(true).redirectOutput(xmppDir.resolve("console.log").toFile());
			pb.environment().put("NEWHEALTH_XMPP_DIR", xmppDir.toString());
			pb.environment().put("NEWHEALTH_XMPP_SECRET", HexFormat.of().formatHex(secret));
			prosody = pb.start();
			long end = System.currentTimeMillis() + 15000;
			while (!(accepts(5222) && accepts(5347))) {
				if (!prosody.isAlive() || System.currentTimeMillis() > end) {
					String said = log("console.log") + log("prosody.log");
					stopXmpp();
					throw new IllegalStateException("prosody did not start: " + said);
				}
				Thread.sleep(50);
			}
			System.setProperty("newhealth.xmpp.host", "127.0.0.1");
			System.setProperty("newhealth.xmpp.dir", xmppDir.toString());
			System.setProperty("newhealth.xmpp.secret", pb.environment().get("NEWHEALTH_XMPP_SECRET"));
		} catch (IOException e) {
			throw new IllegalStateException("prosody could not start (apt-get install prosody): " + e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}

	/** Stops the prosody of startXmpp() and removes its folder. */
	public static void stopXmpp() {
		System.clearProperty("newhealth.xmpp.dir");
		System.clearProperty("newhealth.xmpp.secret");
		try {
			if (prosody != null) {
				prosody.destroy();
				if (!prosody.waitFor(10, TimeUnit.SECONDS)) {
					prosody.destroyForcibly().waitFor();
				}
			}
			if (xmppDir != null) {
				try (var files = Files.walk(xmppDir)) {
					for (Path f : files.sorted(Comparator.reverseOrder()).toList()) {
						Files.delete(f);
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			prosody = null;
			xmppDir = null;
		}
	}

	private static boolean accepts(int port) {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", port), 200);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static String log(String name) throws IOException {
		Path f = xmppDir.resolve(name);
		return Files.exists(f) ? Files.readString(f, StandardCharsets.UTF_8) : "";
	}
}
