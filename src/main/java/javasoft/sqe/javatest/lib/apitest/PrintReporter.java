package javasoft.sqe.javatest.lib.apitest;

import java.io.PrintWriter;
import java.lang.reflect.Member;

import javasoft.sqe.javatest.Status;

/**
  * The default reporter: prints every event to the log.
  */
public class PrintReporter implements Reporter {

  protected PrintWriter log;

  private Factory[] factories;

  public void init(String[] args, PrintWriter log, PrintWriter ref) {
    this.log = log;
  }

  public void reportTestStart(Member member, Factory[] factories) {
    this.factories = factories;
    log.println("Test of " + member);
  }

  /**
    * Prints the name of each element, as its factory gives it; the signature
    * holds the position of the element in each factory.
    */
  public void reportTestData(Object objectUnderTest, Object[] exeParameters, int[] exeSignature) {
    StringBuffer names = new StringBuffer();
    for (int i = 0; i < exeSignature.length; i++)
      names.append(i == 0 ? "" : ", ").append(factories[i].getName(exeSignature[i]));
    log.println("Data: " + names);
  }

  public void reportAssertion(String message, boolean condition) {
    log.println("  Assertion " + (condition ? "passed: " : "FAILED: ") + message);
  }

  public void reportException(Throwable exception) {
    log.println("  Exception: " + exception);
  }

  public void reportTestResult(Object result, Status status) {
    log.println("  Result: " + result + " -> " + status);
  }

  public void reportTestDone(Status status) {
    log.println("Final status: " + status);
  }
}
