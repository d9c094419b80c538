/*
 * Null-tolerant CharSequence helpers: character-set membership with surrogate-pair matching,
 * counting non-overlapping occurrences, and equality against an array of candidates. Public
 * methods take empty or null inputs through isEmpty and isEmptyArray before scanning.
 */
package app.text;

/**
* <p>
  * Operations on {@link String} that are
  * {@code null} safe.
  *
  */

public final class StringUtils {
    public StringUtils() {
        super();
    }

    /**
      * <p>Checks if the CharSequence contains any character in the given
      * set of characters.</p>
      *
      * <p>A {@code null} CharSequence will return {@code false}.
      * A {@code null} or zero length search array will return {@code false}.</p>
      */
    public static boolean containsAnyChars(CharSequence cs, CharSequence searchChars) {
        // A null cs passes through and is rejected as empty by containsAnyChar.
        if (searchChars == null) {
            return false;
        }
        return containsAnyChar(cs, toCharArray(searchChars));
    }


    /**
     * Compares every char against every search char. A matching high surrogate counts only if the
     * next chars of both also match, or if it is the last search char; any other match returns
     * true at once.
     */
    public static boolean containsAnyChar(CharSequence cs, char[] searchChars) {
        if (isEmpty(cs) || isEmptyArray(searchChars)) {
            return false;
        }
        int csLength = cs.length();
        int searchLength = searchChars.length;
        int csLast = csLength - 1;
        int searchLast = searchLength - 1;
        for (int i = 0; i < csLength; i++) {
            char ch = cs.charAt(i);
            for (int j = 0; j < searchLength; j++) {
                if (searchChars[j] == ch) {
                    if (Character.isHighSurrogate(ch)) {
                        if (j == searchLast) {
                            // missing low surrogate, fine, like String.indexOf(String)
                            return true;
                        }
                        if (i < csLast && searchChars[j + 1] == cs.charAt(i + 1)) {
                            return true;
                        }
                    } else {
                        // ch is in the Basic Multilingual Plane
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public static int countOccurrences(CharSequence str, CharSequence sub) {
        int count = 0;
        if (!isEmpty(str) && !isEmpty(sub)) {
            // Resumes after each match, so matches never overlap: "aaaa" with "aa" finds index 0,
            // then 2, then none, giving 2.
            for(int idx = 0; (idx = indexOfFrom(str, sub, idx)) != -1; idx += sub.length()) {
                ++count;
            }
        }

        return count;
    }


    /**
     * Returns true when both are null. Uses each element's own equals, so a StringBuilder never
     * equals an equal String. Once a match sets equal, later elements are no longer dereferenced,
     * but a null element before any match throws.
     */
    public static boolean equalsAny(CharSequence string, CharSequence[] searchStrings) {
        if(string == null && searchStrings == null) {
            return true;
        } else if(searchStrings == null) {
            return false;
        } else {
            boolean equal = false;
            int length = searchStrings.length;

            for(int i = 0; i < length; ++i) {
                CharSequence next = searchStrings[i];
                if(equal || next.equals(string)) {
                    equal = true;
                }
            }

            return equal;
        }
    }

    private static int indexOfFrom(CharSequence str, CharSequence search, int start) {
        return str.toString().indexOf(search.toString(), start);
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    private static boolean isEmptyArray(char[] array) {
        return array == null || array.length == 0;
    }


    /**
     * Strings use toCharArray directly; other sequences are copied char by char.
     */
    private static char[] toCharArray(CharSequence cs) {
        if (cs instanceof String) {
            return ((String) cs).toCharArray();
        } else {
            int sz = cs.length();
            char[] array = new char[cs.length()];
            for (int i = 0; i < sz; i++) {
                array[i] = cs.charAt(i);
            }
            return array;
        }
    }

}
