package app.text;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.logging.LogSource;

/**
 * Utility class for dumping properties into a formatted String.
 */
public class PropertiesDumper {

    private static final String loggerName = LogSource.class.getName();
    /**
     * Falls back to "\n" when the line.separator property is unset.
     */
    private static final String lineSeparator = System.getProperty("line.separator", "\n");

    /**
     * Formats all properties as padded "name:  value" lines between a titled header and a footer.
     */
    public static String dumpProperties(Properties properties, String title) {

        StringBuffer result = new StringBuffer();

        Enumeration<?> iter = properties.propertyNames();
        String propertyName;

        result.append(lineSeparator + "==============" + " " + title + " " + "==============" + lineSeparator);
        while (iter.hasMoreElements()) {
            propertyName = (String) iter.nextElement();
            // Names are padded to 28 columns but never cut, so longer names push their colon out
            // of line. get() reads only direct entries, so a name that comes only from defaults
            // prints "null".
            result.append(padRight(propertyName, 28, ' ') + ":  " + properties.get(propertyName) + lineSeparator);
        }
        result.append("==========================================" + lineSeparator);

        return (result.toString());
    }

    /**
     * Pads the input on the right with the given character up to the given length.
     */
    public static String padRight(String pInput, int length, char ch) {

        // For example, padRight("abc", 5, '.') gives "abc..". Input already at or over the length
        // is returned unchanged, and null input throws.
        if (pInput.length() >= length) return pInput;
        StringBuffer result = new StringBuffer(length);
        result.append(pInput);

        int filler = length - pInput.length();
        while (--filler >= 0) {
            result.append(ch);
        }

        return (result.toString());
    }

}
