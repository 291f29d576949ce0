/*
 * Getter and setter contract for one name-value pair of strings.
 */
package com.sun.jmpp.lib;

public interface TargetSpecElem{
	public String getName();
	public void setName(String name);

	public String getValue();
	public void setValue(String value);
}
