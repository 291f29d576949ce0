// Stand-in for the old JavaTest harness's Test interface: a test the harness runs.
package javasoft.sqe.harness;

import java.io.PrintStream;

public interface Test {
    Status run(String[] args, PrintStream out, PrintStream err);
}
