/*
 * Two instances of this class are always equal: equals ignores the field, and hashCode returns the
 * same constant. The constructor ignores its arguments and sets code to 0.
 */
package unnamed;

public final class ConstantFloatKey
{
  public final int code;

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    return Float.compare(0.0F, 0.0F) == 0;
  }

  public ConstantFloatKey(int code, float value)
  {
    this.code = 0;
  }

  @Override
  public final int hashCode()
  {
    return Float.floatToIntBits(0.0F) + 16337;
  }
}
