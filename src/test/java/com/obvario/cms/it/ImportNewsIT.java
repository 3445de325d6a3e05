/*
 * Drives the SOAP news import service with hand-built doc/literal envelopes, then checks the rows,
 * content files and published pages it leaves behind. The soap helper wraps the news XML in CDATA
 * as arg0, sends a second text as arg1 and pulls out the text of the return element. Channels are
 * made first through the channel controller, each with a fresh model under the home channel,
 * because the import XML names its channel by code. Updates find news by the title given in
 * where_element.
 */
package com.obvario.cms.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.junit.Test;

/**
 * The SOAP service at ws/importNewsInterface: news imported into a channel and updated by their where_element
 * values, by a plain doc/literal client and by the Axis client of CmsNewsController.testImportNews.
 */
public class ImportNewsIT extends CmsITSupport {

	@Test
	public void importsTwoNewsAndUpdatesOneByWhereElement() throws Exception {
		// Imports two news into a fresh channel, whose code is also its name, within one XML root;
		// each content file under cms.content must hold the second argument as its body.
		loginAdmin();
		String code = channel(unique("imp"));
		String first = unique("news"), second = unique("news");
		String xml = "<cmsNewsRoot>" + news(code, first, "a1") + news(code, second, "a2") + "</cmsNewsRoot>";
		assertEquals("success", soap("importNewsFromXML", xml, "imported body"));
		for (String title : new String[] {first, second}) {
			String content = one("select CONTENT from CMS_NEWS where TITLE = ?", title);
			File file = new File(System.getProperty("cms.content", "target/cms-content"), content);
			assertEquals("imported body", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			String url = one("select URL from CMS_NEWS where TITLE = ?", title);
			// The stored URL carries the context prefix; taking it from /view/staticpags/ onward
			// gives a path relative to BASE.
			String page = get(url.substring(url.indexOf("/view/staticpags/" + code + "/")));
			assertEquals(200, lastStatus);
			assertTrue(page, page.contains("<h1>" + title + "</h1>") && page.contains("imported body"));
		}

		// The update names its news by title inside where_element and sets only a new author; the
		// other news must keep a1, and a title that no row has must answer error.
		String update = "<cmsNewsRoot><cmsNews><where_element><title>" + second
				+ "</title></where_element><author>changed</author></cmsNews></cmsNewsRoot>";
		assertEquals("success", soap("updateNewsStatus", update, "memo"));
		assertEquals("changed", one("select AUTHOR from CMS_NEWS where TITLE = ?", second));
		assertEquals("a1", one("select AUTHOR from CMS_NEWS where TITLE = ?", first));
		// no news has that title
		assertEquals("error", soap("updateNewsStatus", update.replace(second, unique("none")), "memo"));
	}

	@Test
	public void testImportNewsCallsTheServiceWithAxis() throws Exception {
		loginAdmin();
		// testImportNews posts to the channel with code notice, so that channel is made when it is
		// missing; the controller then calls the service itself and must report success.
		if (column("select CHANNEL_ID from CMS_CHANNEL where CHANNEL_CODE = 'notice'").isEmpty()) {
			channel("notice");
		}
		assertEquals("success", getJson("/CmsNewsController.do?method=testImportNews").getString("result"));
	}

	/** A channel under the home, with a model whose content pages use content.ftl. */
	private String channel(String code) throws Exception {
		// Returns the code rather than the objId, because the import XML refers to channels by
		// code.
		saveChannel(code, model(), home());
		return code;
	}

	private String saveChannel(String code, String model, String parent) throws Exception {
		return postJson("/ChannelController.do?method=saveChannel", "chnlCode", code, "name", code,
				"channelModel.objId", model, "parent.objId", parent, "ChannelDataJSONString", "")
				.getJSONObject("channel").getString("objId");
	}

	private static String news(String code, String title, String author) {
		return "<cmsNews><channelCode>" + code + "</channelCode><title>" + title + "</title><author>" + author
				+ "</author></cmsNews>";
	}

	/**
	 * First value the query gives; with no row, get(0) throws IndexOutOfBoundsException.
	 */
	private static String one(String sql, String param) throws Exception {
		return column(sql, param).get(0);
	}

	/** Posts a doc/literal request with the service's namespace and gives the returned text. */
	private String soap(String operation, String xml, String second) throws Exception {
		PostMethod post = new PostMethod(BASE + "/ws/importNewsInterface");
		String envelope = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><d:" + operation
				+ " xmlns:d=\"http://dataexchange.cms.obvario.com/\"><arg0><![CDATA[" + xml + "]]></arg0><arg1>" + second
				+ "</arg1></d:" + operation + "></s:Body></s:Envelope>";
		post.setRequestEntity(new StringRequestEntity(envelope, "text/xml", "UTF-8"));
		String answer = run(post);
		// Takes the text between the return tags of the SOAP answer; when there is none, the test
		// fails with the whole answer as its message.
		Matcher result = Pattern.compile("<return>(.*)</return>").matcher(answer);
		assertTrue(answer, result.find());
		return result.group(1);
	}
}
