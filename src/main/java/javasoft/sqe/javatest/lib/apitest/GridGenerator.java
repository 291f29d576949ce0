package javasoft.sqe.javatest.lib.apitest;

import javasoft.sqe.javatest.Status;

/**
  * The default generator: runs the test on every combination of the
  * elements of the factories. For a method the first factory gives the
  * object under test and the others the parameters; for a constructor
  * every factory gives a parameter.
  */
public class GridGenerator implements Generator {

  public void init(String[] args) throws AssertionTest.Fault {
  }

  public Status run(AssertionTest test, Factory[] factories) {
    boolean methodTest = test.getMethod() != null;
    int[] signature = new int[factories.length];
    int total = 0, failed = 0;
    boolean more = true;
    for (int i = 0; i < factories.length; i++)
      more &= factories[i].getSize() > 0;

    while (more) {
      Object[] elements = new Object[factories.length];
      Status status;
      try {
        for (int i = 0; i < factories.length; i++)
          elements[i] = factories[i].createElement(signature[i]);

        Object objectUnderTest = methodTest ? elements[0] : null;
        Object[] parameters = new Object[methodTest ? elements.length - 1 : elements.length];
        System.arraycopy(elements, elements.length - parameters.length, parameters, 0, parameters.length);

        status = test.runTest(objectUnderTest, parameters, (int[]) signature.clone());
      } catch (AssertionTest.Fault e) {
        status = Status.failed(e.getMessage());
      }
      for (int i = 0; i < factories.length; i++)
        if (elements[i] != null)
          factories[i].disposeElement(elements[i]);

      total++;
      if (status.getType() != Status.PASSED)
        failed++;
      more = next(signature, factories);
    }

    if (failed > 0)
      return Status.failed(failed + " of " + total + " data sets failed");
    return Status.passed(total + " data sets passed");
  }

  /** Moves the signature to the next combination; false when all are done. */
  private boolean next(int[] signature, Factory[] factories) {
    for (int i = signature.length - 1; i >= 0; i--) {
      if (++signature[i] < factories[i].getSize())
        return true;
      signature[i] = 0;
    }
    return false;
  }
}
