package unnamed;

/** The selection a ScoreHolder keeps; ScoreHolder uses none of its members. */
final class Selection {}
