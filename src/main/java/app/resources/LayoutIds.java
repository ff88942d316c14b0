/*
 * Holds three int constants that the static initializer assigns once, when the class is
 * initialized.
 */
package app.resources;

public final class LayoutIds {
  public static final int firstId;

  public static final int secondId;

  public static final int thirdId;

  static {
    firstId = 2131296513;
    secondId = 2131296746;
    thirdId = 2131296854;
  }
}
