/*
 * Checks that CodeDecoder.decode throws FormatException when given an empty 30 by 33 BitMatrix and
 * a null second argument.
 */
package decoder;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class CodeDecoderTest {

    /** A blank 30 x 33 symbol passes the error check but carries mode 0, which no branch decodes. */
    @Test(expected = FormatException.class)
    public void rejectsSymbolOfUnknownFormat() throws Exception {
        new CodeDecoder().decode(new BitMatrix(30, 33), null);
    }
}
