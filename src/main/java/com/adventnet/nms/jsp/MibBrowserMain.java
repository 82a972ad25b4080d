package com.adventnet.nms.jsp;

import com.adventnet.snmp.mibs.MibOperations;

/**
 * Holds the MIB browser's one MibOperations. Its MIB modules are loaded with it, so every
 * MibNodeConverter sees them.
 */
public class MibBrowserMain {

	/**
	 * Static, so every caller shares the same loaded MIB modules.
	 */
	private static final MibOperations mibOps = new MibOperations();

	public static MibOperations getMibOperations() {
		return mibOps;
	}
}
