/*
 * Static string check that forwards to TextValidator.isValid and returns its result.
 */
package unnamed;

public final class TextCheck
{
  public static boolean isValid(String str)
  {
    return TextValidator.isValid(str);
  }
}
