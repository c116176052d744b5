package unnamed;

/**
 * Time Signature meta event (FF 58 04) at tick 0: numerator, log2 of the denominator, 24 clocks per
 * click, 8 thirty-seconds per quarter. 4/4 until set.
 */
public final class MidiTimeSignature extends MidiEvent {
	public MidiTimeSignature() {
		super(0L, 0, null);
		setTimeSignature(4, 4);
	}

	/** The literal denominator, 4 or 8 (written as 2 or 3). */
	public void setTimeSignature(int numerator, int denominator) {
		int power = Integer.numberOfTrailingZeros(denominator);
		data = new byte[] {(byte) 0xFF, 0x58, 4, (byte) numerator, (byte) power, 24, 8};
	}
}
