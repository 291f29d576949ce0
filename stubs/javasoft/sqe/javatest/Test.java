// Stand-in for the JavaTest harness's Test interface: a test the harness runs.
package javasoft.sqe.javatest;

import java.io.PrintWriter;

public interface Test {
    Status run(String[] args, PrintWriter log, PrintWriter ref);
}
