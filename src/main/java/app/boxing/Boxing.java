package app.boxing;

/**
 * Methods for boxing primitive values. Each call returns a new instance.
 */
public final class Boxing {

  public static Object boxBoolean(boolean value) {
    // The constructor, not valueOf, keeps every result a distinct object, so == between two
    // results is false.
    return new Boolean(value);
  }

  public static Object boxDouble(double value) {
    return new Double(value);
  }

  public static Object boxFloat(float value) {
    return new Float(value);
  }

  public static Object boxInt(int value) {
    return new Integer(value);
  }

  public static Object boxLong(long value) {
    return new Long(value);
  }

}
