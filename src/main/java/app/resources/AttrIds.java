/*
 * Holds two public static arrays of attribute resource ids: primaryAttrs with three entries and
 * secondaryAttrs with six.
 */
package app.resources;

/**
 * Arrays of attribute resource ids.
 */
public final class AttrIds {

  public static final int[] primaryAttrs = new int[] {
      2130969011,
      2130969039,
      2130969328,
  };

  public static final int[] secondaryAttrs = new int[] {
      2130969000,
      2130969023,
      2130969555,
      2130969556,
      2130969665,
      2130969679,
  };

}
