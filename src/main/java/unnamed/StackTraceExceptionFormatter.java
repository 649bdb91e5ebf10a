/*
 * Google Analytics exception parser that ignores the tag and reports the throwable's full stack
 * trace text, causes included.
 */
package unnamed;

import com.google.analytics.tracking.android.ExceptionParser;

import org.apache.commons.lang3.exception.ExceptionUtils;

public final class StackTraceExceptionFormatter implements ExceptionParser {
    @Override
    public String getDescription(String tag, Throwable e) {
        return ExceptionUtils.getStackTrace(e);
    }
}
