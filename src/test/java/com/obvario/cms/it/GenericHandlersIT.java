/*
 * Exercises the handlers every controller shares, against the deployed app, signed in as admin
 * before each test. Each test builds its own channels, vote topics or vote items through HTTP
 * posts, giving them unique names and codes. It then checks the outcome in the JSON or HTML answer
 * and also directly in the database tables through column. The local save helper asserts a true
 * result before returning the new objId, so a failed save stops the test at that step. Test
 * channels hang under the site's single home channel and each carries a freshly made model.
 */
package com.obvario.cms.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;

/**
 * The handlers every controller inherits: save, list, toShowView, toList, remove, getTree.
 */
public class GenericHandlersIT extends CmsITSupport {

	/**
	 * Runs before every test, so each test starts with the shared HTTP session signed in as admin;
	 * tests that switch user log in again themselves.
	 */
	@Before
	public void signIn() throws Exception {
		loginAdmin();
	}

	/**
	 * Posts to the given controller's generic save handler and reads the new id from the JSON key
	 * named by entity, such as channel for ChannelController; the assertion message is the whole
	 * JSON answer, so a failed save shows what the server said.
	 */
	private String save(String controller, String entity, String... pairs) throws Exception {
		JSONObject json = postJson("/" + controller + ".do?method=save", pairs);
		assertEquals(json.toString(), "true", json.getString("result"));
		return json.getJSONObject(entity).getString("objId");
	}

	/**
	 * A channel under parentId with a unique name starting with ch, a unique code and a new model;
	 * later checks match on that ch prefix.
	 */
	private String channel(String parentId) throws Exception {
		return save("ChannelController", "channel", "name", unique("ch"), "chnlCode", unique("c"), "parent.objId", parentId,
				"channelModel.objId", model());
	}

	/**
	 * A vote topic with a unique title, saved through the generic save handler.
	 */
	private String topic() throws Exception {
		return save("VoteTopicController", "voteTopic", "title", unique("topic"));
	}

	/**
	 * Checks that nested ids such as parent.objId and channel.objId bind to the related rows, and
	 * that the create and modify user columns and the create time are filled from the signed-in
	 * login.
	 */
	@Test
	public void saveLoadsNestedIdsAndStampsUsers() throws Exception {
		String parent = channel(home());
		String child = channel(parent);
		assertEquals(Arrays.asList(parent), column("select PARENT_CHANNEL_ID from CMS_CHANNEL where CHANNEL_ID = ?", child));
		String data = save("ChannelDataController", "channelData", "name", "dv", "dataVal", "v1", "channel.objId", child);
		assertEquals(Arrays.asList(child), column("select CHANNEL_ID from CMS_CHANNEL_DATA where CHANNEL_DATA_ID = ?", data));
		assertEquals(Arrays.asList("admin admin"),
				column("select concat(CREATE_USER_ID, ' ', MODIFY_USER_ID) from CMS_CHANNEL where CHANNEL_ID = ? and CREATE_TIME is not null", child));

		// Saving as a second user must change only MODIFY_USER_ID: the creator stays admin
		// although the form sends only objId and the memo.
		String other = newUser();
		login(other, "pw");
		save("ChannelController", "channel", "objId", child, "chnlMemo", "edited");
		assertEquals(Arrays.asList("admin " + other + " edited"), column(
				"select concat(CREATE_USER_ID, ' ', MODIFY_USER_ID, ' ', CHANNEL_MEMO) from CMS_CHANNEL where CHANNEL_ID = ?", child));
	}

	/**
	 * A save through saveChannel right after another save must make a new row rather than
	 * overwrite the first channel, whose name must still start with ch.
	 */
	@Test
	public void savedObjectIsNotReusedByTheNextForm() throws Exception {
		String first = channel(home());
		String name = unique("next");
		JSONObject next = postJson("/ChannelController.do?method=saveChannel", "name", name, "chnlCode", unique("n"), "parent.objId", home(),
				"channelModel.objId", model(), "ChannelDataJSONString", "");
		assertFalse(first.equals(next.getJSONObject("channel").getString("objId")));
		assertEquals(1, column("select CHANNEL_ID from CMS_CHANNEL where CHANNEL_ID = ? and CHANNEL_NAME like 'ch%'", first).size());
	}

	/**
	 * After toShowView opens a channel, a save with that objId renames it and keeps admin as the
	 * creator.
	 */
	@Test
	public void shownObjectHeldInSessionCanBeSavedAgain() throws Exception {
		String channel = channel(home());
		get("/ChannelController.do?method=toShowView&objId=" + channel);
		String name = unique("renamed");
		postJson("/ChannelController.do?method=saveChannel", "objId", channel, "name", name, "chnlCode", unique("r"), "parent.objId",
				home(), "ChannelDataJSONString", "");
		assertEquals(Arrays.asList(name), column("select CHANNEL_NAME from CMS_CHANNEL where CHANNEL_ID = ? and CREATE_USER_ID = 'admin'", channel));
	}

	@Test
	public void shownObjectServesOnlyRequestsForItsObjId() throws Exception {
		// A shown object must not be reused by a later save that sends no objId, nor by a show
		// request for another id.
		String channel = channel(home()), show = "/ChannelController.do?method=toShowView&objId=";
		String name = column("select CHANNEL_NAME from CMS_CHANNEL where CHANNEL_ID = ?", channel).get(0);
		get(show + channel);
		// No objId is sent, so this must create a new channel and leave the shown channel's name
		// as it was.
		JSONObject added = postJson("/ChannelController.do?method=saveChannel", "name", unique("new"), "chnlCode", unique("n"),
				"parent.objId", home(), "channelModel.objId", model(), "ChannelDataJSONString", "");
		assertFalse(channel.equals(added.getJSONObject("channel").getString("objId")));
		assertEquals(Arrays.asList(name), column("select CHANNEL_NAME from CMS_CHANNEL where CHANNEL_ID = ?", channel));
		get(show + channel);
		// An id that no row has must give the not-found message, and must not give back the
		// channel shown just before.
		String missing = get(show + unique("none"));
		assertTrue(missing, missing.contains("没有找到该记录") && !missing.contains(channel));
	}

	/**
	 * Three items on one topic check the nested-id filter and paging: with pageSize 2, three rows
	 * make two pages, and page 2 holds the single remaining row.
	 */
	@Test
	public void listFiltersByNestedIdAndPages() throws Exception {
		String topic = topic();
		for (int i = 0; i < 3; i++) {
			save("VoteItemController", "voteItem", "title", "item" + i, "voteTopic.objId", topic);
		}
		topic();
		JSONObject page = getJson("/VoteItemController.do?method=list&voteTopic.objId=" + topic + "&pageSize=2&curPage=2");
		assertEquals(3, page.getInt("totalRow"));
		assertEquals(2, page.getInt("totalPage"));
		assertEquals(2, page.getInt("curPage"));
		JSONArray rows = page.getJSONArray("rows");
		assertEquals(1, rows.size());
		assertEquals(topic, rows.getJSONObject(0).getJSONObject("voteTopic").getString("objId"));
		// A title filter on the same topic narrows the list to the one item named item1.
		assertEquals(1, getJson("/VoteItemController.do?method=list&voteTopic.objId=" + topic + "&title=item1").getInt("totalRow"));
	}

	/**
	 * The show view must answer 200 with the record's id and its channel's name on both openings.
	 */
	@Test
	public void showViewOpensEachTimeAndLeavesJsonWorking() throws Exception {
		String channel = channel(home());
		String data = save("ChannelDataController", "channelData", "name", unique("dv"), "channel.objId", channel);
		String name = column("select CHANNEL_NAME from CMS_CHANNEL where CHANNEL_ID = ?", channel).get(0);
		for (int i = 0; i < 2; i++) {
			String html = get("/ChannelDataController.do?method=toShowView&objId=" + data);
			assertEquals(200, lastStatus);
			assertTrue(html, html.contains(data) && html.contains(name));
		}
		// after a shown object a later JSON page must still come out
		JSONObject page = getJson("/ChannelDataController.do?method=list&channel.objId=" + channel);
		// The nested channel must still come out by name in a JSON list asked for after the show
		// view.
		assertEquals(name, page.getJSONArray("rows").getJSONObject(0).getJSONObject("channel").getString("name"));
	}

	/**
	 * remove reads objId repeated in the form; both items must go, leaving the topic with no item
	 * rows.
	 */
	@Test
	public void removeDeletesEveryObjId() throws Exception {
		String topic = topic();
		String a = save("VoteItemController", "voteItem", "title", "a", "voteTopic.objId", topic);
		String b = save("VoteItemController", "voteItem", "title", "b", "voteTopic.objId", topic);
		post("/VoteItemController.do?method=remove", "objId", a, "objId", b);
		assertEquals(200, lastStatus);
		assertTrue(column("select VOTE_ITEM_ID from CMS_VOTE_ITEM where VOTE_TOPIC_ID = ?", topic).isEmpty());
	}

	/**
	 * getTree answers XML with a root tree of id 0; the child's item element must sit directly
	 * inside its parent's item, with text starting with ch from the channel helper.
	 */
	@Test
	public void treeNestsChildUnderParent() throws Exception {
		String parent = channel(home());
		String child = channel(parent);
		String xml = get("/ChannelController.do?method=getTree");
		assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<tree id=\"0\""));
		assertTrue(xml, Pattern.compile("<item id=\"" + parent + "\"[^>]*><item id=\"" + child + "\" text=\"ch").matcher(xml).find());
	}

	@Test
	public void managerPageLinksToPagesThatOpen() throws Exception {
		String manager = get("/IndexController.do?method=login");
		assertTrue(manager.contains("ChannelDataController.do?method=toList") && manager.contains("VoteItemController.do?method=toList"));
		// Collects every link of the form /cms/...do?method=... from the manager page, drops the
		// /cms context because BASE already carries it, and opens each one.
		Matcher links = Pattern.compile("href=\"/cms(/[^\"]+\\.do\\?method=[^\"]+)\"").matcher(manager);
		int count = 0;
		while (links.find()) {
			String page = get(links.group(1));
			assertEquals(links.group(1), 200, lastStatus);
			assertTrue(links.group(1), page.contains("<html"));
			count++;
		}
		// More than ten links must have opened, each with status 200 and an HTML page.
		assertTrue(count > 10);
	}

	/**
	 * A new user with no channel roles still sees items in the unfiltered tree, but role type 01
	 * filters by an empty set of allowed channels and must give a 200 answer with no items.
	 */
	@Test
	public void emptyInListGivesNoChannels() throws Exception {
		channel(home());
		String user = newUser();
		login(user, "pw");
		assertTrue(get("/ChannelController.do?method=getTree").contains("<item"));
		String xml = get("/ChannelController.do?method=getTree&roleType=01");
		assertEquals(200, lastStatus);
		assertFalse(xml, xml.contains("<item"));
	}
}
