package com.obvario.cms.it;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Talks to the app that the build deployed: an HTTP session with cookies, the database and the web root.
 */
public abstract class CmsITSupport {

	protected static final String BASE = System.getProperty("cms.url", "http://127.0.0.1:8080/cms");

	protected static final File WEBROOT = new File(System.getProperty("cms.webroot", "target/cms"));

	protected final HttpClient client = new HttpClient();

	/** A code no other run has used, for channel codes and names. */
	protected static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime(), 36);
	}

	protected int lastStatus;

	/** A new channel model whose templates are the shipped channel.ftl and content.ftl. */
	protected String model() throws Exception {
		return postJson("/ChannelModelController.do?method=saveChannelModel", "name", unique("m"), "channelTplPrefix", "",
				"contentTplPrefix", "", "ChannelModelItemJSONString", "").getJSONObject("channelModel").getString("objId");
	}

	/**
	 * The site's one parentless channel, made when there is none: the given menu HQL allows only one, so every channel
	 * a test makes goes under it, with a model, for publishing to work.
	 */
	protected String home() throws Exception {
		List<String> homes = column("select CHANNEL_ID from CMS_CHANNEL where PARENT_CHANNEL_ID is null");
		return homes.isEmpty() ? postJson("/ChannelController.do?method=saveChannel", "name", unique("home"), "chnlCode",
				unique("h"), "channelModel.objId", model(), "display", "true", "ChannelDataJSONString", "")
				.getJSONObject("channel").getString("objId") : homes.get(0);
	}

	protected void login(String user, String password) throws Exception {
		post("/j_spring_security_check", "j_username", user, "j_password", password);
	}

	/** A new sign-in user with the password pw; answers its login name, which is also its id. */
	protected static String newUser() throws Exception {
		String user = unique("u");
		update("insert into AUTH_USER (USER_ID, LOGIN_NAME, PASSWORD) values (?, ?, 'pw')", user, user);
		return user;
	}

	protected void loginAdmin() throws Exception {
		login("admin", "admin");
	}

	protected String get(String path) throws Exception {
		return run(new GetMethod(BASE + path));
	}

	/** Posts name/value pairs as a form. */
	protected String post(String path, String... pairs) throws Exception {
		PostMethod method = new PostMethod(BASE + path);
		method.getParams().setContentCharset("UTF-8");
		for (int i = 0; i < pairs.length; i += 2) {
			method.addParameter(new NameValuePair(pairs[i], pairs[i + 1]));
		}
		return run(method);
	}

	protected JSONObject postJson(String path, String... pairs) throws Exception {
		return JSONObject.fromObject(post(path, pairs));
	}

	protected JSONObject getJson(String path) throws Exception {
		return JSONObject.fromObject(get(path));
	}

	protected String run(HttpMethod method) throws Exception {
		try {
			lastStatus = client.executeMethod(method);
			return new String(method.getResponseBody(), "UTF-8");
		} finally {
			method.releaseConnection();
		}
	}

	protected static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/" + System.getProperty("cms.db", "cms"), "root", "");
	}

	/** The first column of every row the query gives. */
	protected static List<String> column(String sql, Object... params) throws Exception {
		Connection connection = db();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			ResultSet rows = statement.executeQuery();
			List<String> values = new ArrayList<String>();
			while (rows.next()) {
				values.add(rows.getString(1));
			}
			return values;
		} finally {
			connection.close();
		}
	}

	protected static int update(String sql, Object... params) throws Exception {
		Connection connection = db();
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			return statement.executeUpdate();
		} finally {
			connection.close();
		}
	}
}
