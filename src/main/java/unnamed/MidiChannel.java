package unnamed;

/**
 * Program Change (Cn pp) at a tick. The settings hold 1-based General MIDI numbers (1 piano, 116
 * woodblock), so pp is program - 1, kept within 0..127.
 */
public final class MidiChannel extends MidiEvent {
	public MidiChannel(long tick, int channel, int program) {
		super(tick, 1, new byte[] {(byte) (0xC0 | (channel & 0x0F)), (byte) Math.max(0, Math.min(127, program - 1))});
	}
}
