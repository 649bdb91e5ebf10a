/*
 * Pulls the text after url= up to a closing quote out of a string, or returns null when no match
 * exists.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlExtractor {

    private final String content;

    public UrlExtractor(String content) {
        this.content = content;
    }

    public String extractUrl() {
        String url = null;
        // The greedy group runs to the last quote on that line, so url=abc" x" yields abc" x.
        Matcher matcher = Pattern.compile("url=(.*)\"").matcher(content);
        if (matcher.find()) {
            url = matcher.group(1);
        }
        return url;
    }

}
