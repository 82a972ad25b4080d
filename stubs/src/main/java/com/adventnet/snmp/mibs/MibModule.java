/*
 * Stand-in for the com.adventnet.snmp.mibs MIB API, written from MibNodeConverter's calls alone:
 * a loaded MIB module, over the module that jsmiparser parsed.
 */
package com.adventnet.snmp.mibs;

import java.util.Enumeration;
import java.util.Vector;

import org.jsmiparser.smi.Notification;
import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.smi.SmiOidNode;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiSymbol;
import org.jsmiparser.smi.SmiTextualConvention;

public class MibModule {

	SmiModule module;

	MibModule(SmiModule module) {
		this.module = module;
	}

	/**
	 * The top nodes of the module: those it defines whose parent it does not define.
	 */
	public Vector getRootNodes() {
		Vector roots = new Vector();
		for (SmiSymbol symbol : module.getSymbols()) {
			if (symbol instanceof SmiOidValue) {
				SmiOidNode node = ((SmiOidValue)symbol).getNode();
				// an arc with no name of its own belongs to the node above it
				SmiOidNode parent = node.getParent();
				while (parent.getParent() != null && parent.getValues().isEmpty()) {
					parent = parent.getParent();
				}
				if (new MibNode(parent, module).isImportedNode()) {
					roots.add(new MibNode(node, module));
				}
			}
		}
		return roots;
	}

	/**
	 * A MibTrap for each TRAP-TYPE and NOTIFICATION-TYPE the module defines.
	 */
	public Enumeration getDefinedTraps() {
		Vector traps = new Vector();
		for (SmiSymbol symbol : module.getSymbols()) {
			if (symbol instanceof Notification) {
				traps.add(new MibTrap(symbol.getId()));
			}
		}
		return traps.elements();
	}

	/**
	 * A MibTC for each TEXTUAL-CONVENTION the module defines.
	 */
	public Enumeration getDefinedTCs() {
		Vector tcs = new Vector();
		for (SmiTextualConvention tc : module.getTextualConventions()) {
			tcs.add(new MibTC(tc.getId()));
		}
		return tcs.elements();
	}
}
