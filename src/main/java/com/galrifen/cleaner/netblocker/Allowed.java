/*
 * Pairs a remote address with a port; the no-argument form leaves them null and 0.
 */
package com.galrifen.cleaner.netblocker;

public class Allowed {
	public String raddr = null;
	public int rport = 0;

	public Allowed()
	{

	}

	public Allowed(final String ar, final int rp)
	{
		raddr = ar;
		rport = rp;
	}
}
