package javasoft.sqe.javatest.lib.apitest;

public interface Factory {

  /**
    * Depend of the object represented by this parameter generator, there
    * are a limited number of differents values. This method return this
    * range.
    *
    * @return the range of the parameter.
    */
  int getSize();

  /**
    * Get the name of the data at the given position.
    *
    * @param position the position of the data.
    * @return        the name of the data.
    */
  String getName(int position);

  /**
    * Return the data for the indexth element.
    *
    * @param index          the index of the element in the data.
    * @return               the element.
    */
  Object createElement(int index) throws AssertionTest.Fault;

  /**
    * discard an element.
    *
    * @param element           the element to discard
    */
  void disposeElement(Object element);

}
