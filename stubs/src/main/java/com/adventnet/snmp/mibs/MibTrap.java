/*
 * Stand-in for the com.adventnet.snmp.mibs MIB API, written from MibNodeConverter's calls alone:
 * a TRAP-TYPE or NOTIFICATION-TYPE of a module.
 */
package com.adventnet.snmp.mibs;

public class MibTrap {

	private String name;

	MibTrap(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
