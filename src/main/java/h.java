/**
 * A menu entry: a is its label, b its type (1 is a sub-menu) and c the sub-menu it sits in, null
 * for the top level.
 */
public class h
{

    public String a;
    public int b;
    public h c;

    public h(String s, int i, h h1)
    {
        a = s;
        b = i;
        c = h1;
    }
}
