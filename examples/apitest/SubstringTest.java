/*
 * Tests String.substring(int) through AssertionTest, with the two factories giving the strings and
 * the indexes. predictExceptionSet says when a call must throw, and normalPostCondition checks
 * each call that returns; main turns the run's Status into the exit code.
 */
package apitest;

import java.io.PrintWriter;

import javasoft.sqe.javatest.Status;
import javasoft.sqe.javatest.lib.apitest.AssertionTest;
import javasoft.sqe.javatest.lib.apitest.Factory;

/**
  * An assertion test of String.substring(int) over a grid of strings and
  * indexes, run the way the JavaTest harness runs a test.
  */
public class SubstringTest extends AssertionTest {

  /** A factory of the given values. */
  public static class ValueFactory implements Factory {
    private Object[] values;

    public ValueFactory(Object[] values) { this.values = values; }
    public int getSize() { return values.length; }
    public String getName(int position) { return "\"" + values[position] + "\""; }
    public Object createElement(int index) { return values[index]; }
    public void disposeElement(Object element) { }
  }

  public SubstringTest() throws NoSuchMethodException {
    // The checks below cast the object under test to String and parameter 0 to Integer, matching
    // the two value lists.
    super(String.class.getMethod("substring", int.class), new Factory[] {
      new ValueFactory(new Object[] {"", "tck", "harness"}),
      new ValueFactory(new Object[] {0, 2, 5})});
  }

  protected ExceptionSet predictExceptionSet(Object[] parameters) {
    ExceptionSet set = new ExceptionSet();
    // Only an index past the end throws: "tck" with 5 and "" with 2 are predicted to throw, while
    // "tck" with 2 and "" with 0 are not.
    if ((Integer) parameters[0] > ((String) getObjectUnderTest()).length())
      set.addException(new ExpectedException(StringIndexOutOfBoundsException.class));
    return set;
  }

  protected void normalPostCondition() throws Fault {
    String s = (String) getObjectUnderTest();
    int index = (Integer) getExecutionParameter(0);
    // For "tck" with 2 the result must be "k", of length 3 - 2 = 1.
    hardAssert(getResult().equals(s.substring(index)) && ((String) getResult()).length() == s.length() - index,
               "the result is the tail of the string from the index");
  }

  public static void main(String[] args) throws Exception {
    PrintWriter log = new PrintWriter(System.out, true);
    PrintWriter ref = new PrintWriter(System.err, true);
    Status status = new SubstringTest().run(args, log, ref);
    log.flush();
    // Any status other than PASSED exits with 1.
    System.exit(status.getType() == Status.PASSED ? 0 : 1);
  }
}
