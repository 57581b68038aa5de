/*
 * Runs CreateArticle.main against a live wiki and counts copies of TEXT in the JSON of page
 * WikiPageName before and after each run. A normal run must add one copy; a wrong password must
 * print a login error and add none.
 */
package edu.kit.aifb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;

import org.junit.Test;

public class CreateArticleTest {
	static final String TEXT = "Textblock, der extrahiert wurde.{{#set:queryTerm=TechnologieX|fromDocID=1234}}[[Kategorie:Extrahierter Text]]";

	static {
		System.setProperty("wikidomain", "127.0.0.1:8443");
	}

	static int copies() throws Exception {
		String page = new String(new URL("http://127.0.0.1:8080/api.php?action=query&prop=revisions&rvprop=content&titles=WikiPageName&format=json")
				.openStream().readAllBytes());
		// Each copy removed shortens the page by TEXT.length(): two copies of a 100-character TEXT
		// cut 200 characters, giving 2.
		return (page.length() - page.replace(TEXT, "").length()) / TEXT.length();
	}

	@Test
	public void addsOneSection() throws Exception {
		int before = copies();
		CreateArticle.main(null);
		assertEquals(before + 1, copies());
	}

	@Test
	public void wrongPasswordEditsNothing() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		String password = CreateArticle.wikipassword;
		CreateArticle.wikipassword = "wrong";
		int before = copies();
		System.setErr(new PrintStream(buffer, true));
		try {
			CreateArticle.main(null);
		} finally {
			// Restored in finally so a failing run leaves neither captured stderr nor the bad
			// password for later tests.
			System.setErr(err);
			CreateArticle.wikipassword = password;
		}
		assertTrue(buffer.toString().contains("wrong username/password"));
		assertEquals(before, copies());
	}
}
