/*
 * Tests drive AssertionTest subclasses through the harness run entry points and check both the
 * returned Status and the text written to the log. Most cases use SubstringTest, whose nine data
 * sets split into six that return normally and three that throw, so overriding prediction or
 * postcondition hooks shifts the failure counts predictably.
 */
package javasoft.sqe.javatest.lib.apitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apitest.SubstringTest;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import javasoft.sqe.javatest.Status;
import org.junit.Test;

public class AssertionTestTest {

  /**
   * JUnit builds a fresh instance per test method, so the log starts empty there, but runs within
   * one method append to it; that is why checks use contains.
   */
  private StringWriter log = new StringWriter();

  private Status run(AssertionTest test, String... args) {
    // Autoflush makes the log text visible in the StringWriter before the assertions read it; the
    // second writer's output is discarded.
    return test.run(args, new PrintWriter(log, true), new PrintWriter(new StringWriter()));
  }

  @Test
  public void runsEveryDataSetAsTheHarnessDoes() throws Exception {
    Status status = run(new SubstringTest());
    assertEquals(Status.PASSED, status.getType());
    assertEquals("9 data sets passed", status.getReason());
    assertTrue(log.toString().startsWith("Test of public java.lang.String java.lang.String.substring(int)"));
    assertTrue(log.toString().contains("Data: \"tck\", \"2\"\n  Assertion passed: "));
    assertTrue(log.toString().contains("Data: \"tck\", \"5\"\n  Result: null -> Passed. Test Passed"));
    assertTrue(log.toString().endsWith("Final status: Passed. 9 data sets passed\n"));
  }

  @Test
  public void badSwitchesFail() throws Exception {
    // Each malformed switch list gives a status whose reason names the problem instead of running
    // data sets.
    assertEquals("There is no -end to the generator parameter list", run(new SubstringTest(), "-generator", "X").getReason());
    assertEquals("There is no -end to the reporter parameter list", run(new SubstringTest(), "-reporter", "X", "-v").getReason());
    assertEquals("Argument Unrecognized: -x", run(new SubstringTest(), "-x").getReason());
    assertEquals("This is not a valid generator class", run(new SubstringTest(), "-generator", "java.lang.String", "-end").getReason());
    assertEquals("java.lang.ClassNotFoundException: No", run(new SubstringTest(), "-reporter", "No", "-end").getReason());
  }

  @Test
  public void exceptionsAndAssertionsDecideEachDataSet() throws Exception {
    Status expectedNotRaised = run(new SubstringTest() {
      protected ExceptionSet predictExceptionSet(Object[] parameters) {
        ExceptionSet set = new ExceptionSet();
        set.addException(new ExpectedException(IndexOutOfBoundsException.class));
        return set;
      }
    });
    // Predicting an exception for every set fails the six normal sets; the three that throw
    // StringIndexOutOfBoundsException pass because it is a subclass of IndexOutOfBoundsException.
    assertEquals("6 of 9 data sets failed", expectedNotRaised.getReason());
    assertTrue(log.toString().contains("Failed. An exception was expected but was not raised"));

    Status unexpected = run(new SubstringTest() {
      protected ExceptionSet predictExceptionSet(Object[] parameters) {
        return new ExceptionSet();
      }
    });
    // An empty exception set makes the three throwing sets fail instead.
    assertEquals("3 of 9 data sets failed", unexpected.getReason());
    assertTrue(log.toString().contains("Failed. Unexpected Exception: java.lang.StringIndexOutOfBoundsException"));

    Status softFailed = run(new SubstringTest() {
      protected void normalPostCondition() throws Fault {
        softAssert(false, "never");
      }
    });
    // Six failures mean the soft assertion counted only against the sets that returned normally.
    assertEquals("6 of 9 data sets failed", softFailed.getReason());
    assertTrue(log.toString().contains("Assertion FAILED: never\n  Result: tck -> Failed. Assertions failed"));
  }

  @Test
  public void constructorTakesEveryFactoryAsParameters() throws Exception {
    // The single factory with two values yields two data sets, each built with the String copy
    // constructor.
    Status status = run(new AssertionTest(String.class.getConstructor(String.class),
        new Factory[] {new SubstringTest.ValueFactory(new Object[] {"a", "b"})}) {
      protected void normalPostCondition() throws Fault {
        hardAssert(getResult().equals(getExecutionParameter(0)), "copy");
      }
    });
    assertEquals("2 data sets passed", status.getReason());
  }

  @Test
  public void oldHarnessFormGivesPassedOrFailed() throws Exception {
    PrintStream out = new PrintStream(new ByteArrayOutputStream());
    // The PrintStream form collapses the status to a fixed reason, dropping the per-set count.
    assertEquals("Passed. Test Passed", new SubstringTest().run(new String[0], out, out).toString());
    assertEquals("Failed. Test Failed", new SubstringTest().run(new String[] {"-x"}, out, out).toString());
  }
}
