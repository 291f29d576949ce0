// Stand-in for the JavaTest harness's Status: only the members that this project calls.
package javasoft.sqe.javatest;

public class Status {

    public static final int PASSED = 0;
    public static final int FAILED = 1;

    private final int type;
    private final String reason;

    private Status(int type, String reason) {
        this.type = type;
        this.reason = reason;
    }

    public static Status passed(String reason) {
        return new Status(PASSED, reason);
    }

    public static Status failed(String reason) {
        return new Status(FAILED, reason);
    }

    public int getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    /**
     * This always appends the reason, so a null reason prints as "Failed. null". The JavaTest
     * Status prints only the type text when the reason is null or empty.
     */
    public String toString() {
        return (type == PASSED ? "Passed. " : "Failed. ") + reason;
    }
}
