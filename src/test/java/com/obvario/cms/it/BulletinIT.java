/*
 * Runs the web app's bulletin client against a stub server started as a separate Java process on a
 * free port. The test builds an isolated class loader over a temporary WEB-INF/classes folder plus
 * the app's classes and jars. It calls insertBulletinOutDate reflectively, once with the stub's
 * password and once with a wrong one. The stub's stored file must then hold only the accepted
 * bulletin.
 */
package com.obvario.cms.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * DistributeBulletinImpl.insertBulletinOutDate, run in-process from the built web app's classes, posting to the
 * bulletin server stand-in of stubs/ started on a free port.
 */
public class BulletinIT extends CmsITSupport {

	@Test
	public void acceptedAndRefusedBulletins() throws Exception {
		File dir = Files.createTempDirectory("bulletin-it").toFile();
		// Binding port 0 lets the system pick a free port; the socket is closed so the stub can
		// bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		// Runs the current JDK's java launcher in source-file mode with port, user and password.
		// The stub writes into the temp directory, and its output goes to stub.log there.
		Process stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dbulletin.dir=" + dir, "stubs/BulletinServer.java", String.valueOf(port), "cmsuser", "cmspass")
				.directory(new File(System.getProperty("basedir", "."))).redirectErrorStream(true)
				.redirectOutput(new File(dir, "stub.log")).start();
		// FileLogUtil cuts the class path root at WEB-INF, so the client's root is a WEB-INF/classes folder
		// holding the permValue that names the stub
		File classes = new File(dir, "WEB-INF/classes");
		classes.mkdirs();
		List<URL> path = new ArrayList<URL>();
		path.add(classes.toURI().toURL());
		path.add(new File(WEBROOT, "WEB-INF/classes").toURI().toURL());
		// listFiles returns null when WEB-INF/lib is absent, so an unbuilt web app fails here.
		for (File jar : new File(WEBROOT, "WEB-INF/lib").listFiles()) {
			path.add(jar.toURI().toURL());
		}
		// The parent is the system loader's parent, so app classes come only from these URLs, temp
		// folder first, and never from the test class path.
		URLClassLoader app = new URLClassLoader(path.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
		try {
			awaitStub(stub, port);
			assertTrue(send(app, classes, port, "cmspass", "accepted bulletin"));
			assertFalse(send(app, classes, port, "wrong", "refused bulletin"));
			List<String> stored = Files.readAllLines(new File(dir, "bulletins.txt").toPath());
			assertEquals(1, stored.size());
			// Form encoding turns spaces into plus signs, as in accepted+bulletin.
			assertTrue(stored.get(0), stored.get(0).contains("&bt=accepted+bulletin&content=text+of+accepted+bulletin&"));
		} finally {
			app.close();
			stub.destroy();
			stub.waitFor();
		}
	}

	private static boolean send(ClassLoader app, File classes, int port, String password, String title) throws Exception {
		Properties settings = new Properties();
		settings.setProperty("bulletinUrl", "http://127.0.0.1:" + port + "/bulletin/insert");
		settings.setProperty("username", "cmsuser");
		settings.setProperty("password", password);
		settings.setProperty("responseurl", "http://127.0.0.1:" + port + "/bulletin/response");
		OutputStream out = new FileOutputStream(new File(classes, "permValue"));
		settings.store(out, null);
		out.close();
		// CmsNews must come from the client's own loader, or getMethod would not match the
		// parameter type.
		Class<?> newsClass = app.loadClass("com.obvario.cms.news.domain.CmsNews");
		Object news = newsClass.newInstance();
		newsClass.getMethod("setTitle", String.class).invoke(news, title);
		newsClass.getMethod("setContent", String.class).invoke(news, "text of " + title);
		Object client = app.loadClass("com.obvario.cms.dataexchange.impl.DistributeBulletinImpl").newInstance();
		return (Boolean) client.getClass().getMethod("insertBulletinOutDate", newsClass).invoke(client, news);
	}

	private static void awaitStub(Process stub, int port) throws Exception {
		// Makes up to 300 tries 200 ms apart, about a minute, and fails at once if the process has
		// exited.
		for (int i = 0; i < 300; i++) {
			assertTrue("the stub stopped", stub.isAlive());
			try {
				new Socket("127.0.0.1", port).close();
				return;
			} catch (Exception notYet) {
				Thread.sleep(200);
			}
		}
		throw new AssertionError("the stub does not answer on " + port);
	}
}
