package com.obvario.cms.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Timed publishing: saveTimer, openTimer, closeTimer, and the start-up listener reopening open timers.
 */
public class TimerIT extends CmsITSupport {

	private static final String OPEN_TIMERS = "select concat(t.CHANNEL_ID, '_', t.TIME_TYPE, '_timer') from CMS_CHANNEL_TIMER t"
			+ " join CMS_CHANNEL c on c.CHANNEL_ID = t.CHANNEL_ID where c.CHANNEL_CODE like 'tmr%' and t.TIMER_CLOSE = 0";

	/** Timers this class left open in earlier runs, so open before this server started. */
	private static List<String> openBeforeStart;

	@BeforeClass
	public static void openTimersBeforeTests() throws Exception {
		openBeforeStart = column(OPEN_TIMERS);
	}

	@Before
	public void signIn() throws Exception {
		loginAdmin();
	}

	/** Saves a channel under the home; answers {channel id, code}. */
	private String[] channel() throws Exception {
		String code = unique("tmr");
		JSONObject channel = postJson("/ChannelController.do?method=saveChannel", "name", code, "chnlCode", code,
				"channelModel.objId", model(), "parent.objId", home(), "display", "true", "isAlone", "true",
				"isLeaf", "true", "ChannelDataJSONString", "");
		return new String[] { channel.getJSONObject("channel").getString("objId"), code };
	}

	/** Saves and opens a once-only channel timer that fires after the delay. */
	private String openDelayedTimer(String channelId, int seconds) throws Exception {
		JSONObject saved = postJson("/ChannelTimerController.do?method=saveTimer", "channelId", channelId,
				"timeType", "channel", "closeData", "true", "closeDelay", "false", "delayTime", "" + seconds,
				"delayUnit", "second", "closePeriod", "true");
		String id = saved.getJSONObject("channelTimer").getString("objId");
		post("/ChannelTimerController.do?method=openTimer", "objId", id);
		assertEquals(200, lastStatus);
		return id;
	}

	private File page(String code) {
		return new File(WEBROOT, "view/staticpags/" + code + "/" + code + ".html");
	}

	@Test
	public void delayedTimerPublishesChannelPage() throws Exception {
		String[] channel = channel();
		String id = openDelayedTimer(channel[0], 1);
		assertEquals("[0]", column("select TIMER_CLOSE + 0 from CMS_CHANNEL_TIMER where CHANNEL_TIMER_ID = ?", id).toString());
		File page = page(channel[1]);
		for (int i = 0; i < 40 && !page.exists(); i++) {
			Thread.sleep(250);
		}
		assertTrue(page + " not published", page.exists());
		Thread.sleep(500);
		assertTrue(FileUtils.readFileToString(page, "UTF-8").contains("<h1>" + channel[1] + "</h1>"));
		// The timer stays open, so the next start-up of the app reopens it (see startupReopenedOpenTimers).
	}

	@Test
	public void closedTimerPublishesNothing() throws Exception {
		String[] channel = channel();
		String id = openDelayedTimer(channel[0], 2);
		post("/ChannelTimerController.do?method=closeTimer", "objId", id);
		assertEquals(200, lastStatus);
		assertEquals("[1]", column("select TIMER_CLOSE + 0 from CMS_CHANNEL_TIMER where CHANNEL_TIMER_ID = ?", id).toString());
		Thread.sleep(3500);
		assertFalse(page(channel[1]).exists());
	}

	/** Only after a run against the same database left timers open: the listener logged reopening each at start-up. */
	@Test
	public void startupReopenedOpenTimers() throws Exception {
		Assume.assumeFalse("no timer was open before this start", openBeforeStart.isEmpty());
		StringBuilder logs = new StringBuilder();
		for (File file : FileUtils.listFiles(new File(WEBROOT, "logs"), new String[] { "log" }, true)) {
			if (file.getName().equals("timer.log")) {
				logs.append(FileUtils.readFileToString(file, "UTF-8"));
			}
		}
		for (String timer : openBeforeStart) {
			assertTrue(timer, logs.toString().contains("启动系统时开启定时器:" + timer + "！"));
		}
	}
}
