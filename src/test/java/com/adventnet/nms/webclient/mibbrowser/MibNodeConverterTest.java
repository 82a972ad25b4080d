/*
 * Checks the XML tree that MibNodeConverter.formElement builds from MIB modules loaded through the
 * shared MibBrowserMain MibOperations. Each test calls formElement with a node ID, or null for
 * none, and a treeState Vector that carries the opened IDs from one call to the next. The level
 * and children helpers find LEVEL elements by TREE-NAME and list what sits under them, so the
 * assertions can state the expected shape, IDs, icons and order.
 */
package com.adventnet.nms.webclient.mibbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.jsp.MibBrowserMain;
import com.adventnet.snmp.mibs.MibModule;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Checks the tree that formElement builds for TOY-LINK-MIB and TOY-BASE-MIB, loaded as a caller
 * loads them.
 */
public class MibNodeConverterTest {

	/**
	 * TABLE is 1.3.6.1.3.4243.1.1 and ENTRY is 1.3.6.1.3.4243.1.1.1, each one arc below the one
	 * before.
	 */
	static final String OBJECTS = "1.3.6.1.3.4243.1";
	static final String TABLE = OBJECTS + ".1";
	static final String ENTRY = TABLE + ".1";

	static MibModule link;
	static MibModule base;

	/**
	 * JUnit makes a new instance for each test, so every test starts with a fresh converter and an
	 * empty treeState.
	 */
	MibNodeConverter converter = new MibNodeConverter();
	Vector treeState = new Vector();

	/**
	 * Both modules go through the one MibOperations, so its module list holds them both when the
	 * converter looks up an entry's INDEX objects.
	 */
	@BeforeClass
	public static void load() throws Exception {
		link = MibBrowserMain.getMibOperations().loadMibModule(mib("TOY-LINK-MIB"));
		base = MibBrowserMain.getMibOperations().loadMibModule(mib("TOY-BASE-MIB"));
	}

	static String mib(String name) throws Exception {
		// loadMibModule takes a path, and it first checks whether the argument is an existing
		// file, so the classpath resource is turned into a file path.
		return new File(MibNodeConverterTest.class.getResource("/" + name).toURI()).getPath();
	}

	/** The element of that TREE-NAME, the first one in document order. */
	static Element level(Document document, String name) {
		NodeList levels = document.getElementsByTagName("LEVEL");
		for (int i = 0; i < levels.getLength(); i++) {
			Element level = (Element)levels.item(i);
			if (level.getAttribute("TREE-NAME").equals(name)) {
				return level;
			}
		}
		// Throwing here fails the test with the missing name rather than with a
		// NullPointerException later.
		throw new AssertionError(name + " is not in the tree");
	}

	/** The TREE-NAMEs of the elements right under that one. */
	static List<String> children(Element level) {
		List<String> names = new Vector<String>();
		// The cast assumes that a LEVEL holds only element children, with no text nodes between
		// them.
		for (Node child = level.getFirstChild(); child != null; child = child.getNextSibling()) {
			names.add(((Element)child).getAttribute("TREE-NAME"));
		}
		return names;
	}

	/** Opens toyLinkObjects, toyLinkTable and toyLinkEntry in turn, as a user clicks them. */
	Document openEntry() {
		// Each call opens one more node and leaves its ID in treeState, so the order matters: an
		// entry shows its columns only when its table and the table's parent are open too.
		converter.formElement(link, OBJECTS, treeState);
		converter.formElement(link, TABLE, treeState);
		return converter.formElement(link, ENTRY, treeState);
	}

	@Test
	public void listsTheRootNodesOneLevelDeep() {
		Document document = converter.formElement(link, null, treeState);
		Element root = document.getDocumentElement();
		assertEquals("0", root.getAttribute("ID"));
		assertEquals("ROOT", root.getAttribute("TREE-NAME"));
		assertEquals(Arrays.asList("toyLinkMIB", "TRAPS", "TEXTUAL CONVENTIONS"), children(root));
		Element module = level(document, "toyLinkMIB");
		assertEquals("1.3.6.1.3.4243", module.getAttribute("ID"));
		assertEquals("true", module.getAttribute("HASCHILDS"));
		// An arc with no name of its own is listed by its number, here "0".
		assertEquals(Arrays.asList("0", "toyLinkObjects"), children(module));
		Element objects = level(document, "toyLinkObjects");
		assertEquals(OBJECTS, objects.getAttribute("ID"));
		assertEquals("true", objects.getAttribute("HASCHILDS"));
		assertEquals("javascript:SbtTreelnk('" + OBJECTS + "','" + OBJECTS + "','toyLinkObjects')", objects.getAttribute("URL"));
		assertEquals("javascript:submitViaPost('" + OBJECTS + "')\"", objects.getAttribute("TREE-HANDLER-HREF"));
		// HASCHILDS is true, yet a node that is not open gets no child elements.
		assertTrue(children(objects).isEmpty());
	}

	@Test
	public void opensAndClosesNodesAcrossRequests() {
		Document document = converter.formElement(link, OBJECTS, treeState);
		assertEquals(Arrays.asList("toyLinkTable", "toyLinkCause"), children(level(document, "toyLinkObjects")));
		assertEquals(Arrays.asList(OBJECTS), treeState);

		document = converter.formElement(link, TABLE, treeState);
		assertEquals(Arrays.asList("toyLinkTable", "toyLinkCause"), children(level(document, "toyLinkObjects")));
		assertEquals(Arrays.asList("toyLinkEntry"), children(level(document, "toyLinkTable")));
		assertEquals(Arrays.asList(OBJECTS, TABLE), treeState);

		// Asking again for an ID that is already open closes it. Its ID leaves treeState, and the
		// IDs above it stay.
		document = converter.formElement(link, TABLE, treeState);
		assertTrue(children(level(document, "toyLinkTable")).isEmpty());
		assertEquals(Arrays.asList(OBJECTS), treeState);
	}

	@Test
	public void listsTrapsAndTextualConventionsOnlyWhenDefined() {
		Document document = converter.formElement(link, null, treeState);
		assertEquals(Arrays.asList("toyLinkChanged"), children(level(document, "TRAPS")));
		assertEquals(Arrays.asList("ToyState"), children(level(document, "TEXTUAL CONVENTIONS")));
		assertEquals("1", level(document, "ToyState").getAttribute("SPACES"));

		// TOY-BASE-MIB defines no traps or textual conventions, so ROOT gets neither list.
		document = converter.formElement(base, null, treeState);
		assertEquals(Arrays.asList("toyBaseMIB"), children(document.getDocumentElement()));
	}

	@Test
	public void choosesTheIconOfEachKindOfNode() {
		// The same folder shows the closed icon here and the open one once openEntry has run.
		assertEquals("images/folderc.jpg", level(converter.formElement(link, null, treeState), "toyLinkObjects").getAttribute("ICON-FILE"));
		Document document = openEntry();
		String[][] icons = {
			{ "toyLinkObjects", "images/foldero.jpg" },
			{ "toyLinkTable", "images/table.jpg" },
			{ "toyLinkEntry", "images/entry.jpg" },
			{ "toyPortIndex", "images/extindex.jpg" },
			{ "toyLinkId", "images/index.jpg" },
			{ "toyLinkState", "images/noaccess.jpg" },
			{ "toyLinkAlias", "images/leaf.jpg" },
			{ "toyLinkRowStatus", "images/leaf.jpg" },
			{ "toyLinkCause", "images/goback.png" } };
		for (String[] icon : icons) {
			// The node name is the assertion message, so a failure names the node whose icon is
			// wrong.
			assertEquals(icon[0], icon[1], level(document, icon[0]).getAttribute("ICON-FILE"));
		}
	}

	@Test
	public void listsTheImportedIndexFirstUnderItsEntry() {
		Document document = openEntry();
		assertEquals(Arrays.asList("toyPortIndex", "toyLinkId", "toyLinkState", "toyLinkAlias", "toyLinkRowStatus"),
			children(level(document, "toyLinkEntry")));
		// The index lies under 4242, outside this module's 4243 subtree. It is still listed under
		// the entry, ahead of the entry's own columns, and it has no children.
		assertEquals("1.3.6.1.3.4242.1.1.1", level(document, "toyPortIndex").getAttribute("ID"));
		assertEquals("false", level(document, "toyPortIndex").getAttribute("HASCHILDS"));
	}

	@Test
	public void setTreeImagesReplacesTheIconsUnlessNull() {
		Properties images = new Properties();
		for (String key : new String[] { MibNodeConverter.DOT_IMAGE, MibNodeConverter.FILE_IMAGE,
				MibNodeConverter.FOLDER_CLOSED_IMAGE, MibNodeConverter.TRAP_LIST_IMAGE, MibNodeConverter.TC_LIST_IMAGE }) {
			// Each key maps to "x/" plus the key, so every ICON-FILE shows which key supplied it.
			images.put(key, "x/" + key);
		}
		converter.setTreeImages(images);
		// A null argument leaves the images set by the call before in place.
		converter.setTreeImages(null);
		Document document = converter.formElement(link, null, treeState);
		assertEquals("x/" + MibNodeConverter.DOT_IMAGE, document.getDocumentElement().getAttribute("ICON-FILE"));
		assertEquals("x/" + MibNodeConverter.FOLDER_CLOSED_IMAGE, level(document, "toyLinkObjects").getAttribute("ICON-FILE"));
		assertEquals("x/" + MibNodeConverter.FILE_IMAGE, level(document, "toyLinkMIB").getAttribute("ICON-FILE"));
	}
}
