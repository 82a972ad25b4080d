package com.adventnet.nms.webclient.mibbrowser;

import com.adventnet.nms.jsp.MibBrowserMain;
import com.adventnet.snmp.mibs.MibModule;

import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Does a caller's part: loads a MIB, asks for the tree once for each node ID given, keeping one
 * treeState between the requests, and prints the XML of the last one.
 * Arguments: a MIB file or the name of a standard module, then the node IDs to open.
 */
public class MibTreeExample {

	public static void main(String[] args) throws Exception {
		// args[0] is required; without it this throws ArrayIndexOutOfBoundsException.
		MibModule module = MibBrowserMain.getMibOperations().loadMibModule(args[0]);
		MibNodeConverter converter = new MibNodeConverter();
		Vector treeState = new Vector();
		Document document = converter.formElement(module, null, treeState);
		// treeState persists across requests, so naming an already open ID again closes it.
		for (int i = 1; i < args.length; i++) {
			document = converter.formElement(module, args[i], treeState);
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Without an indent amount, INDENT may add only line breaks.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformer.transform(new DOMSource(document), new StreamResult(System.out));
	}
}
