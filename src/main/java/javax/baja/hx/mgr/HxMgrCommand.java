package javax.baja.hx.mgr;

/**
 * HxMgrCommand is a button of a manager: "new" or "edit", which the manager hands to
 * HxMgrNew or HxMgrEdit.
 */
public class HxMgrCommand
{
  /**
   * The manager dispatches on name, so it must be "new" or "edit" to do anything. displayName
   * labels the button.
   */
  public HxMgrCommand(String name, String displayName)
  {
    this.name = name;
    this.displayName = displayName;
  }

  public String getName() { return name; }

  public String getDisplayName() { return displayName; }

  private final String name;
  private final String displayName;
}
