/**
 * On/off switch whose toggle calls onDeactivate before turning off and onActivate after turning
 * on. It starts on, and its hooks are empty.
 */
public class ToggleState
{
  boolean toggled;
  protected int speed = 100;
  public ToggleState() {
    toggled = true;
  }
  public void toggle(){
    if(toggled)
      onDeactivate();
    toggled = !toggled;
    if(toggled)
      onActivate();
  }
  public void onDeactivate() {}
  public void onActivate() {}
  public void play(int index, int repeatCount) {}
  public void stop() {}
}
