package unnamed;

/**
 * Edges are float fields set directly; left <= right and top <= bottom are not enforced.
 */
final class RectBounds {

	float left;
	float top;
	float right;
	float bottom;

	RectBounds() {
	}
}
