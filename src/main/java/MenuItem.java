/**
 * A menu entry: its label, its type (1 is a sub-menu) and the sub-menu it sits in, null for the
 * top level.
 */
public class MenuItem
{

    public String label;
    public int type;
    public MenuItem parent;

    public MenuItem(String label, int type, MenuItem parent)
    {
        this.label = label;
        this.type = type;
        this.parent = parent;
    }
}
