/*
 * Holds one test case row: its ID, technique number, file, owning Method and cell values. The
 * constructor stores the fields; for techniques 1 and 2 it parses the value text into
 * per-parameter entries keyed by the Method's parameter names, and for other techniques it keeps
 * the text whole and stores expectedResultValue under "output". toString renders the row as table
 * cells in a fixed column order, asking the owning Method's per-technique flags which optional
 * columns to include so that every row of one technique has the same cells.
 */
package com.sun.jmpp.lib;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

class TestcaseElement{
	public String testcaseID, method_key, precondition, expected,
				  value, // used just for output in TD
				  expectedResultValue, file;
	public int testTechnique;
	/**
	 * Keys are parameter names or "output"; values are the raw cell text.
	 */
	public Hashtable valuesHashTable = new Hashtable();
	public Method method;//structure reference

	public TestcaseElement(int testTechnique,
						   String testcaseID,
						   Method method,
						   String value,
						   String precondition,
						   String expected,
						   String expectedResultValue,
						   String file){
		this.testTechnique = testTechnique;
		this.testcaseID = testcaseID;
		this.method = method;
		method_key = method.getMethodKey();
		this.expected = expected;
		this.expectedResultValue = expectedResultValue;
		this.precondition = precondition;
		this.file = file;
		// Techniques 1 and 2 leave the value field null and require the Method to have a non-null
		// parameter list.
		if (testTechnique == 1 ||
			testTechnique == 2){
			//in equivalence and boundary testing techniques parameter names
			//are upper (column) names of TD table
			parseValuesString(value);
		} else {
			//in any other techniques there are no parameter names
			this.value = value;
			if (expectedResultValue!= null){
				valuesHashTable.put("output", expectedResultValue);
			}
		}
	}

	/**
	 * Every parameter starts as "", then each line "name:value" whose blank-free name is a
	 * parameter or "output" overwrites it, later lines winning. For "a: 5\nb:7\nout:1" this gives
	 * a=" 5" and b="7", and the "out" line is ignored.
	 */
	public void parseValuesString(String values){
		for (int i=0; i<method.method_params_names.size(); i++){
			valuesHashTable.put(method.method_params_names.get(i), "");
		}
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(values, "\n");
		while (st.hasMoreTokens()){
			String el = st.nextToken();
			v.add(el);
		}
		for (int i=0; i<v.size(); i++){
			String el = (String)v.get(i);
			int colonIdx = el.indexOf(':');
			// The colon must be neither the first nor the last character, so an empty name or
			// empty value ("a:") leaves the entry unchanged.
			if (colonIdx > 0 && colonIdx<el.length()-1){
				String param = el.substring(0, colonIdx);
				String value = el.substring(colonIdx+1, el.length());
				if (method.method_params_names.contains(JmppLibAPI.strRemovedBlankSpaces(param)) ||
					JmppLibAPI.strRemovedBlankSpaces(param).compareTo("output")==0){
					valuesHashTable.put(JmppLibAPI.strRemovedBlankSpaces(param),
										value);
				}
			}
		}
	}

	/**
	 * Column order is precondition (if flagged), then either the value and expected-result cells
	 * (technique 0) or one cell per parameter plus output (if flagged), then expected (if
	 * flagged), then the ID row header.
	 */
	public String toString(){
        //We suppose collumn order is strictly regulated here
        StringBuffer bf = new StringBuffer("");
        String el = "";
		Vector mPNames = method.getMethodParamsNames();
        if(method.havePreconditionValueFor(testTechnique)){
			if (precondition!= null &&
				JmppLibAPI.strRemovedBlankSpaces(precondition).compareTo("")!=0){
                bf.append("\n    <TD> ");
                bf.append(precondition);
			} else {
                bf.append("\n    <TD> ");
			}
			bf.append(" </TD>");
		}
		if(testTechnique == 0){
			if (value != null &&
				JmppLibAPI.strRemovedBlankSpaces(value).compareTo("")!=0){
                bf.append("\n    <TD> ");
                bf.append(value.trim());
			} else {
                bf.append("\n    <TD> ");
			}
                bf.append(" </TD>");

			// A null result emits no cell at all, which is why checkValuesParams turns nulls into
			// "".
			if (expectedResultValue != null){		 			
				bf.append("\n    <TD> ");
				bf.append(expectedResultValue);
				bf.append(" </TD>");
			}
		} else {
            for (int i=0; i<mPNames.size(); i++){
                String param = (String)mPNames.get(i);
                if ((el = (String)valuesHashTable.get(param)) == null){
                    el = "";
                }
                bf.append("\n    <TD> ");
                bf.append(el.trim());
                bf.append(" </TD>");
            }
			if(method.haveOutputValueFor(testTechnique)){
				if ((el = (String)valuesHashTable.get("output")) != null) {
                	bf.append("\n    <TD> ");
                	bf.append(el.trim());
				} else {
                	bf.append("\n    <TD> ");
				}
                	bf.append(" </TD>");
			}
		}
		if(method.haveExpectedValueFor(testTechnique)){
			if (expected != null &&
				JmppLibAPI.strRemovedBlankSpaces(expected).compareTo("")!=0){
                bf.append("\n    <TD> ");
                bf.append(expected);
			} else {
                bf.append("\n    <TD> ");
			}
			bf.append(" </TD>");
		}		
		bf.append("\n    <TD SCOPE=\"row\"> ");
        bf.append(testcaseID);
        bf.append(" </TD>");
        // Removes the leading newline of the first cell; the buffer is never empty here because
        // the ID cell was just appended.
        if (bf.length()>0){
            bf.deleteCharAt(0);
        }
        return  bf.toString();
	}

	public String getTestcaseID(){
		return testcaseID;
	}

	public Method getMethod(){
		return method;
	}
}
