package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * A Standard MIDI File of format 1 with one MTrk chunk per track, at 480 ticks per quarter note.
 */
public final class MidiFile {
	private final List<MidiTrack> tracks;

	public MidiFile(List<MidiTrack> tracks) {
		this.tracks = tracks;
	}

	public void writeToFile(File file) throws IOException {
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeBytes("MThd");
			out.writeInt(6);
			out.writeShort(1);
			out.writeShort(tracks.size());
			out.writeShort(480);
			for (MidiTrack track : tracks) {
				byte[] body = track.toBytes();
				out.writeBytes("MTrk");
				out.writeInt(body.length);
				out.write(body);
			}
		} finally {
			out.close();
		}
	}
}
