package unnamed;

/**
 * Set Tempo meta event (FF 51 03) at tick 0, in microseconds per quarter note. 120 bpm until set.
 */
public final class MidiTempo extends MidiEvent {
	public MidiTempo() {
		super(0L, 0, null);
		setBpm(120f);
	}

	/** Quarter notes per minute; 60 gives 0F 42 40. */
	public void setBpm(float bpm) {
		int micros = Math.round(60000000f / bpm);
		data = new byte[] {(byte) 0xFF, 0x51, 3, (byte) (micros >> 16), (byte) (micros >> 8), (byte) micros};
	}
}
