/*
 * Tests the news handlers as admin. Saving writes the body to a content file, sets an audit status
 * from the channel's audit level and publishes a static page under the channel code. Each test
 * makes its own channels with a chosen checkCount and finds news again by their unique title. The
 * helpers post forms through the shared HTTP session, assert the handler's result flag and read
 * single columns of CMS_NEWS for the checks. Attachments go up as multipart posts, and the site
 * search is read back as HTML.
 */
package com.obvario.cms.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.LocalDate;

import net.sf.json.JSONObject;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.junit.Before;
import org.junit.Test;

/**
 * News: saving (content file, audit status, published page), content read-back, attachments, the audit
 * levels and the site search.
 */
public class NewsIT extends CmsITSupport {

	private static final String NEWS = "/CmsNewsController.do?method=";

	@Before
	public void signIn() throws Exception {
		loginAdmin();
	}

	@Test
	public void savedNewsGetsContentFileAuditStatusAndPage() throws Exception {
		// open has audit level 0 and audited has level 2; each is {objId, code}.
		String[] open = channel(0), audited = channel(2);
		String id = saveNews(open[0], "新闻" + unique("t"), "<p>正文内容</p>");
		// On a channel with no audit level, a news starts at status 00.
		assertEquals("00", field(id, "CHECK_STATUS"));
		// Static pages live at /cms/view/staticpags/<code>/<id>.html, so the URL is known before
		// it is read.
		String url = "/cms/view/staticpags/" + open[1] + "/" + id + ".html";
		assertEquals(url, field(id, "URL"));
		String contentPath = field(id, "CONTENT");
		File file = new File(System.getProperty("cms.content"), contentPath);
		assertEquals("<p>正文内容</p>", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		// substring(4) drops the /cms context, which BASE already carries.
		String page = get(url.substring(4));
		assertEquals(200, lastStatus);
		assertTrue(page, page.contains("<p>正文内容</p>") && page.contains("<a href=\"" + url + "\">" + field(id, "TITLE") + "</a></p>"));
		assertEquals("<p>正文内容</p>", postJson(NEWS + "getNewsContent", "fileName", contentPath).getString("content"));
		// A path that climbs out of the content folder must not give back the project's pom.xml.
		assertFalse(postJson(NEWS + "getNewsContent", "fileName", "/../../pom.xml").getString("content").contains("<project"));
		String edited = "改" + unique("t");
		// An edit sends objId and the existing content path; the id and URL must stay the same.
		assertEquals(id, saveNews(open[0], edited, "<p>改后</p>", "objId", id, "content", contentPath));
		assertEquals(url, field(id, "URL"));
		// read from the web root: Tomcat may still serve the first page from its resource cache
		page = new String(Files.readAllBytes(new File(WEBROOT, url.substring(5)).toPath()), "UTF-8");
		assertTrue(page, page.contains("<a href=\"" + url + "\">" + edited + "</a></p>"));

		// On audit level 2, a new news starts at status 01.
		assertEquals("01", field(saveNews(audited[0], "待审" + unique("t"), "x"), "CHECK_STATUS"));

		// With outUrl the stored URL is that address and no static page is written, so the page
		// path answers 404.
		String out = saveNews(open[0], "外链" + unique("t"), "", "outUrl", "http://example.com/a.html");
		assertEquals("http://example.com/a.html", field(out, "URL"));
		get("/view/staticpags/" + open[1] + "/" + out + ".html");
		assertEquals(404, lastStatus);
	}

	@Test
	public void uploadStoresAttachmentAndAnswersPathAndType() throws Exception {
		// An upload through the pic field is typed img and stored under upload/image/<year-month>/
		// with a word-character name that keeps .png; showUpload is that path with /cms/ in front.
		JSONObject img = upload("pic", "a.png", new byte[] { 1, 2, 3 });
		assertEquals("true", img.getString("result"));
		assertEquals("img", img.getString("fileType"));
		assertTrue(img.getString("filePath"), img.getString("filePath").matches("upload/image/\\d{4}-\\d{2}/\\w+\\.png"));
		assertEquals("/cms/" + img.getString("filePath"), img.getString("showUpload"));
		get("/" + img.getString("filePath"));
		assertEquals(200, lastStatus);
		// A file sent through the att field is typed file and served back byte for byte.
		JSONObject doc = upload("att", "b.txt", "hello".getBytes("UTF-8"));
		assertEquals("file", doc.getString("fileType"));
		assertEquals("hello", get("/" + doc.getString("filePath")));
		// a server script page is refused, not stored under the web root
		assertEquals("false", upload("att", "page.jsp", "hello".getBytes("UTF-8")).getString("result"));
	}

	@Test
	public void auditMovesThroughTheChannelLevels() throws Exception {
		// On a level-2 channel one pass moves 01 to 02 and a second pass to 00; back after one
		// pass gives 11, and backAll rejects to -1.
		String channel = channel(2)[0];
		String a = saveNews(channel, "审核甲" + unique("t"), "a");
		String b = saveNews(channel, "审核乙" + unique("t"), "b");
		audit(a, "pass");
		assertEquals("02", field(a, "CHECK_STATUS"));
		// an audit leaves no news in the session for the next save to bind onto
		String c = saveNews(channel, "审核丙" + unique("t"), "c");
		assertFalse(c.equals(a));
		assertTrue(field(a, "TITLE").startsWith("审核甲"));
		audit(a, "pass");
		assertEquals("00", field(a, "CHECK_STATUS"));
		audit(b, "pass");
		audit(b, "back");
		assertEquals("11", field(b, "CHECK_STATUS"));
		audit(c, "backAll");
		assertEquals("-1", field(c, "CHECK_STATUS"));
		get(NEWS + "toCheckNewsListForm");
		assertEquals(200, lastStatus);
		get(NEWS + "toRejectNewsListForm");
		assertEquals(200, lastStatus);
	}

	@Test
	public void backFromFirstLevelRejects() throws Exception {
		// On a level-1 channel a new news is 01, and back at that first level rejects it to -1.
		String id = saveNews(channel(1)[0], "驳回" + unique("t"), "x");
		assertEquals("01", field(id, "CHECK_STATUS"));
		audit(id, "back");
		assertEquals("-1", field(id, "CHECK_STATUS"));
	}

	@Test
	public void searchFindsPublishedNewsByChineseKeywordChannelAndDate() throws Exception {
		// Only news on a level-0 channel must be found; the one on a level-1 channel stays out, as
		// do results asked for from tomorrow on or for an unknown channel code.
		String[] open = channel(0);
		String key = "检索" + unique("k");
		String id = saveNews(open[0], "新闻" + key + "标题", "x");
		String hidden = saveNews(channel(1)[0], "未发布" + key, "x");
		// LocalDate.toString gives yyyy-MM-dd; the range runs from today to tomorrow, so a news
		// saved now falls inside it.
		String today = LocalDate.now().toString(), tomorrow = LocalDate.now().plusDays(1).toString();
		String found = search("&searchKey=" + URLEncoder.encode(key, "UTF-8") + "&chnlCodes=" + open[1]
				+ "&startTime=" + today + "&endTime=" + tomorrow);
		assertTrue(found, found.contains("新闻" + key + "标题") && found.contains(open[1] + "/" + id + ".html"));
		assertFalse(found, found.contains(hidden));
		assertFalse(search("&searchKey=" + URLEncoder.encode(key, "UTF-8") + "&startTime=" + tomorrow).contains(id));
		assertFalse(search("&searchKey=" + URLEncoder.encode(key, "UTF-8") + "&chnlCodes=" + unique("none")).contains(id));
	}

	@Test
	public void emptyKeywordListsThePublishedNewsOfTheChannels() throws Exception {
		String[] open = channel(0);
		String first = "空甲" + unique("t"), second = "空乙" + unique("t");
		saveNews(open[0], first, "x");
		saveNews(open[0], second, "x");
		// An empty searchKey lists the channel's published news; the fresh channel holds only
		// these two, so the count text must read 2.
		String page = search("&searchKey=&chnlCodes=" + open[1]);
		assertTrue(page, page.contains(first) && page.contains(second) && page.contains("共2条"));
	}

	/** A channel under the home with the given audit level: {objId, code}. */
	private String[] channel(int checkCount) throws Exception {
		// The code doubles as the channel's name; returns {objId, code}.
		String code = unique("c");
		return new String[] { saveChannel(code, model(), home(), String.valueOf(checkCount)), code };
	}

	/**
	 * checkCount is the channel's audit level, from 0 to 2 in these tests; isLeaf and display are
	 * sent as true.
	 */
	private String saveChannel(String code, String model, String parent, String checkCount) throws Exception {
		return postJson("/ChannelController.do?method=saveChannel", "name", code, "chnlCode", code, "parent.objId",
				parent, "channelModel.objId", model, "display", "true", "isLeaf", "true", "checkCount", checkCount,
				"ChannelDataJSONString", "").getJSONObject("channel").getString("objId");
	}

	/**
	 * Builds the form from channel, title and body, then appends extra pairs such as objId,
	 * content or outUrl; an edit with two extra pairs gives 6 + 4 = 10 entries. The id is then
	 * looked up by the unique title.
	 */
	private String saveNews(String channel, String title, String content, String... more) throws Exception {
		String[] pairs = new String[6 + more.length];
		String[] base = { "channel.objId", channel, "title", title, "newsContent", content };
		System.arraycopy(base, 0, pairs, 0, 6);
		System.arraycopy(more, 0, pairs, 6, more.length);
		JSONObject answer = postJson(NEWS + "saveCmsNews", pairs);
		assertEquals(answer.toString(), true, answer.getBoolean("result"));
		return column("select NEWS_ID from CMS_NEWS where TITLE = ?", title).get(0);
	}

	/**
	 * operator is pass, back or backAll; the handler must answer a result of true.
	 */
	private void audit(String id, String operator) throws Exception {
		assertEquals("true", postJson(NEWS + "updateCheckStatus", "objId", id, "operator", operator).getString("result"));
	}

	/**
	 * Each search must answer 200 and must not show the search error text.
	 */
	private String search(String query) throws Exception {
		String page = get(NEWS + "search" + query);
		assertEquals(200, lastStatus);
		assertFalse(page, page.contains("搜索出错"));
		return page;
	}

	/**
	 * uploadFileName carries the name of the field that holds the file, pic or att here, next to a
	 * file part of that same name.
	 */
	private JSONObject upload(String field, String name, byte[] data) throws Exception {
		PostMethod method = new PostMethod(BASE + NEWS + "upLoadFile");
		Part[] parts = { new StringPart("uploadFileName", field), new FilePart(field, new ByteArrayPartSource(name, data)) };
		method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
		return JSONObject.fromObject(run(method));
	}

	/**
	 * Reads one column of the news row; the column name is spliced into the SQL, so callers pass
	 * only fixed column names.
	 */
	private static String field(String id, String column) throws Exception {
		return column("select " + column + " from CMS_NEWS where NEWS_ID = ?", id).get(0);
	}
}
