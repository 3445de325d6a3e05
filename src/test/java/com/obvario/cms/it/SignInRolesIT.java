/*
 * Checks sign-in through the Spring Security form, which calls stay open to a visitor and how
 * channel roles limit what a user sees. Admin grants roles through ChannelRoleController with
 * fully and partially checked channel ids. The test then signs in as that user and reads the
 * channel tree and the news list, filtered by role type or by the user's own news. Because grant
 * signs in as admin, a test must log in as the user again afterwards. statusOf turns off redirect
 * following so that a 302 to the login page can be seen.
 */
package com.obvario.cms.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvario.plugin.acegi.AuthenticationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.junit.Test;
import org.springframework.security.core.AuthenticationException;

/**
 * Sign-in through Spring Security, what a visitor may call, channel roles and the role filters.
 */
public class SignInRolesIT extends CmsITSupport {

	/**
	 * A channel under home with the given audit level, saved through the generic save handler;
	 * returns its objId.
	 */
	private String channel(String checkCount) throws Exception {
		return postJson("/ChannelController.do?method=save", "name", unique("ch"), "chnlCode", unique("c"), "checkCount", checkCount,
				"parent.objId", home(), "channelModel.objId", model())
				.getJSONObject("channel").getString("objId");
	}

	/**
	 * Signs in as admin first, so after it returns the shared session is admin's.
	 */
	private void grant(String user, String roleType, String checkStatus, String full, String partial) throws Exception {
		loginAdmin();
		post("/ChannelRoleController.do?method=saveChannelRole", "user.objId", user, "roleType", roleType, "checkStatus",
				checkStatus, "checkedRealChannelId", full, "partiallyCheckedChannelId", partial);
		assertEquals(200, lastStatus);
	}

	private String news(String channel) throws Exception {
		String title = unique("n");
		// An outUrl is sent with no body; the unique title is returned so that lists can be
		// compared by title.
		JSONObject json = postJson("/CmsNewsController.do?method=saveCmsNews", "title", title, "channel.objId", channel, "outUrl", "http://x/");
		assertTrue(json.toString(), json.getBoolean("result"));
		return title;
	}

	/**
	 * A pageSize of 1000 keeps a user's news on one page.
	 */
	private List<String> newsTitles(String filter) throws Exception {
		JSONArray rows = getJson("/CmsNewsController.do?method=list&pageSize=1000&" + filter).getJSONArray("rows");
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			titles.add(rows.getJSONObject(i).getString("title"));
		}
		return titles;
	}

	/**
	 * Redirects are not followed, so a redirect to the login page shows up as 302.
	 */
	private int statusOf(String path) throws Exception {
		GetMethod method = new GetMethod(BASE + path);
		method.setFollowRedirects(false);
		run(method);
		return lastStatus;
	}

	@Test
	public void loginFormSignsInAsThatUser() throws Exception {
		// The login form must post to j_spring_security_check with the j_username and j_password
		// fields, and a new user who signs in must reach a manager page that shows its login.
		String form = get("/IndexController.do?method=toLogin");
		assertTrue(form, form.contains("j_spring_security_check") && form.contains("name=\"j_username\"") && form.contains("name=\"j_password\""));
		String user = newUser();
		login(user, "pw");
		String manager = get("/IndexController.do?method=login");
		assertEquals(200, lastStatus);
		assertTrue(manager, manager.contains(user));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// A wrong password redirects to toLogin with error=true, that page shows a red message,
		// and the manager page still redirects.
		PostMethod check = new PostMethod(BASE + "/j_spring_security_check");
		check.addParameter("j_username", "admin");
		check.addParameter("j_password", "wrong");
		run(check);
		assertEquals(302, lastStatus);
		assertTrue(check.getResponseHeader("Location").getValue().endsWith("method=toLogin&error=true"));
		assertTrue(get("/IndexController.do?method=toLogin&error=true").contains("color:red"));
		assertEquals(302, statusOf("/IndexController.do?method=login"));
	}

	@Test
	public void visitorIsSentToLoginButPublicCallsStayOpen() throws Exception {
		// index opens to anyone, while the role list redirects a visitor to the login form.
		assertTrue(get("/IndexController.do?method=index").contains("<html"));
		assertEquals(200, lastStatus);
		assertEquals(302, statusOf("/ChannelRoleController.do?method=toList"));
		assertTrue(get("/ChannelRoleController.do?method=toList").contains("name=\"j_password\""));

		// Message list and save work without sign-in, and search, voting and the WSDL must not
		// redirect to the login page.
		assertEquals("", getJson("/CmsMessage.do?method=list").getString("curUserId"));
		String text = unique("msg");
		post("/CmsMessage.do?method=saveMessage", "messageJson", "{\"content\":\"" + text + "\"}");
		assertEquals(200, lastStatus);
		assertEquals(1, column("select MESSAGE_ID from CMS_MESSAGE where CONTENT = ?", text).size());
		for (String open : new String[] { "/CmsNewsController.do?method=search&searchKey=x", "/VoteTopicController.do?method=saveVote",
				"/ws/importNewsInterface?wsdl" }) {
			assertFalse(open, statusOf(open) == 302); // not sent to the login page
		}
		// AuthenticationHelper runs in the test's own JVM, where no user is signed in: the plain
		// call gives null and the call with true throws AuthenticationException.
		assertNull(AuthenticationHelper.getCurrentUser());
		try {
			AuthenticationHelper.getCurrentUser(true);
			fail();
		} catch (AuthenticationException e) {
			// refused without a signed-in user
		}
	}

	@Test
	public void channelRolesAreSavedFoundAndRemoved() throws Exception {
		loginAdmin();
		assertTrue(get("/ChannelRoleController.do?method=toList").contains("ChannelRoleController.do?method=list"));
		String user = newUser();
		String full = channel("0");
		String part = channel("0");
		// The full list ends in empty entries, yet exactly two role rows must result.
		grant(user, "01", "", full + ",,", part);
		// A fully checked channel gets a row whose current channel is itself, a partly checked one
		// a row with none; ordering by the null test puts the full row first.
		assertEquals(Arrays.asList(full + "=" + full, part + "=-"), column("select concat(CHANNEL_ID, '=', coalesce(CUR_CHANNEL_ID, '-')) "
				+ "from CMS_CHANNEL_ROLE where USER_ID = ? order by CUR_CHANNEL_ID is null", user));
		JSONArray found = getJson("/ChannelRoleController.do?method=getChannelRoleUser&roleType=01&channelId=" + full).getJSONArray("result");
		assertEquals(1, found.size());
		assertEquals(user, found.getJSONObject(0).getJSONObject("user").getString("loginName"));
		// The found user must come without a password field.
		assertFalse(found.toString(), found.getJSONObject(0).getJSONObject("user").has("password"));
		// Removing by user, both channel ids and role type must leave the user no role rows.
		post("/ChannelRoleController.do?method=removeChannelRole", "userId", user, "channelIds", full + "," + part, "roleType", "01");
		assertTrue(column("select CHANNEL_ROLE_ID from CMS_CHANNEL_ROLE where USER_ID = ?", user).isEmpty());
	}

	@Test
	public void usersSeeOnlyTheChannelsAndNewsTheirRolesAllow() throws Exception {
		// An editor with role 01 on x and an auditor with role 02 and status 01 on y each post one
		// news, then each must see only its own channel and news.
		String editor = newUser();
		String auditor = newUser();
		loginAdmin();
		String x = channel("0");
		String y = channel("1");
		grant(editor, "01", "", x, "");
		grant(auditor, "02", "01", y, "");
		login(editor, "pw");
		String nx = news(x);
		login(auditor, "pw");
		String ny = news(y);

		login(editor, "pw");
		String tree = get("/ChannelController.do?method=getTree&roleType=01");
		assertTrue(tree, tree.contains(x) && !tree.contains(y));
		assertEquals(Arrays.asList(nx), newsTitles("roleType=01"));
		assertEquals(Arrays.asList(nx), newsTitles("isSelft=true"));

		login(auditor, "pw");
		// The auditor holds no 01 role, so the 01 tree has no items.
		assertFalse(get("/ChannelController.do?method=getTree&roleType=01").contains("<item"));
		assertEquals(Arrays.asList(ny), newsTitles("roleType=02"));
		assertEquals(Arrays.asList(ny), newsTitles("isSelft=true"));
	}
}
