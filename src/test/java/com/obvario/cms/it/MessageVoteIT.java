/*
 * Checks the message board and the vote topics through their JSON handlers, then reads the
 * database to see which user, address and counts the server stored. Messages are posted as a JSON
 * string in messageJson, and a reply names its parent's objId. The list nests each reply under its
 * top-level message. Votes are cast from a second HTTP client that holds no cookies, so the
 * visitor's session stays apart from the editor's.
 */
package com.obvario.cms.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.junit.Test;

/**
 * The message board and the votes, from a visitor's side and an editor's.
 */
public class MessageVoteIT extends CmsITSupport {

	/**
	 * A visitor's message stores the client address and no user id, and its reply must show only
	 * inside reMessage: every top-level row has a null parent.
	 */
	@Test
	public void visitorMessageIsListedWithItsReply() throws Exception {
		String text = "留言" + unique("m");
		String id = saveMessage("{\"content\":\"" + text + "\",\"userName\":\"访客\"}").getString("objId");
		assertEquals("127.0.0.1", message(id, "USER_IP"));
		assertNull(message(id, "USER_ID"));
		saveMessage("{\"content\":\"回复" + text + "\",\"parent\":{\"objId\":\"" + id + "\"}}");

		JSONObject list = getJson("/CmsMessage.do?method=list&pageSize=50");
		// An empty curUserId marks a list asked for without sign-in.
		assertEquals("", list.getString("curUserId"));
		JSONObject mine = null;
		for (Object row : list.getJSONArray("rows")) {
			JSONObject message = (JSONObject) row;
			assertTrue(JSONNull.getInstance().equals(message.get("parent")));
			if (id.equals(message.getString("objId"))) {
				mine = message;
			}
		}
		JSONArray replies = mine.getJSONArray("reMessage");
		assertEquals(1, replies.size());
		assertEquals("回复" + text, replies.getJSONObject(0).getString("content"));

		loginAdmin();
		get("/CmsMessage.do?method=toList");
		assertEquals(200, lastStatus);
	}

	/**
	 * Makes an employee and a user linked to it, so the message must take the user's id and the
	 * employee's name.
	 */
	@Test
	public void signedInUserIsRecordedOnTheMessage() throws Exception {
		String login = unique("u");
		update("insert into AUTH_EMP (EMP_ID, EMP_NAME) values (?, ?)", login, "职员" + login);
		update("insert into AUTH_USER (USER_ID, LOGIN_NAME, PASSWORD, EMP_ID) values (?, ?, 'pw', ?)", login, login, login);
		login(login, "pw");
		String id = saveMessage("{\"content\":\"署名留言\"}").getString("objId");
		assertEquals(login, message(id, "USER_ID"));
		assertEquals("职员" + login, message(id, "USER_NAME"));
		assertEquals(login, getJson("/CmsMessage.do?method=list").getString("curUserId"));
	}

	/**
	 * A topic saved with three titled items and one null entry must keep exactly three items and
	 * start with a total of zero.
	 */
	@Test
	public void voteCountsEachChosenItemAndTheTopic() throws Exception {
		loginAdmin();
		String title = "投票" + unique("v");
		post("/VoteTopicController.do?method=saveVoteTopic", "title", title, "voteItemsString",
				"[{\"title\":\"选项A\"},null,{\"title\":\"选项B\"},{\"title\":\"选项C\"}]");
		String topic = column("select VOTE_TOPIC_ID from CMS_VOTE_TOPIC where TITLE = ?", title).get(0);
		// Ordered by title, so items holds A, B and C in turn, and a vote for the first and third
		// gives counts 1, 0, 1.
		String[] items = column("select VOTE_ITEM_ID from CMS_VOTE_ITEM where VOTE_TOPIC_ID = ? order by TITLE", topic)
				.toArray(new String[0]);
		assertEquals(3, items.length);
		assertEquals("0", column("select TOTAL_COUNT from CMS_VOTE_TOPIC where VOTE_TOPIC_ID = ?", topic).get(0));
		String view = get("/VoteTopicController.do?method=toShowView&objId=" + topic);
		assertEquals(200, lastStatus);
		assertTrue(view, view.contains(title) && view.contains(items[0]) && view.contains(items[2]));

		// An anonymous subclass brings its own HttpClient with an empty cookie store, so the vote
		// is cast as a visitor who is not signed in.
		CmsITSupport visitor = new CmsITSupport() {
		};
		JSONObject vote = visitor.postJson("/VoteTopicController.do?method=saveVote", "voteTopicId", topic,
				"voteItemIds", items[0] + "," + items[2]);
		assertEquals("true", vote.getString("success"));
		// Two chosen items add two to the topic total.
		assertEquals(2, vote.getJSONObject("vote").getInt("totalCount"));
		assertEquals(Arrays.asList("1", "0", "1"), column(
				"select VOTE_COUNT from CMS_VOTE_ITEM where VOTE_TOPIC_ID = ? order by TITLE", topic));

		// an item sent with its id is updated in place, keeping its votes
		post("/VoteTopicController.do?method=saveVoteTopic", "objId", topic, "title", title, "totalCount", "2",
				"voteItemsString", "[{\"objId\":\"" + items[0] + "\",\"title\":\"选项A改\"}]");
		// Resaving with only item A's id renames it and keeps its one vote; the items left out
		// stay, so the topic still has three.
		assertEquals(Arrays.asList("选项A改", "1"), Arrays.asList(item(items[0], "TITLE"), item(items[0], "VOTE_COUNT")));
		assertEquals("3", column("select count(*) from CMS_VOTE_ITEM where VOTE_TOPIC_ID = ?", topic).get(0));
	}

	private JSONObject saveMessage(String json) throws Exception {
		return postJson("/CmsMessage.do?method=saveMessage", "messageJson", json).getJSONObject("message");
	}

	private static String message(String id, String column) throws Exception {
		return column("select " + column + " from CMS_MESSAGE where MESSAGE_ID = ?", id).get(0);
	}

	private static String item(String id, String column) throws Exception {
		return column("select " + column + " from CMS_VOTE_ITEM where VOTE_ITEM_ID = ?", id).get(0);
	}
}
