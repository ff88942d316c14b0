package app.resources;

public final class StyleableAttrs {
  /**
   * Indices into {@link #attributes}.
   */
  public static final int firstIndex = 0;

  public static final int secondIndex = 1;

  public static final int thirdIndex = 2;

  /**
   * Indices into {@link #subAttributes}.
   */
  public static final int firstSubIndex = 0;

  public static final int secondSubIndex = 1;

  /**
   * The index constants above select entries in this array, so reordering the array changes what
   * each index reads.
   */
  public static final int[] attributes;

  public static final int[] subAttributes;

  static {
    attributes = new int[] {16842755, 16842960, 16842961, 2130969321};
    subAttributes = new int[] {16842755, 16842961};
  }
}
