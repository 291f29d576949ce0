package javasoft.sqe.javatest.lib.apitest;

import javasoft.sqe.javatest.Status;

public interface Generator {

  /**
    * Run the tested method with the data created by the factories.
    *
    * @param test     AssertionTest The test which contains the method to execute
    * @param factories         Array of all the factories of the data
    * @return          the status of the test (Pass or Fail)
    */
  Status run(AssertionTest test, Factory[] factories);

  /**
    * Init the Generator
    *
    * @param args String[]
    */
  public void init(String[] args) throws AssertionTest.Fault;
}
