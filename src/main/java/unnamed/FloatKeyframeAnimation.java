/*
 * Keyframe holder for Float values; each a() call returns a new sf0 built from field a.
 */
package unnamed;

import java.util.List;

class FloatKeyframeValue extends wf<Float, Float> {
  public FloatKeyframeValue(List<tz0<Float>> keyframes) {
    super(keyframes);
  }

  @Override
  public dg<Float, Float> a() {
    return new sf0(a);
  }
}
