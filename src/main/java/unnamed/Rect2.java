package unnamed;

public final class Rect2
{
	/**
	 * A protected constructor on a final class limits creation to this package.
	 */
	protected Rect2()
	{
	}
	
	public int x;
	public int y;
    public int width;
    public int height;
}
