/*
 * Stand-in for the com.adventnet.snmp.mibs MIB API, written from MibNodeConverter's calls alone:
 * a node of the OID tree that jsmiparser built, seen from the module it was reached from.
 */
package com.adventnet.snmp.mibs;

import java.util.List;
import java.util.Vector;

import org.jsmiparser.smi.AccessAll;
import org.jsmiparser.smi.SmiIndex;
import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.smi.SmiObjectType;
import org.jsmiparser.smi.SmiOidNode;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiRow;
import org.jsmiparser.smi.SmiTable;
import org.jsmiparser.smi.SmiVariable;

public class MibNode {

	SmiOidNode node;

	/** The module this node was reached from. */
	SmiModule module;

	MibNode(SmiOidNode node, SmiModule module) {
		this.node = node;
		this.module = module;
	}

	/**
	 * The definition of this node in the module it was reached from, else in another module,
	 * null for an arc with no name.
	 */
	SmiOidValue value() {
		for (SmiOidValue value : node.getValues()) {
			if (value.getModule() == module) {
				return value;
			}
		}
		return node.getValues().isEmpty() ? null : node.getValues().get(0);
	}

	AccessAll access() {
		return value() instanceof SmiObjectType ? ((SmiObjectType)value()).getAccessAll() : null;
	}

	/**
	 * The name of the node, or its number when it has no name of its own.
	 */
	public String getLabel() {
		return value() == null ? String.valueOf(node.getValue()) : value().getId();
	}

	public String getNumberedOIDString() {
		return node.getOidStr();
	}

	public MibNode getParent() {
		return new MibNode(node.getParent(), module);
	}

	/**
	 * A new Vector of the child nodes, in OID order.
	 */
	public Vector getChildList() {
		Vector children = new Vector();
		for (SmiOidNode child : node.getChildren()) {
			children.add(new MibNode(child, module));
		}
		return children;
	}

	public boolean isLeaf() {
		return node.getChildren().isEmpty();
	}

	public boolean isTable() {
		return value() instanceof SmiTable;
	}

	public boolean isTableEntry() {
		return value() instanceof SmiRow;
	}

	public boolean isReadable() {
		return access() != null && access().isReadable();
	}

	/**
	 * True for read-write and read-create objects.
	 */
	public boolean isWriteable() {
		return access() != null && access().isCreateWritable();
	}

	/**
	 * True when the module this node was reached from does not define it.
	 */
	public boolean isImportedNode() {
		return value() == null || value().getModule() != module;
	}

	/**
	 * The INDEX names of a table entry, those of the entry it AUGMENTS if any; null for other
	 * nodes.
	 */
	public Vector getIndexNames() {
		if (!isTableEntry()) {
			return null;
		}
		SmiRow row = (SmiRow)value();
		if (row.getAugments() != null) {
			row = row.getAugments();
		}
		Vector names = new Vector();
		for (SmiIndex index : row.getIndexes()) {
			names.add(index.getColumn().getId());
		}
		return names;
	}

	/**
	 * Called on a column: the nodes of its entry's INDEX objects, found in the modules loaded
	 * through mibOps; null when there are none.
	 */
	public Vector getIndexes(MibOperations mibOps) {
		Vector indexes = new Vector();
		for (Object name : getParent().getIndexNames()) {
			for (int i = 0; i < mibOps.modules.size(); i++) {
				List<SmiVariable> found = ((MibModule)mibOps.modules.elementAt(i)).module.getMib().getVariables().findAll((String)name);
				if (!found.isEmpty()) {
					indexes.add(new MibNode(found.get(0).getNode(), module));
					break;
				}
			}
		}
		return indexes.isEmpty() ? null : indexes;
	}
}
