package diagnostics;

import java.io.PrintWriter;
import java.io.StringWriter;

/** The text of a crash report: the stack trace (its first line is the exception) and the thread. */
public final class StackTraceFormatter {
    private StackTraceFormatter() {
    }

    public static String format(Thread thread, Throwable throwable) {
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        return text + "Thread: " + thread.getName();
    }
}
