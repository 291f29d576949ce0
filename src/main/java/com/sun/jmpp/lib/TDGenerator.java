/*
 * Single-method contract: implementations receive a JmppLibTest through makeTD and return nothing.
 */
package com.sun.jmpp.lib;

public interface TDGenerator{
	public void makeTD(JmppLibTest jlt);
}
