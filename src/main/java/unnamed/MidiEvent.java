package unnamed;

/**
 * One event of a MidiTrack: its absolute tick (never below 0), its rank among events at the same
 * tick (meta 0, program change 1, note off 2, note on 3) and the bytes written after the delta time.
 */
class MidiEvent implements Comparable<MidiEvent> {
	final long tick;
	final int rank;
	byte[] data;

	MidiEvent(long tick, int rank, byte[] data) {
		this.tick = tick < 0 ? 0 : tick;
		this.rank = rank;
		this.data = data;
	}

	@Override
	public int compareTo(MidiEvent other) {
		if (tick != other.tick) {
			return tick < other.tick ? -1 : 1;
		}
		return rank - other.rank;
	}
}
