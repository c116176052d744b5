package unnamed;

/**
 * The red highlight box of a note that sounds. Edges are float fields set directly; leftX <= rightX
 * and topY <= bottomY are not enforced.
 */
final class RectBounds {

	float topY;
	float bottomY;
	float leftX;
	float rightX;

	RectBounds() {
	}
}
