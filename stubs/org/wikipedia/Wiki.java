// Stand-in for the Wiki.java bot framework: the members this project calls, over MediaWiki's action API.
package org.wikipedia;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Nodes;
import nu.xom.ParsingException;

public class Wiki {
	protected String scriptPath, apiUrl, base, query;
	private String domain;
	private boolean markBot;
	private CookieManager cookies = new CookieManager();
	private HttpClient client = HttpClient.newBuilder().cookieHandler(cookies).build();

	public Wiki() {
		this("en.wikipedia.org");
	}

	public Wiki(String domain) {
		this(domain, "/w");
	}

	public Wiki(String domain, String scriptPath) {
		this.domain = domain;
		this.scriptPath = scriptPath;
		initVars();
	}

	/**
	 * Empty in this stub, so apiUrl and query stay null unless a subclass sets them; the real
	 * library's initVars builds them from the domain and script path.
	 */
	protected void initVars() {
	}

	public String getDomain() {
		return domain;
	}

	public int getMaxLag() {
		return 5;
	}

	public void setMarkBot(boolean markBot) {
		this.markBot = markBot;
	}

	public void login(String username, String password) throws IOException, FailedLoginException {
		String token = call(query + "meta=tokens&type=login", "logintoken");
		if (!"Success".equals(call(apiUrl + "action=login", "result", "lgname", username, "lgpassword", password, "lgtoken", token)))
			throw new FailedLoginException(username);
	}

	public void newSection(String page, String sectionTitle, String text, boolean minor, boolean bot) throws IOException, LoginException {
		String token = call(query + "meta=tokens", "csrftoken");
		call(apiUrl + "action=edit", "result", "title", page, "section", "new", "sectiontitle", sectionTitle, "text", text,
				"minor", minor ? "1" : null, "bot", bot || markBot ? "1" : null, "token", token);
	}

	public void logout() {
		cookies.getCookieStore().removeAll();
	}

	private String call(String url, String attribute, String... params) throws IOException {
		String body = "";
		for (int i = 0; i < params.length; i += 2)
			if (params[i + 1] != null)
				body += "&" + params[i] + "=" + URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8);
		HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body)).build();
		try {
			Document reply = new Builder().build(client.send(request, HttpResponse.BodyHandlers.ofInputStream()).body());
			Nodes value = reply.query("//@" + attribute);
			if (value.size() == 0)
				throw new IOException(reply.toXML());
			return value.get(0).getValue();
		} catch (ParsingException | InterruptedException e) {
			throw new IOException(e);
		}
	}
}
