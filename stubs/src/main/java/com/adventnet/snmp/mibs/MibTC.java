/*
 * Stand-in for the com.adventnet.snmp.mibs MIB API, written from MibNodeConverter's calls alone:
 * a TEXTUAL-CONVENTION of a module.
 */
package com.adventnet.snmp.mibs;

public class MibTC {

	private String name;

	MibTC(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
