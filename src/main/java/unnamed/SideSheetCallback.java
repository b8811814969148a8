package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Right-edge placement: c() is d() minus behavior.W(), never below 0, and a() gives 1 at c() and 0
 * at d().
 */
final class RightSideSheetDelegate extends ua2 {

  public final SideSheetBehavior<? extends View> behavior;

  public RightSideSheetDelegate(SideSheetBehavior<? extends View> behavior) {
    this.behavior = behavior;
  }

  // Share of the sheet that is shown at the given left offset.
  @Override
  public float a(int left) {
    float hiddenOffset = d();
    // With d() = 1080 and c() = 780, a left of 930 gives 0.5; a left past d() gives a negative
    // share.
    return (hiddenOffset - left) / (hiddenOffset - c());
  }

  @Override
  public void h(ViewGroup.MarginLayoutParams marginLayoutParams, int left, int width) {
    int currentRight = behavior.d0();
    // The right margin is only changed when left is at or before d0(); otherwise it keeps its old
    // value.
    if (left <= currentRight) {
      marginLayoutParams.rightMargin = currentRight - left;
    }
  }

  @Override
  public int c() {
    return Math.max(0, d() - behavior.W());
  }

  @Override
  public int d() {
    return behavior.d0();
  }

  @Override
  public <V extends View> int e(V child) {
    return child.getLeft();
  }

  @Override
  public int f() {
    return 0;
  }

  public boolean shouldHide(View child, float xvel) {
    return Math.abs(child.getRight() + xvel * behavior.a0()) > behavior.b0();
  }

  // Returns 3 to settle at the offset c() or 5 to settle at the offset d().
  @Override
  public int b(View child, float xvel, float yvel) {
    int targetState;
    // Any leftward fling settles at c(), whatever the position.
    if (xvel < 0) {
      targetState = 3;
    } else {
      if (shouldHide(child, xvel)) {
        if (!isDraggedTowardsEnd(xvel, yvel) && !isCloserToEnd(child)) {
          // Settle towards the left, to the offset c().
          targetState = 3;
        } else {
          // Settle towards the right, to the offset d().
          targetState = 5;
        }
      } else if (xvel == 0 || !va2.a(xvel, yvel)) {
        // Take the left offset being held and settle at the nearest offset.
        int leftOffset = child.getLeft();
        // A tie goes to d().
        if (Math.abs(leftOffset - c()) < Math.abs(leftOffset - d())) {
          targetState = 3;
        } else {
          targetState = 5;
        }
      } else {
        targetState = 5;
      }
    }
    return targetState;
  }

  public final boolean isDraggedTowardsEnd(float xvel, float yvel) {
    return va2.a(xvel, yvel) && (yvel > behavior.e0());
  }

  public final boolean isCloserToEnd(View child) {
    return child.getLeft() > (d() - c()) / 2;
  }

  @Override
  public boolean g(View child, int left, boolean settling) {
    int sheetLeft = behavior.c0(left);
    ex2 viewDragHelper = behavior.f0();
    // With no drag helper nothing moves and this returns false.
    return viewDragHelper != null
        && (settling
            ? viewDragHelper.P(sheetLeft, child.getTop())
            : viewDragHelper.R(child, sheetLeft, child.getTop()));
  }
}
