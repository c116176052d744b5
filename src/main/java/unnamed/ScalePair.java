/*
 * Holds a horizontal and a vertical scale factor as floats.
 */
package unnamed;

public final class ScalePair {

	public float horizontalScale;
	public float verticalScale;
}
