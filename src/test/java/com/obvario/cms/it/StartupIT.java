/*
 * Smoke-tests the deployed app: the login page answers 200, and after admin sign-in the login
 * action serves a page that mentions admin.
 */
package com.obvario.cms.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The deployed app answers, and sign-in works against the user table.
 */
public class StartupIT extends CmsITSupport {

	@Test
	public void loginPageAnswers() throws Exception {
		get("/IndexController.do?method=toLogin");
		assertEquals(200, lastStatus);
	}

	@Test
	public void rightPasswordOpensManagerPage() throws Exception {
		loginAdmin();
		String page = get("/IndexController.do?method=login");
		assertEquals(200, lastStatus);
		// The page text is the failure message, so a miss shows what the server sent back.
		assertTrue(page, page.contains("admin"));
	}
}
