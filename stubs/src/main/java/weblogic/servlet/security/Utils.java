/*
 * Stand-in for the commercial application server's servlet security Utils, which these
 * examples were written for. Markup is encoded by the OWASP encoder.
 */
package weblogic.servlet.security;

import org.owasp.encoder.Encode;

public class Utils {

    public static String encodeXSS(String input) {
        return Encode.forHtml(input);
    }
}
