package javasoft.sqe.javatest.lib.apitest;

import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javasoft.sqe.javatest.Status;
import javasoft.sqe.javatest.Test;

public abstract class AssertionTest implements Test, javasoft.sqe.harness.Test{


public static class Fault extends Exception{

  public  Fault(String x) {
     super(x);
   }

}

/** Log stream set by the harness. **/
protected PrintWriter log;

/** Reference stream set by the harness. **/
protected PrintWriter ref;

/** An arrangement of data. **/
protected Generator generator;

/** The name of the generator class. **/
protected String generatorClassName;

/** The arguments of the generator. **/
protected String[] generatorArgs;

/** The name of the reporter class. **/
protected String reporterClassName;

/** The arguments of the reporter. **/
protected String[] reporterArgs;

/** A way to send information according to the user choices. **/
protected Reporter reporter;

/** The object which call the method under test. **/
private Object objectUnderTest;

/** The method to execute. **/
private Method methodUnderTest;

/** In case the test is a constructor. **/
private Constructor constructorUnderTest;

/** A boolean to say if the test is a method or a constructor. **/
private boolean methodTest = true; //(default)   

/** The execution parameters. **/
private Object[] exeParameters;

/** The execution signature. **/
private int[] exeSignature;

/** The name and objects of all parameters generators. **/
private Factory[] dataFactories;

/** Say to soft/HardAssert if it can be executed. **/
private boolean canAssertionBeChecked;

/** Say to soft/HardAssert if one assertion failed. **/
private boolean didAssertionFail = false;

/** Variable to stock the result of the call. **/
private Object result;

/**
   * Called by the harness to start the test. This method use the special args
   * passed on the command line which are specifics to this kind of test.
   *
   * @param args arguments which are specifics to  this test.
   * @param _log log stream set by the harness.
   * @param _ref reference stream set by the harness.
   */
  public Status run(String[] args, PrintWriter _log, PrintWriter _ref) {
    log   = _log;

    ref   = _ref;

    try {

      decodeAllArgs(args);

      init();

    } catch (Fault e) {

      // A Fault here returns before the reporter is told that any test started.
      return Status.failed(e.getMessage());

    }

    //Tell the reporter which method (or constructor) will be executed.

    if (methodTest)
     reporter.reportTestStart(methodUnderTest, dataFactories);
    else
     reporter.reportTestStart(constructorUnderTest, dataFactories);

    // Start the test

    Status status = generator.run(this, dataFactories);

    reporter.reportTestDone(status);

  return status ;
  }
  
  //Provides compatibility with the javasoft.sqe.harness API
  public javasoft.sqe.harness.Status run(String[] args, java.io.PrintStream out, java.io.PrintStream err){
    // These writers do not flush automatically, so the flush after run is needed or buffered
    // output is lost.
    PrintWriter log = new PrintWriter(out);
    PrintWriter ref = new PrintWriter(err);
    Status status = run(args, log, ref);
    log.flush();ref.flush();
    javasoft.sqe.harness.Status harnessStatus ;
    // Every non-passed type, including error, becomes a plain failure, and the detail message is
    // dropped.
    if (status.getType() == status.PASSED)
	harnessStatus = javasoft.sqe.harness.Status.passed("Test Passed");
    else
	harnessStatus = javasoft.sqe.harness.Status.failed("Test Failed");
	  
    return harnessStatus;  
  }

  /**
    * This method is called once at the beginning of a test. It decodes all parameters of the command
    * line. This parameters are the parameters which are passed directly to the tested method.
    *
    * @param args the arguments
    */
  protected final void decodeAllArgs(String[] args) throws Fault {

    for (int i = 0; i < args.length;) {

      int ret = decodeArg(args, i);

      // A return of 0 means an unknown option. This also guarantees that i advances on every pass.
      if (ret == 0) throw new Fault("Argument Unrecognized: " + args[i]);
      i += ret;
    }
  }

  /**
    * This method is called once at the beginning of a test. It initializes the reporter and the
    * generator.
    * If one of the two object (reporter or generator) has not been already set via command line, a
    * default
    * value is assumed.
    */
  protected void init() throws Fault{

     // The reporter is built before the generator. generatorArgs and reporterArgs stay null when
     // their option is absent, and are passed on as null.
     try {
	//Init Reporter
	createReporter(reporterClassName);

	//Init Generator
	createGenerator(generatorClassName);

     } catch (Fault e) {
	throw new Fault(e.getMessage());
     }
  }

  /**
    * The user can specify the reporter and the generator on the command line.
    * This class are instanciate by the init method. The string following "-reporter"
    * is the name of the reporter class, and the strings after it up to "-end" are
    * passed to the reporter as arguments. The same means must be done for the
    * generator (using "-generator" and "-end"). Position is not important.
    * EX : java tester -reporter FooReporter -log -end -generator FooGenerator -end
    * In this example, the generator will get no arguments and
    *           the reporter will be an instance of FooReporter initialised
    *           with the String "-log".  (not parse)
    *
    * @param args the arguments
    * @param from the first index of the current argument
    * @return    the number of processed arguments, or 0 if the argument is not recognized
    */
  protected int decodeArg(String[] args, int from) throws Fault {

    int i = from;

    if (args[i].equals("-generator")) {

	Vector buff = new Vector();

	// Returns the count of consumed entries: flag, class name, arguments and "-end". For example,
	// "-reporter FooReporter -log -end" starting at 0 ends with i at 4 and returns 4. A repeated
	// option overwrites the earlier one.
	generatorClassName = args[++i];

	try {

	  while (!(args[++i].equals("-end"))) buff.addElement(args[i]);
	} catch (ArrayIndexOutOfBoundsException e) {

	  throw(new Fault("There is no -end to the generator parameter list"));

	}

	++i;

	generatorArgs = new String[buff.size()];

	buff.copyInto(generatorArgs);

    } else if (args[i].equals("-reporter")) {

	Vector buff = new Vector();

	reporterClassName = args[++i];

	try {

	  while (!(args[++i].equals("-end"))) buff.addElement(args[i]);
	} catch (ArrayIndexOutOfBoundsException e) {

	  throw(new Fault("There is no -end to the reporter parameter list"));

	}

	++i;

	reporterArgs = new String[buff.size()];

	buff.copyInto(reporterArgs);

    } else return 0;

   return i - from;
  }

  /**
    * create an instance of generator.
    *
    * @param generatorClassName the name of the generator class.
    */
  private void createGenerator(String generatorClassName) throws Fault {

    // generator

    if (generatorClassName != null) {

	try {

	  Class clGen;

	  clGen = Class.forName(generatorClassName);

	  // The type is checked before instantiation, so a wrong class's constructor never runs.
	  // newInstance needs an accessible no-argument constructor.
	  if (!Generator.class.isAssignableFrom(clGen))
	    throw new Fault("This is not a valid generator class");

	  generator = (Generator) clGen.newInstance();

	} catch (ClassNotFoundException e) {

	  throw(new Fault(e.toString()));

	} catch (IllegalAccessException e) {

	  throw(new Fault(e.toString()));

	} catch (InstantiationException e) {

	  throw(new Fault(e.toString()));

	}
    } else {

	generator = new GridGenerator();
    }

      // This runs for both the named generator and the default GridGenerator.
      generator.init(generatorArgs);
  }

  /**
    * create an instance of reporter
    *
    * @param reporterClassName the name of the reporter class.
    */
  private void createReporter(String reporterClassName) throws Fault {

    // reporter

    if (reporterClassName != null) {

	try {

	  Class clRep;

	  clRep = Class.forName(reporterClassName);

	  if (!Reporter.class.isAssignableFrom(clRep))
	    throw new Fault("This is not a valid reporter class");

	  reporter = (Reporter) clRep.newInstance();

	} catch (ClassNotFoundException e) {

	  throw(new Fault(e.toString()));

	} catch (IllegalAccessException e) {

	  throw(new Fault(e.toString()));

	} catch (InstantiationException e) {

	  throw(new Fault(e.toString()));

	}
    } else {

	reporter = new PrintReporter();
    }

      reporter.init(reporterArgs, log, ref);
  }

  /**
    * This is the only public method which can be called from the generator.
    * This method calls sequentially :
    * <UL>
    * <LI> reporter.reportTestData : This is only for information
    * </LI><LI> predictExceptionSet : This method must be redefined by the programmer.
    * </LI><LI> checkExceptionSet    : This method check if the called method declares
    *                               to be able to raise all expected exceptions.
    * </LI><LI> savePreState       : This method set passed objects to the method in
    *                               this state
    * </LI><LI>call the method execution by reflection. The result is storing for
    *          future use.
    * </LI><LI> analyzeNormally    : This method check if unexpected exception occurs.
    * </LI><LI> analyzeExceptionally : This methods check if the reason of the exception is
    *                               is one of the expected exceptions. If it is true, the
    *                               so called exceptionPostCondition method of this
    *                               exception will be executed.
    * </LI><LI> releasePreState    : Restore the previous save state.
    * </LI><LI> reporter.reportTestResult    : send the final Status back to the reporter
    * </LI>
    * </UL>
    *
    * @param       objectUnderTest which will execute the method
    * @param       exeParameters the parameters passed to the method
    * @param       exeSignature the type of parameters passed
    * @return      the status of the call
    */
  public final Status runTest(Object objectUnderTest, Object[] exeParameters, int[] exeSignature) {

    Status status;

    this.objectUnderTest = objectUnderTest;

    this.exeParameters   = exeParameters;

    this.exeSignature    = exeSignature;

    // The generator calls runTest once per data combination, so the assertion flags and the result
    // are reset each time. Without this, a soft failure would leak into later combinations.
    canAssertionBeChecked     = false;

    didAssertionFail          = false;

    result = null;

    status = Status.passed("Test Started");

    reporter.reportTestData(objectUnderTest, exeParameters, exeSignature);

    try {

	expectedExceptionSet = predictExceptionSet(exeParameters);

	// The expected set is checked before savePreState, so on a mismatch the member is never
	// invoked and releasePreState is not called.
	if(methodTest)
	checkExceptionSet(expectedExceptionSet, methodUnderTest.getExceptionTypes());
	else
	checkExceptionSet(expectedExceptionSet, constructorUnderTest.getExceptionTypes());

	savePreState();

	try {

	  if (methodTest)
	  result = methodUnderTest.invoke(objectUnderTest, exeParameters);
	  else
	  result = constructorUnderTest.newInstance(exeParameters);

	  // The result is stored before analysis, so post-conditions can read it through getResult.
	  status = analyzeNormally();

	} catch (InvocationTargetException e) {

	  status = analyzeExceptionally(e.getTargetException());

	} catch (Error e) {

	  status = analyzeExceptionally(e);

	} finally {

	  // This runs even when a post-condition failed. A Fault thrown here replaces whatever status
	  // the call produced.
	  releasePreState();

	}

    } catch (Fault e) {

	status = Status.failed(e.getMessage());

    } catch (ThreadDeath e) {

	reporter.reportException(e);

	throw e;

    } catch (Throwable e) {

	reporter.reportException(e);

	status = Status.failed(e.toString() + " raised.");

    }

    // Reached on every path except ThreadDeath, so each data combination reports exactly one
    // result.
    reporter.reportTestResult(result, status);

    return status;
  }

  private ExceptionSet  expectedExceptionSet;
  /**
    * Test if condition is true or not. Note that this method can be called only from a
    * normalPostCondition, a postCondition or an exceptionPostCondition method. If false the test stops
    * and she fails.
    *
    * @param  condition : the assertion to respect
    * @param  message   : name of the assertion
    */
  public void hardAssert(boolean condition, String message) throws Fault {

    if (canAssertionBeChecked) {

	if (!condition) {

	  didAssertionFail = true;

	  reporter.reportAssertion(message, condition);

	  throw new Fault("Assertion Failed");

	} else {

	  reporter.reportAssertion(message, condition);

	  return;

	}
    } else {

	// Outside a post-condition, including savePreState and releasePreState, any assertion is a
	// Fault whatever the condition.
	reporter.reportAssertion(message, condition);

	throw new Fault("Assertion checked from a non-postCondition method");
    }
  }

  /**
    * The same as hardAssert, but the test continue to run if condition is false.
    *
    * @param  condition : the assertion to respect
    * @param  message   : name of the assertion
    */
  public void softAssert(boolean condition, String message) throws Fault {

    if (canAssertionBeChecked) {

	if (!condition) {

	  // The test keeps running; the failure only shows in the final status returned by
	  // analyzeNormally or analyzeExceptionally.
	  didAssertionFail = true;

	  reporter.reportAssertion(message, condition);

	} else {

	  reporter.reportAssertion(message, condition);

	  return;

	}
    } else {

	reporter.reportAssertion(message, condition);

	throw new Fault("Assertion checked from a non-postCondition method");
    }
  }


  public Method getMethod() {

    return methodUnderTest;

  }

  public Constructor getConstructor() {

     return constructorUnderTest;

   }
     /**
       * Creates a test whose method or constructor under test and factories
       * are set later.
       */
  protected AssertionTest() {

  }

  /**
   * methodTest is set explicitly even though it already defaults to true; the constructor variant
   * sets it to false.
   */
  protected AssertionTest(Method method, Factory[] factories){

   methodUnderTest = method;

   methodTest = true;

   dataFactories   = factories;

  }

  protected AssertionTest(Constructor constructor, Factory[] factories){

  methodTest = false;

  constructorUnderTest = constructor;

  dataFactories   = factories;

 }

  protected void setMethodUnderTest(Method method) throws Fault {

	// A test holds either a method or a constructor, each set at most once; methodTest records
	// which one run and runTest use.
	if(methodUnderTest != null)
	 throw new Fault("The method under test is already set.");

	if(constructorUnderTest != null)
	 throw new Fault("A test can test a method or a constructor, but not both");

	methodTest = true;

	methodUnderTest = method;

   }

   protected void setConstructorUnderTest(Constructor constructor) throws Fault {

	if(constructorUnderTest != null)
	 throw new Fault("The constructor is already set.");

	if(methodUnderTest != null)
	 throw new Fault("A test can test a method or a constructor, but not both");

	methodTest = false;

	constructorUnderTest = constructor;

   }

   protected void setDataFactories(Factory[] dataFactories) {

	this.dataFactories   = dataFactories;

   }

  /**
    * This method is call once before the execution of the tested method.
    * Subclasses may redefine this method.
    */
  protected void savePreState()  throws Fault{ }

  /**
    * This method is call once after the execution of the tested method whatever the returned state (Fail
    * or Pass)
    * Subclasses may redefine this method. hardAssert and softAssert cannot be used into this method.
    */
  protected void releasePreState() throws Fault {};

  /**
    * Returns the set of exceptions expected for the given parameters.
    * By default no exception is expected.
    */
  protected  ExceptionSet predictExceptionSet(Object[] parameters) { return new ExceptionSet();}

  /**
    * The receiver of the exception. This exception have 2 fields :
    * the first is the expected exception, and the second is a description of the
    * circumstance of this exception.
    * This is convenient ways to test unusual exception computation as Access denied.
    */
  public class ExpectedException{

	  private Class exceptionClass;

	  private String message;

	  /**
	    * The expected exception have essentially two field :
	    * It shows the class raised, and give a description of
	    * the circumstances of the raised exception.
	    * Exception must be a subclass of Throwable
	    *
	    * @param exception The exception to expect
	    * @param message   Its description
	    */
	  public ExpectedException(Class exception, String message){

	   this.message = message;

	   // A class that is not a Throwable is only logged, and exceptionClass stays null. Because
	   // this is an inner class using the enclosing test's log, it must be created after run has
	   // set the streams.
	   if(exception==null || Throwable.class.isAssignableFrom(exception))
	   exceptionClass = exception;
	   else
	   log.println("Error:" + exception.getName() + " is not a subclass of Throwable");

	 }

	/**
	 * The expected exception have essentially two field :
	 * It shows the class raised, and give a description of
	 * the circumstances of the raised exception.
	 * The description is set to the class name
	 *
	 * @param exception The exception to expect
	 */
	public ExpectedException(Class exception){

	   this(exception, exception.getName());

	}

	/**
	    * Get the expected Exception
	    *
	    * @return The exception
	    */
	  public Class getExceptionClass(){

	    return exceptionClass;

	  }

	/**
	* Get The exception description.
	*
	* @return The string description.
	*/
	public String getMessage(){

	return message;

	}

	protected void exceptionPostCondition() throws Fault {}

  }

  /**
    * A class to store all expected exception for a method under test.
    * Easy to use.
    */
  public class ExceptionSet {

    public void addException(ExpectedException exception) {

	exceptionSet.addElement(exception);
    }
	
    public int size() {

	return exceptionSet.size();
    }

    public ExpectedException[] getExceptionList(Throwable exception){

	Vector buff = new Vector();

	for(int i=0; i < exceptionSet.size(); i++){
	  ExpectedException currentException = getException(i);
	  // If the exception has the good or a runtime or error class
	   if(currentException.getExceptionClass().isAssignableFrom(exception.getClass()) ||
		    RuntimeException.class.isAssignableFrom(exception.getClass()) ||
		    Error.class.isAssignableFrom(exception.getClass()))
		    buff.addElement(currentException);
	   } //end of for

	   ExpectedException[] ret = new ExpectedException[buff.size()];
	   buff.copyInto(ret);
	   return  ret;
    }

    public ExpectedException getException(int index) {

	return (ExpectedException) exceptionSet.elementAt(index);

    }
    /*
    * Check is the given exception is expected.
    */
    public boolean contains(Throwable exception){

	ExpectedException item;
	int i;

	for(i=0; i < exceptionSet.size(); i++){
	  item = getException(i);
	   //if there is a match or a run time or error class
	   if(item.getExceptionClass().isAssignableFrom(exception.getClass()) ||
		    RuntimeException.class.isAssignableFrom(exception.getClass()) ||
		    Error.class.isAssignableFrom(exception.getClass()))
		    return true;
	}
	return false;
    }

    private Vector exceptionSet = new Vector();
  }

  /**
    * Check that every expected exception is declared by the tested method or
    * constructor, or is a runtime exception or an error.
    * @param exceptionSet the expected exceptions
    * @param throwsDecl the exceptions declared by the tested method or constructor
    */
  private void checkExceptionSet(ExceptionSet exceptionSet, Class[] throwsDecl) throws Fault {

     // An empty set passes without inspecting the throws clause.
     for(int i = 0; i < exceptionSet.size();i++){

       boolean found = false;
       Class expectedException = exceptionSet.getException(i).getExceptionClass();
	for(int j = 0; j < throwsDecl.length && !found; j++)
	 if(throwsDecl[j].isAssignableFrom(expectedException))
	     found=true;

		// A checked expected exception must be the same as, or a subclass of, some declared throws
		// type. RuntimeException and Error subclasses need no declaration. The Fault message is
		// only the class name.
		if(!found &&
		    !RuntimeException.class.isAssignableFrom(expectedException) &&
		    !Error.class.isAssignableFrom(expectedException))
		  throw(new Fault(expectedException.getName()));
      }
  }

  /**
    * Returns the object on which the method under test is executed.
    */
  protected Object getObjectUnderTest() {

    return objectUnderTest;

  }

  protected Object[] getExecutionParameters() {

    return exeParameters;

  }

  protected Object getExecutionParameter(int position) {

    // A position past the end gives null, which is indistinguishable from a null parameter. A
    // negative position throws.
    if (position < exeParameters.length)
	return exeParameters[position];
    else
	return null;

  }

  /**
   * Stays null when the call raised an exception; it holds the new instance for a constructor
   * test.
   */
  protected Object getResult(){

   return result;
  }

  /**
    * If the execution of the method return normally, this method is called
    * after the call of execute. To do all necessary checks (compare result with
    * expected results for example). Note that a thrown exception is regarded as a
    * fail.
    * use softAssert to check one assertion, use HardAssert to prevernt the test to continue if you
    * know it's useless.
    * This method is not ncessarily define.
    */
  protected void normalPostCondition() throws Fault { }

  /**
    * After the execution of any method, this method is executed. So to test something
    * which is compulsory is this test.
    */
  protected void postCondition() throws Fault {};

  /**
    * Called when the execution returned normally. If no exception was expected,
    * normalPostCondition and postCondition are called; otherwise the result is Fail.
    *
    * @return    The result after all checks are performed.
    */
  private Status analyzeNormally() throws Fault {

      // With exceptions expected, a normal return fails at once and no post-condition runs.
      if (expectedExceptionSet.size() == 0) {

	try {

		// Assertions are allowed only between these two assignments. When a hardAssert Fault
		// escapes, the flag stays true until the next runTest resets it.
		canAssertionBeChecked = true;

		normalPostCondition();

		postCondition();

		canAssertionBeChecked = false;

		if (didAssertionFail)
		  return Status.failed("Assertions failed: All Assertions Checked");
		else
		  return Status.passed("Test Passed");

	} catch (Fault e) {

		// A hardAssert Fault ends here and is turned by runTest into a failed status with the
		// message "Assertion Failed".
		throw new Fault(e.getMessage());
	}

    } else {

	return Status.failed("An exception was expected but was not raised");

    }
  }

  /**
    * Check the state of the object underTest and the exception raised and
    * The expected exception is caught.  exceptionPostCondition is called at the end
    * if this method and the result is not a Fail
    * Note that more one exceptionPostCondition is called.
    * If the obtained exception is not in the expected exception set the result is Fail
    *
    * @param    exception the exception raised by the execution
    * @return    The result after all checks are performed.
    */
  private Status analyzeExceptionally(Throwable exception) throws Fault {

    if (expectedExceptionSet.size() == 0) {

	return Status.failed("Unexpected Exception: " + exception.toString() + " raised");

    } else {

	if (expectedExceptionSet.contains(exception)) {

	  try {

		// Computed before assertions are enabled; the list is non-empty here because contains
		// returned true.
		ExpectedException[] expectList = expectedExceptionSet.getExceptionList(exception);

		canAssertionBeChecked = true;

		for(int i=0; i < expectList.length; i++)
			 expectList[i].exceptionPostCondition();

		// postCondition runs after all matching exceptionPostConditions, on both the normal and
		// the exceptional path.
		postCondition();

		canAssertionBeChecked = false;

		if (didAssertionFail)
		  return Status.failed("Assertions failed: All Assertions Checked");
		else
		  return Status.passed("Test Passed");

	   } catch (Fault e) {

		throw new Fault(e.getMessage());
	   }

	} else {

	return Status.failed("Obtained Exception: " + exception.toString() + " is NOT an expected exception.");

	}

    }
 }


}
