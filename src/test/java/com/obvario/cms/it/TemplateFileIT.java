/*
 * Drives the template file controller over HTTP and checks its effects on disk under WEBROOT and
 * in the CMS_TEMPLATE_FILE and CMS_CHANNEL_DATA tables. Each test signs in as admin first, passes
 * absolute paths built by path(), and looks up tree rows by file path through rowOf(). The tests
 * cover building the three folder trees, an include template's life from creation through rename
 * and publishing to deletion, multipart uploads, and refusal of paths that leave the managed
 * folders. Files are created under unique names and removed by the tests that create them.
 */
package com.obvario.cms.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.sf.json.JSONObject;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * The template and resource file manager over cms/ftltemplate, cms/resbase and cms/loadtemplate.
 * Works only on files it creates there under unique names.
 */
public class TemplateFileIT extends CmsITSupport {

	/**
	 * Every call appends the controller method name and any further query parameters to this
	 * prefix.
	 */
	private static final String C = "/TemplateFileController.do?method=";

	@Before
	public void signIn() throws Exception {
		loginAdmin();
	}

	private static String path(String relative) {
		// getAbsolutePath does not collapse ".." segments, so the traversal paths below reach the
		// controller as written.
		return new File(WEBROOT, relative).getAbsolutePath();
	}

	/** The id of the newest tree row for the file at that path. */
	private static String rowOf(String path) throws Exception {
		// The first row returned for that path is used, so the test fails here if the path has no
		// row.
		return column("select TEMPLATE_FILE_ID from CMS_TEMPLATE_FILE where FILE_PATH = ?", path).get(0);
	}

	@Test
	public void treesReadEachFolderIntoRows() throws Exception {
		String name = unique("tf") + ".css";
		// A file with a known name is created so that the resbase tree has an entry the loop can
		// look for.
		FileUtils.writeStringToFile(new File(path("cms/resbase/" + name)), "a{}", "UTF-8");
		// Each row holds the tree action, the type it must answer with, and a file expected in
		// that folder, with channel.ftl and .gitkeep assumed to exist already.
		String[][] trees = { { "getTemplateTree", "ftltemplate", "channel.ftl" }, { "getResourceTree", "resbase", name },
				{ "getIncludeTemplateTree", "loadtemplate", ".gitkeep" } };
		for (String[] tree : trees) {
			JSONObject answer = getJson(C + tree[0]);
			assertEquals(tree[1], answer.getString("tempFileType"));
			// The type's rows are replaced: one root, the answered id.
			assertEquals("[" + answer.getString("objId") + "]", column("select TEMPLATE_FILE_ID from CMS_TEMPLATE_FILE"
					+ " where TEMP_FILE_TYPE = ? and PARENT_ID is null", tree[1]).toString());
			String file = path("cms/" + tree[1] + "/" + tree[2]);
			// The known file's row must hang directly under that single root.
			assertEquals("[" + answer.getString("objId") + "]", column("select PARENT_ID from CMS_TEMPLATE_FILE"
					+ " where FILE_PATH = ?", file).toString());
			String xml = get(C + "getTree&tempFileType=" + tree[1]);
			// The tree XML gives each node its row id and its file name as text.
			assertTrue(xml, xml.contains("id=\"" + rowOf(file) + "\" text=\"" + tree[2] + "\""));
		}
		// Deleting by row id also removes the file from disk, which cleans up the file created
		// above.
		post(C + "deleteDirectoryOrFile", "objIds", rowOf(path("cms/resbase/" + name)));
		assertFalse(new File(path("cms/resbase/" + name)).exists());
	}

	@Test
	public void includeTemplateIsEditedRenamedPublishedAndDeleted() throws Exception {
		String dir = unique("tf");
		assertEquals("true", postJson(C + "createDirectory", "path", path("cms/loadtemplate"), "fileName", dir).getString("success"));
		String ftl = path("cms/loadtemplate/" + dir + "/box.ftl");
		String text = "<p>${base} n=${chs?size}</p>";
		// Binds a list named chs to the template, and the published page later renders its size as
		// 0.
		String data = "[{\"name\":\"chs\",\"dataType\":\"channel\",\"dataVal\":\"" + dir + "\",\"tmpType\":\"template\",\"display\":true}]";
		assertEquals("true", postJson(C + "saveFileContent", "path", ftl, "content", text, "tmpType", "template",
				"ChannelDataJSONString", data).getString("success"));
		assertEquals(text, postJson(C + "getFileContent", "path", ftl).getString("content"));
		// Channel data is keyed by the path relative to loadtemplate with a leading slash, here
		// "/<dir>/box.ftl".
		assertEquals("[1]", column("select count(*) from CMS_CHANNEL_DATA where FTL_TEMPLATE = ?", "/" + dir + "/box.ftl").toString());

		// Renamed, the template keeps its data.
		String renamed = path("cms/loadtemplate/" + dir + "/box2.ftl");
		assertEquals("true", postJson(C + "renameFile", "path", ftl, "fileName", "box2.ftl", "tmpType", "template").getString("success"));
		assertTrue(new File(renamed).exists());
		assertEquals("[1]", column("select count(*) from CMS_CHANNEL_DATA where FTL_TEMPLATE = ?", "/" + dir + "/box2.ftl").toString());

		// The tree is rebuilt so that the renamed file has a row for rowOf to find.
		getJson(C + "getIncludeTemplateTree");
		home();
		// Publishing renders into view/staticpags/load/<dir>/box2.html, where ${base} became /cms
		// and chs was empty.
		assertEquals("true", postJson(C + "publicTemplatePages", "ids", rowOf(renamed)).getString("result"));
		File page = new File(WEBROOT, "view/staticpags/load/" + dir + "/box2.html");
		assertEquals("<p>/cms n=0</p>", FileUtils.readFileToString(page, "UTF-8"));

		// The template's data goes with it; then its folder.
		assertEquals("true", postJson(C + "deleteDirectoryOrFile", "objIds", rowOf(renamed), "tmpType", "template").getString("success"));
		assertFalse(new File(renamed).exists());
		assertEquals("[0]", column("select count(*) from CMS_CHANNEL_DATA where FTL_TEMPLATE = ?", "/" + dir + "/box2.ftl").toString());
		// The folder goes only after its file, in its own call by its own row id.
		postJson(C + "deleteDirectoryOrFile", "objIds", rowOf(path("cms/loadtemplate/" + dir)));
		assertFalse(new File(path("cms/loadtemplate/" + dir)).exists());

		// The includePages type removes the whole load output folder, not just this test's pages.
		assertEquals("true", postJson(C + "deleteStaticPages", "deleteType", "includePages").getString("result"));
		assertFalse(new File(WEBROOT, "view/staticpags/load").exists());
	}

	@Test
	public void severalFilesUploadIntoAFolder() throws Exception {
		String dir = path("cms/resbase/" + unique("tf"));
		JSONObject answer = upload(dir, new FilePart("file1", new ByteArrayPartSource("a.css", "a{}".getBytes("UTF-8"))),
				new FilePart("file2", new ByteArrayPartSource("b.txt", "b".getBytes("UTF-8"))));
		assertEquals("true", answer.getString("success"));
		// The message must report the two stored files.
		assertTrue(answer.getString("msgs"), answer.getString("msgs").contains("2"));
		assertEquals("a{}", FileUtils.readFileToString(new File(dir, "a.css"), "UTF-8"));
		assertEquals("b", FileUtils.readFileToString(new File(dir, "b.txt"), "UTF-8"));
		// a server script page is refused, not stored under the web root
		assertEquals("false", upload(dir, new FilePart("file1", new ByteArrayPartSource("c.jsp", "c".getBytes("UTF-8")))).getString("success"));
		assertFalse(new File(dir, "c.jsp").exists());
		// Cleanup is done directly on disk rather than through the controller.
		FileUtils.deleteDirectory(new File(dir));
	}

	/**
	 * The first two parts are the form fields uploadFils, naming the accepted part names, and
	 * path, the target folder, followed by the given file parts. run sends the request and its
	 * body is parsed as JSON.
	 */
	private JSONObject upload(String dir, Part... files) throws Exception {
		PostMethod method = new PostMethod(BASE + C + "upLoadFile");
		Part[] parts = new Part[files.length + 2];
		parts[0] = new StringPart("uploadFils", "file1,file2,file3");
		parts[1] = new StringPart("path", dir);
		System.arraycopy(files, 0, parts, 2, files.length);
		method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
		return JSONObject.fromObject(run(method));
	}

	@Test
	public void listAndUploadPagesShow() throws Exception {
		assertTrue(get(C + "toUpLoadFileForm").contains("method=upLoadFile"));
		assertTrue(get(C + "toResourceFileList").contains("tempFileType=resbase"));
		assertTrue(get(C + "toIncludeTemplateList").contains("tempFileType=loadtemplate"));
		assertEquals(200, lastStatus);
	}

	@Test
	public void pathOutsideTheFoldersIsRefused() throws Exception {
		// Resolved from cms/ftltemplate, the two ".." steps lead to the app's WEB-INF/web.xml.
		String webXml = path("cms/ftltemplate/../../WEB-INF/web.xml");
		// The answer may be empty or an error, but must not hold web.xml's root element.
		assertFalse(postJson(C + "getFileContent", "path", webXml).getString("content").contains("<web-app"));
		String outside = unique("tf");
		// A template directly in the web root lies outside the managed folders.
		assertEquals("false", postJson(C + "saveFileContent", "path", path(outside + ".ftl"), "content", "x").getString("success"));
		assertEquals("false", postJson(C + "createDirectory", "path", path("cms"), "fileName", outside).getString("success"));
		String ftl = path("cms/ftltemplate/" + outside + ".ftl");
		FileUtils.writeStringToFile(new File(ftl), "x", "UTF-8");
		// The new name climbs out of ftltemplate, so the rename is refused and the file stays to
		// be deleted.
		assertEquals("false", postJson(C + "renameFile", "path", ftl, "fileName", "../../" + outside + ".ftl").getString("success"));
		assertTrue(new File(ftl).delete());
		assertEquals("false", upload(path(outside), new FilePart("file1", new ByteArrayPartSource("a.css", "a{}".getBytes("UTF-8")))).getString("success"));
		// None of the refused calls may leave a file or folder behind.
		assertFalse(new File(path(outside)).exists());
		assertFalse(new File(path(outside + ".ftl")).exists());
		assertFalse(new File(path("cms/" + outside)).exists());
	}
}
