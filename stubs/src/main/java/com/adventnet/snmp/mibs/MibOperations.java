/*
 * Stand-in for the com.adventnet.snmp.mibs MIB API, written from MibNodeConverter's calls alone:
 * loads MIB modules, handing the parsing to jsmiparser.
 */
package com.adventnet.snmp.mibs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsmiparser.parser.SmiDefaultParser;

public class MibOperations {

	private static final Pattern DEFINITIONS = Pattern.compile("([\\w-]+)\\s+DEFINITIONS\\s*::=");
	private static final Pattern IMPORTS = Pattern.compile("\\bIMPORTS\\b(.*?);", Pattern.DOTALL);
	private static final Pattern FROM = Pattern.compile("\\bFROM\\s+([\\w-]+)");

	/** The modules loaded so far. */
	Vector modules = new Vector();

	/**
	 * Loads a MIB file, or a standard module given by name, parsed together with every module it
	 * imports. Each import is looked up in the importing file's folder, then in the libsmi 0.4.8
	 * MIBs that the jsmiparser tests jar carries.
	 */
	public MibModule loadMibModule(String fileOrName) throws IOException {
		File file = new File(fileOrName);
		URL url = file.isFile() ? file.toURI().toURL() : find(null, fileOrName);
		if (url == null) {
			throw new FileNotFoundException(fileOrName);
		}
		Vector urls = new Vector();
		urls.add(url);
		String name = null;
		for (int i = 0; i < urls.size(); i++) {
			URL u = (URL)urls.elementAt(i);
			String text;
			try (InputStream in = u.openStream()) {
				text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).replaceAll("--[^\n]*", "");
			}
			Matcher definitions = DEFINITIONS.matcher(text);
			if (i == 0 && definitions.find()) {
				name = definitions.group(1);
			}
			Matcher imports = IMPORTS.matcher(text);
			if (imports.find()) {
				Matcher from = FROM.matcher(imports.group(1));
				while (from.find()) {
					URL imported = find(u, from.group(1));
					if (imported != null && !urls.contains(imported)) {
						urls.add(imported);
					}
				}
			}
		}
		SmiDefaultParser parser = new SmiDefaultParser();
		parser.getFileParserPhase().setInputUrls(urls);
		MibModule module = new MibModule(parser.parse().findModule(name));
		modules.add(module);
		return module;
	}

	/**
	 * The module of that name in base's folder, else among the standard MIBs; null if none.
	 */
	private URL find(URL base, String name) {
		try {
			URL url = new URL(base, name);
			url.openStream().close();
			return url;
		} catch (IOException e) {
			URL url = getClass().getResource("/libsmi-0.4.8/mibs/ietf/" + name);
			return url != null ? url : getClass().getResource("/libsmi-0.4.8/mibs/iana/" + name);
		}
	}
}
