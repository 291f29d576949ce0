/*
 * Getter and setter contract for a version string, an id string and an element list.
 */
package com.sun.jmpp.lib;

import java.util.ArrayList;

public interface TargetSpec{
	public String getVersion();
	public String getId();
	public void setVersion(String version);
	public void setId(String id);

	/**
	 * Raw list, so the interface fixes no element type.
	 */
	public ArrayList getTargetSpecElems();
	public void setTargetSpecElems(ArrayList targetSpecElems);
}
