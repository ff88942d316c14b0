/*
 * Groups attribute arrays and the index constants that pick entries out of them. The two local
 * arrays are built in the static initializer, and the two public arrays reuse the app's generated
 * R.styleable arrays.
 */
package app.resources;

import com.silknet.purechild.R;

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

  public static final int[] attributes;

  public static final int[] subAttributes;

  /**
   * The attribute sets that IG_FontedTextView and IG_AddProtectionSpinner read.
   */
  public static final int[] FontedTextView = R.styleable.FontedTextView;

  public static final int[] SpinnerAttrs = R.styleable.SpinnerAttrs;

  static {
    // With this order, firstIndex selects android.R.attr.name, secondIndex selects id and
    // thirdIndex selects tag. The fourth entry, at index 3, has no named index constant.
    attributes = new int[] {android.R.attr.name, android.R.attr.id, android.R.attr.tag, 2130969321};
    // Here firstSubIndex selects android.R.attr.name and secondSubIndex selects tag.
    subAttributes = new int[] {android.R.attr.name, android.R.attr.tag};
  }
}
