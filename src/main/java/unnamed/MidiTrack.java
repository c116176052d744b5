package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The events of one MTrk chunk, kept by absolute tick in insertion order and sorted stably when
 * written, so that at equal ticks meta events come first and a note off precedes the next note on.
 */
public final class MidiTrack {
	private final ArrayList<MidiEvent> events = new ArrayList<MidiEvent>();

	/** A MidiTimeSignature, MidiTempo or MidiChannel; one object may go into several tracks. */
	public void insertEvent(MidiEvent event) {
		events.add(event);
	}

	/**
	 * Note on at tick and note off (velocity 0) at tick + duration, at least one tick later. A byte
	 * velocity above 127 arrives negative, so it is read back unsigned, then kept at 127 at most.
	 * Velocity 0 is kept: the silent note still lengthens the file.
	 */
	public void insertNote(int channel, int pitch, int velocity, long tick, long duration) {
		if (velocity < 0) {
			velocity &= 0xFF;
		}
		if (velocity > 127) {
			velocity = 127;
		}
		int ch = channel & 0x0F;
		long on = Math.max(0L, tick);
		events.add(new MidiEvent(on, 3, new byte[] {(byte) (0x90 | ch), (byte) pitch, (byte) velocity}));
		events.add(new MidiEvent(on + Math.max(1L, duration), 2, new byte[] {(byte) (0x80 | ch), (byte) pitch, 0}));
	}

	/** Drops all events. */
	public void clear() {
		events.clear();
	}

	/** The chunk body: delta-timed events, then End of Track at the last event's tick. */
	byte[] toBytes() {
		ArrayList<MidiEvent> sorted = new ArrayList<MidiEvent>(events);
		Collections.sort(sorted);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		long last = 0;
		for (MidiEvent event : sorted) {
			int delta = (int) Math.min(event.tick - last, 0x0FFFFFFF);
			for (int shift = 21; shift > 0; shift -= 7) {
				if (delta >= 1 << shift) {
					out.write(0x80 | ((delta >> shift) & 0x7F));
				}
			}
			out.write(delta & 0x7F);
			out.write(event.data, 0, event.data.length);
			last = event.tick;
		}
		out.write(new byte[] {0, (byte) 0xFF, 0x2F, 0}, 0, 4);
		return out.toByteArray();
	}
}
