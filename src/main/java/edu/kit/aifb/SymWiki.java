/*
 * Subclass of Wiki that rebuilds the endpoint URLs as https, asking api.php for XML output.
 */
package edu.kit.aifb;

import org.wikipedia.Wiki;

public class SymWiki extends Wiki {
	
	public SymWiki () {
		super();
	}

	public SymWiki(String domain) {
		super(domain);
	}

	public SymWiki(String domain, String scriptPath) {
		super(domain, scriptPath);
	}
	
	@Override
	protected void initVars() {
		String temp = "https://" + super.getDomain() + scriptPath;
		if (super.getMaxLag() >= 0) {
			apiUrl = temp + "/api.php?maxlag=" + super.getMaxLag() + "&format=xml&";
			base = temp + "/index.php?maxlag=" + super.getMaxLag() + "&title=";
		} else {
			apiUrl = temp + "/api.php?format=xml&";
			base = temp + "/index.php?title=";
		}
		query = apiUrl + "action=query&";
		query += "redirects&"; // follow redirects
	}
}
