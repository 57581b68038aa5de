/*
 * Logs into a MediaWiki through SymWiki, builds page text that carries semantic annotations and a
 * category, posts it as a new section, then logs out. The private helpers fetch an XML document
 * with XOM, either by plain URL or by a form-encoded POST, and return null when parsing or I/O
 * fails.
 */
package edu.kit.aifb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.ParsingException;

import org.wikipedia.Wiki;

public class CreateArticle {
	static String wikiusername = "ExampleUser";
	static String wikipassword = "PASSWORD_PLACEHOLDER";

	public static void main(String[] args) throws UnsupportedEncodingException {
		// The host comes from the wikidomain system property, with a fixed host as fallback; the
		// empty script path puts api.php directly under the domain root.
		Wiki wiki = new SymWiki(System.getProperty("wikidomain", "203.0.113.10"),"");
		try {
			// On a login failure main returns, so no edit is attempted.
			wiki.login(wikiusername, wikipassword); // log in
		} catch (FailedLoginException fle) {
			System.err.println("wrong username/password");
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Set after login, so every edit below is flagged as a bot edit.
		wiki.setMarkBot(true); // mark all of the subsequent edits as bot edits
		try {
			String queryterm = "TechnologieX";
			String fromDocID = "1234";
			// With TechnologieX and 1234 this appends
			// "{{#set:queryTerm=TechnologieX|fromDocID=1234}}" after the text, then the category
			// link.
			String wikipagecontent = "Textblock, der extrahiert wurde."+"{{#set:queryTerm="+queryterm+"|fromDocID="+fromDocID+"}}"+"[[Kategorie:Extrahierter Text]]";
			wiki.newSection("WikiPageName", "", wikipagecontent, false, true);
		} catch (LoginException | IOException e) {
			e.printStackTrace();
		}
		// Edit exceptions are caught above, so logout still runs after a failed edit.
		wiki.logout();
	}
	
	private static Document getXMLDocument(String url) {
		try {
			Builder parser = new Builder();
			return parser.build(url);
		} catch (ParsingException e) {
			System.out.println("parse exception");
		} catch (IOException ex) {
			System.out.println("IOEX");
		}
		// Null signals either failure; callers must check for it.
		return null;
	}
	
	private static Document getXMLDocumentPost(String url, String body) {
		// Try-with-resources closes the reader and with it the response stream.
		try (Reader reader = getWikiXMLReader(url, body)) {
			Builder parser = new Builder();
			return parser.build(reader);
		} catch (ParsingException e) {
			System.out.println("parse exception");
		} catch (IOException ex) {
			System.out.println("IOEX");
		}
		return null;
	}
	
	private static Reader getWikiXMLReader(String baseUrl, String body) throws IOException{
		URL url = new URL(baseUrl);
		
		HttpURLConnection con = (HttpURLConnection)url.openConnection();
		con.setRequestMethod("POST");
		// we want to do output
		con.setDoInput(true);
		con.setDoOutput(true);
		// no caches
		con.setUseCaches(false);

		// our data is form urlencoded
		con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
		con.setRequestProperty("Content-Length",String.valueOf(body.length())); 
		// The body is sent with the platform default charset, and the writer is closed before the
		// response is read.
		OutputStreamWriter writer = new OutputStreamWriter(con.getOutputStream());
		writer.write(body);
		writer.flush();
		writer.close();
		
		return new BufferedReader(
				new InputStreamReader(con.getInputStream()));
	}
}
