package javasoft.sqe.javatest.lib.apitest;

import java.io.PrintWriter;
import java.lang.reflect.Member;

import javasoft.sqe.javatest.Status;

public interface Reporter {

  /**
    * Init the Reporter
    *
    * @param args the reporter arguments (may be null)
    * @param log log stream set by the harness
    * @param ref reference stream set by the harness
    */
  void init(String[] args, PrintWriter log, PrintWriter ref);

  /** The method or constructor under test and its factories. */
  void reportTestStart(Member member, Factory[] factories);

  /** One data set: the object under test, the parameters and their positions in the factories. */
  void reportTestData(Object objectUnderTest, Object[] exeParameters, int[] exeSignature);

  void reportAssertion(String message, boolean condition);

  void reportException(Throwable exception);

  /** The result of one call and its status. */
  void reportTestResult(Object result, Status status);

  /** The final status of the test. */
  void reportTestDone(Status status);
}
