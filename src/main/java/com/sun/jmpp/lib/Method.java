/*
 * Models one documented member (method, constructor, field, class, package, functional or serial
 * entry) together with the test cases written for it. The constructor parses the raw declaration
 * text into a blank-free key, a list of parameter names, a compact signature and a sigType
 * category. AddTestCaseElement collects TestcaseElement rows both in one flat vector and grouped
 * by file, and sets per-technique flags that record which optional columns (output, precondition,
 * expected) occur. TestcaseElement.toString reads those flags back to decide which cells to emit,
 * so every row should be added before any row is rendered or checkValuesParams is called.
 */
package com.sun.jmpp.lib;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

class Method{
	public String method_name, method_key, signature;

	/**
	 * Each file key maps to a Vector of TestcaseElement, with no two entries sharing a testcase
	 * ID; testcasesVector instead receives every added element, duplicates included.
	 */
	public Hashtable filesHashTable = new Hashtable();//files are keys, 
														//Vectors with test cases as values
	public Vector testcasesVector = new Vector();
	/**
	 * Null when the declaration has no parentheses (package, class, functional, serial or field
	 * entries); an empty Vector when the parentheses hold no parameters.
	 */
	public Vector method_params_names = null;

	// testing techniques 0, 1 and 2 are kept at indexes 3, 1 and 2
	private boolean[] haveTestsFor =	  {false, false, false, false, false};
	/**
	 * Slots 0 and 4 are never written, and technique numbers other than 0, 1 and 2 leave every
	 * flag untouched.
	 */
	private boolean[] haveOutputValueFor = {false, false, false, false, false};
	private boolean[] havePreconditionValueFor = {false, false, false, false, false};
	private boolean[] haveExpectedValueFor = {false, false, false, false, false};

	private static final int FUNCTIONAL_SIG = 0;
	private static final int PACKAGE_SIG = 1;
	private static final int CLASS_SIG = 2;
	private static final int FIELD_SIG = 3;
	private static final int CTOR_SIG = 4;
	private static final int METHOD_SIG = 5;
	private static final int SERIAL_SIG = 6; // used to identify for 'serial' tests

	/**
	 * Still -1 only if parsing never ran; a successfully constructed Method always holds one of
	 * the constants above.
	 */
	private int sigType = -1;

//constructor
	public Method(String name,
					String class_name)
		throws MalformedValueException{
		method_name = name;
		method_key = getMethodKey(name);
		// Parsing also sets signature and sigType, and for serial entries overwrites method_name,
		// so method_name must be assigned first.
		method_params_names = parseMethodParamsNames(name, class_name);
	}

//METHODS
	public void AddTestCaseElement(TestcaseElement tce){
		boolean onOldList = false;
        Vector v;

		if (JmppLibAPI.strRemovedBlankSpaces(tce.expected).compareTo("")!=0)
				setHaveExpectedValueFor(tce.testTechnique);
		if (JmppLibAPI.strRemovedBlankSpaces(tce.precondition).compareTo("")!=0)
				setHavePreconditionValueFor(tce.testTechnique);

		// For technique 0 the "output" key exists when the TestcaseElement constructor got a
		// non-null expectedResultValue; for techniques 1 and 2 it comes from an "output:" line in
		// the values text.
		if((tce.testTechnique == 0 ||
			tce.testTechnique == 1 ||
			tce.testTechnique == 2) &&
			(tce.valuesHashTable.get("output") != null))
				setHaveOutputValueFor(tce.testTechnique);

		setHaveTestsForTestingType(tce.testTechnique);
		// Added before the duplicate check, so this flat list can hold the same ID more than once.
		testcasesVector.add(tce);//Vector of test cases for current Method structure

		if (filesHashTable.containsKey(tce.file)){
			v = (Vector)filesHashTable.get(tce.file);//Vector of test cases for current (method, file) pair
		} else {
			v = new Vector();
			filesHashTable.put(tce.file, v);
		} 

		//just in case to protect from duplicate
		for (int i=0; i<v.size(); i++){
			if(((TestcaseElement)v.get(i)).getTestcaseID().compareTo(tce.getTestcaseID())==0){
				onOldList = true;
				break;
			}
		}

		if (!onOldList){
			v.add(tce);
		}
	}

	/**
	 * Files come out in Hashtable enumeration order, which is not insertion order.
	 */
	public Vector GetMethodFiles(){
		Vector methodFiles = new Vector();
		Enumeration enu = filesHashTable.keys();
		while (enu.hasMoreElements()){
			methodFiles.add(enu.nextElement());
		}

		return methodFiles;
	}

	/**
	 * Returns null for a file with no test cases, otherwise the stored Vector itself.
	 */
	public Vector GetTestcasesForFile(String file){
		return (Vector)filesHashTable.get(file);
	}

	public Vector GetTestCases(){
		return testcasesVector;
	}

	public String getName(){
		return method_name;
	}

	public String getSignature(){
		return signature;
	}

	/**
	 * Technique 0 is read from slot 3; any technique other than 0, 1 or 2 yields false. All the
	 * have/set pairs below follow the same mapping.
	 */
	public boolean haveTestsForTestingType(int testingType){
		boolean resbo = false;
		switch(testingType){
		case 0:
			resbo = haveTestsFor[3];
			break;
		case 1:
			resbo =	haveTestsFor[1];
			break;
		case 2:
			resbo =	haveTestsFor[2];
			break;
		}
		return resbo;
	}

	public void setHaveTestsForTestingType(int testingType){
		switch(testingType){
		case 0:
			haveTestsFor[3] = true;
			break;
		case 1:
			haveTestsFor[1] = true;
			break;
		case 2:
			haveTestsFor[2] = true;
			break;
		}
	}

	public void setHaveOutputValueFor(int testingType){
		switch(testingType){
		case 0:
			haveOutputValueFor[3] = true;
			break;
		case 1:
			haveOutputValueFor[1] = true;
			break;
		case 2:
			haveOutputValueFor[2] = true;
			break;
		}
	}

	public boolean haveOutputValueFor(int testingType){
		boolean resbo = false;
		switch(testingType){
		case 0:
			resbo = haveOutputValueFor[3];
			break;
		case 1:
			resbo =	haveOutputValueFor[1];
			break;
		case 2:
			resbo =	haveOutputValueFor[2];
			break;
		}
		return resbo;
	}

	public void setHaveExpectedValueFor(int testingType){
		switch(testingType){
		case 0:
			haveExpectedValueFor[3] = true;
			break;
		case 1:
			haveExpectedValueFor[1] = true;
			break;
		case 2:
			haveExpectedValueFor[2] = true;
			break;
		}
	}

	public boolean haveExpectedValueFor(int testingType){
		boolean resbo = false;
		switch(testingType){
		case 0:
			resbo = haveExpectedValueFor[3];
			break;
		case 1:
			resbo =	haveExpectedValueFor[1];
			break;
		case 2:
			resbo =	haveExpectedValueFor[2];
			break;
		}
		return resbo;
	}

	public void setHavePreconditionValueFor(int testingType){
		switch(testingType){
		case 0:
			havePreconditionValueFor[3] = true;
			break;
		case 1:
			havePreconditionValueFor[1] = true;
			break;
		case 2:
			havePreconditionValueFor[2] = true;
			break;
		}
	}

	public boolean havePreconditionValueFor(int testingType){
		boolean resbo = false;
		switch(testingType){
		case 0:
			resbo = havePreconditionValueFor[3];
			break;
		case 1:
			resbo =	havePreconditionValueFor[1];
			break;
		case 2:
			resbo =	havePreconditionValueFor[2];
			break;
		}
		return resbo;
	}

	public Vector parseMethodParamsNames(final String input_method_str,
											 String class_name)
		throws MalformedValueException{

// commas and spaces between "&lt;" and "&gt;" are masked as '~' and '^'
// so that tokenizing below does not split them; they are restored afterwards

		StringBuffer input_method_sb = new StringBuffer(input_method_str);

		// replaceInTag edits the buffer in place; its text is used only when it reports that both
		// markers were found.
		boolean in_tag = replaceInTag(input_method_sb);

		String masked_method_str = in_tag ? input_method_sb.toString() : input_method_str;

		Vector method_params_names_vect = new Vector();
        Vector method_params_v = new Vector();
		String curr_param_name = "";

		int open_par_ind = masked_method_str.indexOf('(');
		int lst_open_par_ind = masked_method_str.lastIndexOf('(');
		int close_par_ind = masked_method_str.indexOf(')');
		int lst_close_par_ind = masked_method_str.lastIndexOf(')');

		// At most one '(' and one ')' are accepted, so nested or repeated parentheses throw; a '('
		// without a ')' is handled as a declaration without parameters.
		if (lst_open_par_ind != open_par_ind){
			throw new MalformedValueException("multiple occurences of '(' in method <<"+masked_method_str+">>");
		}

		if (lst_close_par_ind != close_par_ind){
			throw new MalformedValueException("multiple occurences of ')' in method <<"+masked_method_str+">>");
		}

		// The head is the text before '(' (or the whole string), and the signature starts as its
		// last space-separated word, e.g. "public int foo(int a, String b)" gives head "public int
		// foo" and signature "foo".
		String method_head = masked_method_str.
			substring(0, open_par_ind < 0 ? masked_method_str.length() : open_par_ind).
														  trim();

		int mi = method_head.lastIndexOf(' ');
		signature = mi < 0 ? method_head : method_head.substring(mi+1);
		// Entries without parentheses are classified only by the head's prefix, and all of them
		// leave the parameter list null.
		if(open_par_ind < 0 || close_par_ind < 0){ // no params, must be class decl
			if(method_head.startsWith("package ")){
				sigType = PACKAGE_SIG;
				return null;
			} else if(method_head.startsWith("public class ") ||
					  method_head.startsWith("class ")){
				sigType = CLASS_SIG;
				return null;
			} else if(method_head.startsWith("Functional tests for ")){
				sigType = FUNCTIONAL_SIG;
				signature = "functionalityOf_"+signature;
				return null;
			} else if(method_head.startsWith("serialTest: ")){
				sigType = SERIAL_SIG;
				// Serial entries take the text after "serialTest: " as their name; the signature
				// changes only when that text starts with "deserialization" or "serialization",
				// otherwise it stays the head's last word.
				method_name = description(method_head);
				if (method_name.startsWith("deserialization")) {
					signature = "ConstructorTests";
				}
				else if (method_name.startsWith("serialization")) {
					signature = "InputTests";
				}
				return null;
			} else {
				sigType = FIELD_SIG;
				return null;
			}
		}

		// A parenthesised entry counts as a constructor exactly when its name equals the class
		// name given to the constructor.
		if (signature.equals(class_name)) {
			sigType = CTOR_SIG;
		}
		else {
			sigType = METHOD_SIG;
		}

		signature = signature + '(';

		String input_text_inside_parens = masked_method_str.
			substring(open_par_ind+1, close_par_ind);

		// Commas masked by replaceInTag no longer split the text, so a generic type stays one
		// parameter; blank pieces such as those from "()" or "( )" are dropped.
		StringTokenizer st = new StringTokenizer(
			input_text_inside_parens, ",");

   		while (st.hasMoreTokens()){
			String paramName = st.nextToken();
			if(JmppLibAPI.strRemovedBlankSpaces(paramName).compareTo("")!=0){
				method_params_v.add(paramName);
			}
		}

		if (method_params_v.size() == 0) {
			signature = signature + ')';
			return method_params_names_vect;
		}

		// For "int a, String b" the tokens "int" and "String" are appended to the signature and
		// "a" and "b" become the names, giving "foo(int,String)". Several leading tokens are
		// concatenated with no separator, and a parameter with a single token adds nothing to the
		// signature and uses that token as its name.
		for (int i = 0; i < method_params_v.size(); i++) {
            signature = signature + (i==0?"":",");
			String paramName = (String)method_params_v.get(i);			
			tok_param_tokenize : {
				StringTokenizer par_tokenizer = new StringTokenizer(paramName);
				while (par_tokenizer.hasMoreTokens()){
					curr_param_name = par_tokenizer.nextToken();
					signature = signature + (par_tokenizer.hasMoreTokens() ? curr_param_name : "");   //only the type goes into the signature, the last token is the parameter name
				}
			}
			method_params_names_vect.add(curr_param_name);
		}

		signature = signature + ')';

		if(in_tag) {
			// Only the signature is unmasked; the collected parameter names are returned as
			// tokenized.
			signature = restoreInTag(new StringBuffer(signature));
        }

		return method_params_names_vect;
	}


	public String getMethodKey(){
		return method_key;
	}

	public static String getMethodKey(String str){
		return JmppLibAPI.strRemovedBlankSpaces(str);
	}

	public Vector getMethodParamsNames(){
		return method_params_names;
	}

	 /**
	  * Emits one header cell per parameter, joined by newlines, matching the order of the
	  * parameter cells in TestcaseElement.toString; null or empty lists give "".
	  */
	 public String ParamsList2TableHeader(){
        StringBuffer bf = new StringBuffer("");
        int i=0;
        if (method_params_names == null || method_params_names.size()==0){
            return bf.toString();
        }
        
        while (i<method_params_names.size()){
            String el = (String)method_params_names.get(i);
            String s = "";
            if (i!=0){
               s = "\n";
            }
            bf.append(s+"    <TH SCOPE=\"col\"> ");
            bf.append(el);
            bf.append(" </TH>");
            i++;
        }
        return bf.toString();
     }


	 /**
	  * Equivalence and boundary tests need named parameters, so an entry without parentheses fails
	  * here. When any technique-0 row has an output, null expectedResultValue values are set to ""
	  * so toString emits a cell for every row and the columns stay aligned.
	  */
	 public void checkValuesParams()
		 throws MalformedValueException{
		 
		 if ((haveTestsForTestingType(1) ||
			  haveTestsForTestingType(2)) &&
			 (method_params_names == null)) { // handles sigTypes OTHER than METHOD and CTOR: signature, func tests, etc
			 throw new MalformedValueException("method <<"+
			 									getName()+
			 									">> seems has no signature, equivalence class partitioning and boundary value analysis are meaningless");
		 }

		 if (haveTestsForTestingType(0) &&
			 haveOutputValueFor(0)){
			 for (Iterator it = testcasesVector.iterator(); it.hasNext(); ){ 
				 TestcaseElement tc = (TestcaseElement)it.next();
				 if (tc.testTechnique == 0 &&
					 tc.expectedResultValue == null)
					 tc.expectedResultValue = "";
			 }
		 }
	 }

	/**
	 * True for every category except method and constructor.
	 */
	public boolean isAssertionTestingOnly(){ 
		return (sigType == PACKAGE_SIG || sigType == CLASS_SIG || sigType == FIELD_SIG || sigType == SERIAL_SIG || sigType == FUNCTIONAL_SIG);
	}

	/**
	 * The position is simply the sigType constant: functional 0, package 1, class 2, field 3,
	 * constructor 4, method 5, serial 6.
	 */
	public int getOrderPosition(){ 
		return sigType;
	}

	public static String description(String name){ 
		final String serialPrefix = "serialTest: ";
		if(name.startsWith(serialPrefix)){
			return name.substring(serialPrefix.length());
		} else {
			return name;
		}
	}

	public static boolean isFunctional(String name){
		return name.startsWith("Functional tests for ");
	}


	public String toString(){
		String s = "unknown type";
		switch(sigType){
		case METHOD_SIG:
			s = "method";
			break;
		case CTOR_SIG:
			s = "constructor";
			break;
		case SERIAL_SIG: 
			s = "serialization";
			break;
		case FIELD_SIG: 
			s = "field";
			break;
		case CLASS_SIG: 
			s = "class desrciption";
			break;
		case PACKAGE_SIG: 
			s = "package assertion";
			break;
		case FUNCTIONAL_SIG: 
			s = "functional";
			break;
		}
		return s;
	}

	/**
	 * Scans from the first "&lt;" to the last "&gt;" with a nesting depth, masking only characters
	 * inside brackets, e.g. "Map&lt;K, V&gt; m" becomes "Map&lt;K~^V&gt; m". Returns true whenever
	 * both markers exist, even if nothing was masked.
	 */
	public static boolean replaceInTag(StringBuffer sb) {
		int iopm = sb.indexOf("&lt;");
		int icls = sb.lastIndexOf("&gt;");

		if(iopm == -1 || icls == -1){
			return false;
        }

		String s = sb.toString();
		int depth = 0;
		for(int i = iopm; i < icls; i++){
			if(s.startsWith("&lt;", i)){
				depth++;
			} else if(s.startsWith("&gt;", i)){
				depth--;
			} else if(depth > 0 && (sb.charAt(i) == ',' || sb.charAt(i) == ' ')){
				sb.setCharAt(i, sb.charAt(i) == ',' ? '~' : '^');
			}
		}

		return true;
	}

	public static String restoreInTag(StringBuffer sb) {
		int iopm = sb.indexOf("&lt;");
		int icls = sb.lastIndexOf("&gt;");

		if(iopm == -1 || icls == -1){
			return sb.toString();
        }

		// Skips the four characters of "&lt;" so only the text between the markers is unmasked.
		iopm += 4;
		String inner = sb.substring(iopm, icls);
		sb.replace(iopm, icls, inner.replace('~', ',').replace('^', ' '));

		return sb.toString();
	}

}
