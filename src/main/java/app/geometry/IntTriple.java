package app.geometry;

import androidx.annotation.Nullable;

/** An immutable 3-valued element that holds ints. */
public final class IntTriple {

  /** The first element of the triple. */
  public final int first;

  /** The second element of the triple. */
  public final int second;

  /** The third element of the triple. */
  public final int third;

  /**
   * Any new IntTriple(0, 0, 0) equals EMPTY; compare with equals, not ==.
   */
  public static final IntTriple EMPTY = new IntTriple(0, 0, 0);

  /** Constructs a {@link IntTriple} instance with the values provided. */
  public IntTriple(int first, int second, int third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    }
    // instanceof also rejects null; the class is final, so no subclass can make equality
    // asymmetric.
    if (!(other instanceof IntTriple)) {
      return false;
    }
    IntTriple that = (IntTriple) other;
    return this.first == that.first && this.second == that.second && this.third == that.third;
  }

  @Override
  public int hashCode() {
    // For (1, 2, 3): ((17*31+1)*31+2)*31+3 = 507473; overflow wraps, which still agrees with
    // equals.
    int result = 17;
    result = 31 * result + first;
    result = 31 * result + second;
    result = 31 * result + third;
    return result;
  }
}
