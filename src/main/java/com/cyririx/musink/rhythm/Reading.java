/*
 * Runs a rhythm-reading exercise. loadExercise parses an exercise file into per-beat entries
 * (exerciseBeats) and paired, timed reference events (referenceNotes), then prepares the
 * MediaPlayer with either a raw audio resource or a MIDI file it writes to the app directory.
 * startPlayback clears the tap slots, starts the audio and records the start time; taps in
 * playedNotes are measured against that time, with presses as state 0 and releases as state 1.
 * When playback completes, onCompletion converts the taps to milliseconds, matches them against
 * the reference events in two passes, gives each beat a result mode, computes rhythm, timing and
 * total scores, and offers Retry or Next. The three 320-slot arrays are allocated once in onCreate
 * and reused by every load and attempt, and onCreate builds staffView before the first
 * loadExercise unless calibration is requested first.
 */
package com.cyririx.musink.rhythm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyririx.musink.HomeMenu;
import com.cyririx.musink.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import unnamed.RhythmExporter;
import unnamed.MidiFile;
import unnamed.MidiTrack;
import unnamed.MidiChannel;
import unnamed.MidiTempo;
import unnamed.MidiTimeSignature;
import unnamed.RhythmSettings;
import unnamed.SettingsHolder;
import unnamed.ExerciseRange;
import unnamed.RhythmHelpDialog;
import unnamed.ReadingHomeClickListener;
import unnamed.ReadingScrollRunnable;
import unnamed.ScrollToTopRunnable;
import unnamed.DismissButtonListener;
import unnamed.ResetScrollRunnable;
import unnamed.ReadingDismissListener;
import unnamed.ShowMenuClickListener;
import unnamed.ReadingStateClickListener;
import unnamed.ReadingCreateClickListener;
import unnamed.ReadingHelpClickListener;
import unnamed.CalibrationStarter;
import unnamed.ReadingTouchListener;
import unnamed.ReadingScrollTopTask;
import unnamed.TapRecord;
import unnamed.ScoreRenderer;
import unnamed.TrackSettings;
import unnamed.TimePrecisionResultsDialog;
import unnamed.ReadingSettingsDialog;

/**
 * Rhythm reading activity - reads rhythm exercise files, renders sheet music, and plays back
 * with input timing analysis to calculate reading accuracy scores.
 */
public class Reading extends Activity implements MediaPlayer.OnCompletionListener {

    public Context context;
    private MediaPlayer player;
    /**
     * Milliseconds per counted beat, 60000 / tempo: 60 bpm gives 1000 ms, and in 12-beat meter the
     * tempo is first scaled by 1.5, so 60 gives 666.67 ms.
     */
    private double beatLength;
    /**
     * Numerator read from the exercise file; it picks beatsPerMeasure, the MIDI time signature,
     * the metronome click count and the staff's measure image.
     */
    private int timeNumerator;
    /**
     * Counted beats per measure: 3 for numerator 3, 6 for 12, and 4 for 4 or any other numerator.
     */
    private int beatsPerMeasure;
    /**
     * Expected events in pairs: a note gives a press (state 0) and a release (state 1), a rest
     * gives a start (2) and an end (3). timestamp is in ms from playback start, startPos is the
     * tolerance window in ms, endPos is the beat index the result is written to, speed is the
     * duration in beats, and index is the match flag (0 open, 1 matched, -1 judged by nearest
     * tap).
     */
    private TapRecord[] referenceNotes;
    /**
     * Recorded taps that alternate press and release; timestamp holds System.nanoTime until
     * onCompletion rewrites it as ms after the start, index becomes 1 once matched, and downTime
     * keeps the signed press offset.
     */
    private TapRecord[] playedNotes;
    /**
     * Used entries in referenceNotes; each completed token chain adds exactly two, so the count is
     * even.
     */
    private int refNoteCount;
    private int playedCount;
    private int cursor;
    /**
     * nanoTime taken right after player.start(); tap times are measured from here, minus
     * calibrationOffset.
     */
    private long startTimeNanos;
    /**
     * One entry per parsed token: gain is the absolute duration in beats, enabled marks a rest,
     * visible marks a tie into the next token, active marks a start on the beat grid, index holds
     * a 2/4/6 group size, and mode holds the result code set by scoring.
     */
    private TrackSettings[] exerciseBeats;
    /**
     * Number of full measures counted while parsing; it sizes the metronome track and lastMeasure.
     */
    private int beatCount;
    /**
     * Number of tokens parsed, tied ones included; it is the divisor of the rhythm score.
     */
    private int noteCount;
    private File cacheDir;
    private boolean playing;
    /**
     * Control state: 0 ready (Start or Retry), 1 playing, 2 Next; -1 in generator mode until an
     * exercise exists, and loadExercise returns early while it is negative.
     */
    private int state;
    private File generatorFile;
    private TextView topFrameText;
    private float density;
    /**
     * Copied from settings.drummerMode; when set, a matched press also marks its release as
     * matched, whatever the release time.
     */
    private boolean lenient;
    /**
     * Holds renderScore's return value from startPlayback; a positive value schedules the tick
     * runnable, otherwise its absolute value is stored.
     */
    private int lineHeight;
    private boolean generatorMode;
    private RhythmHelpDialog helpDialog;
    /**
     * Running balance of poor attempts for the hint dialog; it is raised per qualifying attempt,
     * lowered on clean ones, and set to -4 after a dialog.
     */
    private int hintCount;
    private boolean finished;
    /**
     * Shown after "n°" in the generator-mode title and raised through incrementAttempts.
     */
    public int attemptCount;
    /**
     * Exercise number = slot start + progression; it selects the asset file, title string, raw
     * audio (601–699), the pass mark and the hint check (below 105).
     */
    private int readingId;
    private TextView controlLabel;
    /**
     * Latency in ms subtracted from every tap; it starts from settings.audioLatency and can be
     * replaced through setCalibrationOffset.
     */
    public int calibrationOffset;
    /**
     * Difficulty multiplier for every tolerance window: 1.5, 1.175 or 0.825 for difficulty 0, 1 or
     * 2.
     */
    private float timingScale;
    private Handler handler;
    private ImageView helpButton;
    private ImageView homeButton;
    private ImageView menuButton;
    private ImageView createButton;
    /**
     * Number of note (not rest) chains in the exercise, i.e. the presses expected; taps beyond it
     * are penalized.
     */
    private int doubleCount;
    private ImageView controlButton;
    private ImageView frameBottom;
    private ScoreRenderer staffView;
    private SettingsHolder session;
    private ScrollView staffScroll;
    private RhythmSettings settings;
    /**
     * Milliseconds covered by settings.zoom measures, e.g. 1000 ms beats × 4 beats × zoom 2 = 8000
     * ms.
     */
    private long loopDuration;
    /**
     * Index of the last screen of measures, beatCount / zoom − 1: 8 measures at zoom 2 give 3.
     */
    private int lastMeasure;

    /**
     * Attached to the staff ScrollView in onCreate.
     */
    private View.OnTouchListener touchListener = new ReadingTouchListener(this);

    /**
     * Snaps a value up to the next integer when its fractional part exceeds 0.99, absorbing drift
     * from thirds: 2.995 becomes 3, while 2.98 stays. Negative values come back unchanged because
     * the cast truncates toward zero.
     */
    private static double roundUp(double value) {
        return value - (int) value > 0.99 ? (int) value + 1 : value;
    }

    // Accessors used by the listener and runnable classes
    public static int getState(Reading r) { return r.state; }
    /**
     * Returns the value just stored, so callers can chain the assignment.
     */
    public static int setCalibrationOffset(Reading r, int v) { r.calibrationOffset = v; return v; }
    public static long getLoopDuration(Reading r) { return r.loopDuration; }
    public static Handler getHandler(Reading r) { return r.handler; }
    public static ImageView getFrameBottom(Reading r) { return r.frameBottom; }
    public static ScrollView getStaffScroll(Reading r) { return r.staffScroll; }
    public static RhythmSettings getSettings(Reading r) { return r.settings; }
    public static SettingsHolder getSession(Reading r) { return r.session; }
    public static void returnToMenu(Reading r) { r.returnToMenu(); }
    /**
     * Always returns false after clearing the flag.
     */
    public static boolean clearFinished(Reading r) { r.finished = false; return false; }
    public static TapRecord[] getPlayedNotes(Reading r) { return r.playedNotes; }
    /**
     * Post-increment: returns the count before it is raised.
     */
    public static int incrementAttempts(Reading r) { return r.attemptCount++; }
    public static boolean isGeneratorMode(Reading r) { return r.generatorMode; }
    public static int getPlayedCount(Reading r) { return r.playedCount; }
    public static void refreshHelp(Reading r) { r.showHelp(); }
    public static boolean isPlaying(Reading r) { return r.playing; }
    /**
     * Post-increment: returns the slot index to fill, then moves playedCount past it.
     */
    public static int incrementPlayed(Reading r) { return r.playedCount++; }
    /**
     * Post-increment: returns the cursor before it advances.
     */
    public static int incrementCursor(Reading r) { return r.cursor++; }
    public static int getCursor(Reading r) { return r.cursor; }
    public static int getLastMeasure(Reading r) { return r.lastMeasure; }
    public static int getLineHeight(Reading r) { return r.lineHeight; }

    /**
     * Resets the recorded taps and results, then starts playback and the tick runnable.
     */
    public static void startPlayback(Reading reading) {
        reading.playedCount = 0;
        // Clears all 320 slots rather than only playedCount of them; 250 and -999999 are the slot
        // defaults, and the large negative downTime lets the first real offset always replace it
        // in onCompletion.
        for (int i = 0; i < 320; i++) {
            reading.playedNotes[i].timestamp = 0L;
            reading.playedNotes[i].state = -1;
            reading.playedNotes[i].index = 0;
            reading.playedNotes[i].startPos = 250;
            reading.playedNotes[i].endPos = 0;
            reading.playedNotes[i].downTime = -999999L;
            // Clears the match flags left on reference events by the previous attempt's scoring.
            reading.referenceNotes[i].index = 0;
        }
        // Mode 0 means not judged, so the re-render shows the score without last attempt's
        // results.
        for (int i = 0; i < reading.noteCount; i++) {
            reading.exerciseBeats[i].mode = 0;
        }
        reading.cursor = 0;
        // Renders with the second flag true; the sign of the result decides below whether the tick
        // runnable is scheduled.
        reading.lineHeight = reading.staffView.renderScore(false, true, reading.beatCount, reading.exerciseBeats,
                reading.noteCount, reading.playedNotes, reading.playedCount);
        reading.setControlState(1);
        reading.finished = false;
        reading.playing = true;
        // The player starts before the start time is read, so tap offsets are measured from just
        // after playback begins.
        reading.player.start();
        reading.startTimeNanos = System.nanoTime();
        if (reading.lineHeight > 0) {
            reading.loopDuration = (long) (reading.beatLength * reading.beatsPerMeasure * reading.settings.zoom);
            // The first tick waits for loopDuration, one more measure (the lead-in before the
            // first note) and 0.15 beat less: 8000 + 4000 − 150 = 11850 ms at 60 bpm, 4/4, zoom 2.
            reading.handler.postDelayed(reading.tickRunnable,
                    (long) (reading.loopDuration + reading.beatLength * reading.beatsPerMeasure
                            - reading.beatLength * 0.15f));
        } else {
            reading.lineHeight = Math.abs(reading.lineHeight);
        }
        // Scrolls the staff back to the top after the render.
        reading.staffScroll.post(new ReadingScrollTopTask(reading));
    }

    /**
     * Renders the current score to the staff ImageView.
     */
    public final void refreshStaff() {
        staffView.renderScore(finished, false, beatCount, exerciseBeats, noteCount,
                playedNotes, playedCount);
    }

    /**
     * Sets the control button icon and label based on the current state.
     * State 0 = start, 1 = stop, 2 = next exercise, 3 = retry
     */
    public final void setControlState(int newState) {
        // Only values 0–3 change anything; any other value leaves state, label and icon as they
        // were, but the padding and frame background below are still applied.
        switch (newState) {
            case 0:
                state = 0;
                controlLabel.setText(getString(R.string.start));
                controlButton.setBackgroundResource(R.drawable.play_default);
                break;
            case 1:
                state = 1;
                controlLabel.setText(getString(R.string.stop));
                controlButton.setBackgroundResource(R.drawable.stop_default);
                break;
            case 2:
                state = 2;
                controlLabel.setText(getString(R.string.nextexercice));
                controlButton.setBackgroundResource(R.drawable.arrow_default);
                break;
            case 3:
                // Retry sets the same state 0 as Start; only the label and icon differ.
                state = 0;
                controlLabel.setText(getString(R.string.retry));
                controlButton.setBackgroundResource(R.drawable.retry_default);
                break;
        }

        // 18 dp rounded to pixels: density 2 gives 36.5, truncated to 36.
        int padding = (int) (18.0f * density + 0.5f);
        controlButton.setPadding(0, 0, 0, padding);
        frameBottom.setBackgroundResource(R.drawable.selector_iv_framebot);
    }

    /**
     * Loads an exercise file from assets or generator cache, parses rhythm data,
     * generates MIDI for audio playback (synthesized), and renders the score.
     *
     * @param doRender true to render the full score after loading
     */
    public final void loadExercise(boolean doRender) {
        // The section's slot for the current level gives the progression within the level and the
        // first exercise number of the level.
        int currentLevel = session.exerciseIndex;
        int currentExercise = settings.progressions[session.sectionIndex].slots[currentLevel].progression;
        int levelStart = settings.progressions[session.sectionIndex].slots[currentLevel].start;
        // E.g. a slot starting at 100 with progression 3 loads exercise 103.
        readingId = levelStart + currentExercise;

        // Build label text
        String labelText;
        // The title string is looked up by name; getIdentifier yields 0 when no resource has that
        // name.
        String itemName = getString(getResources().getIdentifier(
                "rhythm_read_" + readingId, "string", getPackageName()));
        if (generatorMode) {
            labelText = itemName + " n\u00b0" + attemptCount;
        } else {
            int itemNumber = currentExercise + 1;
            int levelEnd = settings.progressions[session.sectionIndex].slots[currentLevel].end;
            int levelLength = levelEnd - levelStart;
            // Title shows the position in the level: start 100, end 109, progression 3 gives "4
            // /10 . name", with "/10" in small type.
            labelText = itemNumber + "<small> /" + (levelLength + 1) + "</small> . " + itemName;
        }
        topFrameText.setText(Html.fromHtml(labelText));

        // Reset reference notes
        refNoteCount = 0;
        // All 320 slots are cleared because the next file may have fewer events than the previous
        // one.
        for (int i = 0; i < 320; i++) {
            referenceNotes[i].timestamp = 0L;
            referenceNotes[i].state = -1;
            referenceNotes[i].index = 0;
            referenceNotes[i].startPos = 250;
            referenceNotes[i].endPos = 0;
            referenceNotes[i].speed = 0.0f;
            referenceNotes[i].downTime = 0L;
        }

        // Reset exercise beats
        noteCount = 0;
        for (int i = 0; i < 320; i++) {
            exerciseBeats[i].gain = 0.0f;
            exerciseBeats[i].enabled = false;
            exerciseBeats[i].visible = false;
            exerciseBeats[i].mode = 0;
            exerciseBeats[i].active = false;
            exerciseBeats[i].index = 0;
        }
        // Measure counter restarts for this file; it grows in the token loop below.
        beatCount = 0;

        int timeDenom2; // denominator of time signature
        double tempo;
        double exerciseLength2; // one measure in ms, notes start after it
        InputStream inputStream = null;
        try {
            if (generatorMode) {
                // In generator mode with state -1 nothing is loaded, leaving noteCount and
                // refNoteCount at 0 and the player untouched.
                if (state < 0) return;
                // Process generator input through RhythmExporter
                new RhythmExporter(generatorFile, null, false);
                // The generator file is read only after the RhythmExporter constructor has run on
                // it.
                inputStream = new BufferedInputStream(new FileInputStream(generatorFile));
            } else {
                // Load from assets
                inputStream = context.getAssets().open("rhythm_read_" + readingId + ".dat");
            }

            // Parse exercise data
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // The first line is discarded; the variable is reused as the loop line below.
            String line = reader.readLine(); // skip first line
            // The second line is key=value; its value is the tempo only in generator mode or from
            // exercise 600 up, below that settings.tempo wins.
            String[] tempoLine = reader.readLine().split("=");

            if (!generatorMode && readingId < 600) {
                tempo = settings.tempo;
            } else {
                tempo = Float.valueOf(tempoLine[1]).floatValue();
            }

            // Tolerance base for the tempo
            float baseBeatUnit;
            // Tolerance base picked from the integer tempo before the 12-beat scaling: 40→1075,
            // 60→1000, 80→875, 100→750, any other tempo 1000.
            switch ((int) tempo) {
                case 40:
                    baseBeatUnit = 1075.0f;
                    break;
                case 60:
                    baseBeatUnit = 1000.0f;
                    break;
                case 80:
                    baseBeatUnit = 875.0f;
                    break;
                case 100:
                    baseBeatUnit = 750.0f;
                    break;
                default:
                    baseBeatUnit = 1000.0f;
                    break;
            }

            // Parse time signature
            String[] timeSignatureLine = reader.readLine().split("=");
            // Third line's value is numerator/denominator, e.g. 3/4 gives numerator 3 and
            // denominator 4.
            String[] timeParts = timeSignatureLine[1].split("/");
            timeNumerator = Integer.valueOf(timeParts[0]).intValue();
            timeDenom2 = Integer.valueOf(timeParts[1]).intValue();

            // Default for numerators other than 3, 4 and 12.
            beatsPerMeasure = 4;
            boolean tripletMeter = false;
            switch (timeNumerator) {
                case 3:
                    beatsPerMeasure = 3;
                    break;
                case 4:
                    beatsPerMeasure = 4;
                    break;
                case 12:
                    beatsPerMeasure = 6;
                    tripletMeter = true;
                    break;
            }

            if (tripletMeter) {
                // Twelve-beat meter counts six beats, so the tempo is raised by half and
                // truncated: 60 becomes 90, giving 666.67 ms beats.
                tempo = (int) (tempo * 1.5);
            }

            beatLength = 60000.0 / tempo; // base beat duration in ms
            // One measure in ms; the first note is placed after this lead-in, e.g. 4 × 1000 = 4000
            // ms at 60 bpm in 4/4.
            exerciseLength2 = beatLength * beatsPerMeasure;

            // Set timing scale based on difficulty
            switch (settings.difficulty) {
                // Higher difficulty narrows every window: at 60 bpm a one-beat press window is 150
                // ms at difficulty 0 and 82 ms at difficulty 2.
                case 0: timingScale = 1.5f; break;
                case 1: timingScale = 1.175f; break;
                case 2: timingScale = 0.825f; break;
                default: timingScale = 1.5f; break;
            }

            // Parse beat data
            doubleCount = 0;
            // Start time in ms of the current token chain; it begins one measure in and grows by
            // each chain's length.
            double noteStartPos = exerciseLength2;
            float measureBeatPos = 0.0f;
            float hrTicks = 0.0f;
            float quarterGain = 0.0f;
            float sixteenthGain = 0.0f;
            float currentTupletGain = 0.0f;
            int exerciseIdx = 0;
            int beatMapIdx = 0;
            int markerSpacing2 = 0;

            // Grid spacing for the active flag: one beat, or 1.5 beats (one dotted beat) in
            // 12-beat meter.
            if (tripletMeter) {
                sixteenthGain = (float) (beatLength * 1.5);
            } else {
                sixteenthGain = (float) (beatLength * 1.0);
            }

            // Every remaining line holds comma-separated duration tokens, and tokens from all
            // lines form one continuous sequence.
            while ((line = reader.readLine()) != null) {
                String[] timeTokens = line.split(",");
                int tokenCount = timeTokens.length;

                for (int t = 0; t < tokenCount; t++) {
                    // Tied to the following beat
                    if (timeTokens[t].indexOf("T") != -1) {
                        // Letter markers are stripped before the number is parsed; "T" ties this
                        // token to the next one.
                        timeTokens[t] = timeTokens[t].replace("T", "");
                        exerciseBeats[beatMapIdx].visible = true;
                    }

                    // Group markers: D, Q and S tag the next 2, 4 or 6 beats
                    if (timeTokens[t].indexOf("D") != -1) {
                        // "D" tags this token and the next with group size 2; later tokens keep
                        // the tag because only the reset loop above clears it.
                        timeTokens[t] = timeTokens[t].replace("D", "");
                        exerciseBeats[beatMapIdx].index = 2;
                        exerciseBeats[beatMapIdx + 1].index = 2;
                    }

                    if (timeTokens[t].indexOf("Q") != -1) {
                        // "Q" tags this token and the next three with group size 4.
                        timeTokens[t] = timeTokens[t].replace("Q", "");
                        exerciseBeats[beatMapIdx].index = 4;
                        exerciseBeats[beatMapIdx + 1].index = 4;
                        exerciseBeats[beatMapIdx + 2].index = 4;
                        exerciseBeats[beatMapIdx + 3].index = 4;
                    }

                    if (timeTokens[t].indexOf("S") != -1) {
                        // "S" tags this token and the next five with group size 6.
                        timeTokens[t] = timeTokens[t].replace("S", "");
                        exerciseBeats[beatMapIdx].index = 6;
                        exerciseBeats[beatMapIdx + 1].index = 6;
                        exerciseBeats[beatMapIdx + 2].index = 6;
                        exerciseBeats[beatMapIdx + 3].index = 6;
                        exerciseBeats[beatMapIdx + 4].index = 6;
                        exerciseBeats[beatMapIdx + 5].index = 6;
                    }

                    // Parse note duration: negative = rest, positive = note
                    float noteDuration = Float.valueOf(timeTokens[t]).floatValue();
                    // A negative token is a rest: "-0.5" stores gain 0.5 and sets enabled below.
                    exerciseBeats[beatMapIdx].gain = Math.abs(noteDuration);

                    // Start of this token in ms: chain start plus tied beats already accumulated;
                    // roundUp absorbs drift like 2999.995 → 3000.
                    double remainder = roundUp(measureBeatPos * beatLength + noteStartPos);
                    noteStartPos = roundUp(noteStartPos);

                    // Marks tokens that start on the grid, e.g. with 1000 ms beats a start at 5000
                    // ms gives 0 and is active, one at 5500 ms gives 500 and is not.
                    if (remainder % sixteenthGain < 0.01f) {
                        exerciseBeats[beatMapIdx].active = true;
                    }

                    if (noteDuration < 0.0f) {
                        exerciseBeats[beatMapIdx].enabled = true;
                    }

                    // Correct triplet durations
                    quarterGain = 0.0f;
                    // Files write thirds as 0.333, 0.666 and 1.333; swapping in fuller values
                    // makes three 0.333 tokens add up to about 1 rather than 0.999.
                    if (exerciseBeats[beatMapIdx].gain == 0.333f) {
                        quarterGain = 0.333333f;
                    }
                    if (exerciseBeats[beatMapIdx].gain == 0.666f) {
                        quarterGain = 0.666666f;
                    }
                    if (exerciseBeats[beatMapIdx].gain == 1.333f) {
                        quarterGain = 1.333333f;
                    }
                    // Any other duration is used exactly as parsed.
                    if (quarterGain == 0.0f) {
                        quarterGain = exerciseBeats[beatMapIdx].gain;
                    }

                    // Accumulate tied durations
                    if (exerciseBeats[beatMapIdx].visible) {
                        // The first token of a tie chain stores its index in markerSpacing2, where
                        // the chain's press and release results are written; later tokens add
                        // their length to measureBeatPos.
                        if (measureBeatPos == 0.0f) {
                            markerSpacing2 = beatMapIdx;
                        }
                        measureBeatPos += quarterGain;
                    }
                    // For the token that ends a chain this is the whole chain length: a tied 1
                    // followed by 0.5 gives 1.5 beats.
                    currentTupletGain = quarterGain;
                    currentTupletGain += measureBeatPos;

                    // Populate reference entries once the tie chain ends
                    if (!exerciseBeats[beatMapIdx].visible) {
                        // Events are written only when the chain ends, two per chain, so tied
                        // tokens produce none of their own.
                        if (exerciseBeats[beatMapIdx].enabled) {
                            // Rest start entry
                            referenceNotes[exerciseIdx].timestamp = Math.round(noteStartPos);
                            // Rest start sits at the chain start with a window of 0.06 base, e.g.
                            // 1.5 × 1000 × 0.06 = 90 ms.
                            referenceNotes[exerciseIdx].state = 2;
                            referenceNotes[exerciseIdx].startPos = (int) (timingScale * baseBeatUnit * 0.06f);
                            referenceNotes[exerciseIdx].speed = currentTupletGain;
                            referenceNotes[exerciseIdx].endPos = beatMapIdx;
                            exerciseIdx++;

                            // Rest end entry
                            noteStartPos = currentTupletGain * beatLength + noteStartPos;
                            // Rest end is placed 0.09 beat (rests under one beat) or 0.1 beat
                            // before the rest ends, with a window of 0.08 or 0.09 base.
                            referenceNotes[exerciseIdx].state = 3;
                            if (currentTupletGain < 1.0f) {
                                referenceNotes[exerciseIdx].timestamp = Math.round(noteStartPos - beatLength * 0.09f);
                                referenceNotes[exerciseIdx].startPos = (int) (timingScale * baseBeatUnit * 0.08f);
                            } else {
                                referenceNotes[exerciseIdx].timestamp = Math.round(noteStartPos - beatLength * 0.1f);
                                referenceNotes[exerciseIdx].startPos = (int) (timingScale * baseBeatUnit * 0.09f);
                            }
                            referenceNotes[exerciseIdx].endPos = beatMapIdx;
                            exerciseIdx++;
                        } else {
                            // Note press entry
                            referenceNotes[exerciseIdx].timestamp = Math.round(noteStartPos);
                            // Press sits at the chain start with a window of 0.075 base for chains
                            // under one beat, else 0.1 base (150 ms at 60 bpm, difficulty 0).
                            referenceNotes[exerciseIdx].state = 0;
                            referenceNotes[exerciseIdx].speed = currentTupletGain;
                            if (currentTupletGain < 1.0f) {
                                referenceNotes[exerciseIdx].startPos = (int) (timingScale * baseBeatUnit * 0.075f);
                            } else {
                                referenceNotes[exerciseIdx].startPos = (int) (timingScale * baseBeatUnit * 0.1f);
                            }
                            // measureBeatPos is still 0 only when nothing was tied into this
                            // token, so the result goes to this beat; otherwise it goes to the
                            // chain's first beat.
                            if (measureBeatPos == 0.0f) {
                                referenceNotes[exerciseIdx].endPos = beatMapIdx;
                            } else {
                                referenceNotes[exerciseIdx].endPos = markerSpacing2;
                            }

                            // Note release entry
                            exerciseIdx++;
                            // Advances the chain start by the chain's length, which is also the
                            // release time before the early shift.
                            noteStartPos = currentTupletGain * beatLength + noteStartPos;
                            referenceNotes[exerciseIdx].state = 1;
                            // Release shift and window grow with length, and the five ranges cover
                            // every duration: a one-beat note at 60 bpm and difficulty 0 releases
                            // at its end − 150 ms with a 300 ms window.
                            if (currentTupletGain <= 0.25f) {
                                referenceNotes[exerciseIdx].timestamp = Math.round(noteStartPos - beatLength * 0.05f);
                                referenceNotes[exerciseIdx].startPos = (int) (timingScale * baseBeatUnit * 0.13334f);
                            }
                            if (currentTupletGain < 1.0f && currentTupletGain > 0.25f) {
                                referenceNotes[exerciseIdx].timestamp = Math.round(noteStartPos - beatLength * 0.01f);
                                referenceNotes[exerciseIdx].startPos = (int) (timingScale * baseBeatUnit * 0.16667f);
                            }
                            if (currentTupletGain >= 1.0f && currentTupletGain < 2.0f) {
                                referenceNotes[exerciseIdx].timestamp = Math.round(noteStartPos - beatLength * 0.15f);
                                referenceNotes[exerciseIdx].startPos = (int) (timingScale * baseBeatUnit * 0.2f);
                            }
                            if (currentTupletGain >= 2.0f && currentTupletGain < 4.0f) {
                                referenceNotes[exerciseIdx].timestamp = Math.round(noteStartPos - beatLength * 0.15f);
                                referenceNotes[exerciseIdx].startPos = (int) (timingScale * baseBeatUnit * 0.23334f);
                            }
                            if (currentTupletGain >= 4.0) {
                                referenceNotes[exerciseIdx].timestamp = Math.round(noteStartPos - beatLength * 0.15f);
                                referenceNotes[exerciseIdx].startPos = (int) (timingScale * baseBeatUnit * 0.26667f);
                            }
                            if (measureBeatPos == 0.0f) {
                                referenceNotes[exerciseIdx].endPos = beatMapIdx;
                            } else {
                                referenceNotes[exerciseIdx].endPos = markerSpacing2;
                            }
                            exerciseIdx++;
                            // Counts presses the file expects; onCompletion penalizes presses
                            // beyond this number.
                            doubleCount++;
                        }
                        // Clears the tie accumulator so the next token starts a new chain.
                        measureBeatPos = 0.0f;
                    }

                    // Track measure boundaries
                    hrTicks = (float) roundUp(exerciseBeats[beatMapIdx].gain + hrTicks);
                    // Counts a measure once its durations add up to beatsPerMeasure, then resets;
                    // roundUp makes 3.999 reach 4, and any excess past the bar is dropped.
                    if (hrTicks >= beatsPerMeasure) {
                        beatCount++;
                        hrTicks = 0.0f;
                    }

                    beatMapIdx++;
                }
            }

            // Finalize reference notes and beat count
            refNoteCount = exerciseIdx;
            // Tokens parsed, tied ones included.
            noteCount = beatMapIdx;
        } catch (IOException e) {
            // On a read failure loadExercise returns right away, leaving the player and title as
            // they were; only IOException is caught, so a malformed number or a missing line
            // propagates.
            e.printStackTrace();
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Generate playback audio
        if (readingId > 600 && readingId < 700) {
            // Exercises 601-699: play pre-rendered raw audio file
            try {
                // Exercises 601–699 play a raw resource with the same name stem; 600 and 700 fall
                // to the MIDI branch.
                int rawResId = getResources().getIdentifier("rhythm_read_" + readingId, "raw", getPackageName());
                AssetFileDescriptor audioFile = context.getResources().openRawResourceFd(rawResId);
                // The player is paused if needed and reset before a new source is set; prepare()
                // is synchronous.
                if (player.isPlaying()) {
                    player.pause();
                }
                player.reset();
                player.setDataSource(audioFile.getFileDescriptor(), audioFile.getStartOffset(), audioFile.getLength());
                player.prepare();
                audioFile.close();
            } catch (Exception e) {
                // Any load or prepare failure becomes an unchecked exception.
                throw new RuntimeException("Couldn't load exercice");
            }
        } else {
            // Other exercises: generate MIDI on the fly
            MidiTimeSignature midiTimeSig = new MidiTimeSignature();
            // The MIDI time signature uses the parsed numerator and denominator unchanged.
            midiTimeSig.setTimeSignature(timeNumerator, timeDenom2);

            MidiTempo midiTempo = new MidiTempo();
            float tempoFloat = (float) tempo;
            // Undoes the 1.5 scaling for 12-beat meter: 90 × 0.666666 rounds back to 60.
            if (timeNumerator == 12) {
                tempoFloat = Math.round(tempoFloat * 0.666666f);
            }
            // Both tracks receive the same time-signature and tempo events.
            midiTempo.setBpm(tempoFloat);

            // Channel 0 plays the metronome instrument from settings.
            MidiChannel metroChannel = new MidiChannel(0L, 0, settings.metronomeInstrument);
            MidiTrack metroTrack = new MidiTrack();
            metroTrack.insertEvent(midiTimeSig);
            metroTrack.insertEvent(midiTempo);
            metroTrack.insertEvent(metroChannel);

            // Generate metronome track
            int metroBeats = (timeNumerator == 3) ? 3 : 4;
            // Clicks cover the lead-in measure plus every counted measure, e.g. 8 measures × 4 =
            // 36 clicks; 12-beat meter gets 4 clicks per measure at the restored tempo, 4 × 1000
            // ms matching 6 × 666.67 ms.
            int totalMetroBeats = (beatCount + 1) * metroBeats;
            float beatMs = 60000.0f / tempoFloat;
            // Ticks per millisecond, so one beat of beatMs maps to 480 ticks: at 60 bpm, 1000 ms ×
            // 0.48.
            float timeScale = (float) (480.0 / beatMs);
            // Volume setting × 10, plus 10 when not zero: setting 5 gives velocity 60, setting 0
            // stays silent.
            byte metroVolume = (byte) (settings.metronomeVolume * 10);
            if (metroVolume > 0) {
                metroVolume = (byte) (metroVolume + 10);
            }
            for (int i = 0; i < totalMetroBeats; i++) {
                // The first four clicks get at least velocity 50, so the count-in sounds even when
                // the metronome volume is low or zero.
                byte velocity = (metroVolume < 50 && i < 4) ? (byte) 50 : metroVolume;
                // Each click starts on its beat and lasts 95% of it: 480 and 456 ticks at 60 bpm.
                metroTrack.insertNote(0, 60, velocity, (long) (i * beatMs * timeScale), (long) (beatMs * timeScale * 0.95f));
            }

            // Generate reference track
            MidiChannel refChannel = new MidiChannel(1L, 1, settings.readInstrument);
            // Channel 1 plays the reading instrument and carries one note per press event.
            MidiTrack refTrack = new MidiTrack();
            refTrack.insertEvent(midiTimeSig);
            refTrack.insertEvent(midiTempo);
            refTrack.insertEvent(refChannel);

            // Same volume mapping as the metronome.
            byte refVolume = (byte) (settings.readVolume * 10);
            if (refVolume > 0) {
                refVolume = (byte) (refVolume + 10);
            }
            // Steps through pairs; only press events sound, and rests give no note; length is the
            // chain's beats at 95%.
            for (int i = 0; i < refNoteCount; i += 2) {
                if (referenceNotes[i].state == 0) {
                    refTrack.insertNote(1, 60, refVolume,
                            (long) (referenceNotes[i].timestamp * timeScale),
                            (long) (beatLength * referenceNotes[i].speed * timeScale * 0.95f));
                }
            }
            // A silent note at the last event's time plus its window, lasting 0.75 beat, extends
            // the file past the final release; at least one event must exist for the index to be
            // valid.
            refTrack.insertNote(1, 60, 0,
                    (long) ((referenceNotes[refNoteCount - 1].timestamp + referenceNotes[refNoteCount - 1].startPos) * timeScale),
                    (long) (beatLength * 0.75 * timeScale * 0.95f));

            // Export MIDI
            ArrayList<MidiTrack> midiTracks = new ArrayList<>();
            midiTracks.add(metroTrack);
            midiTracks.add(refTrack);
            MidiFile midiFile = new MidiFile(midiTracks);

            // The MIDI file is written to the app directory, loaded into the player, then deleted;
            // if writing fails only the error is printed and the load below then raises.
            File midiOutFile = new File(cacheDir, "readrhythm.mid");
            try {
                midiFile.writeToFile(midiOutFile);
            } catch (IOException e) {
                System.err.println(e);
            }

            // Tracks are emptied once written.
            metroTrack.clear();
            refTrack.clear();
            midiTracks.clear();

            // Load MIDI into player
            try {
                FileInputStream fis = new FileInputStream(midiOutFile);
                if (player.isPlaying()) {
                    player.pause();
                }
                player.reset();
                // The player reads through the open descriptor; the stream is closed only after
                // prepare.
                player.setDataSource(fis.getFD());
                player.prepare();
                fis.close();
            } catch (Exception e) {
                throw new RuntimeException("Couldn't load exercice");
            }
            midiOutFile.delete();
        }

        // Starts the prepared player muted, pauses and rewinds, so it waits at position 0 with
        // full volume for startPlayback.
        player.setVolume(0.0f, 0.0f);
        player.start();
        player.pause();
        player.seekTo(0);
        player.setVolume(1.0f, 1.0f);
        playing = false;

        // After a finished attempt the Retry or Next control is kept; otherwise the control shows
        // Start.
        if (!finished) {
            setControlState(0);
        }

        if (doRender) {
            ScoreRenderer renderer = this.staffView;
            // The renderer gets the beat length in ms, the one-measure lead-in, the numerator and
            // the tempo (already scaled in 12-beat meter).
            renderer.scale = beatLength;
            renderer.offset = exerciseLength2;
            renderer.timeSignature = timeNumerator;
            renderer.tempo = (int) tempo;

            // Time signature image for the staff
            int measureResId;
            // Numerator 12 picks measure_128_hr; numerators other than 3, 4, 6 and 12 use
            // measure_44_hr.
            switch (renderer.timeSignature) {
                case 3:
                    measureResId = R.drawable.measure_34;
                    break;
                case 4:
                    measureResId = R.drawable.measure_44_hr;
                    break;
                case 6:
                    measureResId = R.drawable.measure_64_hr;
                    break;
                case 12:
                    measureResId = R.drawable.measure_128_hr;
                    break;
                default:
                    measureResId = R.drawable.measure_44_hr;
                    break;
            }
            // The previous background bitmap is recycled before its replacement is decoded.
            if (renderer.staffBackground != null) {
                renderer.staffBackground.recycle();
                renderer.staffBackground = null;
            }
            renderer.staffBackground = BitmapFactory.decodeResource(renderer.resources, measureResId, renderer.decodeOptions);

            cursor = 0;
            // Same formula as updateMeasureInfo, e.g. 8 measures at zoom 2 give 3.
            lastMeasure = (int) ((float) beatCount / settings.zoom) - 1;
            staffView.renderScore(false, false, beatCount, exerciseBeats, noteCount, playedNotes, playedCount);
            // Scrolls the staff to the top once the render has been posted.
            staffScroll.post(new ReadingScrollTopTask(this));
        }
    }

    /**
     * Resets the cursor and re-renders the score.
     */
    public final void updateMeasureInfo() {
        cursor = 0;
        // Recomputed here because settings.zoom may differ from the value used when the exercise
        // was loaded.
        lastMeasure = (int) ((float) beatCount / settings.zoom) - 1;
        staffView.renderScore(finished, false, beatCount, exerciseBeats,
                noteCount, playedNotes, playedCount);
    }

    /**
     * Stops playback and resets the UI to the stopped state.
     *
     * @param isRetry true to also reset the staff scroll position
     */
    public final void stopPlayback(boolean isRetry) {
        // Cancels the pending tick so the staff stops following playback.
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
        }

        // Pause and rewind happen only while audio is playing; a paused player keeps its position.
        if (player != null && player.isPlaying()) {
            player.pause();
            player.seekTo(0);
        }

        playing = false;
        // After a finished attempt, or with nothing loaded, the control keeps its current label
        // and icon.
        if (!finished && noteCount > 0) {
            setControlState(0);
        }

        if (isRetry) {
            // Only a retry scrolls the staff back to the top.
            staffScroll.post(new ScrollToTopRunnable(this));
        }
    }

    /**
     * Called when the audio player finishes playback.
     * Performs scoring logic to match reference notes with user input.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playing = false;

        // Add release marker if odd number of taps
        if (playedCount > 0 && playedCount % 2 == 1) {
            // An odd tap count means the last press was never released; a release 1 µs before now
            // closes it, so every press has a following release.
            playedNotes[playedCount].timestamp = System.nanoTime() - 1000L;
            playedNotes[playedCount].state = 1;
            playedCount++;
        }

        // Completion ends the tick just as stopPlayback does.
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.seekTo(0);
        }

        finished = true;
        // Pass mark: 85, lowered to 80 for exercises 601–699.
        int threshold = 85;
        if (readingId > 600 && readingId < 700) {
            threshold = 80;
        }
        // Each pass below starts with the cursor at 0.
        cursor = 0;

        // Score matching algorithm
        int halfRefCount = (int) (refNoteCount * 0.5);
        // One slot per event pair, holding the first-pass press offset in ms; 10000 marks pairs
        // with no match.
        int[] matchTimings = new int[halfRefCount];
        for (int i = 0; i < halfRefCount; i++) {
            matchTimings[i] = 10000;
        }

        // Convert nanosecond timestamps to relative milliseconds
        for (int i = 0; i < playedCount; i++) {
            // Nanoseconds to ms after start, minus latency: a tap 5.2 s after start with
            // calibration 100 becomes 5100.
            playedNotes[i].timestamp = (long) ((playedNotes[i].timestamp -
                    (startTimeNanos + calibrationOffset * 1000000)) * 1e-06);
        }

        // Match each unmatched tap press to the reference presses within their tolerance
        for (int t = 0; t < refNoteCount; t++) {
            // First pass, notes: for each press event, the first open press tap inside its window
            // is matched, and its release is checked against the pair's release.
            if (referenceNotes[t].state == 0) {
                int next;
                // A miss sets next = k and the scan moves to k + 1; a match sets next past
                // playedCount, so the next k ends the scan.
                for (int k = 0; k < playedCount; k = next + 1) {
                    if (playedNotes[k].index == 0 && playedNotes[k].state == 0) {
                        int releaseRef = 0;
                        // Absolute offset in ms between this tap and the expected press.
                        int diff = (int) Math.abs(playedNotes[k].timestamp - referenceNotes[t].timestamp);
                        if (diff <= referenceNotes[t].startPos) {
                            playedNotes[k].index = 1;
                            referenceNotes[t].index = 1;
                            // Event t of a pair is even, so t / 2 is the pair number.
                            matchTimings[(int) (t * 0.5f)] = diff;
                            // The tap after a press is its release, and the event after a press
                            // event is its release event.
                            int releaseTap = k + 1;
                            releaseRef = t + 1;
                            // Also match the release if it exists
                            if (playedNotes[releaseTap].state == 1 && referenceNotes[releaseRef].state == 1
                                    && Math.abs((int) (playedNotes[releaseTap].timestamp - referenceNotes[releaseRef].timestamp))
                                    <= referenceNotes[releaseRef].startPos) {
                                // The release counts only if both are releases and the tap falls
                                // inside the release event's window.
                                playedNotes[releaseTap].index = 1;
                                referenceNotes[releaseRef].index = 1;
                            }
                            // In lenient mode the release always counts
                            if (lenient) {
                                // Lenient mode accepts any release once the press matched.
                                playedNotes[releaseTap].index = 1;
                                referenceNotes[releaseRef].index = 1;
                            }
                            // Ends the tap scan once a press has been matched.
                            next = playedCount + 1; // stop searching
                        } else {
                            next = k;
                        }

                        // Both press and release matched - compute timing
                        if (referenceNotes[t].index == 1 && referenceNotes[releaseRef].index == 1) {
                            // Both ends matched: downTime keeps the signed press offset; within
                            // half the window is mode 1, otherwise mode 2 (e.g. 60 ms or 100 ms in
                            // a 150 ms window).
                            playedNotes[k].downTime = playedNotes[k].timestamp - referenceNotes[t].timestamp;
                            if (diff < referenceNotes[t].startPos * 0.5f) {
                                exerciseBeats[referenceNotes[t].endPos].mode = 1;
                            } else {
                                exerciseBeats[referenceNotes[t].endPos].mode = 2;
                            }
                            // A chain's first beat passes its result to the next beat when tied;
                            // longer chains only pass it one step.
                            if (exerciseBeats[referenceNotes[t].endPos].visible) {
                                exerciseBeats[referenceNotes[t].endPos + 1].mode = exerciseBeats[referenceNotes[t].endPos].mode;
                            }
                        }
                    } else {
                        next = k;
                    }
                }
            } else if (referenceNotes[t].state == 2) {
                // Rest: no tap may be held inside it
                long noteStart = referenceNotes[t].timestamp;
                // Rest check: a press held from tap k to tap k+1 must not overlap the inner window
                // that runs from rest start + its tolerance to rest end − its tolerance.
                long noteEnd = referenceNotes[t].startPos + noteStart;
                long prevNoteEnd = referenceNotes[t + 1].timestamp - referenceNotes[t + 1].startPos;
                // Wider window using half tolerances; overlapping only this one still passes, but
                // with mode 2.
                long degradedStart = (long) (referenceNotes[t].timestamp + referenceNotes[t].startPos * 0.5f);
                long degradedEnd = (long) (referenceNotes[t + 1].timestamp - referenceNotes[t + 1].startPos * 0.5f);
                boolean perfectFail = true;
                boolean mayFail = true;

                // E.g. rest at 5000–6000 ms with 1000 ms beats: the inner window is 5090–5765 and
                // the wider one 5045–5832, so a press held from 4800 to 5060 gives mode 2.
                for (int k = 0; k < playedCount; k++) {
                    if (playedNotes[k].state == 0) {
                        // Overlap with the inner window fails the rest and ends the scan.
                        if (noteEnd < playedNotes[k + 1].timestamp && prevNoteEnd > playedNotes[k].timestamp) {
                            perfectFail = false;
                            k = playedCount + 1; // stop searching
                        } else if (degradedStart < playedNotes[k + 1].timestamp && degradedEnd > playedNotes[k].timestamp) {
                            mayFail = false;
                        }
                    }
                }

                // A rest with no inner overlap marks both its events as matched and is scored 1,
                // or 2 if only the wider window was touched.
                if (perfectFail) {
                    referenceNotes[t].index = 1;
                    referenceNotes[t + 1].index = 1;
                    if (mayFail) {
                        exerciseBeats[referenceNotes[t].endPos].mode = 1;
                    } else {
                        exerciseBeats[referenceNotes[t].endPos].mode = 2;
                    }
                }
            }
        }

        // Closest-tap matching for unmatched reference notes
        for (int t = 0; t < refNoteCount; t += 2) {
            // Second pass: any pair not fully matched is judged against the press tap nearest its
            // first event, whether that event is a press or a rest start.
            if (referenceNotes[t].index == 0 || referenceNotes[t + 1].index == 0) {
                // Starts above any realistic offset so the first press tap always becomes the
                // best.
                long bestDiff = 9999999L;
                int bestIdx = -1;

                for (int k = 0; k < playedCount; k++) {
                    if (playedNotes[k].state == 0) {
                        long diff = Math.abs((int) (playedNotes[k].timestamp - referenceNotes[t].timestamp));
                        if (diff < bestDiff) {
                            bestDiff = diff;
                            bestIdx = k;
                        }
                    }
                }

                // The nearest tap is dropped only if both its press and its release were already
                // matched; pairs left without a tap stay mode 0.
                if (bestIdx >= 0 && playedNotes[bestIdx].index != 0 && playedNotes[bestIdx + 1].index != 0) {
                    bestIdx = -1;
                }

                if (bestIdx >= 0) {
                    long rawOffset = playedNotes[bestIdx].timestamp - referenceNotes[t].timestamp;
                    // downTime keeps the smallest offset in magnitude for note pairs; the -999999
                    // default is always replaced the first time.
                    if (Math.abs(playedNotes[bestIdx].downTime) > Math.abs(rawOffset)
                            && referenceNotes[t].state < 2) {
                        playedNotes[bestIdx].downTime = rawOffset;
                    }

                    int resultCode = 0;
                    // A rest reached here failed the first pass and is scored 3.
                    if (referenceNotes[t].state == 2) {
                        resultCode = 3;
                    }

                    // Press matched but release missed
                    if (resultCode == 0 && referenceNotes[t].index == 1 && referenceNotes[t + 1].index == 0) {
                        // Press matched, release missed: late past 1.35 windows is 10, late within
                        // that is 11; early past 1.35 windows is 8, early within is 9. E.g.
                        // release expected at 5850 with a 300 ms window: 6300 gives 10, 6100 gives
                        // 11.
                        if (playedNotes[bestIdx + 1].timestamp > referenceNotes[t + 1].timestamp) {
                            if (playedNotes[bestIdx + 1].timestamp > referenceNotes[t + 1].timestamp + referenceNotes[t + 1].startPos * 1.35f) {
                                resultCode = 10;
                            } else {
                                resultCode = 11;
                            }
                        } else {
                            if (playedNotes[bestIdx + 1].timestamp < referenceNotes[t + 1].timestamp - referenceNotes[t + 1].startPos * 1.35f) {
                                resultCode = 8;
                            } else {
                                resultCode = 9;
                            }
                        }
                    }

                    // Classify by how far the press is from the reference
                    if (resultCode == 0) {
                        // Early press: past the window is 5, past 1.3 windows is 4, past 1.7
                        // windows falls back to 0 and then 3. With a 150 ms window, −170 gives 5,
                        // −200 gives 4 and −260 gives 3.
                        if (rawOffset < -referenceNotes[t].startPos) {
                            resultCode = 5;
                        }
                        if (rawOffset < -(referenceNotes[t].startPos * 1.3f)) {
                            resultCode = 4;
                        }
                        if (rawOffset < -(referenceNotes[t].startPos * 1.7f)) {
                            resultCode = 0;
                        }
                    }
                    if (resultCode == 0) {
                        // Late press, same steps: 7, 6, then back to 0.
                        if (rawOffset > referenceNotes[t].startPos) {
                            resultCode = 7;
                        }
                        if (rawOffset > referenceNotes[t].startPos * 1.3) {
                            resultCode = 6;
                        }
                        if (rawOffset > referenceNotes[t].startPos * 1.7f) {
                            resultCode = 0;
                        }
                    }
                    if (resultCode >= 4 && resultCode <= 7) {
                        // An early or late press whose release lands more than 1.4 windows late or
                        // 1.35 windows early is scored 3 instead.
                        if (playedNotes[bestIdx + 1].timestamp > referenceNotes[t + 1].timestamp + referenceNotes[t + 1].startPos * 1.4f
                                || playedNotes[bestIdx + 1].timestamp < referenceNotes[t + 1].timestamp - referenceNotes[t + 1].startPos * 1.35f) {
                            resultCode = 3;
                        }
                    }
                    // Whatever is still 0 here, including a press inside its window whose pair was
                    // not fully matched, becomes 3.
                    if (resultCode == 0) {
                        resultCode = 3;
                    }

                    // Written to the chain's first beat and, when that beat is tied, to the next.
                    exerciseBeats[referenceNotes[t].endPos].mode = resultCode;
                    if (exerciseBeats[referenceNotes[t].endPos].visible) {
                        exerciseBeats[referenceNotes[t].endPos + 1].mode = resultCode;
                    }
                    // -1 marks the pair as judged by nearest tap.
                    referenceNotes[t].index = -1;
                    referenceNotes[t + 1].index = -1;
                }
            }
        }

        // Press-length and latency hints for exercises below 105
        if (readingId < 105) {
            // Counts short-release beats (modes 8, 9) and missed or off-time beats (3–7) for the
            // hint.
            int shortCount = 0;
            int longCount = 0;
            for (int i = 0; i < noteCount; i++) {
                switch (exerciseBeats[i].mode) {
                    case 8: case 9:
                        shortCount++;
                        break;
                    case 3: case 4: case 5: case 6: case 7:
                        longCount++;
                        break;
                }
            }
            // 40% of beats: 10 beats give 4.
            int threshold2 = (int) (noteCount * 0.4f);
            int hintMsgResId = 0;
            if (shortCount >= threshold2) {
                hintMsgResId = R.string.shortpress;
                hintCount++;
            }
            // The latency hint applies only at difficulty 0 and replaces the short-press message
            // when both qualify.
            if (longCount >= threshold2 && settings.difficulty == 0) {
                hintMsgResId = R.string.verifyLatency;
                hintCount++;
            }
            // Both counts under a quarter of the threshold (under 1 for threshold 4) lower the
            // balance.
            if (shortCount < threshold2 * 0.25f && longCount < threshold2 * 0.25f) {
                hintCount--;
            }
            // Starting from 0, one attempt with both problems (+2) or two with one problem shows
            // the dialog; the reset to −4 then needs six more raises before the next one.
            if (hintMsgResId != 0 && hintCount > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                AlertDialog hintDialog = builder.create();
                hintDialog.setCancelable(false);
                hintDialog.setCanceledOnTouchOutside(false);
                hintDialog.setMessage(Html.fromHtml(getString(hintMsgResId)));
                hintDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DismissButtonListener());
                hintDialog.show();
                hintCount = -4;
            }
        }

        // Final scoring
        int perfectCount = 0;          // untied beats hit (mode 1 or 2)
        // Presses after the start (counted below), compared against doubleCount.
        int unexpectedCount = 0;       // press taps recorded
        // Starts at noteCount and drops by one for each tied beat.
        int remainingNoteCount = noteCount;
        int finalScore = 0;

        // Points per beat by mode: 1 → +100, 2 → +92, 3 → −200, 4/6 → −50, 5/7 → 0, 8 → −20, 9 →
        // +50, 10 → −40, 11 → +20.
        for (int i = 0; i < noteCount; i++) {
            // Counts hits on beats that are not tied forward.
            if ((exerciseBeats[i].mode == 1 || exerciseBeats[i].mode == 2) && !exerciseBeats[i].visible) {
                perfectCount++;
            }

            // Tied beats don't count as separate notes
            if (exerciseBeats[i].visible) {
                remainingNoteCount--;
            }

            switch (exerciseBeats[i].mode) {
                case 0: // Not judged
                    // A continuation of a tie (i above 1) takes points from the previous beat: 100
                    // if it was mode 1, 90 if 2, else 50. Any other unjudged beat becomes mode 3
                    // for display and counting, without the −200.
                    if (i > 1 && exerciseBeats[i - 1].visible) {
                        // Tied continuation takes the previous beat's result
                        if (exerciseBeats[i - 1].mode == 1) {
                            finalScore += 100;
                        } else if (exerciseBeats[i - 1].mode == 2) {
                            finalScore += 90;
                        } else {
                            finalScore += 50;
                        }
                    } else {
                        exerciseBeats[i].mode = 3;
                    }
                    break;

                case 1:
                    finalScore += 100;
                    break;

                case 2:
                    finalScore += 92;
                    break;

                case 3:
                    finalScore -= 200;
                    break;

                case 4:
                case 6:
                    finalScore -= 50;
                    break;

                case 5:
                case 7:
                    finalScore += 0;
                    break;

                case 8:
                    finalScore -= 20;
                    break;

                case 9:
                    finalScore += 50;
                    break;

                case 10:
                    finalScore -= 40;
                    break;

                case 11:
                    finalScore += 20;
                    break;
            }
        }

        // Count press taps, to penalize taps beyond the expected notes
        for (int i = 0; i < playedCount; i++) {
            // Threshold is (int)(beatsPerMeasure × 0.67) ms, e.g. 2 ms for four beats, so nearly
            // every press counts.
            if (playedNotes[i].timestamp > (int) (beatsPerMeasure * 0.67f)
                    && playedNotes[i].state == 0) {
                unexpectedCount++;
            }
        }

        // Each press beyond the expected ones costs 50: 12 presses for 10 notes cost 100.
        int penalty = unexpectedCount - doubleCount;
        if (penalty > 0) {
            finalScore -= penalty * 50;
        }

        // The rhythm total is clamped at 0 before averaging.
        if (finalScore < 0) {
            finalScore = 0;
        }

        // Calculate accuracy and timing averages
        if (noteCount != 0) {
            int accuracySum = 0;
            int totalHalfWindow = 0;

            // Averages the absolute first-pass press offsets; slots still at 10000 are skipped.
            for (int i = 0; i < halfRefCount; i++) {
                if (matchTimings[i] <= referenceNotes[i].startPos * 2.0f
                        && matchTimings[i] != 10000) {
                    totalHalfWindow += Math.abs(matchTimings[i]);
                    accuracySum++;
                }
            }

            int avgTiming;
            if (accuracySum > 0) {
                // Integer mean in ms; with no samples 260 is used, which scores 4 below.
                avgTiming = (int) ((float) totalHalfWindow / accuracySum);
            } else {
                avgTiming = 260;
            }
            // Linear from 260 ms (0) to 0 ms (100) plus 4, then clamped: an average of 52 ms gives
            // 80 + 4 = 84.
            int timingScore = (int) ((260 - avgTiming) * 100 / 260.0f) + 4;
            if (timingScore < 0) timingScore = 0;
            if (timingScore > 100) timingScore = 100;

            // No timed presses: full timing score only if there was no note to press
            if (accuracySum == 0) {
                // With nothing timed, timing scores 100 if the exercise has no press events (rests
                // only), otherwise 0 with average 0.
                boolean noPressNotes = true;
                for (int i = 0; i < refNoteCount; i += 2) {
                    if (referenceNotes[i].state == 0) {
                        noPressNotes = false;
                        i = refNoteCount; // break
                    }
                }
                if (noPressNotes) {
                    timingScore = 100;
                } else {
                    timingScore = 0;
                    avgTiming = 0;
                }
            }

            // Average points per beat, tied beats included, clamped to 0–100: ten beats all mode 1
            // give 1000 / 10 = 100.
            int rhythmScore = (int) ((float) finalScore / noteCount);
            if (rhythmScore > 100) rhythmScore = 100;
            if (rhythmScore < 0) rhythmScore = 0;

            // Weighted total: (rhythm*3 + timing) / 4
            int totalScore = (int) ((rhythmScore * 3 + timingScore) * 0.25f);
            // Rhythm weighs three times timing: rhythm 90 and timing 84 give (270 + 84) × 0.25 =
            // 88.
            if (totalScore > 100) totalScore = 100;
            if (totalScore < 0) totalScore = 0;

            ExerciseRange[] ranges = settings.progressions[session.sectionIndex].slots;
            // Last exercise number of the current level.
            int levelEnd = ranges[session.exerciseIndex].end;

            // Below the pass mark the control offers Retry, and a pass offers Next. On the level's
            // last exercise outside generator mode, the controls are hidden instead, the level
            // counter advances and session.save(110) is called.
            if (totalScore < threshold) {
                setControlState(3); // RETRY
            } else if (readingId < levelEnd || generatorMode) {
                setControlState(2); // NEXT
            } else {
                // Visibility 4 is View.INVISIBLE; the controls keep their space but cannot be
                // used.
                controlButton.setEnabled(false);
                controlButton.setVisibility(4);
                controlLabel.setEnabled(false);
                controlLabel.setVisibility(4);
                frameBottom.setEnabled(false);
                frameBottom.setVisibility(4);
                // Raising the slot's progression changes readingId the next time loadExercise
                // runs.
                ranges[session.exerciseIndex].progression++;
                session.save(110);
            }

            // Renders with results shown, using the modes set above.
            staffView.renderScore(true, false, beatCount, exerciseBeats, noteCount, playedNotes, playedCount);
            staffScroll.post(new ResetScrollRunnable(this));

            // Gather beat mode counts for results dialog
            int[] beatModeCounts = new int[21];
            // Slots 0–11 count beats per mode, since modes stay within 0–11.
            for (int i = 0; i < noteCount; i++) {
                beatModeCounts[exerciseBeats[i].mode]++;
            }

            // Append score info to results array
            beatModeCounts[12] = totalScore;
            // Slots 12–20 carry total, beat count, pass mark, hits, untied beats, average offset,
            // timing score, last-exercise flag and rhythm score.
            beatModeCounts[13] = noteCount;
            beatModeCounts[14] = threshold;
            beatModeCounts[15] = perfectCount;
            beatModeCounts[16] = remainingNoteCount;
            beatModeCounts[17] = avgTiming;
            beatModeCounts[18] = timingScore;
            // 1 when this was the level's last exercise.
            beatModeCounts[19] = (readingId < levelEnd) ? 0 : 1;
            beatModeCounts[20] = rhythmScore;

            TimePrecisionResultsDialog results = new TimePrecisionResultsDialog(context, beatModeCounts);
            // Feature 1 is Window.FEATURE_NO_TITLE, the ColorDrawable with 0 is transparent, and
            // gravity 17 is Gravity.CENTER.
            results.requestWindowFeature(1);
            results.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            results.getWindow().setGravity(17);
            results.setCancelable(true);
            results.setCanceledOnTouchOutside(false);
            results.show();
        }
    }

    /**
     * Activity lifecycle - onCreate.
     * Initializes rendering, audio, UI components, and loads the first exercise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1); // NO_TITLE
        getWindow().setFlags(1024, 1024); // FULLSCREEN
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Runs the UI thread at top Java priority and at the Android audio thread priority (-16).
        Thread.currentThread().setPriority(10);
        android.os.Process.setThreadPriority(-16);

        session = SettingsHolder.getInstance();
        // Exercise index 6 selects the generator layout and mode.
        if (session.exerciseIndex == 6) {
            setContentView(R.layout.rhythm_reading_generator);
            generatorMode = true;
        } else {
            setContentView(R.layout.rhythm_reading);
            generatorMode = false;
        }

        settings = session.rhythmSettings;
        // A negative latency means not calibrated; onCreate then asks for calibration instead of
        // loading.
        calibrationOffset = settings.audioLatency;
        lenient = settings.drummerMode;
        player = new MediaPlayer();
        // Playback end triggers onCompletion, which scores the attempt.
        player.setOnCompletionListener(this);
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        context = this;
        handler = new Handler();
        generatorFile = null;
        // Private app directory for the generator file and the temporary MIDI file; onDestroy
        // tries to remove it.
        cacheDir = context.getDir("appdata", 0);
        finished = false;
        startTimeNanos = 0L;
        playing = false;
        hintCount = 0;
        noteCount = 0;
        attemptCount = 1;
        helpButton = null;

        // Allocate note arrays
        referenceNotes = new TapRecord[320];
        for (int i = 0; i < 320; i++) {
            referenceNotes[i] = new TapRecord();
        }
        playedNotes = new TapRecord[320];
        for (int i = 0; i < 320; i++) {
            playedNotes[i] = new TapRecord();
        }
        exerciseBeats = new TrackSettings[320];
        for (int i = 0; i < 320; i++) {
            exerciseBeats[i] = new TrackSettings();
        }

        staffScroll = (ScrollView) findViewById(R.id.sv_staff);
        staffScroll.setOnTouchListener(touchListener);

        DisplayMetrics displayMetrics = session.displayMetrics;
        float density = displayMetrics.density;
        this.density = density;

        // Calculate screen dimensions
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        // Sizes are derived from the shorter screen side, so orientation does not change them.
        if (screenHeight > screenWidth) {
            screenHeight = screenWidth;
        }

        // Font size calculations
        float baseTextSize = (int) (0.04f * screenHeight / displayMetrics.scaledDensity);
        if (baseTextSize < 8.0f) {
            baseTextSize = 8.0f;
        }

        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");

        topFrameText = (TextView) findViewById(R.id.tv_frame_top);
        topFrameText.setTextSize((int) (1.3f * baseTextSize));
        topFrameText.setTypeface(typeface);

        // E.g. text size 14 at 480 dpi: (19.6 + 8) × 1.275 × 3 = 105 px, with 48 px as the
        // minimum.
        int buttonSize = (int) ((1.4f * baseTextSize + 8.0f) * 1.275f * (displayMetrics.densityDpi / 160.0f));
        if (buttonSize < 48) {
            buttonSize = 48;
        }

        homeButton = (ImageView) findViewById(R.id.iv_home);
        homeButton.setOnClickListener(new ReadingHomeClickListener(this));
        homeButton.getLayoutParams().width = (int) (buttonSize * 1.15f);
        homeButton.getLayoutParams().height = (int) (buttonSize * 1.15f);

        menuButton = (ImageView) findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(new ShowMenuClickListener(this));
        menuButton.getLayoutParams().width = (int) (buttonSize * 1.15f);
        menuButton.getLayoutParams().height = (int) (buttonSize * 1.15f);

        controlButton = (ImageView) findViewById(R.id.iv_control);
        controlButton.getLayoutParams().width = buttonSize;
        controlButton.getLayoutParams().height = buttonSize;

        controlLabel = (TextView) findViewById(R.id.tv_control);
        controlLabel.setTextSize((int) (baseTextSize * 0.7f));
        controlLabel.setTypeface(typeface);

        frameBottom = (ImageView) findViewById(R.id.iv_frame_bot);
        // Bottom frame is 13% of the shorter side tall and acts as the play/stop/next control.
        frameBottom.getLayoutParams().height = (int) (screenHeight * 0.13f);
        frameBottom.setBackgroundResource(R.drawable.selector_iv_framebot);
        frameBottom.setOnClickListener(new ReadingStateClickListener(this));

        if (generatorMode) {
            createButton = (ImageView) findViewById(R.id.iv_create);
            createButton.setOnClickListener(new ReadingCreateClickListener(this));
            createButton.getLayoutParams().width = (int) (buttonSize * 1.15f);
            createButton.getLayoutParams().height = (int) (buttonSize * 1.15f);

            controlLabel.setText(R.string.create_new_exercise);
            topFrameText.setText(getString(R.string.rhythm_read_701));
            // Generator mode starts at state -1 so loadExercise does nothing until a file has been
            // created as 701.dat.
            state = -1;
            generatorFile = new File(cacheDir, "701.dat");
        } else {
            helpButton = (ImageView) findViewById(R.id.iv_help);
            helpButton.setOnClickListener(new ReadingHelpClickListener(this));
            helpButton.getLayoutParams().width = buttonSize;
            helpButton.getLayoutParams().height = buttonSize;
        }

        // Without calibration only the dialog is shown; staffView stays null and no exercise is
        // loaded.
        if (settings.audioLatency < 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog calibDialog = builder.create();
            calibDialog.setCancelable(false);
            calibDialog.setCanceledOnTouchOutside(false);
            calibDialog.setMessage(getString(R.string.u_must_calibrate));
            calibDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new CalibrationStarter(this));
            calibDialog.show();
        } else {
            // staffView must exist before loadExercise, which renders through it.
            staffView = new ScoreRenderer(getResources(), (ImageView) findViewById(R.id.iv_staff));
            loadExercise(true);
            // Help is shown after loading because it depends on readingId.
            showHelp();
        }
    }

    /**
     * Scheduled by startPlayback and cancelled by stopPlayback, onCompletion and onDestroy.
     */
    private Runnable tickRunnable = new ReadingScrollRunnable(this);

    /**
     * Activity lifecycle - onDestroy.
     * Releases all resources, bitmaps, audio, and handlers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before the handler is dropped.
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
            handler = null;
        }
        session = null;
        context = null;
        referenceNotes = null;
        playedNotes = null;
        exerciseBeats = null;
        frameBottom = null;
        controlButton = null;
        controlLabel = null;
        topFrameText = null;
        staffScroll = null;
        helpButton = null;
        homeButton = null;
        menuButton = null;
        createButton = null;

        // Every bitmap the renderer holds is recycled and its references cleared.
        if (staffView != null) {
            ScoreRenderer sv = staffView;
            if (sv.staffLine != null) { sv.staffLine.recycle(); sv.staffLine = null; }
            if (sv.staffBackground != null) { sv.staffBackground.recycle(); sv.staffBackground = null; }
            if (sv.measureBar != null) { sv.measureBar.recycle(); sv.measureBar = null; }
            if (sv.finalBarline != null) { sv.finalBarline.recycle(); sv.finalBarline = null; }
            if (sv.timelineEighth != null) { sv.timelineEighth.recycle(); sv.timelineEighth = null; }
            if (sv.timelineQuarter != null) { sv.timelineQuarter.recycle(); sv.timelineQuarter = null; }
            if (sv.timelineSixteenth != null) { sv.timelineSixteenth.recycle(); sv.timelineSixteenth = null; }
            if (sv.timelineEmpty != null) { sv.timelineEmpty.recycle(); sv.timelineEmpty = null; }
            if (sv.timelineTriplet != null) { sv.timelineTriplet.recycle(); sv.timelineTriplet = null; }
            if (sv.timelineTripletFirst != null) { sv.timelineTripletFirst.recycle(); sv.timelineTripletFirst = null; }
            if (sv.tuplesTwo != null) { sv.tuplesTwo.recycle(); sv.tuplesTwo = null; }
            if (sv.tuplesThree != null) { sv.tuplesThree.recycle(); sv.tuplesThree = null; }
            if (sv.tuplesFour != null) { sv.tuplesFour.recycle(); sv.tuplesFour = null; }
            if (sv.bracketStart != null) { sv.bracketStart.recycle(); sv.bracketStart = null; }
            if (sv.bracketCenter != null) { sv.bracketCenter.recycle(); sv.bracketCenter = null; }
            if (sv.bracketCenter68 != null) { sv.bracketCenter68.recycle(); sv.bracketCenter68 = null; }
            if (sv.bracketEnd != null) { sv.bracketEnd.recycle(); sv.bracketEnd = null; }
            if (sv.emptyBar != null) { sv.emptyBar.recycle(); sv.emptyBar = null; }
            if (sv.successPerfect != null) { sv.successPerfect.recycle(); sv.successPerfect = null; }
            if (sv.successGood != null) { sv.successGood.recycle(); sv.successGood = null; }
            if (sv.failAll != null) { sv.failAll.recycle(); sv.failAll = null; }
            if (sv.failBefore1 != null) { sv.failBefore1.recycle(); sv.failBefore1 = null; }
            if (sv.failBefore2 != null) { sv.failBefore2.recycle(); sv.failBefore2 = null; }
            if (sv.failAfter1 != null) { sv.failAfter1.recycle(); sv.failAfter1 = null; }
            if (sv.failAfter2 != null) { sv.failAfter2.recycle(); sv.failAfter2 = null; }
            if (sv.failShort1 != null) { sv.failShort1.recycle(); sv.failShort1 = null; }
            if (sv.failShort2 != null) { sv.failShort2.recycle(); sv.failShort2 = null; }
            if (sv.failLong1 != null) { sv.failLong1.recycle(); sv.failLong1 = null; }
            if (sv.failLong2 != null) { sv.failLong2.recycle(); sv.failLong2 = null; }
            if (sv.dottedLine != null) { sv.dottedLine.recycle(); sv.dottedLine = null; }
            if (sv.pulse != null) { sv.pulse.recycle(); sv.pulse = null; }
            if (sv.bpmQuarter != null) { sv.bpmQuarter.recycle(); sv.bpmQuarter = null; }
            if (sv.bpmQuarterDotted != null) { sv.bpmQuarterDotted.recycle(); sv.bpmQuarterDotted = null; }
            if (sv.quarterNote != null) { sv.quarterNote.recycle(); sv.quarterNote = null; }
            if (sv.quarterRest != null) { sv.quarterRest.recycle(); sv.quarterRest = null; }
            if (sv.halfNote != null) { sv.halfNote.recycle(); sv.halfNote = null; }
            if (sv.halfRest != null) { sv.halfRest.recycle(); sv.halfRest = null; }
            if (sv.wholeNote != null) { sv.wholeNote.recycle(); sv.wholeNote = null; }
            if (sv.wholeRest != null) { sv.wholeRest.recycle(); sv.wholeRest = null; }
            if (sv.eighthNote != null) { sv.eighthNote.recycle(); sv.eighthNote = null; }
            if (sv.eighthFirst != null) { sv.eighthFirst.recycle(); sv.eighthFirst = null; }
            if (sv.eighthLast != null) { sv.eighthLast.recycle(); sv.eighthLast = null; }
            if (sv.eighthRest != null) { sv.eighthRest.recycle(); sv.eighthRest = null; }
            if (sv.eighthFlag != null) { sv.eighthFlag.recycle(); sv.eighthFlag = null; }
            if (sv.sixteenthNote != null) { sv.sixteenthNote.recycle(); sv.sixteenthNote = null; }
            if (sv.sixteenthFirst != null) { sv.sixteenthFirst.recycle(); sv.sixteenthFirst = null; }
            if (sv.sixteenthLast != null) { sv.sixteenthLast.recycle(); sv.sixteenthLast = null; }
            if (sv.sixteenthRest != null) { sv.sixteenthRest.recycle(); sv.sixteenthRest = null; }
            if (sv.sixteenthFlagFirst != null) { sv.sixteenthFlagFirst.recycle(); sv.sixteenthFlagFirst = null; }
            if (sv.sixteenthFlagLast != null) { sv.sixteenthFlagLast.recycle(); sv.sixteenthFlagLast = null; }
            if (sv.drawable != null) { sv.drawable = null; }
            // The staff view's background is cleared before the view reference is dropped.
            if (sv.imageView != null) { sv.imageView.setBackground(null); sv.imageView = null; }
            if (sv.renderedBitmap != null) { sv.renderedBitmap.recycle(); sv.renderedBitmap = null; }
            sv.app = null;
            sv.resources = null;
            sv.decodeOptions = null;
            sv.bitmapPaint = null;
            sv.strokePaint = null;
            sv.canvas = null;
            staffView = null;
        }

        // The player is paused, reset and released, then dropped.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.reset();
            player.release();
            player = null;
        }

        // Removes the generator exercise file.
        if (generatorFile != null) {
            generatorFile.delete();
            generatorFile = null;
        }
        if (cacheDir != null) {
            // File.delete removes a directory only when it is empty.
            cacheDir.delete();
            cacheDir = null;
        }
        if (helpDialog != null) {
            helpDialog.release();
            helpDialog = null;
        }
    }

    /**
     * Handle BACK key to return to menu, all others to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back returns to the home menu and finishes this activity, but the key is still
                // passed to super.
                returnToMenu();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Activity lifecycle - onStop: stop playback when activity stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Stops audio when the activity leaves the screen, without resetting the scroll.
        stopPlayback(false);
    }

    /**
     * Shows the reading settings dialog.
     *
     * @param view the view that triggered the menu (unused)
     */
    public void showMenu(View view) {
        // The dialog is told whether this is one of the raw-audio exercises 601–699.
        boolean isReadingMode = readingId > 600 && readingId < 700;
        ReadingSettingsDialog settingsDialog = new ReadingSettingsDialog(context, this, isReadingMode);
        // Playback stops before the dialog opens.
        stopPlayback(false);
        settingsDialog.requestWindowFeature(1);
        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 8388661 is Gravity.TOP | Gravity.END, placing the dialog in the top end corner.
        settingsDialog.getWindow().setGravity(8388661);
        settingsDialog.setCancelable(true);
        settingsDialog.setCanceledOnTouchOutside(true);
        settingsDialog.setOnDismissListener(new ReadingDismissListener(this));
        settingsDialog.show();
    }

    private void returnToMenu() {
        try {
            // Starts the home menu from the context kept in SettingsHolder; a failure is only
            // printed.
            startActivity(new Intent(
                    SettingsHolder.getInstance().context,
                    HomeMenu.class));
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The activity finishes even when the menu could not be started.
        finish();
    }

    /**
     * Displays the help dialog if help is enabled and content exists.
     */
    private void showHelp() {
        if (settings.helpEnabled) {
            // Any previous help dialog is released before a new one is built for this readingId.
            if (helpDialog != null) {
                helpDialog.release();
                helpDialog = null;
            }
            helpDialog = new RhythmHelpDialog(this, 0, readingId);
            if (helpDialog != null) {
                helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                helpDialog.setCancelable(true);
                helpDialog.setCanceledOnTouchOutside(false);
                helpDialog.setContent(0, readingId);
                // With content, the help button is re-enabled and shown and the dialog opens full
                // screen; without content the button is hidden and the dialog dropped.
                if (helpDialog.hasContent && settings.helpEnabled) {
                    if (!helpButton.isEnabled()) {
                        helpButton.setEnabled(true);
                    }
                    if (helpButton.getVisibility() == 4) {
                        helpButton.setVisibility(0);
                    }
                    helpDialog.show();
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(helpDialog.getWindow().getAttributes());
                    // -1 is MATCH_PARENT for both width and height.
                    layoutParams.width = -1;
                    layoutParams.height = -1;
                    helpDialog.getWindow().setAttributes(layoutParams);
                } else {
                    // Visibility 4 is View.INVISIBLE.
                    if (helpButton != null) {
                        helpButton.setVisibility(4);
                        helpButton.setEnabled(false);
                    }
                    helpDialog = null;
                }
            }
        }
    }
}
