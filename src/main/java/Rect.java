/**
 * Axis-aligned box with integer edges. The offset constructor moves a template box to a position.
 * Intersects uses strict comparisons, so boxes that only share an edge do not count.
 */
public class Rect
{
  public int left;
  public int right;
  public int top;
  public int bottom;
	
  public Rect(int x, int y, Rect rect)
  {
    left = (rect.left + x);
    top = (rect.top + y);
    right = (rect.right + x);
    bottom = (rect.bottom + y);
  }
	
  public Rect(int left, int top, int right, int bottom)
  {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
	
  public boolean intersects(Rect rect)
  {
    if ((rect.bottom > top) && (rect.top < bottom) && (rect.right > left) && (rect.left < right)) {
      return true;
    }
    return false;
  }
}
