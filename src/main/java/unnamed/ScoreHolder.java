/*
 * Bundles a view with a new selection, an untyped item list and a buffer, all created empty.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public final class ScoreHolder
{
    public View view;
    public Selection selection;
    public ArrayList items;
    public Buffer buffer;
    public ScoreHolder()
    {
        selection = new Selection();
        items = new ArrayList();
        buffer = new Buffer();
    }
}
