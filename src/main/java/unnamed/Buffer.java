package unnamed;

/** The buffer a ScoreHolder keeps; ScoreHolder uses none of its members. */
final class Buffer {}
