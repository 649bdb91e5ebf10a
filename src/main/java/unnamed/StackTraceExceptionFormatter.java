package unnamed;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Returns the exception's full stack trace as text. The tag is not used.
 */
public final class StackTraceExceptionFormatter implements ExceptionFormatter {
    @Override
    public String format(String tag, Throwable e) {
        return ExceptionUtils.getStackTrace(e);
    }
}
