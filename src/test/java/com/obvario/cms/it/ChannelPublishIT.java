/*
 * Drives the channel, channel-model and model-item controllers over HTTP after loginAdmin, and
 * checks their effect in the database and in files under WEBROOT. Each test saves channels through
 * the channel helper, which fills default form fields and creates at most one default model per
 * test instance. News rows are inserted directly with a chosen status and creation day. Results
 * are read back as strings joined with concat_ws, and static pages are read as UTF-8 text from the
 * web root.
 */
package com.obvario.cms.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;

/**
 * Channel models and their items; channels: save, code check, delete, and the static pages published from them.
 */
public class ChannelPublishIT extends CmsITSupport {

	/**
	 * Controller path prefix; each call appends the method name.
	 */
	private static final String C = "/ChannelController.do?method=";

	/**
	 * ITEMS gives one string per item, name:label:length:display, with a missing label as empty
	 * text and DISPLAY+0 turning the flag into 0 or 1. Ordering by that string keeps lists stable,
	 * e.g. author::30:0 before title:T:30:1.
	 */
	private static final String ITEMS = "select concat_ws(':', ITEM_NAME, ifnull(ITEM_LABEL,''), TEXT_LENGTH, DISPLAY+0) from CMS_CHANNEL_MODEL_ITEM"
			+ " where CHANNEL_MODEL_ID=? order by 1", MODEL = "select MODEL_NAME from CMS_CHANNEL_MODEL where CHANNEL_MODEL_ID=?";

	/**
	 * Default model for channels saved without channelModel.objId, created on first need. JUnit
	 * makes a new instance per test, so each test gets its own.
	 */
	private String model;

	@Before
	public void signIn() throws Exception {
		loginAdmin();
	}

	@Test
	public void saveChannelSetsParentUrlAndData() throws Exception {
		String code = unique("r"), path = "view/" + unique("p") + "/index.html";
		// A null parent posts an empty parent.objId, giving a top-level channel. It is posted with
		// isLeaf true yet expected with IS_LEAF 0 once it has children.
		String root = channel(null, code);
		String fixed = channel(root, unique("s"), "specifiedPath", path);
		// The first entry gains num 3 by rewriting its closing brace. The null entry yields no
		// row, and the bare subs entry leaves value, num and template type empty with display 0.
		String data = channel(root, unique("d"), "ChannelDataJSONString", "[" + data("latest", "content", fixed).replace("}", ",\"num\":3}")
				+ ",null,{\"name\":\"subs\",\"dataType\":\"channel\"}]");
		// Without specifiedPath the URL is /cms/view/staticpags/<code>/<code>.html; with it, the
		// URL is /cms/ plus the given path.
		assertEquals("- 0 /cms/view/staticpags/" + code + "/" + code + ".html", row("ifnull(PARENT_CHANNEL_ID,'-'), IS_LEAF+0, URL", root));
		assertEquals(root + " 1 /cms/" + path, row("PARENT_CHANNEL_ID, IS_LEAF+0, URL", fixed));
		assertEquals(Arrays.asList("latest content " + fixed + " 3 1 channel", "subs channel - - 0 -"), column("select concat_ws(' ', DATA_NAME,"
				+ " DATA_TYPE, ifnull(DATA_VAL,'-'), ifnull(NUM,'-'), DISPLAY+0, ifnull(TMP_TYPE,'-')) from CMS_CHANNEL_DATA where CHANNEL_ID=? order by 1", data));
		// Children go first because deleteChannel refuses a parent that still has children.
		for (String id : new String[] { data, fixed, root }) {
			postJson(C + "deleteChannel", "objId", id);
		}
		assertEquals(0, column("select CHANNEL_ID from CMS_CHANNEL where CHANNEL_ID in (?,?,?)", data, fixed, root).size());
	}

	@Test
	public void valChannelCodeFindsTakenCode() throws Exception {
		String code = unique("v");
		String id = channel(home(), code);
		// A taken code is reported as not unique unless objId names the channel that owns it,
		// which is the edit case.
		assertFalse(postJson(C + "valChannelCode", "chnlCode", code).getBoolean("isUnique"));
		assertTrue(postJson(C + "valChannelCode", "chnlCode", code, "objId", id).getBoolean("isUnique"));
		assertTrue(postJson(C + "valChannelCode", "chnlCode", unique("v")).getBoolean("isUnique"));
	}

	@Test
	public void deleteChannelRefusedWhileChildrenRemain() throws Exception {
		String parent = channel(home(), unique("dp"));
		String child = channel(parent, unique("dc"));
		// The refusal comes back in msgs; the check only needs the child count 1 to appear in it.
		JSONObject refused = postJson(C + "deleteChannel", "objId", parent);
		assertTrue(refused.toString(), refused.getString("msgs").contains("1"));
		assertEquals(parent, row("CHANNEL_ID", parent));
		// Gives the child a row in each dependent table, named CMS_CHANNEL_<T> with key
		// CHANNEL_<T>_ID, plus a news row, so the next delete must clear them all.
		for (String t : new String[] { "TIMER", "ROLE", "DATA" }) {
			update("insert into CMS_CHANNEL_" + t + " (CHANNEL_" + t + "_ID, CHANNEL_ID) values (?,?)", unique(t), child);
		}
		news(child, "gone", "00", 1);
		assertEquals("true", postJson(C + "deleteChannel", "objId", child).getString("result"));
		for (String t : new String[] { "CHANNEL", "CHANNEL_TIMER", "CHANNEL_ROLE", "CHANNEL_DATA", "NEWS" }) {
			assertEquals(t, "0", column("select count(*) from CMS_" + t + " where CHANNEL_ID=?", child).get(0));
		}
		// With the child gone, the parent's delete passes without msgs.
		assertFalse(postJson(C + "deleteChannel", "objId", parent).has("msgs"));
	}

	@Test
	public void createStaticPagesWritesPagedListAndContent() throws Exception {
		String code = unique("n"), dir = "view/staticpags/" + code + "/", base = "/cms/" + dir + code;
		// Page size 2 applies to the listed news: four status 00 rows plus t5 saved through the
		// controller make five. The pages are [t1,t2], [t3,t4] and [t5], in files code.html,
		// code_2.html and code_3.html. hid has status 01 and is left out.
		String id = channel(home(), code, "filePage", "true", "pageSize", "2", "isAlone", "false", "isQuery", "true", "sortType", "2");
		String[] news = { news(id, "t1" + code, "00", 1), news(id, "t2" + code, "00", 2), news(id, "t3" + code, "00", 3), news(id, "hid" + code, "01", 4),
				news(id, "t4" + code, "00", 5) };
		JSONObject saved = postJson("/CmsNewsController.do?method=saveCmsNews", "channel.objId", id, "title", "t5" + code, "newsContent", "Body-" + code);
		assertTrue(saved.toString(), saved.getBoolean("result"));
		assertTrue(postJson(C + "createStaticPages", "channelId", id, "pagesType", "channel").getBoolean("result"));
		assertEquals(base + ".html", row("URL", id));
		String p1 = read(dir + code + ".html"), p2 = read(dir + code + "_2.html"), p3 = read(dir + code + "_3.html");
		// 下一页, 上一页 and 末页 are the next, previous and last page links; 当前位置 opens the breadcrumb
		// line.
		assertTrue(p1, p1.contains("t1" + code) && p1.contains("t2" + code) && !p1.contains("t3" + code) && p1.contains(base + "_2.html\">下一页"));
		assertTrue(p2, p2.contains("t4" + code) && p2.contains(base + ".html\">上一页") && p2.contains(base + "_3.html\">末页"));
		assertTrue(p3, p3.contains("t5" + code) && !p3.contains("hid" + code) && p3.contains("<li><a href=\"" + base + ".html\">" + code + "</a></li>"));
		assertTrue(p1, p1.contains("当前位置: <a href=") && p1.contains(" &gt; <a href=\"" + base + ".html\">" + code + "</a></p>"));
		String t5 = column("select NEWS_ID from CMS_NEWS where TITLE=?", "t5" + code).get(0);
		// Any content page already written for t5 is removed, so the read further down shows that
		// the content run writes it.
		new File(WEBROOT, dir + t5 + ".html").delete();
		assertTrue(postJson(C + "createStaticPages", "channelId", id, "pagesType", "content").getBoolean("result"));
		// Content publishing stores each page's URL on the news row.
		assertEquals("/cms/" + dir + news[0] + ".html", column("select URL from CMS_NEWS where NEWS_ID=?", news[0]).get(0));
		String page = read(dir + news[0] + ".html");
		assertTrue(page, page.contains("<h1>t1" + code) && page.contains(base + ".html\">" + code + "</a> &gt; <a href=\"/cms/" + dir + news[0]));
		assertTrue(read(dir + t5 + ".html").contains("<div>Body-" + code + "</div>"));
		// Status 01 news gets neither a URL nor a page.
		assertNull(column("select URL from CMS_NEWS where NEWS_ID=?", news[3]).get(0));
		assertFalse(new File(WEBROOT, dir + news[3] + ".html").exists());
		// An empty model id makes the channel unpublishable, and the publish reports false.
		String bad = channel(home(), unique("b"), "channelModel.objId", "");
		assertFalse(postJson(C + "createStaticPages", "channelId", bad, "pagesType", "channel").getBoolean("result"));
		postJson(C + "deleteChannel", "objId", bad);
	}

	@Test
	public void publishAllAndSelectedChannels() throws Exception {
		String a = unique("pa"), c = unique("pc");
		// A sort one above the current maximum puts this channel first in publish-all.
		String ida = channel(home(), a, "sort", column("select ifnull(max(SORT_NO),0)+1 from CMS_CHANNEL").get(0)), idc = channel(home(), c);
		String na = news(ida, "x" + a, "00", 1), nc = news(idc, "x" + c, "00", 1);
		// The URL is cleared so the publish-all run must set it again.
		update("update CMS_CHANNEL set URL=null where CHANNEL_ID=?", ida);
		// All channels of the shared database are published; the highest sort goes first, so only its pages are checked.
		getJson(C + "publicAllChannelPages");
		getJson(C + "publicAllChannelContentPages");
		assertEquals("/cms/view/staticpags/" + a + "/" + a + ".html", row("URL", ida));
		assertTrue(read("view/staticpags/" + a + "/" + a + ".html").contains("<h1>" + a));
		assertTrue(read("view/staticpags/" + a + "/" + na + ".html").contains("<h1>x" + a));
		// ids is a comma-separated list; both channels get list pages.
		assertEquals("true", postJson(C + "publicAllSelectedChannelPages", "ids", idc + "," + ida).getString("result"));
		assertEquals("true", postJson(C + "publicAllSelectedChannelContentPages", "ids", idc).getString("result"));
		assertTrue(read("view/staticpags/" + c + "/" + c + ".html").contains("<h1>" + c));
		assertTrue(read("view/staticpags/" + c + "/" + nc + ".html").contains("<h1>x" + c));
		// Without ids, the selected-content publish answers false.
		assertEquals("false", postJson(C + "publicAllSelectedChannelContentPages").getString("result"));
	}

	@Test
	public void modelTemplatesAndChannelDataVariables() throws Exception {
		String code = unique("cd"), vote = unique("vt");
		File tpl = new File(WEBROOT, "cms/ftltemplate/" + code);
		tpl.mkdirs();
		// Prints each data variable in brackets so the whole page can be matched: latest news
		// titles, subs channel names and the poll title.
		write(new File(tpl, "list_data.ftl"), "<#list latest as n>[n:${n.title}]</#list><#list subs as c>[c:${c.name}]</#list>[v:${poll.title}]");
		write(new File(tpl, "other.ftl"), "");
		// The channel prefix code/list_ makes getTempList return only list_data.ftl, not
		// other.ftl.
		String tplModel = model(code + "/list_");
		assertEquals("[\"list_data.ftl\"]", getJson(C + "getTempList&templateType=channel&modelId=" + tplModel).getString("result"));
		String src = channel(home(), unique("cs"));
		// "content" data of a channel with children lists the children's news
		news(channel(src, "sub" + code), "nw" + code, "00", 1);
		update("insert into CMS_VOTE_TOPIC (VOTE_TOPIC_ID, TITLE) values (?,?)", vote, "poll" + code);
		// Defines three data variables: content of src, which lists its child's news; the channels
		// under src; and a vote topic by id.
		String json = "[" + data("latest", "content", src) + "," + data("subs", "channel", src) + "," + data("poll", "voteTopic", vote) + "]";
		String id = channel(home(), code, "channelModel.objId", tplModel, "chnlTemplate", "list_data.ftl", "ChannelDataJSONString", json);
		assertTrue(postJson(C + "createStaticPages", "channelId", id, "pagesType", "channel").getBoolean("result"));
		// The page equals the template output exactly, with nothing around it.
		assertEquals("[n:nw" + code + "][c:sub" + code + "][v:poll" + code + "]", read("view/staticpags/" + code + "/" + code + ".html"));
		// a template that fails to render is reported as a failed publish and leaves no half page
		write(new File(tpl, "list_bad.ftl"), "${missing}");
		String brokenCode = unique("cb");
		// ${missing} has no value, so rendering fails.
		String broken = channel(home(), brokenCode, "channelModel.objId", tplModel, "chnlTemplate", "list_bad.ftl");
		assertFalse(postJson(C + "createStaticPages", "channelId", broken, "pagesType", "channel").getBoolean("result"));
		assertFalse(new File(WEBROOT, "view/staticpags/" + brokenCode + "/" + brokenCode + ".html").exists());
		// Removes the templates written for this test, list_bad.ftl included.
		for (File f : tpl.listFiles()) {
			f.delete();
		}
		tpl.delete();
	}

	@Test
	public void importFormatAndPublishScreen() throws Exception {
		String xmlModel = model();
		// Items: author is required with label Writer; content is optional.
		saveModel("objId", xmlModel, "ChannelModelItemJSONString",
				"[{\"name\":\"author\",\"label\":\"Writer\",\"required\":true,\"display\":true},{\"name\":\"content\",\"display\":true}]");
		String code = unique("x");
		String xml = get(C + "downLoadImportXml&objId=" + channel(home(), code, "channelModel.objId", xmlModel));
		// Required items carry required="true" and use their label as text; the channel's code is
		// filled in.
		assertTrue(xml, xml.contains("<channelCode required=\"true\">" + code + "</channelCode><author required=\"true\">Writer</author></cmsNews>"));
		// mostly Chinese labels: the UTF-8 bytes pass twice the characters, and the download still comes whole
		StringBuilder items = new StringBuilder("[");
		// 40 labels of 50 characters each make 2000 characters, 6000 bytes in UTF-8.
		for (int i = 0; i < 40; i++) {
			items.append(i == 0 ? "" : ",").append("{\"name\":\"i" + i + "\",\"label\":\"" + new String(new char[50]).replace('\0', '标') + "\",\"required\":false,\"display\":true}");
		}
		String cnModel = model();
		saveModel("objId", cnModel, "ChannelModelItemJSONString", items.append("]").toString());
		String cnXml = get(C + "downLoadImportXml&objId=" + channel(home(), unique("x"), "channelModel.objId", cnModel));
		// A closing root tag at the end shows the body was not cut.
		assertTrue(cnXml, cnXml.trim().endsWith("</cmsNewsRoot>"));
		assertTrue(get(C + "toPublishStaticPagesView").contains("method=publicAllChannelPages"));
	}

	@Test
	public void saveChannelModelWithItemsThenEditAndCopy() throws Exception {
		String name = unique("m");
		// Absent fields default to an empty label, length 30 and display 0.
		String id = saveModel("name", name, "ChannelModelItemJSONString", "[{\"name\":\"title\",\"label\":\"T\",\"display\":true},{\"name\":\"author\"}]");
		assertEquals(Arrays.asList("author::30:0", "title:T:30:1"), column(ITEMS, id));
		String title = column("select MODEL_ITEM_ID from CMS_CHANNEL_MODEL_ITEM where CHANNEL_MODEL_ID=? and ITEM_NAME='title'", id).get(0);
		// An item with objId is updated and one without is added. An item left out of the list,
		// author here, is kept.
		saveModel("objId", id, "name", name + "b", "ChannelModelItemJSONString", "[{\"objId\":\"" + title + "\",\"label\":\"T2\",\"display\":true},{\"name\":\"origin\"}]");
		assertEquals(Arrays.asList("author::30:0", "origin::30:0", "title:T2:30:1"), column(ITEMS, id));
		assertEquals(name + "b", column(MODEL, id).get(0));
		// isCopy with objId makes a new model holding only the listed items. The title takes its
		// label T2 from the referenced item and the new length 99, while the source keeps all
		// three.
		String copy = saveModel("objId", id, "name", name + "c", "isCopy", "true", "ChannelModelItemJSONString",
				"[{\"objId\":\"" + title + "\",\"textLength\":99,\"display\":true}]");
		assertNotEquals(id, copy);
		assertEquals(Arrays.asList("title:T2:99:1"), column(ITEMS, copy));
		assertEquals(Arrays.asList("author::30:0", "origin::30:0", "title:T2:30:1"), column(ITEMS, id));
	}

	@Test
	public void removeDeletesItemsFirst() throws Exception {
		String id = saveModel("name", unique("m"), "ChannelModelItemJSONString", "[{\"name\":\"title\"}]");
		assertEquals("true", postJson("/ChannelModelController.do?method=remove", "objId", id).getString("result"));
		// Both queries return no rows only when the items and the model are gone.
		assertEquals(0, column(ITEMS, id).size() + column(MODEL, id).size());
	}

	@Test
	public void itemFormAndSaveDefaults() throws Exception {
		String m = model(), label = unique("L"), edit = "/ChannelModelItemController.do?method=toEditChannelModelItem";
		// Empty numeric fields fall back to length 30, 50 rows and 60 columns.
		String item = postJson("/ChannelModelItemController.do?method=save", "channelModel.objId", m, "name", "str2", "label", label,
				"textLength", "", "textareaRows", "").getJSONObject("channelModelItem").getString("objId");
		assertEquals("30 50 60 " + m, column("select concat_ws(' ', TEXT_LENGTH, TEXTAREA_ROWS, TEXTAREA_COLS, CHANNEL_MODEL_ID)"
				+ " from CMS_CHANNEL_MODEL_ITEM where MODEL_ITEM_ID=?", item).get(0));
		// Without objId the form is blank and posts to save.
		String empty = get(edit);
		assertTrue(empty, empty.contains("method=save") && !empty.contains(label));
		// With objId the form is filled with the item's label and its model id.
		String form = get(edit + "&objId=" + item);
		assertTrue(form, lastStatus == 200 && form.contains("value=\"" + label + "\"") && form.contains("value=\"" + m + "\""));
	}

	/**
	 * Arguments are name, value pairs; returns the id of the saved model, new or edited.
	 */
	private String saveModel(String... pairs) throws Exception {
		return postJson("/ChannelModelController.do?method=saveChannelModel", pairs).getJSONObject("channelModel").getString("objId");
	}

	/**
	 * Values go in unescaped, so they must not contain quotes or backslashes. Every entry is
	 * displayed and uses template type channel.
	 */
	private static String data(String name, String type, String val) {
		return "{\"name\":\"" + name + "\",\"dataType\":\"" + type + "\",\"dataVal\":\"" + val + "\",\"display\":true,\"tmpType\":\"channel\"}";
	}

	/**
	 * Only the channel template prefix is set; the content prefix is posted empty.
	 */
	private String model(String prefix) throws Exception {
		return saveModel("name", unique("m"), "channelTplPrefix", prefix, "contentTplPrefix", "", "ChannelModelItemJSONString", "undefined");
	}

	/**
	 * Pairs in more win, and each default is added only when its name is absent.
	 * channelModel.objId falls back to the shared model, created on first use. e.g. channel(root,
	 * "s1") posts name and chnlCode s1, display and isLeaf true, and parent.objId root.
	 */
	private String channel(String parent, String code, String... more) throws Exception {
		List<String> form = new ArrayList<String>(Arrays.asList(more));
		String[][] defaults = { { "name", code }, { "chnlCode", code }, { "display", "true" }, { "isLeaf", "true" },
				{ "ChannelDataJSONString", "undefined" }, { "parent.objId", parent == null ? "" : parent }, { "channelModel.objId", null } };
		for (String[] d : defaults) {
			if (!form.contains(d[0])) {
				form.addAll(Arrays.asList(d[0], d[1] != null ? d[1] : model != null ? model : (model = model())));
			}
		}
		return postJson(C + "saveChannel", form.toArray(new String[0])).getJSONObject("channel").getString("objId");
	}

	/**
	 * Inserts directly, bypassing the controller. day goes after a fixed 0, so only 1 to 9 give a
	 * valid creation time, and a larger day sorts later.
	 */
	private static String news(String channel, String title, String status, int day) throws Exception {
		String id = unique("news");
		update("insert into CMS_NEWS (NEWS_ID, CHANNEL_ID, TITLE, CHECK_STATUS, CREATE_TIME) values (?,?,?,?,?)", id, channel, title, status,
				"2020-01-0" + day + " 10:00:00");
		return id;
	}

	/**
	 * concat_ws skips NULL values, which is why callers wrap nullable columns in ifnull.
	 */
	private static String row(String columns, String id) throws Exception {
		return column("select concat_ws(' ', " + columns + ") from CMS_CHANNEL where CHANNEL_ID=?", id).get(0);
	}

	/**
	 * Paths are relative to WEBROOT and read as UTF-8.
	 */
	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(WEBROOT, path).toPath()), StandardCharsets.UTF_8);
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
