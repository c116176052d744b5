/*
 * Runs a rhythm dictation exercise. It reads an exercise into recordedNotes and timings, plays it
 * through MediaPlayer, lets the user write an answer into notes, and scores that answer against
 * the exercise. loadExercise builds the audio: a two-track MIDI file made from timings (a
 * metronome and the dictated rhythm), or a raw resource for ids 601 to 699. placeNote,
 * insertTuplet, deleteSelection and clearNote change the shared state notes, lastNoteIndex,
 * selection and editState; each of them calls recalcPositions before updateStaff, because drawing
 * and the space checks read startBeat and measure. Static helpers give other classes access to
 * private state and to these editing steps.
 */
package com.cyririx.musink.rhythm;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

import unnamed.DictationSixteenthRestListener;
import unnamed.DictationWholeRestListener;
import unnamed.DictationCircle2Task;
import unnamed.DictationCircle3Task;
import unnamed.DictationCircle4Task;
import unnamed.DictationDeleteListener;
import unnamed.DictationTupletListener;
import unnamed.DictationSixteenthListener;
import unnamed.DictationWholeListener;
import unnamed.DictationEighthRestListener;
import unnamed.DictationEighthListener;
import unnamed.DictationCreateClickListener;
import unnamed.DictationHideRunnable;
import unnamed.DictationMenuListener;
import unnamed.DictationDotListener;
import unnamed.DictationTieListener;
import unnamed.DictationShowHelpListener;
import unnamed.DictationGoHomeListener;
import unnamed.DictationReplayListener;
import unnamed.DictationControlListener;
import unnamed.DictationTrashListener;
import unnamed.DictationSettingsDialog;
import unnamed.DictationShowCircleTask;
import unnamed.DictationQuarterRestListener;
import unnamed.DictationCorrectionListener;
import unnamed.DictationPlaybackListener;
import unnamed.DictationHalfRestListener;
import unnamed.DictationQuarterListener;
import unnamed.DictationHalfListener;
import unnamed.DictationTouchListener;
import unnamed.ExerciseRange;
import unnamed.MidiChannel;
import unnamed.MidiFile;
import unnamed.MidiTempo;
import unnamed.MidiTimeSignature;
import unnamed.MidiTrack;
import unnamed.NoteCursor;
import unnamed.NoteData;
import unnamed.NoteStats;
import unnamed.RhythmExporter;
import unnamed.RhythmHelpDialog;
import unnamed.RhythmRenderer;
import unnamed.RhythmResultsDialog;
import unnamed.RhythmSettings;
import unnamed.NoteHitBox;
import unnamed.SettingsHolder;
import unnamed.TimedValue;

/**
 * Rhythm dictation screen. It plays an exercise, lets the user write it on a staff, and scores the
 * answer. This code uses the NoteData fields as follows. beats is the length in beats. startBeat is
 * the start beat inside its measure and measure is the measure index; recalcPositions sets both. lane
 * is the index of the first note of a tuplet group (-1 outside groups) and offset is that group's
 * total length. dotted marks a dotted value. tied marks a note that produces no sound event.
 * selected joins a note to the next one. noteCount points at the first part of a note split into
 * joined parts, and length on that first part holds the unsplit total. notes holds the edited
 * answer and recordedNotes the entries loaded from the exercise file. Every array has 320 slots,
 * and lastNoteIndex and recordedCount say how many are in use.
 */
public class Dictation extends Activity implements MediaPlayer.OnCompletionListener {
    /**
     * Id of the loaded exercise. loadExercise computes it as the current range's start plus that
     * range's progression count. It picks the asset and title resources, switches to raw audio for
     * 601 to 699 and limits the buttons below 106. scoreExercise compares it with the range end.
     */
    private int exerciseId;
    /**
     * Set to this in onCreate and cleared in onDestroy. Assets, resources, toasts and dialogs use
     * it, including from the static helpers that receive the activity.
     */
    public Context context;

    /**
     * Shows the remaining plays as "n x" after each playback. It is emptied when playback starts
     * and when an exercise is reset.
     */
    private TextView counterText;
    private NoteData[] notes;
    /**
     * Besides the parsed values, each entry gets weight (its running start in beats) and score
     * (its running end), and muted marks the entries scoreExercise found in the answer.
     */
    private NoteData[] recordedNotes;
    private TimedValue[] expectedTimings;
    /**
     * One entry per sounding exercise entry that ends a joined chain. startTime is the onset in
     * milliseconds, counted after one lead-in measure, and position is the sounding length in
     * beats, including any joined entries before it. loadExercise turns these entries into the
     * notes of the dictation MIDI track.
     */
    private TimedValue[] timings;
    /**
     * Plays either the generated MIDI file or a raw resource. This activity is its completion
     * listener, and onDestroy stops and releases it.
     */
    private MediaPlayer player;
    private ImageView controlButton;
    /**
     * True from startPlayback until pausePlayback or onCompletion sets it back.
     */
    public boolean playing;
    /**
     * Label under the control button; setControlState changes it together with the button icon.
     */
    private TextView controlLabel;
    /**
     * Seventeen flags that parallel editButtons. updateButtonStates and loadExercise write them,
     * and applyButtonStates copies them to the views, so a changed flag takes effect only after
     * applyButtonStates runs.
     */
    private boolean[] buttonEnabled;
    /**
     * Scrolls the staff. updateStaff scrolls it to the cursor's measure and startPlayback scrolls
     * it back to the top.
     */
    private ScrollView staffScroll;
    private ImageView staffImage;
    /**
     * Number of recordedNotes entries parsed from the exercise file; scoreExercise divides by it
     * to get the accuracy.
     */
    private int recordedCount;
    /**
     * Plays left, set to ceil(playCount) when an exercise loads. It enables the replay button,
     * appears in the counter text and gives the scoring bonus; decrementPlays lowers it.
     */
    private int remainingPlays;
    /**
     * Main-thread handler that runs the count-in tasks posted by startPlayback and pausePlayback.
     */
    private Handler handler;
    /**
     * Five count-in runnables. startPlayback posts 1 to 4 one pulse apart and 0 after the last
     * pulse. pausePlayback and onDestroy remove all of them.
     */
    private Runnable[] beatTasks;
    /**
     * Timestamps kept for other classes through getStartTime/setStartTime and
     * getLastTime/setLastTime. handleStaffTouch zeroes both after a range selection.
     */
    private long startTime;
    private TextView titleText;
    /**
     * Number shown after the title in create mode; incrementExerciseNumber advances it.
     */
    public int exerciseNumber;
    /**
     * Set by scoreExercise and cleared on reset. Once set, the staff draws the exercise and the
     * answer together and the control layout shows the playback row.
     */
    public boolean playbackAvailable;
    private long lastTime;
    /**
     * Tuplet-group edit state shared by the editing methods. index is the group's anchor slot and
     * ratio the group's total length. count is 0 outside a group, 1 while clearNote refills a
     * group with rests and 2 while the cursor or range lies inside a group. placeNote gives new
     * notes lane index and offset ratio whenever count is above 0.
     */
    private NoteStats editState;
    /**
     * Cursor. beat is the slot after which the next note goes, and -1 means before the first note.
     * While pending is set, the range runs from beat + 1 to count inclusive.
     */
    private NoteCursor selection;
    /**
     * Scratch note filled by placeNote. setNoteAt copies its fields into a slot, so the object
     * itself never ends up in notes and can be refilled on the next call.
     */
    private NoteData workingNote;
    private boolean isCreateMode;
    private int totalPlays;
    /**
     * Lower number of the time signature read from the exercise file; only the MIDI time-signature
     * event uses it.
     */
    private int denominator;
    /**
     * Upper number of the time signature; 3, 4 and 12 are handled. With 12 the pulse becomes 1.5
     * beats, tuplet groups have two members and the MIDI tempo is scaled back by two thirds.
     */
    private int timeSigNumerator;
    /**
     * Index of the last used slot in notes, or -1 when the answer is empty. Every insert and
     * removal updates it, and every loop over the answer stops at it.
     */
    private int lastNoteIndex;
    /**
     * Length of one beat in milliseconds, 60000 / tempo; at tempo 60 it is 1000 ms and at tempo 90
     * about 666.7 ms.
     */
    private double beatDuration;
    /**
     * One of CONTROL_PLAY, CONTROL_NEXT or CONTROL_RETRY, or -1 in create mode. Other classes read
     * it through getControlState.
     */
    private int controlState;
    /**
     * Number of measures in the exercise, counted while it is parsed; measures are numbered 0 to
     * measureCount - 1. remainingSpace, the staff drawing and the metronome length all depend on
     * it.
     */
    private int measureCount;
    /**
     * Beats per minute. In 12/8, loadExercise multiplies it by 1.5 and truncates it, so 60 becomes
     * 90; the MIDI tempo multiplies it by 0.666666 to get back to 60.
     */
    private double tempo;
    /**
     * Beats in one measure: 6 for 12/8, 3 for 3/4 and 4 otherwise. recalcPositions wraps positions
     * at this value and splits notes that would cross it.
     */
    private int beatsPerMeasure;
    /**
     * Number of used entries in timings; it sets how many notes the dictation MIDI track gets.
     */
    private int timingCount;
    private ImageView timerIcon;
    /**
     * Scratch note that shiftNotes copies each moved slot through before writing it at its new
     * index.
     */
    private NoteData tempNote;
    /**
     * Touch points kept for other classes. downX/downY mark where a touch started and
     * touchX/touchY where it ended. handleStaffTouch sets all four to -500 after a range so that
     * no stale point matches a hit box.
     */
    private int downY;
    private int downX;
    private int touchX;
    private int touchY;
    /**
     * Set when updateButtonStates finds no space left and puts the green frame on editButtons[1].
     * The next call that finds space puts the red frame back once and clears the flag.
     */
    private boolean frameIsRed;
    /**
     * Scratch silent note. placeNote writes it after a shortened tuplet member so that the group
     * keeps its total length.
     */
    private NoteData tieNote;
    private ImageView bottomFrame;
    /**
     * Seventeen edit and control buttons, in the index order onCreate sets: 0 replay, 1
     * correction, 2 trash, 3 delete, 4 dot, 5 tie, 6 tuplet, 7 to 11 whole down to sixteenth
     * notes, and 12 to 16 the matching rests.
     */
    private ImageView[] editButtons;
    private RhythmRenderer staffView;
    /**
     * Shared settings holder. exerciseIndex and sectionIndex pick the exercise range, and save
     * stores progress once the last exercise of a range is passed.
     */
    private SettingsHolder session;
    /**
     * Five scratch notes that splitDuration fills with the parts of one length; recalcPositions
     * then copies them into notes.
     */
    private NoteData[] splitNotes;
    /**
     * Hit rectangles for the drawn slots. They are set through setNoteHitBoxes and read by
     * handleStaffTouch.
     */
    private NoteHitBox[] noteHitBoxes;
    /**
     * Working copy of the exercise, "701.dat" in the private "dictationwork" directory.
     * loadExercise reads it after constructing RhythmExporter, and onDestroy deletes it.
     */
    private File exerciseFile;
    /**
     * The same private directory. The temporary MIDI file is written here and deleted once the
     * player is prepared.
     */
    private File cacheDir;
    private ImageView helpButton;
    private RhythmHelpDialog helpDialog;
    /**
     * Rhythm settings taken from session: exercise ranges, tempo, instruments, volumes, zoom, the
     * help switch and the note counts used in create mode.
     */
    private RhythmSettings dictationData;
    /**
     * Height of the control row, 13% of the smaller screen side. setControlState also gives this
     * height to the editor rows when it hides them.
     */
    private int controlHeight;
    private ImageView homeButton;
    private ImageView menuButton;
    /**
     * Exists only in create mode, where onCreate looks it up and wires it.
     */
    private ImageView createButton;

    /**
     * The field initializer creates it, so it already exists when onCreate attaches it to the
     * staff image.
     */
    private View.OnTouchListener staffTouchListener = new DictationTouchListener(this);
    
    /**
     * Snaps a value up to the next whole number when its fraction exceeds 0.99, so float drift
     * such as 4999.999 ms becomes 5000. Values like 4333.333 or 0.5 come back unchanged. It
     * assumes a non-negative value, since the int cast truncates toward zero.
     */
    private static double roundUp(double value) {
        if (value - (int)value > 0.99)
            value = (int)value +1;
        return value;
    }
    
    /**
     * Beats still free after the last note; an empty answer returns a fixed 8. Otherwise the last
     * note's end is rounded up to two decimals, so three 0.333 notes ending at 0.999 count as 1.0.
     * The rest of its measure is added to the full measures after it. Example in 4/4 with
     * measureCount 2: a last note in measure 0 ending at 2.666 rounds to 2.67, giving 4 - 2.67 +
     * (2 - 1) * 4 = 5.33.
     */
    private float remainingSpace() {
        float space;
        if (lastNoteIndex < 0) {
            space = 8;
        }
        else {
            float endTime = notes[lastNoteIndex].startBeat + notes[lastNoteIndex].beats;
            // int(1000 * end) * 0.1 gives the end in hundredths with one digit to spare. Any
            // fraction left there means the value lies between two hundredths, so it is raised to
            // the next one.
            float iDiff = ((int)(1000*endTime) * .1f);
            endTime = iDiff-(int)iDiff > 0 ? (.01f)*(int)(iDiff +1) : endTime;
            space = beatsPerMeasure - endTime + (measureCount - (notes[lastNoteIndex].measure + 1)) * beatsPerMeasure;
        }
        return space;
    }
    
    /**
     * Maps a length between its plain and dotted forms. With add set, a dotted value returns its
     * plain value: 0.75 to 0.5, 1.5 to 1, 3 to 2, 6 to 4. Without it, a plain value returns its
     * dotted value, for example 0.5 to 0.75. Any other length comes back unchanged, and since the
     * tests are exact float comparisons, only these literal values match.
     */
    public static float swapTupletValue(float match, boolean add) {
        final float value;
        if (add) {
            if(match == 3/4.f) {
                value = 1/2.f;
            } else if(match == 1.5f) {
                value = 1.0f;
            } else if(match == 3.0f) {
                value = 2.0f;
            } else if(match == 6.0f) {
                value = 4.0f;
            } else {
                value = match;
            }
        } else {
            if(match == 0.5f) {
                value = 3/4f;
            }
            else if(match == 1.0f) {
                value = 1.5f;
            }
            else if(match == 2.0f) {
                value = 3.0f;
            }
            else if(match == 4.0f) {
                value = 6.0f;
            } else {
                value = match;
            }
        }
        return value;
    }
    
    /**
     * Sums the beats of the group members from start to the end of start's group, looking at three
     * slots at most; a negative start returns the group length kept in editState instead. Example:
     * a triplet-eighth group at slots 4 to 6 with 0.333 each, and start 5, sums slots 5 and 6.
     * updateButtonStates compares such a sum with 0.666 to decide whether a quarter-length member
     * fits.
     */
    private float sumGroupLength(int start) {
        float total;
        if (start < 0) {
            total = editState.ratio;
        }
        else {
            total = 0;
            int limit = start + 3;
            // Stops at the first slot that belongs to another group, so a start in the middle
            // counts only the members from start onwards.
            for (int index = start; index < limit && notes[index].lane == notes[start].lane; ++index) {
                // Together these two lines add only the note's length (beats); startBeat is added
                // and then subtracted again.
                total += notes[index].startBeat;
                total = notes[index].beats + total - notes[index].startBeat;
            }
        }
        return total;
    }
    
    /**
     * Static entry to remainingSpace for other classes.
     */
    public static float getRemainingSpace(Dictation context) {
        return context.remainingSpace();
    }
    
    /**
     * Breaks noteLength into values the staff can show, writes them to splitNotes and returns how
     * many it used. Each pass takes the largest plain value (0.5, 1, 2, 4) or dotted value (0.75,
     * 1.5, 3, 6) that fits in what is left, stepping down by 0.25; a remainder below 0.5 is taken
     * as it is. Example: 2.5 gives 2 and then 0.5, and 3.5 gives a dotted 3 and then 0.5.
     */
    private int splitDuration(float noteLength, boolean selected, int parent) {
        int beatValue;
        int count = 0;
        
        // Clears the first four scratch slots so no value from an earlier split survives in them.
        for (int index = 0; index < 4; ++index) {
            NoteData entry = splitNotes[index];
            entry.beats = 0;
            entry.tied = false;
            entry.selected = false;
            entry.dotted = false;
            entry.locked = false;
            entry.startBeat = 0.f;
            entry.measure = 0;
            entry.offset = 0.f;
            entry.lane = -1;
            entry.beatIndex = 0;
            entry.noteCount = -1;
            entry.length = 0.f;
        }
        float leftOver;
        // Each pass adds the chosen part to remaining, so the loop ends once the parts add up to
        // noteLength; a length of 0 or less yields no parts.
        for (float remaining = 0; remaining < noteLength; remaining += leftOver) {
            
            leftOver = noteLength - remaining;
            
            // shorten the rest until it is a plain or dotted note value
            while (true) {
                // The listed values end the search: 0.75, 1.5, 3 and 6 are dotted (beatValue 1),
                // while 0.5, 1, 2, 4 and anything below 0.5 are plain (beatValue 0).
                if (leftOver >= .5f && leftOver != .5f) {
                    if (leftOver == 0.75f) {
                        beatValue = 1;
                        break;
                    }
                    if (leftOver != 1.0f) {
                        if (leftOver == 1.5f) {
                            beatValue = 1;
                            break;
                        }
                        if (leftOver != 2.0f) {
                            if (leftOver == 3.0f) {
                                beatValue = 1;
                                break;
                            }
                            if (leftOver != 4.0f) {
                                if (leftOver == 6.0f) {
                                    beatValue = 1;
                                    break;
                                }
                                // Not a showable value, so a sixteenth is taken off and the test
                                // runs again; 2.25 becomes 2.0 on the next pass.
                                leftOver -= 0.25f;
                                continue;
                            }
                        }
                    }
                }
                beatValue = 0;
                break;
            }
            
            // Every part starts from cleared fields except length, which recalcPositions sets on
            // the first part when it needs to.
            final NoteData slot = splitNotes[count];
            slot.beats = leftOver;
            slot.tied = selected;
            // The tied flag passes to every part. Sounding parts (tied false) are joined to the
            // next part, so scoring treats them as one sound, while silent parts stay unjoined.
            // recalcPositions clears the join on the last part.
            slot.selected = !selected;
            slot.dotted = beatValue != 0;
            slot.locked = false;
            slot.startBeat = 0.f;
            slot.measure = 0;
            slot.offset = 0.f;
            slot.lane = -1;
            slot.beatIndex = 0;
            // Every part points to the slot that will hold the first part, so removeNote and
            // recalcPositions can reach the total stored there.
            slot.noteCount = parent;
            ++count;
        }
        
        return count;
    }
    
    public static int getControlState(Dictation context) {
        return context.controlState;
    }
    
    /**
     * Stores the value and returns it, so a caller can assign it inside an expression; the other
     * set* helpers work the same way.
     */
    public static int setTouchX(Dictation context, int value) {
        context.touchX = value;
        return value;
    }
    
    public static long getStartTime(Dictation context) {
        return context.startTime;
    }
    
    public static long setStartTime(Dictation context, long value) {
        context.startTime = value;
        return value;
    }
    
    public static ImageView getTimerIcon(Dictation context) {
        return context.timerIcon;
    }
    
    public static RhythmSettings getDictationData(Dictation context) {
        return context.dictationData;
    }
    
    public static SettingsHolder getSession(Dictation context) {
        return context.session;
    }
    
    public static NoteStats getEditState(Dictation context) {
        return context.editState;
    }
    
    public static RhythmRenderer getStaffView(Dictation context) {
        return context.staffView;
    }
    
    public static NoteCursor getSelection(Dictation context) {
        return context.selection;
    }
    
    /**
     * Writes a note of |noteLength| beats after the cursor; a negative length makes a silent note
     * (tied set). checkFits must pass first. With preserveSelection, a pending range is deleted
     * first, and outside a group an empty slot is opened after the cursor. Inside a group
     * (editState.count above 0) the slot after the cursor is overwritten instead. The cursor then
     * moves onto the new note, and positions are recalculated from there.
     */
    private void placeNote(float noteLength, boolean preserveSelection) {
        boolean selected;
        if (noteLength < 0.f) {
            noteLength = Math.abs(noteLength);
            selected = true;
        }
        else {
            selected = false;
        }
        
        if (checkFits(noteLength)) {
            if (preserveSelection) {
                if (selection.pending) {
                    // Read before deleteSelection moves any slots. Whether the last note of the
                    // range sits outside a tuplet group decides if a new slot is opened
                    // afterwards.
                    final boolean doShift = notes[selection.count].lane < 0;
                    deleteSelection(false);
                    if (doShift)
                        shiftNotes(selection.beat + 1, selection.beat + 2);
                }
                else if (editState.count <= 0) {
                    if (selection.beat == lastNoteIndex)
                        ++lastNoteIndex;
                    else
                        shiftNotes(selection.beat + 1, selection.beat + 2);
                }
            }
            
            ++selection.beat;
            workingNote.beats = noteLength;
            workingNote.tied = selected;
            workingNote.length = 0.f;
            workingNote.noteCount = -1;
            workingNote.dotted = false;
            workingNote.selected = false;
            workingNote.locked = false;
            workingNote.measure = 0;
            workingNote.startBeat = 0.f;
            workingNote.beatIndex = 0;
            
            if (editState.count > 0) {
                
                // Group members take the anchor slot as lane and the group length as offset.
                // beatIndex is 2 for the two-member groups of 12/8 and 3 for the three-member
                // groups of other signatures.
                workingNote.lane = editState.index;
                workingNote.offset = editState.ratio;
                if (timeSigNumerator == 12)
                    workingNote.beatIndex = 2;
                else
                    workingNote.beatIndex = 3;
                
                // Editing a member of an existing group. When the new length or the group differs
                // from the slot being overwritten, a neighbouring slot is removed or a silent
                // filler is added, so the group still adds up to its offset.
                if (editState.count == 2) {
            
                    if ((noteLength != notes[selection.beat].beats || editState.ratio != notes[selection.beat].offset) && notes[selection.beat].offset != 0.f) {
                        
                        // groupEnd ends as the first slot after the group, which has at most three
                        // members.
                        int groupEnd = editState.index;
                        int limit = groupEnd + 3;
                        for (int index = editState.index; index < limit && notes[index].lane == editState.index; ++index) {
                            ++groupEnd;
                        }
                        
                        // Group of length 2, with members of 0.666 or 1.333. Entering 1.333 takes
                        // two thirds of the group, so the following member is removed when it
                        // belongs to the group. Entering 0.666 leaves a third free, so a silent
                        // 0.666 member is inserted after it: [1.333, 0.666] becomes [0.666, rest
                        // 0.666, 0.666].
                        if (notes[selection.beat].offset == 2.f) {
                    
                            if(noteLength == 1.333f) {
                                if (notes[selection.beat].lane == notes[selection.beat +1].lane)
                                    shiftNotes(selection.beat +2, selection.beat +1);
                                else
                                    shiftNotes(selection.beat +1, selection.beat);
                            }
                            
                            if(noteLength == 0.666f) {
                                shiftNotes(selection.beat, selection.beat +1);
                                tieNote.beats = 0.666f;
                                tieNote.tied = true;
                                tieNote.selected = false;
                                tieNote.dotted = false;
                                tieNote.locked = false;
                                tieNote.offset = editState.ratio;
                                tieNote.lane = editState.index;
                                tieNote.beatIndex = 0;
                                tieNote.length = 0.f;
                                tieNote.noteCount = -1;
                                
                                setNoteAt(tieNote, selection.beat +1);
                            }
                        }
                        
                        // Group of length 1, with members of 0.333 or 0.666. Entering 0.666 while
                        // the next slot is in the group removes the group's last member. Entering
                        // 0.333 inserts a silent 0.333 after the slot, so [0.666, 0.333] becomes
                        // [0.333, rest 0.333, 0.333].
                        if (notes[selection.beat].offset == 1.f) {
                            
                            if(noteLength == 0.666f && notes[selection.beat].lane == notes[selection.beat +1].lane) {
                                shiftNotes(groupEnd, groupEnd -1);
                            }
                            if(noteLength == 0.333f) {
                                shiftNotes(selection.beat, selection.beat +1);
                                tieNote.beats = 0.333f;
                                tieNote.tied = true;
                                tieNote.selected = false;
                                tieNote.dotted = false;
                                tieNote.locked = false;
                                tieNote.offset = editState.ratio;
                                tieNote.lane = editState.index;
                                tieNote.beatIndex = 0;
                                tieNote.length = 0.f;
                                tieNote.noteCount = -1;
                                
                                setNoteAt(tieNote, selection.beat +1);
                            }
                        }
                    }
                    
                    // Once the slot after the new note is outside the group, group editing ends
                    // and later notes go in as plain notes.
                    if(editState.index != notes[selection.beat +1].lane) {
                        editState.count = 0;
                        editState.ratio = 0.f;
                        editState.index = -1;
                    }
                }
            }
            
            else {
                workingNote.lane = -1;
                workingNote.offset = 0.f;
            }
            
            // Written only after all the shifts above, so none of them can move it.
            setNoteAt(workingNote, selection.beat);
            
            // Lays out the new note and everything after it, splitting the note if it now crosses
            // a bar line.
            recalcPositions(selection.beat);
            
            // While clearNote refills a group (count 1), clearNote redraws once at the end, so the
            // intermediate states are never drawn.
            if (editState.count != 1) {
                updateStaff();
            }
        }
    }
    
    /**
     * Moves notes[from..lastNoteIndex] by |from - to| slots. Moving down (to < from) deletes slots
     * to..from-1; moving up opens empty slots from..to-1. The lane and noteCount of each moved
     * note shift by the same amount, so they still point at its anchor or first part. Example with
     * lastNoteIndex 5: shiftNotes(2, 4) moves slots 5 down to 2 into 7 down to 4, clears 2 and 3,
     * and sets lastNoteIndex to 7. shiftNotes(4, 2) moves 4 and 5 into 2 and 3, clears 4 and 5,
     * and sets it to 3.
     */
    private void shiftNotes(int from, int to) {

        int shiftCount = Math.abs(from - to);
        
        if (to < from) {
            // Moving down, every write lands below the slot being read, so copying upward from
            // `from` reads each slot before anything overwrites it.
            for (int index = from; index <= lastNoteIndex; ++index) {
                NoteData noteTemp = tempNote;
                noteTemp.beats = notes[index].beats;
                noteTemp.tied = notes[index].tied;
                noteTemp.selected = notes[index].selected;
                noteTemp.dotted = notes[index].dotted;
                noteTemp.locked = notes[index].locked;
                noteTemp.offset = notes[index].offset;
                if (notes[index].lane < 0)
                    noteTemp.lane = -1;
                else
                    noteTemp.lane = notes[index].lane - shiftCount;
                noteTemp.beatIndex = notes[index].beatIndex;
                noteTemp.startBeat = notes[index].startBeat;
                noteTemp.measure = notes[index].measure;
                noteTemp.length = notes[index].length;
                if (notes[index].noteCount < 0)
                    noteTemp.noteCount = -1;
                else
                    noteTemp.noteCount = notes[index].noteCount - shiftCount;
                
                setNoteAt(noteTemp, index - shiftCount);
            }
            // Clears the slots left behind at the old end so that they read as empty (beats 0).
            for (int index = lastNoteIndex - shiftCount + 1; index <= lastNoteIndex; ++index)
                resetNote(index);
            lastNoteIndex -= shiftCount;
        }
        else {
            // Moving up, the copy runs from the end downward so that no slot is overwritten before
            // it has been copied.
            for (int index = lastNoteIndex; index >= from; --index) {
                NoteData noteTemp = tempNote;
                noteTemp.beats = notes[index].beats;
                noteTemp.tied = notes[index].tied;
                noteTemp.selected = notes[index].selected;
                noteTemp.dotted = notes[index].dotted;
                noteTemp.locked = notes[index].locked;
                noteTemp.offset = notes[index].offset;
                if (notes[index].lane < 0)
                    noteTemp.lane = -1;
                else
                    noteTemp.lane = notes[index].lane + shiftCount;
                noteTemp.beatIndex = notes[index].beatIndex;
                noteTemp.startBeat = notes[index].startBeat;
                noteTemp.measure = notes[index].measure;
                noteTemp.length = notes[index].length;
                if (notes[index].noteCount < 0)
                    noteTemp.noteCount = -1;
                else
                    noteTemp.noteCount = notes[index].noteCount + shiftCount;
                
                setNoteAt(noteTemp, index + shiftCount);
            }
            // Clears the opened gap so callers find empty slots to fill; the upward move needs
            // lastNoteIndex plus the shift to stay below 320.
            for (int index = from; index < to; ++index)
                resetNote(index);
            lastNoteIndex += shiftCount;
        }
    }
    
    public static void triggerGoHome(Dictation context) {
        context.goHome();
    }
    
    /**
     * Public entry to placeNote with preserveSelection set; a negative length inserts a silent
     * note.
     */
    public static void insertNote(Dictation context, float notePitch) {
        context.placeNote(notePitch, true);
    }
    
    public static void triggerControlState(Dictation context, int value) {
        context.setControlState(value);
    }
    
    public static void shiftNotesFrom(Dictation context, int start, int end) {
        context.shiftNotes(start, end);
    }
    
    /**
     * Copies the layout and edit fields of source into the slot at index. weight, score and muted
     * stay as they were in that slot.
     */
    private void setNoteAt(NoteData source, int index) {
        NoteData note = notes[index];
        note.beats = source.beats;
        note.tied = source.tied;
        note.selected = source.selected;
        note.dotted = source.dotted;
        note.locked = source.locked;
        note.offset = source.offset;
        note.lane = source.lane;
        note.beatIndex = source.beatIndex;
        note.startBeat = source.startBeat;
        note.measure = source.measure;
        note.length = source.length;
        note.noteCount = source.noteCount;
    }
    
    /**
     * Decides whether requestedLength can go at the cursor; with the cursor before the first note
     * it always passes. Otherwise total is the length the edit would free: the pending range
     * summed, or the note at the cursor. The space test runs only when the rounded total or group
     * length differs from the values stored at the cursor slot and the answer has more than one
     * note. It then fails, with a toast, when the request is larger than the freed length plus
     * remainingSpace.
     */
    private boolean checkFits(float requestedLength) {
        final boolean result;
        if (selection.beat < 0) {
            result = true;
        }
        else {
            float total;
            float ratio;
            
            if (selection.pending) {
                int end = selection.count;
                total = 0.f;
                ratio = 0.f;
                // Sums the range from its last slot back to the first slot after the cursor.
                for (int index = end; index > selection.beat; --index) {
                    total += notes[index].beats;
                    ratio += notes[index].offset;
                }
            }
            else {
                total = notes[selection.beat].beats;
                ratio = notes[selection.beat].offset;
            }

            // round up to two decimals to absorb float error
            float workingLength = total;
            float offsetLength = ratio;
            
            // The same two-decimal round-up as remainingSpace, applied to both sums, so a float
            // sum such as 0.999 compares as 1.0.
            float iTotal = ((int)(1000*workingLength) * .1f);
            workingLength = iTotal-(int)iTotal > 0 ? (.01f)*(int)(iTotal +1) : workingLength;
            
            iTotal = ((int)(1000*offsetLength) * .1f);
            offsetLength = iTotal-(int)iTotal > 0 ? (.01f)*(int)(iTotal +1) : offsetLength;
            
            if ((notes[selection.beat].beats != workingLength || notes[selection.beat].offset != offsetLength) && lastNoteIndex > 0) {
                final float remaining = remainingSpace();
                
                if (requestedLength > workingLength + remaining) {
                    final String message;
                    
                    // No space at all means the score is full; any other shortfall means this
                    // length does not fit. When the test runs with 1.5 beats selected and 0.5
                    // free, a whole note (4) needs more than 2.0 and gets the second message.
                    if (remaining == 0) {
                        message = context.getResources().getString(R.string.the_score_is_full);
                    }
                    else {
                        message = context.getResources().getString(R.string.this_length_does_not_fit);
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    return false;
                }
                else {
                    result = true;
                }
            }
            else {
                result = true;
            }
        }
        
        return result;
    }
    
    public static boolean isCreateMode(Dictation context) {
        return context.isCreateMode;
    }
    
    public static ImageView[] getEditButtons(Dictation context) {
        return context.editButtons;
    }
    
    public static NoteData[] getNotes(Dictation context) {
        return context.notes;
    }
    
    public static boolean[] getButtonEnabled(Dictation context) {
        return context.buttonEnabled;
    }
    
    /**
     * Returns the number before increasing it, like exerciseNumber++; that number appears in the
     * create-mode title.
     */
    public static int incrementExerciseNumber(Dictation context) {
        int result = context.exerciseNumber;
        context.exerciseNumber = result +1;
        return result;
    }
    
    public static int setTouchY(Dictation context, int value) {
        context.touchY = value;
        return value;
    }
    
    public static long getLastTime(Dictation context) {
        return context.lastTime;
    }
    
    public static long setLastTime(Dictation context, long value) {
        context.lastTime = value;
        return value;
    }
    
    /**
     * Deletes the slot at index and closes the gap. A part of a split note first subtracts its
     * beats from the total kept on the first part. The previous note then loses its join flag,
     * since the note it was joined to is gone.
     */
    private void removeNote(int index) {
        if (notes[index].noteCount >= 0) {
            final int countIdx = notes[index].noteCount;
            notes[countIdx].length -= notes[index].beats;
        }
        shiftNotes(index + 1, index);
        if (index > 0 && notes[index - 1].selected)
            notes[index - 1].selected = false;
    }
    
    /**
     * Starts the audio from the beginning and schedules the count-in tasks. The pulse is
     * beatDuration, multiplied by 1.5 and rounded in 12/8; 3/4 uses three pulses and every other
     * signature four. Each task after the first fires 3% of a pulse early. Example in 4/4 at tempo
     * 60 (pulse 1000 ms, offset 30): tasks 1 to 4 run at 0, 970, 1970 and 2970 ms, and task 0 at
     * 3970 ms.
     */
    public static void startPlayback(final Dictation context) {
        context.staffScroll.smoothScrollTo(0, 0);
        context.playing = true;
        context.player.seekTo(0);
        context.player.start();
        
        int playbackGap;
        
        switch (context.timeSigNumerator) {
            
            case 3 :
                playbackGap = 3;
                break;
            case 4 :
                playbackGap = 4;
                break;
            case 12 :
                playbackGap = 4;
                break;
            default :
                playbackGap = 4;
                break;
        }
        
        double delayMs = context.beatDuration;
        // In 12/8 the stored tempo was already multiplied by 1.5, so beatDuration is two thirds of
        // the pulse. Multiplying by 1.5 restores the pulse: tempo 90 gives 666.7 ms and a 1000 ms
        // pulse.
        if (context.timeSigNumerator == 12)
            delayMs = Math.round(delayMs * 1.5);
        
        final double offset = 0.03 * delayMs;
        // Counts down from the pulse count, so in 3/4 index 4 is never reached and task 0 runs at
        // 2970 ms at tempo 60. Each index maps to a fixed delay, so the loop order does not change
        // when the tasks fire.
        for (int index = playbackGap; index >= 0; --index) {
            switch (index) {
                case 0:
                    context.handler.postDelayed(context.beatTasks[0], (long)((playbackGap * delayMs) -offset));
                break;
                case 1:
                    context.handler.postDelayed(context.beatTasks[1],0);
                break;
                case 2:
                    context.handler.postDelayed(context.beatTasks[2], (long)(delayMs - offset));
                break;
                case 3:
                    context.handler.postDelayed(context.beatTasks[3], (long)((2 * delayMs) -offset));
                break;
                case 4:
                    context.handler.postDelayed(context.beatTasks[4], (long)((3 * delayMs) -offset));
                break;}
        }
        
        context.editButtons[0].setImageResource(R.drawable.edit_stop);
        context.counterText.setText("");
    }
    
    /**
     * Inserts a tuplet group after the cursor: two members of |noteLength| in 12/8, three
     * otherwise. editState.index is set to the first new slot before placeNote runs, so when
     * editState.count is above 0 each member gets that slot as its lane. The growth of the answer
     * is added to lastNoteIndex only after the members are written, and recalcPositions then lays
     * out the whole group. A negative length places silent members and then selects the first one
     * as a pending range inside the group.
     */
    public static void insertTuplet(Dictation context, float noteLength) {
        final boolean isSelected = noteLength < 0.f;
        final float actualLength = Math.abs(noteLength);
        
        if (context.checkFits(actualLength)) {
            if (context.selection.pending)
                context.deleteSelection(false);
            int startIndex = context.selection.beat + 1;
            context.editState.index = startIndex;
            int overflow;
            if (context.timeSigNumerator == 12) {
                // When the cursor is inside the answer, the member slots are opened here. At the
                // end of the answer nothing is shifted, and the new slots lie past lastNoteIndex
                // until the overflow below is added.
                if (context.selection.beat < context.lastNoteIndex) {
                    context.shiftNotes(startIndex, startIndex + 2);
                    overflow = 0;
                }
                else {
                    overflow = 2;
                }
                context.placeNote(noteLength, false);
                context.placeNote(noteLength, false);
            }
            else {
                if (context.selection.beat < context.lastNoteIndex) {
                    context.shiftNotes(startIndex, startIndex + 3);
                    overflow = 0;
                }
                else {
                    overflow = 3;
                }
                context.placeNote(noteLength, false);
                context.placeNote(noteLength, false);
                context.placeNote(noteLength, false);
            }
            
            context.lastNoteIndex = overflow + context.lastNoteIndex;
            
            if (isSelected) {
                
                // select the first part
                if (context.timeSigNumerator == 12)
                    context.selection.beat  -= 2;
                else
                    context.selection.beat -= 3;
                    
                context.editState.count = 2;
                context.selection.count = context.selection.beat +1;
                context.selection.pending = true;
            
            } else {
                context.editState.count = 0;
                context.editState.ratio = 0.f;
                context.editState.index = -1;
            }
            
            context.resetEditButtonImages();
            context.recalcPositions(startIndex);
            context.updateStaff();
        }
    }
    
    /**
     * Removes the pending range, or the note at the cursor when no range is pending. Range slots
     * are handled from last to first, so a removal never moves a slot still to visit. Group
     * members go through clearNote, which keeps the group's length by filling in rests, and other
     * notes go through removeNote. With callback set, the staff is redrawn.
     */
    private void deleteSelection(boolean callback) {
        if (selection.pending) {
            final int startBeat = selection.beat;
            int end = selection.count;
            // selection.beat starts at the range end and steps back with each removed note,
            // because clearNote's refill writes relative to selection.beat; afterwards the cursor
            // returns to where the range started.
            selection.beat = end;
            for (int index = end; index > startBeat; --index) {
                if (notes[index].lane >= 0) {
                    clearNote(index);
                }
                else {
                    removeNote(index);
                    --selection.beat;
                }
            }
            selection.beat = startBeat;
        }
        else {
            if (notes[selection.beat].lane >= 0) {
                clearNote(selection.beat);
            }
            else {
                removeNote(selection.beat);
                --selection.beat;
            }
        }
        
        recalcPositions(selection.beat);
        
        selection.pending = false;
        
        if (callback)
            updateStaff();
    }
    
    public static int getMeasureCount(Dictation context) {
        return context.measureCount;
    }
    
    public static int setDownX(Dictation context, int value) {
        context.downX = value;
        return value;
    }
    
    /**
     * Deletes a tuplet member. When noteIndex is the group's anchor and either no range is pending
     * or the range reaches the group's last member, the whole group is removed (up to four slots).
     * Otherwise the member is replaced by silent members, so the group keeps its total: 0.333
     * rests for a length-1 group, 0.666 rests for a length-2 group, one 0.75 rest for a 1.5 group.
     * Example: deleting the 0.666 in [0.333, 0.666] gives [0.333, rest 0.333, rest 0.333].
     */
    private void clearNote(int noteIndex) {
        // determine if this is a regular note or an anchor note
        final boolean removeNote;
        
        if (notes[noteIndex].lane == noteIndex) {
            
            if (selection.pending) {
                // get last note of the group
                int groupEnd = notes[noteIndex].lane;
                int limit = groupEnd + 3;
                for (int index = notes[noteIndex].lane; index < limit && notes[index].lane == notes[noteIndex].lane; ++index) {
                    groupEnd = index;
                }
                
                if (timeSigNumerator != 12) {
                    // A range that reaches the group's last member covers the whole group, so the
                    // group goes. A shorter range starting at the anchor only refills the anchor.
                    if (selection.count >= groupEnd) {
                        removeNote = true;
                    }
                    else {
                        removeNote = false;
                    }
                }
                else {
                    if (selection.count >= groupEnd) {
                        removeNote = true;
                    }
                    else {
                        removeNote = false;
                    }
                }
            }
            else {
                removeNote = true;
            }
        }
        else {
            removeNote = false;
        }
        
        if(removeNote) {
            
            // Counts the anchor and up to three following slots that share its lane.
            int length = 1;
            while (length < 4 && notes[(noteIndex + length)].lane == notes[noteIndex].lane)
                ++length;
            
            // Removing the group also ends any group editing and moves the cursor back before the
            // removed slots.
            shiftNotes(length + noteIndex, noteIndex);
            editState.index = -1;
            editState.ratio = 0.f;
            editState.count = 0;
            --selection.beat;
            if (noteIndex > 0) {
                if (notes[(noteIndex - 1)].selected)
                    notes[(noteIndex - 1)].selected = false;
            }
        }
        else {

            // The group is remembered before the slot is reset, because the filler rests placed
            // below take their lane and offset from editState.
            editState.index = notes[noteIndex].lane;
            editState.ratio = notes[noteIndex].offset;
            
            // The removed member's length decides how many filler rests go in: a 0.666 in a
            // length-1 group, or a 1.333 in a length-2 group, needs two.
            final float remaining = Math.abs(notes[noteIndex].beats);
            resetNote(noteIndex);
            // placeNote writes at selection.beat + 1, so this step back makes it write at the
            // cursor slot again, which is the cleared slot when the cursor is on it.
            --selection.beat;
            // count 1 marks the refill, which stops placeNote from redrawing after each step.
            editState.count = 1;
            final float ratio = editState.ratio;
            if (ratio == 1.f) {
                placeNote(-0.333f, false);
                if (remaining == 0.666f) {
                    // Opens one more slot after the first rest for the second rest; the cursor is
                    // then moved back onto the first rest.
                    shiftNotes(selection.beat + 1, selection.beat + 2);
                    placeNote(-0.333f, false);
                    --selection.beat;
                }
            }
            if (ratio == 2.f) {
                placeNote(-0.666f, false);
                if (remaining == 1.333f) {
                    shiftNotes(selection.beat + 1, selection.beat + 2);
                    placeNote(-0.666f, false);
                    --selection.beat;
                }
            }
            if (ratio == 1.5f)
                placeNote(-0.75f, false);
            
            // placeNote ends group editing when the slot after its note is outside the group. The
            // group state is restored here, so the cursor stays in group editing.
            if (editState.count == 0) {
                editState.count = 2;
                editState.ratio = notes[noteIndex].offset;
                editState.index = notes[noteIndex].lane;
            }
            --selection.beat;
        }
        if (editState.count == 1)
            editState.count = 2;
        recalcPositions(noteIndex);
        updateStaff();
    }
    
    public static void triggerShowHelp(Dictation context) {
        context.showHelp();
    }
    
    public static int getLastNoteIndex(Dictation context) {
        return context.lastNoteIndex;
    }
    
    public static int setDownY(Dictation context, int value) {
        context.downY = value;
        return value;
    }
    
    /**
     * Recomputes startBeat and measure for every slot from startIndex (0 when negative) to
     * lastNoteIndex, each from the end of the slot before it, and wraps to beat 0 of the next
     * measure at beatsPerMeasure. Along the way it rebuilds notes that were split into joined
     * parts, breaks notes that cross a bar line into parts, turns a tuplet group that crosses a
     * bar line back into one note, and sets locked on notes that start on a pulse.
     */
    private void recalcPositions(int startIndex) {
        
        // first starting beat
        final int beatInitial = 0;
        
        int index = startIndex < 0 ? beatInitial : startIndex;
        
        // recheck position and measure for current note and all following
        while (index <= lastNoteIndex) {
            
            float position;
            int measureCount;
            if (index > 0) {
                
                // determine the beat position for next note based on current note
                position = notes[index -1].startBeat + notes[index -1].beats;
                measureCount = notes[index -1].measure;
                
                // round only outside tuplet groups or on their first note
                if (notes[index].lane < 0 || notes[index].lane == index) {
                // Members after a group's anchor keep the raw sum, so a triplet lies at 0, 0.333
                // and 0.666, while the slot after it starts at 0.999 rounded up to 1.0.
                float iDiff = ((int)(1000*position) * .1f);
                position = iDiff-(int)iDiff > 0 ? (.01f)*(int)(iDiff +1) : position;}
            }
            else {
                position = beatInitial;
                measureCount = 0;
            }
            
            // overflow to new measure
            if (position >= beatsPerMeasure) {
                // Notes that cross the bar line are split below, so a position at or past
                // beatsPerMeasure is taken as beat 0 of the next measure.
                position = beatInitial;
                ++measureCount;
            }
            
            // set new position values
            notes[index].startBeat = position;
            notes[index].measure = measureCount;
            
            // rebuild a note that was split into tied parts
            
            final boolean selected = notes[index].tied;
            // A positive length marks the first part of a split note and holds the unsplit total.
            // If more than one part follows, all parts are removed and the total is split again
            // from this slot, so a moved note is regrouped into the largest values that fit. A
            // single remaining part just loses its split marks.
            if (notes[index].length > 0.f) {
                final int noteCount = notes[index].noteCount;
                final float rhythmValue = notes[noteCount].length;
                int offset = 1;
                // Counts this part plus the consecutive slots after noteCount that are marked as
                // parts.
                for (int index2 = (noteCount + 1); index2 <= lastNoteIndex && notes[index2].noteCount >= 0; ++index2)
                    ++offset;
                
                if (offset > 1) {
                    // Removes all parts, starting at the first one, and then opens count slots
                    // there for the new split.
                    shiftNotes(noteCount + offset, noteCount);
                    int count = splitDuration(rhythmValue, selected, index);
                    int start = noteCount + count;
                    shiftNotes(noteCount, start);
                    int splitIndex = 0; for (int index3 = index;
                        index3 < start; ++index3)  {
                        setNoteAt(splitNotes[splitIndex], index3);
                        notes[index3].noteCount = index;
                        ++splitIndex;
                    }
                    notes[index].length = rhythmValue;
                    notes[index].startBeat = position;
                    notes[index].measure = measureCount;
                    // The last part is not joined to whatever follows it.
                    notes[start -1].selected = false;
                } else {
                    notes[index].length = 0.f;
                    notes[index].noteCount = -1;
                }
            }
            
            if (notes[index].startBeat + notes[index].beats > beatsPerMeasure) {
                // A group member past the bar line collapses its whole group. A length-1 group
                // becomes one 1-beat note (two slots removed), a 1.5 group one 1.5-beat note (one
                // removed), and a length-2 group one 2-beat note (two removed). index moves back
                // to the anchor, and that single note is then split at the bar line like any
                // other.
                if (notes[index].lane >= 0) {
                    // a tuplet group crossing the bar line becomes a single note again
                    if (notes[index].offset == 1.f) {
                        index = notes[index].lane;
                        shiftNotes(index + 3, index + 1);
                        NoteData workingNote1 = notes[index];
                        workingNote1.beats = 1.f;
                        workingNote1.length = 0.f;
                        workingNote1.noteCount = -1;
                        workingNote1.tied = selected;
                        workingNote1.dotted = false;
                        workingNote1.lane = -1;
                        workingNote1.offset = 0.f;
                        workingNote1.beatIndex = 0;
                    }
                    if (notes[index].offset == 1.5f) {
                        index = notes[index].lane;
                        shiftNotes(index + 2, index + 1);
                        NoteData workingNote1 = notes[index];
                        workingNote1.beats = 1.5f;
                        workingNote1.length = 0.f;
                        workingNote1.noteCount = -1;
                        workingNote1.tied = selected;
                        workingNote1.dotted = true;
                        workingNote1.lane = -1;
                        workingNote1.offset = 0.f;
                        workingNote1.beatIndex = 0;
                    }
                    if (notes[index].offset == 2) {
                        index = notes[index].lane;
                        shiftNotes(index + 3, index + 1);
                        NoteData workingNote1 = notes[index];
                        workingNote1.beats = 2.f;
                        workingNote1.length = 0.f;
                        workingNote1.noteCount = -1;
                        workingNote1.tied = selected;
                        workingNote1.dotted = true;
                        workingNote1.lane = -1;
                        workingNote1.offset = 0.f;
                        workingNote1.beatIndex = 0;
                    }
                    position = notes[index].startBeat;
                    measureCount = notes[index].measure;
                }
                // Splits the note into the part that fits before the bar line and the part after
                // it. Example in 4/4: a half note (2) at beat 3 becomes a quarter at beat 3,
                // joined to a quarter in the next measure. The first part keeps length 2, and both
                // parts point to it through noteCount.
                final float remaining = beatsPerMeasure - notes[index].startBeat;
                final float length = notes[index].beats - remaining;
                final int partCount = splitDuration(remaining, selected, index);
                splitNotes[0].length = notes[index].beats;
                // A cursor on the last note stays at the end of the answer after the parts are
                // added.
                if (selection.beat == lastNoteIndex)
                    selection.beat += partCount -1;
                // An empty next slot means the note was last, so the answer just grows. Otherwise
                // the following notes move up to make room for the extra parts.
                if (notes[index +1].beats != 0)
                    shiftNotes(index, partCount -1 +index);
                else {
                    lastNoteIndex += partCount -1;
                }
                
                int splitIndex = 0; for (int index4 = index;
                    index4 < (partCount + index); ++index4) {
                    setNoteAt(splitNotes[splitIndex], index4);
                    ++splitIndex;
                }
                
                // setNoteAt cleared startBeat and measure, so the first part gets its position
                // back; the loop positions the later parts when it reaches them.
                notes[index].startBeat = position;
                notes[index].measure = measureCount;
                
                int partIndex2 = index + partCount;
                int partCount2 = splitDuration(length, selected, index);
                if (selection.beat == lastNoteIndex)
                    selection.beat += partCount2;
                if (notes[partIndex2].beats != 0) {
                    shiftNotes(partIndex2, partIndex2 + partCount2);
                }
                else {
                    lastNoteIndex += partCount2;
                }
                
                splitIndex = 0; for (int index5 =
                         partIndex2; index5 < partIndex2 + partCount2; ++index5) {
                    setNoteAt(splitNotes[splitIndex], index5);
                    ++splitIndex;
                }
                // Ends the join chain at the last part.
                notes[((partIndex2 + partCount2) -1)].selected = false;
            }
            
            // A silent note joins no neighbour, so the previous note and this one both lose their
            // join flags.
            if (selected && selection.beat > 0) {
                if (notes[(index - 1)].selected)
                    notes[(index - 1)].selected = false;
                if (notes[index].selected)
                    notes[index].selected = false;
            }
            
            // locked marks a note that starts on a pulse: a whole beat, or a multiple of 1.5 beats
            // in 12/8, checked in thousandths of a beat with a tolerance of 3. Example: 1.5 in
            // 12/8 gives 1500 % 1500 = 0 and is locked, while 0.5 in 4/4 gives 500 and is not.
            final int timeValue = (int)(notes[index].startBeat * 1000);
            final boolean isTuplet = timeSigNumerator == 12;
            
            if (isTuplet) {
                if (timeValue % 1500 < 3)
                    notes[index].locked = true;
                else
                    notes[index].locked = false;
            } else if (timeValue % 1000 < 3)
                notes[index].locked = true;
            else
                notes[index].locked = false;
            
            ++index;
        }
    }
    
    /**
     * Scores the answer and shows the result. Both arrays first get weight (start) and score (end)
     * as running sums of beats. A recorded sounding note counts as found when a sounding answer
     * note or joined chain starts and ends within 0.05 beats of it; a found chain marks every
     * recorded entry in the chain. A recorded silent entry counts as found when no sounding answer
     * note overlaps its span. The found percentage is raised by the share of plays left, halved,
     * and 80 passes.
     */
    public static void scoreExercise(Dictation context) {
        context.playbackAvailable = true;
        int limit = context.lastNoteIndex +1;
        context.recordedNotes[0].weight = 0;
        context.recordedNotes[0].score = context.recordedNotes[0].beats;
        
        for (int index = 1; index < context.recordedCount; ++index) {
            context.recordedNotes[index].weight =  (context.recordedNotes[(index - 1)].score);
            context.recordedNotes[index].score = context.recordedNotes[index].weight + context.recordedNotes[index].beats;
        }
        context.notes[0].weight = 0;
        context.notes[0].score = context.notes[0].beats;
        for (int index = 1; index < limit; ++index) {
            context.notes[index].weight = context.notes[(index - 1)].score;
            context.notes[index].score = context.notes[index].weight + context.notes[index].beats;
        }
        float sum1 = 0.0f;
        float sum2 = 0.0f;
        boolean inNoteGroup2 = false;
        boolean inNoteGroup3 = false;
        int groupStart = -1;
        int groupStart2 = -1;
        int score = 0;
        
        // sum1 holds the start of the current recorded chain. It is renewed only when the previous
        // entry was not joined, so the chain's last entry is compared using the chain's first
        // start.
        for (int noteIndex1 = 0; noteIndex1 < context.recordedCount; ++noteIndex1) {
            if (!inNoteGroup3)
                sum1 = context.recordedNotes[noteIndex1].weight;
            
            float note1End = context.recordedNotes[noteIndex1].score;
            if (context.recordedNotes[noteIndex1].selected) {
                inNoteGroup3 = true;
                if(groupStart < 0)
                    groupStart = noteIndex1;
            } else
                inNoteGroup3 = false;
            // Only the end of a chain is compared; entries joined to the next are skipped until
            // the chain ends.
            if (!inNoteGroup3) {
                if (!context.recordedNotes[noteIndex1].tied) {
                    inNoteGroup2 = false;
                    int noteIndex2 = 0; for ( ; noteIndex2 < limit; ++noteIndex2)  {
                        if (!context.notes[noteIndex2].tied) {
                            if (!inNoteGroup2) {
                                sum2 = context.notes[noteIndex2].weight;
                            }
                            
                            float note2End = context.notes[noteIndex2].score;
                            if (context.notes[noteIndex2].selected) {
                                inNoteGroup2 = true;
                                if (groupStart2 < 0)
                                    groupStart2 = noteIndex2;
                            }
                            else {
                                inNoteGroup2 = false;
                            }
                            
                            if (!inNoteGroup2) {
                                final boolean matchFound;
                                
                                // Starts and ends must agree within 0.05 beats, which absorbs
                                // float error in the running sums.
                                if (Math.abs(sum1 - sum2) < 0.05f && Math.abs(note1End - note2End) < 0.05f) {
                                    matchFound = true;
                                }
                                else 
                                    matchFound = false;
                                if (matchFound) {
                                    context.recordedNotes[noteIndex1].muted = true;
                                    // A found chain also marks its earlier joined entries, back to
                                    // where the chain began.
                                    if (groupStart >= 0) {
                                        int limit2 = groupStart;
                                        for (int noteIndex3 = noteIndex1; noteIndex3 >= limit2; --noteIndex3)
                                            context.recordedNotes[noteIndex3].muted = true;
                                        groupStart = -1;
                                    }
                                    // Ends the search through the answer for this recorded entry.
                                    noteIndex2 = limit;
                                }
                                groupStart2 = -1;
                            }
                        }
                    }
                    groupStart = -1;
                    
                    
                } else {
                    boolean match = true;
                    
                    int noteIndex2b = 0; for ( ; noteIndex2b < limit; ++noteIndex2b)  {
                        // A sounding answer note that starts more than 0.05 before this entry
                        // ends, and ends more than 0.05 after it starts, overlaps it, so the entry
                        // is not found.
                        if (!context.notes[noteIndex2b].tied && context.notes[noteIndex2b].weight + 0.05f < context.recordedNotes[noteIndex1].score && context.notes[noteIndex2b].score - 0.05f > context.recordedNotes[noteIndex1].weight)
                            match = false;
                    }
                    
                    if (match) {
                        context.recordedNotes[noteIndex1].muted = true;
                    }
                }
            }
        }
        
        int count = 0;
        
        for (int index = 0; index < context.recordedCount; ++index) {
            NoteData entry = context.recordedNotes[index];
            if (entry.muted)
                ++count;
        }
        
        // Example: 8 of 10 found gives 80. With 3 of 6 plays left the share is 330 / 6 = 55, the
        // adjusted value is 80 * 55 / 100 + 80 = 124 and the score 62, below the pass mark. With
        // every entry found, the share must reach 60 (for example 6 of 11 plays left) to score 80.
        int accuracyPercent = (int)(((float)count / context.recordedCount) * 100f);
        // Plays left as a share of all plays, scaled by 110 and capped at 100, so the full bonus
        // holds until about a tenth of the plays have been used.
        int remainingPercent = (int)((float)(context.remainingPlays * 110) / context.totalPlays);
        if (remainingPercent > 100)
            remainingPercent = 100;
        
        int adjustedAccuracy = (int)((accuracyPercent * remainingPercent) / 100f) + accuracyPercent;
        
        score = (int)((adjustedAccuracy) * 0.5f);
        
        if (score < 0)
            score = 0;
        if (score > 100)
            score = 100;
        int passScore = 80;
        
       
        // Range list of the current section; the current range's end is the last exercise id in
        // it.
        ExerciseRange[] ranges = context.dictationData.progressions[context.session.sectionIndex].slots;
        int lastExerciseId = ranges[context.session.exerciseIndex].end;
        
        // retry until minimum score value is reached
        if (score < passScore) {
            context.setControlState(CONTROL_RETRY);
        }
        else {
            // On the last exercise of the current range (outside create mode) the editor and
            // control rows are hidden. The range's completed counter goes up and is saved with
            // the rhythm options (save(110)), and no next-exercise control is offered.
            if(context.exerciseId >= lastExerciseId && !context.isCreateMode) {
                LinearLayout line1 = (LinearLayout)context.findViewById(R.id.ll_editor_ligne1);
                LinearLayout line2 = (LinearLayout)context.findViewById(R.id.ll_editor_ligne2);
                RelativeLayout line3 = (RelativeLayout)context.findViewById(R.id.rl_control);
                
                line1.setEnabled(false); line1.setVisibility(View.INVISIBLE);
                line2.setEnabled(false); line2.setVisibility(View.INVISIBLE);
                line3.setEnabled(false); line3.setVisibility(View.INVISIBLE);
                context.counterText.setEnabled(false);
                context.counterText.setVisibility(View.INVISIBLE);
                ranges[context.session.exerciseIndex].progression = ranges[context.session.exerciseIndex].progression +1; context.session.save(110);
            } else {
                context.setControlState(CONTROL_NEXT);
            }
        }
        
        // Draws the exercise and the answer together once scoring is done.
        context.staffView.drawStaffPair(context.measureCount, context.recordedNotes, context.recordedCount, context.notes, limit);
        
        // Values for the result dialog, in order: score, pass mark, entry count, found count,
        // total plays, plays left, and 1 when this was the range's last exercise.
        int[] result = new int[7];
        result[0] = score;
        result[1] = passScore;
        result[2] = context.recordedCount;
        result[3] = count;
        result[4] = context.totalPlays;
        result[5] = context.remainingPlays;
        if(context.exerciseId >= lastExerciseId)
            result[6] = 1;
        else
            result[6] = 0;
        
        RhythmResultsDialog dialog = new RhythmResultsDialog(context.context, result);
        
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * Control-button states set through setControlState. setControlState treats 0 as the editing
     * layout, and create mode uses -1.
     */
    private static final int CONTROL_PLAY = 1;
    private static final int CONTROL_NEXT = 2;
    private static final int CONTROL_RETRY = 3;

    public static int getRemainingPlays(Dictation context) {
        return context.remainingPlays;
        
    }
    
    /**
     * Empties one slot so it reads as unused: beats 0, and lane and noteCount -1.
     */
    private void resetNote(int noteIndex) {
        NoteData note = notes[noteIndex];
        note.beats = 0.f;
        note.tied = false;
        note.selected = false;
        note.dotted = false;
        note.locked = false;
        note.startBeat = 0.f;
        note.measure = 0;
        note.offset = 0.f;
        note.lane = -1;
        note.beatIndex = 0;
        note.noteCount = -1;
    }
    
    public static void refreshLayout(Dictation context) {
        context.updateStaff();
    }
    
    /**
     * Returns the count before lowering it, like remainingPlays--.
     */
    public static int decrementPlays(Dictation context) {
        int result = context.remainingPlays;
        context.remainingPlays = result -1;
        return result;
    }
    
    public static void deleteSelectionNow(Dictation context) {
        context.deleteSelection(true);
    }
    
    /**
     * Marks the answer empty by its index only; the slots keep their old data until they are
     * overwritten or reset.
     */
    public static int resetLastIndex(Dictation context) {
        int result = -1;
        context.lastNoteIndex = result;
        return result;
    }
    
    /**
     * Redraws the answer with the cursor, scrolls so that the cursor's measure is in view (the
     * first slot's when the cursor is before it), then recomputes the buttons. The scroll moves
     * one drawHeight per whole step of measure / zoom, so measure 5 with zoom 2 scrolls two steps.
     * Nothing scrolls when drawStaff returns 0 or less.
     */
    private void updateStaff() {
        int drawHeight = staffView.drawStaff(measureCount, notes, lastNoteIndex + 1, selection);
        
        if (drawHeight > 0) {
            final int scrollIndex;
            if (selection.beat < 0) {
                scrollIndex = 0;
            } else {
                scrollIndex = selection.beat;
            }
            int scrollY = (int)((float)notes[scrollIndex].measure / dictationData.zoom) * drawHeight;
            staffScroll.smoothScrollTo(0, scrollY);
        }
        
        updateButtonStates();
    }
    
    public static void refreshButtonsNow(Dictation context) {
        context.updateButtonStates();
    }
    
    public static int getTimeSignature(Dictation context) {
        return context.timeSigNumerator;
    }
    
    /**
     * Recomputes buttonEnabled from the answer, the cursor, the pending range and editState, then
     * applies it. The value buttons depend on the space the edit may use; tie and dot depend on
     * the single note at the cursor or range start. Inside a tuplet group only the values the
     * group can take stay on, and below exercise 106 only quarter values and the editing commands
     * remain. It may also enter or leave group editing by writing editState.
     */
    private void updateButtonStates() {
        boolean selectionMode;
        int startBeat;
        float barLength;
        
        // A range of two or more notes disables tie and dot, which act on a single note.
        selectionMode = selection.pending && selection.count - selection.beat > 1;
        startBeat = selection.beat +1;
        if (lastNoteIndex >= 0)
            buttonEnabled[2] = buttonEnabled[3] = true;
        else
            buttonEnabled[2] = buttonEnabled[3] = false;
        
        float total = 0.f;
        
        
        if (selection.pending) {
            int index = selection.count;
            while (index > selection.beat) {
                total += notes[index].beats;
                --index;
            }
        }
        
        // round up to two decimals to absorb float error
        float finalTotal = ((int)(1000*total) * .1f);
        finalTotal = finalTotal-(int)finalTotal > 0 ? (.01f)*(int)(finalTotal +1) : total;
        
        final float remaining = remainingSpace();
        // Space this edit can use: what the range frees plus what is still free. Example: a 1 +
        // 0.5 range with 0.5 free gives 2.0, so the half, quarter, eighth and sixteenth values are
        // on and the whole is off.
        final float remainingAlt = finalTotal + remaining;
        
        if (remainingAlt > 0) {
            if (remainingAlt >= 4)
                buttonEnabled[7] = true;
            else
                buttonEnabled[7] = false;
            if (remainingAlt >= 2.f)
                buttonEnabled[8] = true;
            else
                buttonEnabled[8] = false;
            if (remainingAlt >= 1.f)
                buttonEnabled[9] = true;
            else
                buttonEnabled[9] = false;
            if (remainingAlt >= 0.5f)
                buttonEnabled[10] = true;
            else
                buttonEnabled[10] = false;
            if (remainingAlt >= 0.25f)
                buttonEnabled[11] = true;
            else
                buttonEnabled[11] = false;
            // Each rest button follows the note button of the same value.
            buttonEnabled[12] = buttonEnabled[7];
            buttonEnabled[13] = buttonEnabled[8];
            buttonEnabled[14] = buttonEnabled[9];
            buttonEnabled[15] = buttonEnabled[10];
            buttonEnabled[16] = buttonEnabled[11];
            // The tuplet button needs one pulse of space: 1.5 beats in 12/8 and 1 beat otherwise.
            if (timeSigNumerator == 12) {
                if (remainingAlt >= 1.5f)
                    buttonEnabled[6] = true;
                else
                    buttonEnabled[6] = false;
            } else if (remainingAlt >= 1.f)
                buttonEnabled[6] = true;
            else
                buttonEnabled[6] = false;
            
            if (frameIsRed) {
                editButtons[1].setBackgroundResource(R.drawable.frame_editnote_red);
                frameIsRed = false;
            }
        } else {
            // disabled no remaining space
            buttonEnabled[7] = false;
            buttonEnabled[8] = false;
            buttonEnabled[9] = false;
            buttonEnabled[10] = false;
            buttonEnabled[11] = false;
            buttonEnabled[12] = false;
            buttonEnabled[13] = false;
            buttonEnabled[14] = false;
            buttonEnabled[15] = false;
            buttonEnabled[16] = false;
            buttonEnabled[5] = false;
            buttonEnabled[6] = false;
            
            frameIsRed = true;
            editButtons[1].setBackgroundResource(R.drawable.frame_editnote_green);
        }
        
        // determine if tie button should be enabled
        if (!selectionMode) {
                
                if (selection.pending) {
                    // startBeat is the first note of the range; a silent note cannot be tied.
                    if (!notes[startBeat].tied)
                        buttonEnabled[5] = true;
                    else
                        buttonEnabled[5] = false;
                }
                else
                    if (selection.beat >= 0)
                if (!notes[selection.beat].tied)
                        buttonEnabled[5] = true;
                else
                        buttonEnabled[5] = false;
                    else
                        buttonEnabled[5] = false;
        } else
            buttonEnabled[5] = false;
        
        
        
        // determine if dot button should be enabled
        if (!selectionMode) {
                    
                if (selection.pending) {
                    // barLength here is the length the dot adds. A quarter (1) becomes 1.5 and
                    // needs 0.5 beats free. An already dotted note (dotted) maps to its plain
                    // value, a negative change that always fits. Tuplet members (offset not 0) and
                    // values below 0.5 get no dot.
                    barLength = swapTupletValue(notes[startBeat].beats, notes[startBeat].dotted) - notes[startBeat].beats;
                    if (notes[startBeat].beats >= 0.5f && notes[startBeat].offset == 0f && barLength <= remaining)
                        buttonEnabled[4] = true;
                    else
                    buttonEnabled[4] = false;
                }
                else
                    if (selection.beat >= 0) {
                    barLength = swapTupletValue(notes[selection.beat].beats, notes[selection.beat].dotted) - notes[selection.beat].beats;
                    if (notes[selection.beat].beats >= 0.5f && notes[selection.beat].offset == 0f && barLength <= remaining)
                        buttonEnabled[4] = true;
                    else
                        buttonEnabled[4] = false;
                    }
                    else
                        buttonEnabled[4] = false;
        } else
            buttonEnabled[4] = false;
        
        if (editState.count > 0) {
            // determine current barLength
            if (selection.beat < 0)
                barLength = notes[0].beats;
            else
                barLength = notes[selection.beat].startBeat + notes[selection.beat].beats;
            
            if (editState.count == 0) {
                float mod = barLength - (int)barLength;
                if (mod > 0 && mod < 0.998)
                    buttonEnabled[6] = false;
            }
            
            // While a group is being refilled, a half-length member is offered only when two or
            // more beats are left in the bar.
            if (editState.count == 1 && beatsPerMeasure - barLength < 2.0f) {
                buttonEnabled[8] = false;
                buttonEnabled[13] = false;
            }
        }   
        
        int desiredIndex;
        boolean matchFound;
        
        // filter edit selection buttons   
        if (editState.count == 0) {
            // Without group editing, a range that starts on a group member, or a cursor before a
            // non-anchor member, enters group editing with that group's lane and length.
            if (selection.pending) {
                if (notes[startBeat].lane >= 0) {
                    editState.index = notes[startBeat].lane;
                    editState.count = 2;
                    editState.ratio = notes[startBeat].offset;
                }
            }
            else {
                if (notes[startBeat].lane >= 0) {
                    if (notes[startBeat].lane != startBeat) {
                    editState.index = notes[startBeat].lane;
                    editState.count = 2;
                    editState.ratio = notes[startBeat].offset;
                    }
                }
            }
        }   
        
        // Checks that the cursor or range still lies inside the group. A range that starts at the
        // anchor and reaches the group's last member covers the whole group and is handled as
        // ordinary notes.
        if (editState.count == 2) {
            if (selection.pending) {
                desiredIndex = selection.count;
                matchFound = notes[startBeat].lane >= 0;
                if (matchFound) {
                    if (notes[startBeat].lane == startBeat) {
                        int groupEnd = notes[startBeat].lane;
                        int limit = groupEnd + 3;
                        for (int index = notes[startBeat].lane; index < limit && notes[index].lane == notes[startBeat].lane; ++index) {
                            groupEnd = index;
                        }
                        if (timeSigNumerator == 12) {
                            if (desiredIndex >= groupEnd) 
                                matchFound = false; 
                        } else {
                            if (desiredIndex >= groupEnd) 
                                matchFound = false; 
                        }
                    } else {

                        matchFound = true;
                    }
                }
                if (matchFound) {
                    editState.index = notes[startBeat].lane;
                    editState.count = 2;
                    editState.ratio = notes[startBeat].offset;
                    matchFound = true;      
                } else {
                    matchFound = false;
                }
            }
            else {
                matchFound = selection.beat >= 0;
                if (matchFound) { if (notes[startBeat].lane >= 0) {
            
                    if (notes[startBeat].lane != startBeat)
                        matchFound = true;
                    else
                        matchFound = false;
                }
                else
                    matchFound = false;
                }
            }
            
            
            // Inside a group only the group's own values are offered. A length-2 group allows
            // quarters, plus halves when at least 1.332 beats of the group remain from startBeat.
            // A length-1 group allows eighths, plus quarters from 0.666 left. A 1.5 group allows
            // eighths only. The whole, sixteenth, dot and tuplet buttons are off.
            if (matchFound) {
                buttonEnabled[6] = false;
                
                        if (selection.beat >= 0) {
                buttonEnabled[3] = true;
                                if (notes[selection.beat].tied)
                                buttonEnabled[5] = false;
                                else
                                buttonEnabled[5] = true;
                        }
                        else {
                buttonEnabled[3] = false;
                                buttonEnabled[5] = false;
                        }
                buttonEnabled[4] = false;
                buttonEnabled[7] = false;
                buttonEnabled[12] = false;
                buttonEnabled[11] = false;
                buttonEnabled[16] = false;
                
                if (editState.ratio == 2) {
                    buttonEnabled[9] = true;
                    buttonEnabled[14] = true;
                    buttonEnabled[10] = false;
                    buttonEnabled[15] = false;
                    if (sumGroupLength(startBeat) >= 1.332f) {
                        buttonEnabled[8] = true;
                        buttonEnabled[13] = true;
                    }
                    else {
                        buttonEnabled[8] = false;
                        buttonEnabled[13] = false;
                    }
                }
                if (editState.ratio == 1.f) {
                    buttonEnabled[8] = false;
                    buttonEnabled[13] = false;
                    buttonEnabled[10] = true;
                    buttonEnabled[15] = true;
                    if (sumGroupLength(startBeat) >= 0.666f) {
                        buttonEnabled[9] = true;
                        buttonEnabled[14] = true;
                    }
                    else {
                        buttonEnabled[9] = false;
                        buttonEnabled[14] = false;
                    }
                }
                
                if(editState.ratio == 1.5f) {
                    buttonEnabled[8] = false;
                    buttonEnabled[13] = false;
                    buttonEnabled[9] = false;
                    buttonEnabled[14] = false;
                    buttonEnabled[10] = true;
                    buttonEnabled[15] = true;
                }
                
            } else {
                // check failed, clear edit state
                editState.index = -1;
                editState.count = 0;
                editState.ratio = 0.f;
            }
        } 
            
            // Replay stays available while plays remain.
            if (remainingPlays > 0)
                buttonEnabled[0] = true;
            else
                buttonEnabled[0] = false;
            
            // early exercises only offer quarter notes and rests
        if(exerciseId < 106) {
                buttonEnabled[7] = false;
                buttonEnabled[8] = false;
                buttonEnabled[10] = false;
                buttonEnabled[11] = false;
                buttonEnabled[12] = false;
                buttonEnabled[13] = false;
                buttonEnabled[15] = false;
                buttonEnabled[16] = false;
                buttonEnabled[5] = false;
                buttonEnabled[6] = false;
                buttonEnabled[4] = false;
            }
            
            applyButtonStates();
    }
    
    public static int getTouchX(Dictation context) {
        return context.touchX;
    }
    
    /**
     * Opens HomeMenu with a slide animation and closes this screen; finish runs even when starting
     * the menu throws.
     */
    private void goHome() {
        try {
            Intent intent = new Intent(SettingsHolder.getInstance().context, HomeMenu.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
        } catch (Exception e) { e.printStackTrace(); }
        finish();
    }
    
    public static int getDownX(Dictation context) {
        return context.downX;
    }
    
    /**
     * Shows the help dialog for this exercise when help is on in the settings, releasing any
     * earlier dialog first. The dialog is shown full screen only when it has content. Otherwise
     * the help button is hidden and disabled, and the dialog is dropped.
     */
    private void showHelp() {
        
        if (dictationData.helpEnabled) {
            if (helpDialog != null) {
                helpDialog.release();
                helpDialog = null;
            }
        helpDialog = new RhythmHelpDialog(this, 1, exerciseId);
        if (helpDialog != null)
        {
            helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            helpDialog.setCancelable(true);
            helpDialog.setCanceledOnTouchOutside(false);
            helpDialog.setContent(1, exerciseId);
            // only show the dialog when help content exists
            if (helpDialog.hasContent && dictationData.helpEnabled)
            {
                if (!helpButton.isEnabled())
                    helpButton.setEnabled(true);
                if (helpButton.getVisibility() == View.INVISIBLE)
                    helpButton.setVisibility(View.VISIBLE);
                
                helpDialog.show();
                // change window to full screen, allows help dialog to fill
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(helpDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                helpDialog.getWindow().setAttributes(lp);   
            }
            else
            {
                if (helpButton != null) 
                {
                    helpButton.setVisibility(View.INVISIBLE);
                    helpButton.setEnabled(false);
                }
                helpDialog = null;
            }
        }
        }
    }
    
    /**
     * Pushes each buttonEnabled flag to the button with the same index.
     */
    public final void applyButtonStates() {
        editButtons[1].setEnabled(buttonEnabled[1]);
        editButtons[0].setEnabled(buttonEnabled[0]);
        editButtons[2].setEnabled(buttonEnabled[2]);
        editButtons[3].setEnabled(buttonEnabled[3]);
        editButtons[4].setEnabled(buttonEnabled[4]);
        editButtons[5].setEnabled(buttonEnabled[5]);
        editButtons[6].setEnabled(buttonEnabled[6]);
        editButtons[7].setEnabled(buttonEnabled[7]);
        editButtons[8].setEnabled(buttonEnabled[8]);
        editButtons[9].setEnabled(buttonEnabled[9]);
        editButtons[10].setEnabled(buttonEnabled[10]);
        editButtons[11].setEnabled(buttonEnabled[11]);
        editButtons[12].setEnabled(buttonEnabled[12]);
        editButtons[13].setEnabled(buttonEnabled[13]);
        editButtons[14].setEnabled(buttonEnabled[14]);
        editButtons[15].setEnabled(buttonEnabled[15]);
        editButtons[16].setEnabled(buttonEnabled[16]);
    }
    
    /**
     * Screen density used to turn dp into pixels; 18 dp at density 2 gives (int)(36.5) = 36.
     */
    private float displayDensity;
    /**
     * Height of the editor rows in the editing layout, 25.1953% of the smaller screen side.
     */
    private int editorLineHeight;
    
    
    /**
     * Switches between the editing layout (mode 0) and the control layout (any other mode). Modes
     * 1 to 3 also set controlState and the button's label and icon; 0 and -1 leave them as they
     * are. In the control layout the playback row appears only after scoreExercise has set
     * playbackAvailable.
     */
    public final void setControlState(int mode) {
        switch (mode) {
            
            case CONTROL_PLAY :
                controlState = CONTROL_PLAY;
                controlLabel.setText(getString(R.string.start));
                controlButton.setBackgroundResource(R.drawable.play_default);
                break;
            
            case CONTROL_NEXT :
                controlState = CONTROL_NEXT;
                controlLabel.setText(getString(R.string.nextexercice));
            controlButton.setBackgroundResource(R.drawable.arrow_default);
                break;
            
            case CONTROL_RETRY :
                controlState = CONTROL_RETRY;
                controlLabel.setText(getString(R.string.retry));
            controlButton.setBackgroundResource(R.drawable.retry_default);
                break;
        }
        LinearLayout line1 = (LinearLayout)findViewById(R.id.ll_editor_ligne1);
        LinearLayout line2 = (LinearLayout)findViewById(R.id.ll_editor_ligne2);
        RelativeLayout line3 = (RelativeLayout)findViewById(R.id.rl_control);
        LinearLayout line4 = (LinearLayout)findViewById(R.id.ll_playback);
        
        if (mode == 0) {
            
            line1.getLayoutParams().height = editorLineHeight;
            line2.getLayoutParams().height = editorLineHeight;
            line1.setEnabled(true);
            line1.setVisibility(View.VISIBLE);
            line2.setEnabled(true);
            line2.setVisibility(View.VISIBLE);
            line3.setEnabled(false);
            line3.setVisibility(View.INVISIBLE);
            line4.setEnabled(false);
            line4.setVisibility(View.INVISIBLE);
            counterText.setEnabled(true);
            counterText.setVisibility(View.VISIBLE);
            updateButtonStates();
        } else {
            line1.getLayoutParams().height = controlHeight;
            line2.getLayoutParams().height = controlHeight;
            line1.setEnabled(false);
            line1.setVisibility(View.INVISIBLE);
            line2.setEnabled(false);
            line2.setVisibility(View.INVISIBLE);
            line3.setEnabled(true);
            line3.setVisibility(View.VISIBLE);
            if (playbackAvailable) {
                line4.setEnabled(true);
                line4.setVisibility(View.VISIBLE);
            } else {
                line4.setEnabled(false);
                line4.setVisibility(View.INVISIBLE);
            }
            
            // 18 dp of bottom padding, converted to pixels and rounded to the nearest one.
            final int topPadding = (int)(18 * displayDensity + 0.5f);
            controlButton.setPadding(0, 0, 0, topPadding);
            bottomFrame.setBackgroundResource(R.drawable.selector_iv_framebot);
            counterText.setEnabled(false);
            counterText.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Loads the exercise picked by the session's section and range. It always sets the title and
     * rebuilds the audio. With resetState it also clears all arrays, parses the exercise into
     * recordedNotes and timings, sets the play count, and resets the cursor, the edit state and
     * the staff. The audio is a raw resource for ids 601 to 699 and otherwise a MIDI file built
     * from timings, so timings must be filled before that step.
     */
    public final void loadExercise(boolean resetState) {
        final int progressionId = session.exerciseIndex;
        final int exerciseIndex = dictationData.progressions[session.sectionIndex].slots[progressionId].progression;
        ExerciseRange[] ranges = dictationData.progressions[session.sectionIndex].slots;
        // Exercise id: the range start plus the number of exercises already done in the range.
        exerciseId = ranges[progressionId].start + exerciseIndex;
        
        String rawTitle = getString(getResources().getIdentifier("rhythm_dictation_" + exerciseId, "string", getPackageName()));
        StringBuilder sb;
        String titleString;
        if (isCreateMode) {
            sb = new StringBuilder();
            sb.append(rawTitle).append(" n°").append(exerciseNumber);
            titleString = sb.toString();
        }
        else {
            sb = new StringBuilder();
            // Example: a range from 101 to 110 with 3 done shows "4 /10 . " followed by the title,
            // with the total in small type.
            sb.append(exerciseIndex + 1).append("<small> /").append(ranges[progressionId].end - ranges[progressionId].start + 1).append("</small> . ").append(rawTitle);
            titleString = sb.toString();
        }
        titleText.setText(Html.fromHtml(titleString));
        
        // accumulated from the note values, gives the number of allowed plays
        float playCount = 0.f;
        
        // Clears timings and both note arrays before parsing, so no value from the previous
        // exercise stays.
        if (resetState) {
            timingCount = 0;
            int index = 0; for ( ; index < 320; ++index) {
                timings[index].startTime = 0;
                timings[index].position = 0f;
                expectedTimings[index].startTime = 0;
                expectedTimings[index].position = 0f;
            }
            recordedCount = 0;
            index = 0; for ( ; index < 320; ++index) {
                
                // note data
                recordedNotes[index].beats = 0f;
                recordedNotes[index].tied = false;
                recordedNotes[index].selected = false;
                recordedNotes[index].dotted = false;
                recordedNotes[index].muted = false;
                recordedNotes[index].locked = false;
                recordedNotes[index].startBeat = 0f;
                recordedNotes[index].measure = 0;
                recordedNotes[index].lane = -1;
                recordedNotes[index].beatIndex = 0;
                recordedNotes[index].offset = 0f;
                recordedNotes[index].weight = 0;
                recordedNotes[index].score = 0f;
                
                // note data
                notes[index].beats = 0f;
                notes[index].tied = false;
                notes[index].selected = false;
                notes[index].dotted = false;
                notes[index].muted = false;
                notes[index].locked = false;
                notes[index].startBeat = 0f;
                notes[index].measure = 0;
                notes[index].beatIndex = 0;
                notes[index].lane = -1;
                notes[index].offset = 0f;
                notes[index].weight = 0;
                notes[index].score = 0f;
            }
            InputStream ds = null;
            try {
                int freq[] = new int[24];
                // Outside create mode, the asset "rhythm_dictation_<id>.dat" holds key=value
                // lines. The time signature sets freq[0] (0 for 4/4, 1 for 12/8, 2 for 3/4),
                // length is stored negated in freq[1], tempo in freq[2], and each note kind has
                // its count at its own index; unknown keys are ignored. Create mode uses the
                // counts saved in the settings instead.
                if (!isCreateMode) {
                    StringBuilder sb0 = new StringBuilder();
                sb0.append("rhythm_dictation_").append(exerciseId).append(".dat");
                
                ds = context.getAssets().open(sb0.toString());
                BufferedReader reader = new BufferedReader(new InputStreamReader(ds));
                for (String line; ((line = reader.readLine()) != null);) { 
                String[] lineValues = line.split("=");
                String dictatedProperty = lineValues[0];
                    if (dictatedProperty.equals("timesignature")) {
                        if (lineValues[1].equals("4/4"))
                            freq[0] = 0;
                        if (lineValues[1].equals("12/8"))
                            freq[0] = 1;
                        if (lineValues[1].equals("3/4"))
                            freq[0] = 2;
                        } else if (dictatedProperty.equals("length")) {
                            freq[1] = -Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("tempo")) {
                            freq[2] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("whole")) {
                            freq[4] = Integer.valueOf(lineValues[1]);
                        } 
                        else if (dictatedProperty.equals("half")) {
                            freq[5] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("quarter")) {
                            freq[6] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("eighth")) {
                            freq[7] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("sixteenth")) {
                            freq[8] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("whole_rest")) {
                            freq[9] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("half_rest")) {
                            freq[10] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("quarter_rest")) {
                            freq[11] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("eighth_rest")) {
                            freq[12] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("sixteenth_rest")) {
                            freq[13] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("half_dotted_rest")) {
                            freq[14] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("half_dotted")) {
                            freq[15] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("quarter_dotted")) {
                            freq[16] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("eighth_dotted")) {
                            freq[17] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("tie")) {
                            freq[18] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("quarter_dotted_rest")) {
                            freq[19] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("tripet_quarter")) {
                            freq[20] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("tripet_eighth")) {
                            freq[21] = Integer.valueOf(lineValues[1]);
                        }
                        else if (dictatedProperty.equals("duplet_eight")) {
                            freq[22] = Integer.valueOf(lineValues[1]);
                        }
                            else if (dictatedProperty.equals("syncop")) {
                            freq[23] = Integer.valueOf(lineValues[1]);
                            }
                        }
                } else {
                    freq = dictationData.freqAppearSigns;
                }
                
                ImageView tupletBT =  (ImageView)findViewById(R.id.iv_tuplet);
                
                // freq[0] equal to 1 means 12/8, which shows the two-member tuplet icon.
                if (freq[0] == 1) tupletBT.setImageResource(R.drawable.edit_tuplet2); else tupletBT.setImageResource(R.drawable.edit_tuplet3);
                // Constructed with exerciseFile and the counts. The next block reads exerciseFile,
                // so the file must exist in the layout parsed there once this constructor returns.
                new RhythmExporter(exerciseFile, freq, true);
            } catch (IOException e) { e.printStackTrace();return; } finally {
                if (ds != null) {
                    try {
                        ds.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            tempo = 60;
            measureCount = 0;
            denominator = 4;
            ds = null;
            try {
                ds = new BufferedInputStream(new FileInputStream(exerciseFile));
                BufferedReader reader = new BufferedReader(new InputStreamReader(ds));
                String line;
                // The first line is skipped and the second holds a tempo, which is used only in
                // create mode; exercises take the tempo from the settings.
                reader.readLine(); 
                line = reader.readLine(); 
                String[] temp = line.split("=");
                
                if (isCreateMode) tempo = Float.valueOf(temp[1]);
                else tempo = dictationData.tempo;
                
                
                // The third line has the form "key=numerator/denominator".
                temp = reader.readLine().split("=")[1].split("/");
                timeSigNumerator = Integer.valueOf(temp[0]);
                denominator = Integer.valueOf(temp[1]);
                
                boolean isTriplet = false;
                
                switch (timeSigNumerator) {
                case 12:
                    beatsPerMeasure = 6;
                    isTriplet = true;
                    break;
                    
                case 3:
                    beatsPerMeasure = 3;
                    break;
                    
                case 4:
                    beatsPerMeasure = 4;
                    break;
                    
                default:
                    beatsPerMeasure = 4;
                    break;
                }
                float noteLength = 0;
                
                
                if (isTriplet)
                    tempo = (int)(tempo * 1.5);
                
                // In 12/8 the tempo was just raised by 1.5 and truncated (60 becomes 90), and
                // beatDuration follows from that raised value.
                beatDuration = 60000.0 / tempo;
                // measureDuration starts one measure in, for example 4000 ms in 4/4 at tempo 60,
                // so the first note sounds after a lead-in measure. From then on it holds the
                // onset of the next sounding note.
                double timePosition = beatDuration;
                double measureDuration = beatsPerMeasure * timePosition;
                float measurePosition = 0;
                int timingIndex = 0;
                int inputNoteIndex = 0;
                
                
                float difference;
                float beatUnit;
                // beatUnit is the pulse in milliseconds used for locked. difference adds up the
                // lengths of joined entries until their chain ends.
                if (isTriplet) {
                    beatUnit = (float) (beatDuration * 1.5);
                    difference = 0;
                }   else {
                    beatUnit = (float) (beatDuration * 1.0);
                    difference = 0;
                }
                
                float noteEnd;
                float expectedEnd;
                boolean isSelected;
                
                
                
                for (line = reader.readLine(); line != null; line = reader.readLine()) {
                    
                    // Each later line holds comma-separated lengths in beats, and a negative
                    // length is silent. A T joins the entry to the next one. D, Q and S set
                    // beatIndex 2, 4 or 6 on this entry and on the next 1, 3 or 5 entries.
                    String[] parts = line.split(",");
                    int index2=0;
                    int length = parts.length;
                    
                    while (index2 < length) {
                        
                        if(parts[index2].indexOf("T") != -1) {
                            parts[index2] = parts[index2].replace("T", "");
                            recordedNotes[inputNoteIndex].selected = true;
                        }
                        if(parts[index2].indexOf("D") != -1) {
                            parts[index2] = parts[index2].replace("D", "");
                            recordedNotes[inputNoteIndex +0].beatIndex = 2;
                            recordedNotes[inputNoteIndex +1].beatIndex = 2;
                        }
                        if(parts[index2].indexOf("Q") != -1) {
                            parts[index2] = parts[index2].replace("Q", "");
                            recordedNotes[inputNoteIndex +0].beatIndex = 4;
                            recordedNotes[inputNoteIndex +1].beatIndex = 4;
                            recordedNotes[inputNoteIndex +2].beatIndex = 4;
                            recordedNotes[inputNoteIndex +3].beatIndex = 4;
                        }
                        if(parts[index2].indexOf("S") != -1) {
                            parts[index2] = parts[index2].replace("S", "");
                            recordedNotes[inputNoteIndex +0].beatIndex = 6;
                            recordedNotes[inputNoteIndex +1].beatIndex = 6;
                            recordedNotes[inputNoteIndex +2].beatIndex = 6;
                            recordedNotes[inputNoteIndex +3].beatIndex = 6;
                            recordedNotes[inputNoteIndex +4].beatIndex = 6;
                            recordedNotes[inputNoteIndex +5].beatIndex = 6;
                        }
                        
                        noteLength = Float.valueOf(parts[index2]);
                        
                        recordedNotes[inputNoteIndex].beats = Math.abs(noteLength);
                        // Adds a play allowance by value: 0.75 for 0.25 or 0.333, 1 for 0.5 or
                        // 0.666, rising to 3 for 4 or 6, and 1.5 for values not listed. The
                        // ceiling of the sum is the number of plays, so four quarters give 4 *
                        // 1.25 = 5.
                        if(recordedNotes[inputNoteIndex].beats == .25f) playCount += 3/4f;
                        else if(recordedNotes[inputNoteIndex].beats == .333f) playCount += 3/4f;
                        else if(recordedNotes[inputNoteIndex].beats == .5f) playCount += 1.f;
                        else if(recordedNotes[inputNoteIndex].beats == .666f) playCount += 1.f;
                        else if(recordedNotes[inputNoteIndex].beats == .75f) playCount += 5/4f;
                        else if(recordedNotes[inputNoteIndex].beats == 1f) playCount += 5/4f;
                        else if(recordedNotes[inputNoteIndex].beats == 1.333f) playCount += 3/2f;
                        else if(recordedNotes[inputNoteIndex].beats == 1.5f) playCount += 3/2f;
                        else if(recordedNotes[inputNoteIndex].beats == 1.75f) playCount += 2f;
                        else if(recordedNotes[inputNoteIndex].beats == 2f) playCount += 2f;
                        else if(recordedNotes[inputNoteIndex].beats == 3f) playCount += 5/2f;
                        else if(recordedNotes[inputNoteIndex].beats == 3.5f) playCount += 5/2f;
                        else if(recordedNotes[inputNoteIndex].beats == 4f) playCount += 3f;
                        else if(recordedNotes[inputNoteIndex].beats == 6f) playCount += 3f;
                        else
                            playCount += 3/2f;
                        
                        
                        // Onset of this entry in milliseconds, including the joined entries before
                        // it. locked is set when the onset lies on a pulse, such as 5000 ms with a
                        // 1000 ms pulse.
                        double beatTime = roundUp((difference * beatDuration + measureDuration));       
                        measureDuration = roundUp(measureDuration);
                        if (beatTime % beatUnit < .01f) recordedNotes[inputNoteIndex].locked = true;
                        
                        if(noteLength < 0)
                            recordedNotes[inputNoteIndex].tied = true;
                        noteEnd = 0;
                        // The stored 0.333, 0.666 and 1.333 are extended to six decimals for
                        // timing, so that three triplet thirds add up to a full beat: 4000 + 3 *
                        // 333.333 ms reaches 4999.999, which roundUp turns into 5000.
                        if(recordedNotes[inputNoteIndex].beats == .333f) noteEnd = .333333f;
                        if(recordedNotes[inputNoteIndex].beats == .666f) noteEnd = .666666f;
                        if(recordedNotes[inputNoteIndex].beats == 1.333f) noteEnd = 1.333333f;
                        if(noteEnd == 0) noteEnd = recordedNotes[inputNoteIndex].beats;
                        
                        // A joined entry adds its length to difference and gets no timing of its
                        // own; the next unjoined entry sounds for the whole chain. Example at
                        // tempo 60 in 4/4: "1T,1" gives one timing that starts at 4000 ms and
                        // lasts 2 beats, and the next onset is 6000 ms.
                        if(recordedNotes[inputNoteIndex].selected)
                        difference += noteEnd;
                        
                        expectedEnd = noteEnd + difference;
                        isSelected = recordedNotes[inputNoteIndex].selected;
                        
                        // Silent unjoined entries still move the clock forward but add no timing.
                        if (!isSelected) {
                            if (!recordedNotes[inputNoteIndex].tied) {
                                timings[timingIndex].startTime = Math.round(measureDuration);
                                timings[timingIndex].position = expectedEnd;
                                ++timingIndex;
                            }
                            measureDuration = (expectedEnd * beatDuration + measureDuration);
                            difference = 0;
                        } 
                        // Counts measures from the stored lengths. roundUp turns a triplet sum
                        // such as 0.999 into 1.0, so the bar line is still reached.
                        measurePosition = (float) roundUp((recordedNotes[inputNoteIndex].beats + measurePosition));
                        
                        if(measurePosition >= beatsPerMeasure) {
                            ++measureCount;
                            measurePosition = 0;
                        }
                        
                        ++index2;
                        ++inputNoteIndex;
                        
                    }
                    
                }
                
                timingCount = timingIndex;
                recordedCount = inputNoteIndex;
            } catch (IOException e) { e.printStackTrace();return; } finally {
                if (ds != null) {
                    try {
                        ds.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            // Running start (weight) and end (score) in beats for each recorded entry, computed
            // the same way scoreExercise recomputes them.
            recordedNotes[0].weight = 0;
            recordedNotes[0].score = recordedNotes[0].beats;
            
            for (index = 1; index < recordedCount; ++index) {
                recordedNotes[index].weight =  (recordedNotes[(index - 1)].score);
                recordedNotes[index].score = recordedNotes[index].weight + recordedNotes[index].beats;
            }
            
            
        }
        
        // Ids 601 to 699 play a raw resource named after the id instead of generated MIDI; any
        // failure stops with a RuntimeException.
        if (exerciseId > 600 && exerciseId < 700) {
            try {
                int voiceId = getResources().getIdentifier("rhythm_read_" + exerciseId, "raw", getPackageName());
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(voiceId);
                if(player.isPlaying()) player.pause();
                player.reset();
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());                                              
            player.prepare();
                afd.close();
            }catch(Exception e) { throw new RuntimeException("Couldn't load exercice"); }   
        } else {
            
            // Both tracks share the time signature and the tempo; channel 0 carries the metronome
            // and channel 1 the dictated rhythm.
            final MidiTimeSignature signature = new MidiTimeSignature();
            signature.setTimeSignature(timeSigNumerator, denominator);
            final MidiTempo midiTrackTempo = new MidiTempo();
            float midiTempo = (float)tempo;
            // Undoes the 1.5 raise of 12/8 for the MIDI tempo, so 90 becomes 60.
            if (timeSigNumerator == 12)
                midiTempo = Math.round(midiTempo * 0.666666f);
            midiTrackTempo.setBpm(midiTempo);
            
            // create metronome channel/track
            MidiChannel midiChannel = new MidiChannel(0L, 0, dictationData.metronomeInstrument);
            final MidiTrack metTrack = new MidiTrack();
            metTrack.insertEvent(signature);
            metTrack.insertEvent(midiTrackTempo);
            metTrack.insertEvent(midiChannel);
            
            // 3 clicks per bar in 3/4, 4 otherwise
            int beatA;
            if (timeSigNumerator == 3)
                beatA = 3;
            else
                beatA = 4;
            
            // One click per pulse over the lead-in measure plus every exercise measure; 3 measures
            // of 4/4 give 16 clicks, and 12/8 also clicks four times per bar.
            int beatB = (measureCount + 1) * beatA;
            float periodMs = 60000.f / midiTempo;
            // Ticks per millisecond, which makes a pulse 480 ticks long and i * periodMs *
            // resolution simply i * 480.
            float resolution = (float) (480.0 / periodMs);
            // A volume setting v gives velocity 10 * v + 10, or 0 when v is 0; for example 5 gives
            // 60.
            byte metVolume = (byte)(dictationData.metronomeVolume * 10);        
            
            if (metVolume > 0)
                metVolume += 10;
            for (int i0 = 0; i0 < beatB; ++i0) { 
                int velocity = metVolume;
                // The first four clicks sound at velocity 50 or more, even when the metronome is
                // quieter or off.
                if (metVolume < 50 && i0 < 4)
                    velocity = 50;
                metTrack.insertNote(0, 60, velocity,
                                 (long) (i0 * periodMs * resolution), 
                                 (long) (periodMs * resolution * 0.95f));           
            }
            
            midiChannel = new MidiChannel(1L, 1, dictationData.dictationInstrument);
            MidiTrack hearingTrack = new MidiTrack();
            hearingTrack.insertEvent(signature);
            hearingTrack.insertEvent(midiTrackTempo);
            hearingTrack.insertEvent(midiChannel);
            byte hearingVolume = (byte)(dictationData.dictationVolume * 10);    
            
            if (hearingVolume > 0)
                hearingVolume += 10;
            
            // Each timing becomes one note, starting at its milliseconds converted to ticks. Its
            // length is 95% of its beats, which leaves a short gap before the next onset.
            for (int i0 = 0; i0 < timingCount; ++i0) { 
                hearingTrack.insertNote(1, 64, hearingVolume,
                                 (long) (timings[i0].startTime * resolution),
                                     (long) (beatDuration * timings[i0].position * resolution * 0.95f));
            }
            ArrayList<MidiTrack> midiTracks = new ArrayList<MidiTrack>();
            midiTracks.add(metTrack);
            midiTracks.add(hearingTrack);
            final MidiFile midiFile = new MidiFile(midiTracks);
            // The MIDI file exists only until the player is prepared and is deleted right after.
            File midiPlaybackFile = new File(cacheDir, "dictationrhythm.mid"); 
            try {
                midiFile.writeToFile(midiPlaybackFile);
            } catch (IOException e) {
                System.err.println(e);
            }
            metTrack.clear();
            hearingTrack.clear();
            midiTracks.clear();
            try {
                FileInputStream fileInput = new FileInputStream(midiPlaybackFile);
                if(player.isPlaying()) player.pause();
                player.reset();
                player.setDataSource(fileInput.getFD());                                   
                player.prepare();
                fileInput.close();
            }catch(Exception e) { throw new RuntimeException("Couldn't load exercice"); }
            midiPlaybackFile.delete();
        }
        
        // reset states
        if (resetState) {
            // Resets everything the editor reads: an empty answer, the cursor before the first
            // slot, no group editing, replay and correction enabled, and the play count from this
            // parse.
            playbackAvailable = false;
            remainingPlays = (int)Math.ceil(playCount);totalPlays = remainingPlays;
            selection.pending = false;
            selection.beat = -1;
            selection.count = -1;
            editState.count = 0;
            editState.index = -1;
            editState.ratio = 0.f;
            lastNoteIndex = -1;
            buttonEnabled[0] = true;
            buttonEnabled[1] = true;
            counterText.setText("");
            playing = false;
            
            frameIsRed = false;
            editButtons[1].setBackgroundResource(R.drawable.frame_editnote_red);
            
            // load the time signature image for the empty staff
            RhythmRenderer renderer = staffView;
            // The renderer takes the numerator as its beat type and gets the matching
            // time-signature bitmap; the previous bitmap is recycled before the new one is
            // decoded.
            renderer.beatType = timeSigNumerator;
            renderer.tempo = (int)tempo;
            int measureResource;
            switch (renderer.beatType) {
                case 3:
                    measureResource = R.drawable.measure_34;
                    break;
                case 4:
                    measureResource = R.drawable.measure_44_hr;
                    break;
                case 6:
                    measureResource = R.drawable.measure_64_hr;
                    break;
                case 12:
                    measureResource = R.drawable.measure_128_hr;
                    break;
                default:
                    measureResource = R.drawable.measure_44_hr;
                    break;
            }
            if (renderer.measureBitmap != null) {
                renderer.measureBitmap.recycle();
                renderer.measureBitmap = null;
            }
            renderer.measureBitmap = BitmapFactory.decodeResource(renderer.resources, measureResource, renderer.decodeOptions);
            
            updateStaff();
        }
    }
    
    /**
     * Stores the hit rectangles that handleStaffTouch tests against.
     */
    public final void setNoteHitBoxes(NoteHitBox[] d) {
        noteHitBoxes = d;
    }
    
    /**
     * Restores the default half and quarter images and the selector backgrounds, and sets the
     * correction flag again.
     */
    public final void resetEditButtonImages() {
        editButtons[8].setImageResource(R.drawable.edit_half);
        editButtons[13].setImageResource(R.drawable.edit_half_rest);
        editButtons[9].setImageResource(R.drawable.edit_quarter);
        editButtons[14].setImageResource(R.drawable.edit_quarter_rest);
        editButtons[6].setBackgroundResource(R.drawable.selector_editnote);
        editButtons[8].setBackgroundResource(R.drawable.selector_editnote);
        editButtons[9].setBackgroundResource(R.drawable.selector_editnote);
        editButtons[13].setBackgroundResource(R.drawable.selector_editnote);
        editButtons[14].setBackgroundResource(R.drawable.selector_editnote);
        buttonEnabled[1] = true;
    }
    
    /**
     * Stops and rewinds the audio and refreshes the replay button and the counter. It then cancels
     * pending count-in tasks and posts beatTasks[0], the task startPlayback schedules last, to run
     * at once.
     */
    public final void pausePlayback() {
        playing = false;
        if (player != null) {
            if (player.isPlaying()) {
                
                player.pause();
                player.seekTo(0);
            }
        }
        
        if (remainingPlays <= 0)
            editButtons[0].setEnabled(false);
        editButtons[0].setImageResource(R.drawable.edit_play);
        counterText.setText(remainingPlays + " x");
        if(handler!=null) {
            for (int index = beatTasks.length -1; index >= 0; --index) {
                handler.removeCallbacks(beatTasks[index]);
            }
            handler.postDelayed(beatTasks[0], 0);
        }
    }
    
    /**
     * Draws the exercise and the answer together once they are scored, and otherwise the answer
     * with the cursor.
     */
    public final void redrawRecorded() {
        if(playbackAvailable)
        staffView.drawStaffPair(measureCount, recordedNotes, recordedCount, notes, lastNoteIndex +1);
        else
        staffView.drawStaff(measureCount, notes, lastNoteIndex +1, selection);
    }
    
    /**
     * Draws exactly as redrawRecorded does.
     */
    public final void redrawEditable() {
        if (playbackAvailable)
            staffView.drawStaffPair(measureCount, recordedNotes, recordedCount, notes, lastNoteIndex +1);
        else
        staffView.drawStaff(measureCount, notes, lastNoteIndex +1, selection);
    }
    
    /**
     * Maps the last touch to the cursor or a range. noteHitBoxes holds one rectangle per slot up
     * to lastNoteIndex + 1, given by its left, top, right and bottom edges. Touching
     * region i puts the cursor after note i - 1. With a range pending, downX/downY give the range
     * start and touchX/touchY its end.
     */
    public final void handleStaffTouch() {
        int startBeat = -3;
        boolean matchFound = false;
        int limit = 0;
        limit = lastNoteIndex + 1;
        
        // Finds the hit box that holds the touch start; startBeat becomes that region's index
        // minus one.
        int index = 0;
        while (index <= limit) {
            
            if (downX >= noteHitBoxes[index].left && downX <= noteHitBoxes[index].right && downY >= noteHitBoxes[index].top && downY <= noteHitBoxes[index].bottom) {
                
                matchFound = true;
                startBeat = index - 1;
                
                // Setting index past limit ends the loop right after the match.
                index = limit + 1;
            } else {
                matchFound = false;
            }
            ++index;
        }
        
        if (!matchFound) {
            // a touch left of the first note places the cursor before it
            if (downX >= 0 && downX <= noteHitBoxes[0].left && downY >= noteHitBoxes[0].top && downY <= noteHitBoxes[0].bottom) {
                matchFound = true;
                startBeat = -2;
            }
        } 
        
        // A plain tap puts the cursor on the tapped region's slot, or on the last note when the
        // tap lies past the end, and a tap left of the first note gives -1. With three notes,
        // region 1 gives beat 1 and region 3 gives beat 2.
        if (matchFound) {
            // Range: it starts after startBeat and ends at the region that holds the touch end. A
            // missed end leaves count at -2, which becomes the single note after the start. An end
            // past the answer is clamped to the last note, and a negative end cancels the range.
            // With three notes, a start in region 1 and an end in region 2 selects slots 1 and 2
            // (beat 0, count 2).
            if (selection.pending) {
                
                selection.beat = startBeat;
                selection.count = -2;
                
                for (index = 0; index <= limit; ++index) {
            
                    if (touchX >= noteHitBoxes[index].left && touchX <= noteHitBoxes[index].right && touchY >= noteHitBoxes[index].top && touchY <= noteHitBoxes[index].bottom) {
                        
                        matchFound = true;
                        selection.count = index;
                        
                        index = limit + 1;
                    } else
                        matchFound = false;
                }
                
                
                if (selection.beat < -1)
                    selection.beat = -1;
                
                if (selection.count < -1)
                    selection.count = selection.beat +1;
                
                if (selection.count > lastNoteIndex)
                    selection.count = lastNoteIndex;
                
                if (selection.count < 0)
                    selection.pending = false;
                
                // update selection
                staffView.drawStaff(measureCount, notes, lastNoteIndex +1, selection);
                
                // drop an unfinished tuplet edit
                if (editState.count == 1) {
                    resetEditButtonImages();
                    editState.count = 0;
                }
                
                updateButtonStates();
            } else
            {

                // next beat
                if (startBeat + 1 != limit)
                    selection.beat = startBeat +1;
                else
                    selection.beat = limit -1;
                // update selection
                staffView.drawStaff(measureCount, notes, lastNoteIndex +1, selection);
                
                // drop an unfinished tuplet edit
                if (editState.count == 1) {
                    resetEditButtonImages();
                    editState.count = 0;
                }
                
                updateButtonStates();   
            }
        } else
        {

            // last beat
            selection.beat = lastNoteIndex;
            // update selection
            staffView.drawStaff(measureCount, notes, lastNoteIndex +1, selection);
            
            // drop an unfinished tuplet edit
            if (editState.count == 1) {
                resetEditButtonImages();
                editState.count = 0;
            }
            
            updateButtonStates();       
        }
        
        if(selection.pending) {
            // Clears the points so the next touch cannot reuse this range.
            touchX = touchY = downX = downY = -500;
            startTime = lastTime = 0;
        }
        
    }
    
    // lifecycle
	
	@Override
	public void onCompletion(MediaPlayer completedTrack) {
		
		// Runs when the audio ends. It resets the replay button and the counter the way
		// pausePlayback does, but leaves the count-in tasks alone.
		playing = false;
        if (player != null) {
    		if(player.isPlaying())
    			player.pause();
    		player.seekTo(0);
        }
        if (remainingPlays <= 0)
            editButtons[0].setEnabled(false);
		editButtons[0].setImageResource(R.drawable.edit_play);
		counterText.setText(remainingPlays + " x");
	}
    
    /**
     * Builds the screen full screen without a title bar, choosing the generator layout and create
     * mode when the session's exerciseIndex is 5. It creates the player, the scratch notes, the
     * count-in tasks and the 320-slot arrays, and sizes text and buttons from the smaller screen
     * side. Last, it either shows the control layout in create mode or loads the exercise with a
     * full reset.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
        session = SettingsHolder.getInstance();
        if (session.exerciseIndex == 5) {
            setContentView(R.layout.rhythm_dictation_generator);
            isCreateMode = true;
        }
        else {
            setContentView(R.layout.rhythm_dictation);
            isCreateMode = false;
        }
        dictationData = session.rhythmSettings;
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        handler = new Handler();
        context = this;
        exerciseFile = null;
        File tempDir = context.getDir("dictationwork", Context.MODE_PRIVATE);
        cacheDir = tempDir;
        File tempFile = new File(tempDir, "701.dat");
        exerciseFile = tempFile;
        playbackAvailable = false;
        exerciseNumber = 1;
        helpButton = null;
        playing = false;
        editState = new NoteStats();
        selection = new NoteCursor();
        workingNote = new NoteData();
        tempNote = new NoteData();
        tieNote = new NoteData();
        splitNotes = new NoteData[5];
        splitNotes[0] = new NoteData();
        splitNotes[1] = new NoteData();
        splitNotes[2] = new NoteData();
        splitNotes[3] = new NoteData();
        splitNotes[4] = new NoteData();
        timerIcon = (ImageView)findViewById(R.id.iv_timer);
        beatTasks = new Runnable[5];
        beatTasks[0] = new DictationHideRunnable(this);
        beatTasks[1] = new DictationShowCircleTask(this);
        beatTasks[2] = new DictationCircle2Task(this);
        beatTasks[3] = new DictationCircle3Task(this);
        beatTasks[4] = new DictationCircle4Task(this);
        // Every note and timing array has 320 slots, allocated once here and reused for each
        // exercise.
        timings = new TimedValue[320];
        for (int index = 0; index < 320; ++index) {
            timings[index] = new TimedValue();
        }
        
        expectedTimings = new TimedValue[320];
        
        for (int index = 0; index < 320; ++index) {
            expectedTimings[index] = new TimedValue();
        }
        
        recordedNotes = new NoteData[320];
        for (int index = 0; index < 320; ++index) {
            recordedNotes[index] = new NoteData();
        }
        notes = new NoteData[320];
        for (int index = 0; index < 320; ++index) {
            notes[index] = new NoteData();
        } 
        staffScroll = (ScrollView)findViewById(R.id.sv_staff);
        staffImage = (ImageView)findViewById(R.id.iv_staff);
        staffImage.setOnTouchListener(staffTouchListener);
        
        DisplayMetrics metrics = session.displayMetrics;
        displayDensity = metrics.density;
        
        // Sizes follow the smaller screen side, so they come out the same in either orientation.
        int minDimension = metrics.heightPixels > metrics.widthPixels ? metrics.widthPixels : metrics.heightPixels;
        
        // proportional font sizes
        float fontSize = (minDimension * 0.04f);
        // Font size: 4% of the smaller side in pixels, converted to scaled units, truncated and
        // kept at 8 or more. For example, 1080 px with scaledDensity 3 gives 14.
        fontSize /= metrics.scaledDensity;
        fontSize = (int)fontSize;
        if (fontSize < 8)
            fontSize = 8;         
        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");
        
        titleText = (TextView)findViewById(R.id.tv_frame_top);
        titleText.setTextSize((int)(fontSize * 1.3f));
        titleText.setTypeface(font);
        
        // proportional toolbar icons
        int iconSize = (int)((((fontSize * 1.4f) + 8) * 1.275f) * (metrics.densityDpi / 160f));
        if (iconSize < 48)
            iconSize = 48;
        timerIcon.getLayoutParams().width = (int)(iconSize*1.25f);
        timerIcon.getLayoutParams().height = (int)(iconSize*1.25f);
        
        homeButton = (ImageView)findViewById(R.id.iv_home);
        homeButton.setOnClickListener(new DictationMenuListener(this));
        homeButton.getLayoutParams().width = (int)(iconSize * 1.15f);
        homeButton.getLayoutParams().height = (int)(iconSize * 1.15f);

        menuButton = (ImageView)findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(new DictationGoHomeListener(this));
        menuButton.getLayoutParams().width = (int)(iconSize * 1.15f);
        menuButton.getLayoutParams().height = (int)(iconSize * 1.15f);
        
        controlButton = (ImageView)findViewById(R.id.iv_control);
        controlButton.getLayoutParams().width = iconSize;
        controlButton.getLayoutParams().height = iconSize;
        
        controlLabel = (TextView)findViewById(R.id.tv_control);
        controlLabel.setTextSize((int)(fontSize * 0.8f));
        controlLabel.setTypeface(font);
            
        // control button: start, next or retry
        bottomFrame = (ImageView)findViewById(R.id.iv_frame_bot);
        controlHeight = (int)(minDimension * 0.13f);
        bottomFrame.getLayoutParams().height = controlHeight;
        bottomFrame.setBackgroundResource(R.drawable.selector_iv_framebot);
        bottomFrame.setOnClickListener(new DictationControlListener(this));
        
        ImageView playBtn = (ImageView)findViewById(R.id.iv_playback);
        playBtn.setOnClickListener(new DictationPlaybackListener(this));
        playBtn.getLayoutParams().width = (int)(iconSize * 0.75f);
        playBtn.getLayoutParams().height = (int)(iconSize * 0.75f);
        
        TextView playTxt = (TextView)findViewById(R.id.tv_playback);
        playTxt.setTextSize((int)(fontSize * 0.75f));
        playTxt.setTypeface(font);  
        if (isCreateMode) {
            createButton = (ImageView)findViewById(R.id.iv_create);
            createButton.setOnClickListener(new DictationCreateClickListener(this));
            createButton.getLayoutParams().width = (int)(iconSize * 1.15f);
            createButton.getLayoutParams().height = (int)(iconSize * 1.15f);
                
            controlLabel.setText(R.string.create_new_exercise);
            
            titleText.setText(getString(R.string.rhythm_dictation_701));
            // Create mode starts with controlState -1, matching the setControlState(-1) call
            // below.
            controlState = -1;  
        } else if (dictationData.helpEnabled) {
            helpButton = (ImageView)findViewById(R.id.iv_help);
            helpButton.setOnClickListener(new DictationShowHelpListener(this));
            helpButton.getLayoutParams().width = (int)(iconSize);
            helpButton.getLayoutParams().height = (int)(iconSize);
            
        }
        // playback counter
        counterText = (TextView)findViewById(R.id.tv_playcounter); 
        counterText.setTextSize((int)(fontSize * 0.85f));
        counterText.setTypeface(font);  
        
        // Seventeen flags and buttons; the index order set here is the one updateButtonStates and
        // applyButtonStates rely on.
        buttonEnabled = new boolean[17];
        editButtons = new ImageView[17];
        editButtons[1] = (ImageView)findViewById(R.id.iv_correction);
        editButtons[0] = (ImageView)findViewById(R.id.iv_replay);
        editButtons[2] = (ImageView)findViewById(R.id.iv_trash);
        editButtons[3] = (ImageView)findViewById(R.id.iv_delete);
        editButtons[4] = (ImageView)findViewById(R.id.iv_dot);
        editButtons[5] = (ImageView)findViewById(R.id.iv_tie);
        editButtons[6] = (ImageView)findViewById(R.id.iv_tuplet);
        editButtons[7] = (ImageView)findViewById(R.id.iv_whole);
        editButtons[8] = (ImageView)findViewById(R.id.iv_half);
        editButtons[9] = (ImageView)findViewById(R.id.iv_quarter);
        editButtons[10] = (ImageView)findViewById(R.id.iv_eighth);
        editButtons[11] = (ImageView)findViewById(R.id.iv_sixteenth);
        editButtons[12] = (ImageView)findViewById(R.id.iv_whole_rest);
        editButtons[13] = (ImageView)findViewById(R.id.iv_half_rest);
        editButtons[14] = (ImageView)findViewById(R.id.iv_quarter_rest);
        editButtons[15] = (ImageView)findViewById(R.id.iv_eighth_rest);
        editButtons[16] = (ImageView)findViewById(R.id.iv_sixteenth_rest);
        
        editButtons[1].setEnabled(true);
        editButtons[0].setEnabled(true);
        LinearLayout line1 = (LinearLayout)findViewById(R.id.ll_editor_ligne1);
        LinearLayout line2 = (LinearLayout)findViewById(R.id.ll_editor_ligne2);
        
        // Buttons are 12.5% of the smaller side, while the replay button and the second editor row
        // get about twice that.
        int buttonSize = (int)(minDimension * 0.125);
        editorLineHeight = (int)(minDimension  * 0.251953);
        
        counterText.getLayoutParams().height = (int)(buttonSize * 0.6666);   
        line1.getLayoutParams().height = buttonSize;
        line2.getLayoutParams().height = editorLineHeight;
        
        int index = editButtons.length -1;
        // Sets the heights of buttons 16 down to 1; button 0 is sized separately below.
        while (index > 0) {
            editButtons[index].getLayoutParams().height = buttonSize;
            --index;
        }
        editButtons[0].getLayoutParams().height = (int)(minDimension * 0.251953);
        
        editButtons[1].setOnClickListener(new DictationCorrectionListener(this));
        editButtons[0].setOnClickListener(new DictationReplayListener(this));
        editButtons[2].setOnClickListener(new DictationTrashListener(this));
        editButtons[3].setOnClickListener(new DictationDeleteListener(this));
        editButtons[7].setOnClickListener(new DictationWholeListener(this));
        editButtons[8].setOnClickListener(new DictationHalfListener(this));
        editButtons[9].setOnClickListener(new DictationQuarterListener(this));
        editButtons[10].setOnClickListener(new DictationEighthListener(this));
        editButtons[11].setOnClickListener(new DictationSixteenthListener(this));
        editButtons[4].setOnClickListener(new DictationDotListener(this));
        editButtons[5].setOnClickListener(new DictationTieListener(this));
        editButtons[6].setOnClickListener(new DictationTupletListener(this));
        editButtons[12].setOnClickListener(new DictationWholeRestListener(this));
        editButtons[13].setOnClickListener(new DictationHalfRestListener(this));
        editButtons[14].setOnClickListener(new DictationQuarterRestListener(this));
        editButtons[15].setOnClickListener(new DictationEighthRestListener(this));
        editButtons[16].setOnClickListener(new DictationSixteenthRestListener(this));
        staffView = new RhythmRenderer(this, this.getResources(), (ImageView)this.findViewById(R.id.iv_staff));
        // Create mode shows the control layout without loading anything. Otherwise the play state
        // is set and the exercise is loaded with a full reset, which setControlState does not need
        // first.
        if(isCreateMode) 
            setControlState(-1);
        else {
            setControlState(CONTROL_PLAY);
            loadExercise(true);
        }
        staffScroll.bringToFront();
        
        // Exercises below 106 open their help right away when help is enabled.
        if (helpButton != null && exerciseId < 106) {
            showHelp();
        }
    }
    
    @Override
    public void onDestroy() {
        // Releases everything the screen holds: views, arrays, pending count-in tasks, the
        // renderer's bitmaps, the player, the working files and the help dialog.
        super.onDestroy();
        
        session = null;
        context = null;
        
        timings = null;
        
        expectedTimings = null;
        
        recordedNotes = null;
        
        notes = null;
        
        counterText = null;
        
        editButtons = null;
        
        buttonEnabled = null;
        
        bottomFrame = null;
        controlButton = null;
        controlLabel = null;
        titleText = null;
        staffScroll = null;
        staffImage = null;
        
        selection = null;
        
        workingNote = null;
        
        tempNote = null;
        
        tieNote = null;
        
        splitNotes = null;
        
        timerIcon = null;
        // Pending count-in tasks are removed before the handler is dropped, so none of them runs
        // on the released state.
        if(handler!=null) {
            for (int i0 = beatTasks.length -1; i0 >= 0; --i0) {
                handler.removeCallbacks(beatTasks[i0]);
            }
            handler = null;
        }
        if(beatTasks!=null) {
            for (int i0 = beatTasks.length -1; i0 >= 0; --i0) {
                beatTasks[i0] = null;
            }
            beatTasks = null;
        }
        
        helpButton = null;
        homeButton = null;
        menuButton = null;
        
        createButton = null;
        if (staffView != null) {
            // free the renderer's bitmaps and references
            RhythmRenderer renderer = staffView;
            // Clears all 320 entries before dropping the array.
            if (renderer.staffBounds != null) {
                for (int i0 = 0; i0 < 320; ++i0) {
                    renderer.staffBounds[i0] = null;
                }
                renderer.staffBounds = null;
            }
            if (renderer.staffHrBitmap != null) {
                renderer.staffHrBitmap.recycle();
                renderer.staffHrBitmap = null;
            }
            if (renderer.measureFinalBarBitmap != null) {
                renderer.measureFinalBarBitmap.recycle();
                renderer.measureFinalBarBitmap = null;
            }
            if (renderer.measureBitmap != null) {
                renderer.measureBitmap.recycle();
                renderer.measureBitmap = null;
            }
            if (renderer.bpmQuarterBitmap != null) {
                renderer.bpmQuarterBitmap.recycle();
                renderer.bpmQuarterBitmap = null;
            }
            if (renderer.measureBarBitmap != null) {
                renderer.measureBarBitmap.recycle();
                renderer.measureBarBitmap = null;
            }
            if (renderer.cursorStaffBitmap != null) {
                renderer.cursorStaffBitmap.recycle();
                renderer.cursorStaffBitmap = null;
            }
            if (renderer.bpmQuarterDottedBitmap != null) {
                renderer.bpmQuarterDottedBitmap.recycle();
                renderer.bpmQuarterDottedBitmap = null;
            }
            if (renderer.successPerfectBitmap != null) {
                renderer.successPerfectBitmap.recycle();
                renderer.successPerfectBitmap = null;
            }
            if (renderer.failAllBitmap != null) {
                renderer.failAllBitmap.recycle();
                renderer.failAllBitmap = null;
            }
            if (renderer.emptyBitmap != null) {
                renderer.emptyBitmap.recycle();
                renderer.emptyBitmap = null;
            }
            if (renderer.pulseBitmap != null) {
                renderer.pulseBitmap.recycle();
                renderer.pulseBitmap = null;
            }
            if (renderer.dottedHrBitmap != null) {
                renderer.dottedHrBitmap.recycle();
                renderer.dottedHrBitmap = null;
            }
            if (renderer.wholeHrBitmap != null) {
                renderer.wholeHrBitmap.recycle();
                renderer.wholeHrBitmap = null;
            }
            if (renderer.halfHrBitmap != null) {
                renderer.halfHrBitmap.recycle();
                renderer.halfHrBitmap = null;
            }
            if (renderer.quarterHrBitmap != null) {
                renderer.quarterHrBitmap.recycle();
                renderer.quarterHrBitmap = null;
            }
            if (renderer.eighthBitmap != null) {
                renderer.eighthBitmap.recycle();
                renderer.eighthBitmap = null;
            }
            if (renderer.sixteenthHrBitmap != null) {
                renderer.sixteenthHrBitmap.recycle();
                renderer.sixteenthHrBitmap = null;
            }
            if (renderer.wholeRestHrBitmap != null) {
                renderer.wholeRestHrBitmap.recycle();
                renderer.wholeRestHrBitmap = null;
            }
            if (renderer.halfRestHrBitmap != null) {
                renderer.halfRestHrBitmap.recycle();
                renderer.halfRestHrBitmap = null;
            }
            if (renderer.quarterRestHrBitmap != null) {
                renderer.quarterRestHrBitmap.recycle();
                renderer.quarterRestHrBitmap = null;
            }
            if (renderer.eighthRestBitmap != null) {
                renderer.eighthRestBitmap.recycle();
                renderer.eighthRestBitmap = null;
            }
            if (renderer.sixteenthRestHrBitmap != null) {
                renderer.sixteenthRestHrBitmap.recycle();
                renderer.sixteenthRestHrBitmap = null;
            }
            if (renderer.bracketStartBitmap != null) {
                renderer.bracketStartBitmap.recycle();
                renderer.bracketStartBitmap = null;
            }
            if (renderer.bracketCenterBitmap != null) {
                renderer.bracketCenterBitmap.recycle();
                renderer.bracketCenterBitmap = null;
            }
            if (renderer.eighthFirstBitmap != null) {
                renderer.eighthFirstBitmap.recycle();
                renderer.eighthFirstBitmap = null;
            }
            if (renderer.sixteenthFirstHrBitmap != null) {
                renderer.sixteenthFirstHrBitmap.recycle();
                renderer.sixteenthFirstHrBitmap = null;
            }
            if (renderer.tuplets2Bitmap != null) {
                renderer.tuplets2Bitmap.recycle();
                renderer.tuplets2Bitmap = null;
            }
            if (renderer.tuplets3Bitmap != null) {
                renderer.tuplets3Bitmap.recycle();
                renderer.tuplets3Bitmap = null;
            }
            if (renderer.bracketCenter68Bitmap != null) {
                renderer.bracketCenter68Bitmap.recycle();
                renderer.bracketCenter68Bitmap = null;
            }
            if (renderer.bracketEndBitmap != null) {
                renderer.bracketEndBitmap.recycle();
                renderer.bracketEndBitmap = null;
            }
            if (renderer.eighthFlagBitmap != null) {
                renderer.eighthFlagBitmap.recycle();
                renderer.eighthFlagBitmap = null;
            }
            if (renderer.sixteenthFlagFirstBitmap != null) {
                renderer.sixteenthFlagFirstBitmap.recycle();
                renderer.sixteenthFlagFirstBitmap = null;
            }
            if (renderer.eighthLastBitmap != null) {
                renderer.eighthLastBitmap.recycle();
                renderer.eighthLastBitmap = null;
            }
            if (renderer.sixteenthLastBitmap != null) {
                renderer.sixteenthLastBitmap.recycle();
                renderer.sixteenthLastBitmap = null;
            }
            if (renderer.successGoodBitmap != null) {
                renderer.successGoodBitmap.recycle();
                renderer.successGoodBitmap = null;
            }
            if (renderer.failBefore1Bitmap != null) {
                renderer.failBefore1Bitmap.recycle();
                renderer.failBefore1Bitmap = null;
            }
            if (renderer.failBefore2Bitmap != null) {
                renderer.failBefore2Bitmap.recycle();
                renderer.failBefore2Bitmap = null;
            }
            if (renderer.failAfter1Bitmap != null) {
                renderer.failAfter1Bitmap.recycle();
                renderer.failAfter1Bitmap = null;
            }
            if (renderer.failAfter2Bitmap != null) {
                renderer.failAfter2Bitmap.recycle();
                renderer.failAfter2Bitmap = null;
            }
            if (renderer.failShort1Bitmap != null) {
                renderer.failShort1Bitmap.recycle();
                renderer.failShort1Bitmap = null;
            }
            if (renderer.failShort2Bitmap != null) {
                renderer.failShort2Bitmap.recycle();
                renderer.failShort2Bitmap = null;
            }
            if (renderer.failLong1Bitmap != null) {
                renderer.failLong1Bitmap.recycle();
                renderer.failLong1Bitmap = null;
            }
            if (renderer.failLong2Bitmap != null) {
                renderer.failLong2Bitmap.recycle();
                renderer.failLong2Bitmap = null;
            }
            if (renderer.tuplets4Bitmap != null) {
                renderer.tuplets4Bitmap.recycle();
                renderer.tuplets4Bitmap = null;
            }
            if (renderer.sixteenthFlagLastBitmap != null) {
                renderer.sixteenthFlagLastBitmap.recycle();
                renderer.sixteenthFlagLastBitmap = null;
            }
            if (renderer.notePaint != null) {
                renderer.notePaint = null;
            }
            if (renderer.imageView != null) {
                renderer.imageView.setBackground(null);
                renderer.imageView = null;
            }
            if (renderer.staffCache != null) {
                renderer.staffCache.recycle();
                renderer.staffCache = null;
            }
            renderer.appContext = null;
            renderer.resources = null;
            renderer.decodeOptions = null;
            renderer.canvas = null;
            renderer.tiePaint = null;
            renderer.dictation = null;
            staffView = null;
        }
        noteHitBoxes = null;
        
        // The player is stopped, reset and released so that its resources are freed.
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.reset();
            player.release();
            player = null;
        }
        
        // The exercise file is deleted before its directory, because File.delete removes a
        // directory only when it is empty.
        if (exerciseFile != null) {
            exerciseFile.delete();
            exerciseFile = null;
        }
        if (cacheDir != null) {
            cacheDir.delete();
            cacheDir = null;
        }
        
        if (helpDialog != null)
        {
            helpDialog.release();
            helpDialog = null;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            // Back goes to the home menu and closes this screen before the default handling runs.
            case KeyEvent.KEYCODE_BACK:
                goHome();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onStop() {
        // Leaving the screen stops playback and cancels the count-in.
        super.onStop();
        pausePlayback();
    }
    
    
    // UI callbacks
    
    public void showMenu(View view) {
        // True for ids 601 to 699, the exercises that play a raw resource.
        final boolean helpReference = exerciseId > 600 && exerciseId < 700;

        DictationSettingsDialog dialog = new DictationSettingsDialog(context, this,
                                                                               (helpReference));
        // Playback stops before the settings dialog opens.
        pausePlayback();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.END);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
}
