// Stand-in for the old JavaTest harness's Status: only the members that this project calls.
package javasoft.sqe.harness;

public class Status {

    private final boolean passed;
    private final String reason;

    private Status(boolean passed, String reason) {
        this.passed = passed;
        this.reason = reason;
    }

    public static Status passed(String reason) {
        return new Status(true, reason);
    }

    public static Status failed(String reason) {
        return new Status(false, reason);
    }

    public String toString() {
        return (passed ? "Passed. " : "Failed. ") + reason;
    }
}
