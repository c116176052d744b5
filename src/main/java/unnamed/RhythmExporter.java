/*
 * Writes a randomly generated rhythm exercise to a text file, with all the work done inside the
 * three-argument constructor. The first three setting codes pick a time signature, a measure count
 * and a tempo, and a three-line header is written from them. The per-duration weights then become
 * cumulative probability intervals in a ScalePair array. For each measure, random draws are
 * matched against those intervals, falling from long values toward shorter ones until a note,
 * rest, tie or tuplet group fits the beats left. Each finished measure goes to the file as one
 * comma-separated line, and I/O errors are printed rather than thrown.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Holds no fields. Generation happens only as a side effect of the three-argument constructor, and
 * the two drawable methods do nothing with their arguments.
 */
public class RhythmExporter
{
    /**
     * Creates an exporter without opening or writing any file.
     */
    public RhythmExporter()
    {
    }

    /**
     * Generates and writes the whole rhythm in one call. FileOutputStream creates out or truncates
     * it. settings, or the holder's array when settings is null, must hold at least 24 entries,
     * because the copy below reads indices 0 to 23 before the try block, so a shorter array throws
     * out of the constructor. simple refuses some off-beat rests and the one-beat tuplet patterns
     * that end in a rest. Every draw uses Math.random(), so two runs with equal settings give
     * different files.
     */
    public RhythmExporter(File out, int[] settings, boolean simple)
    {
        //Set up with copy of settings
        if (settings == null)
            settings = SettingsHolder.getInstance().rhythmSettings.freqAppearSigns;

        // Works on a private 24-entry copy, because the doubling and the zero-total reset below
        // write into items. This keeps those writes out of the caller's or the holder's array.
        // Entries past index 23 are ignored.
        final int[] items = new int[24];
        for (int i = 0; i < items.length; i++)
            items[i] = settings[i];

        // Starts null so the finally block can tell whether the stream was ever opened. If the
        // FileOutputStream constructor throws, there is nothing to close.
        OutputStreamWriter outWriter = null;
        try
        {
            // A path that cannot be opened raises FileNotFoundException, which the first catch
            // prints, and no output is produced. OutputStreamWriter encodes with the platform
            // default charset.
            outWriter = new OutputStreamWriter(new FileOutputStream(out));

            //Time signature
            String timeSigS = "4/4";
            // Beats per measure, used as the bound of the beat loop. 12/8 is counted as six units
            // rather than twelve, and every token below advances curBeat in those units, so a 12/8
            // measure is full once its advances sum to 6.
            float timeSigF = 4f;

            // Codes 0, 1 and 2 pick the signature, and any other code keeps the 4/4 defaults set
            // just above. Later, only codes 0 and 1 have their own position rules, so an unknown
            // code is positioned like 3/4 and, on a zero-total reset, matches neither default
            // branch.
            switch (items[0])
            {
            case 0:
                timeSigS = "4/4";
                timeSigF = 4f;
                break;
            case 1:
                timeSigS = "12/8";
                timeSigF = 6f;
                break;
            case 2:
                timeSigS = "3/4";
                timeSigF = 3f;
                break;
            }

            //Length
            int length = 6;

            // Codes 0 to 4 map to 2, 4, 6, 8 or 10 measures. A positive code above 4 keeps the
            // default of 6, and negative codes are handled next.
            switch (items[1])
            {
            case 0:
                length = 2;
                break;
            case 1:
                length = 4;
                break;
            case 2:
                length = 6;
                break;
            case 3:
                length = 8;
                break;
            case 4:
                length = 10;
                break;
            }

            // A negative code gives the measure count directly, clamped to 1..10: -3 gives 3 and
            // -15 gives 10. Math.abs(Integer.MIN_VALUE) stays negative, so that code falls into
            // the <= 0 branch and yields 1.
            if (items[1] < 0)
            {
                length = Math.abs(items[1]);
                if (length <= 0)
                    length = 1;
                if (length > 10)
                    length = 10;
            }

            //Tempo
            int tempo = 60;
            // Codes 0 to 3 give 40, 60, 80 or 100, and any other code keeps 60. The header written
            // next has three newline-ended lines, for example version=1, bpm=80 and mesure=3/4,
            // before any measure text.
            switch (items[2])
            {
            case 0:
                tempo = 40;
                break;
            case 1:
                tempo = 60;
                break;
            case 2:
                tempo = 80;
                break;
            case 3:
                tempo = 100;
                break;
            }

            //Header
            outWriter.write("version=1\nbpm=" + tempo + "\nmesure=" + timeSigS + "\n");

            //Double the weights
            for (int i = 4; i < items.length; i++)
                items[i] *= 2;

            //Count up all the points and let that equal 100%
            float ptTotal = 0;
            // The doubling above covers indices 4 to 23, but this sum stops at 22. Index 23 only
            // feeds dottedMod, the chance used for ftTripVar, and is not a duration weight.
            // Example: doubled weights of 2 at every index from 4 to 22 sum to 38 here.
            for (int i = 4; i < items.length - 1; i++)
            {
                ptTotal += items[i];
            }

            // Index 18 is only a per-draw probability for dottedVal and has no interval of its
            // own, so it is taken back out. ptTotal is then exactly the sum of the 18 weights the
            // scale chain divides by. Continuing the example, 38 - 2 = 36.
            ptTotal -= items[18];	//Remove the dotted notes

            //Just in case it's zero
            if (ptTotal == 0)
            {
                //Reset these settings to their defaults and try again
                for (int i = 4; i < items.length; i++)
                    items[i] = 10;

                //Defaults depend on the time signature
                if (items[0] == 1)	// 12/8
                {
                    // Reached only when the partition weights summed to zero. The reset writes 10
                    // to indices 4 to 23 after the doubling, so these defaults are not doubled. In
                    // 12/8 the -0.25, 0.25, 0.75/0.25-pair, one-beat tuplet and two-beat tuplet
                    // weights are zeroed.
                    items[20] = 0;
                    items[21] = 0;
                    items[8] = 0;
                    items[13] = 0;
                    items[17] = 0;
                }

                if (items[0] == 0 || items[0] == 2) // 4/4 or 3/4
                {
                    // In 4/4 and 3/4 the -3.0, -1.5 and dotted 0.75-pair weights are zeroed. A
                    // code outside 0..2 matches neither branch and keeps all 18 weights at 10.
                    items[14] = 0;
                    items[19] = 0;
                    items[22] = 0;
                }

                //Other defaults
                items[18] = 2;
                // Both are probabilities rather than partition weights. items[18] = 2 gives
                // dottedVal a 2 × 0.05 = 10% chance per draw, and items[23] = 1 gives ftTripVar a
                // 1 × 0.1 = 10% chance.
                items[23] = 1;

                //Calculate again
                for (int i = 4; i < items.length - 1; i++)
                {
                    // ptTotal is still 0 here, so this sum starts fresh, and the next line removes
                    // items[18] again. Totals: 4/4 or 3/4 give 15 × 10 = 150, 12/8 gives 13 × 10 =
                    // 130, and any other code gives 180.
                    ptTotal += items[i];
                }

                // On this path ptTotal ends up positive, so the divisions in the scale chain below
                // get a non-zero divisor.
                ptTotal -= items[18];	//Remove the dotted notes
            }

            //Scales
            ScalePair[] scale = new ScalePair[18];

            //-0.25
            scale[0] = new ScalePair();
            // The 18 intervals tile the range from 0 up to about 1 end to end. Each one starts
            // where the previous one ends and is as wide as its weight's share of ptTotal, so a
            // uniform randVal lands in interval k with probability weight/ptTotal. A zero weight
            // gives an empty interval (start equals end) that no draw can hit.
            scale[0].horizontalScale = 0f;
            // Example with the 4/4 defaults, where ptTotal is 150: items[13] is 10, so scale[0]
            // spans 0 to about 0.0667. items[8] is also 10, so scale[1] spans about 0.0667 to
            // 0.1333.
            scale[0].verticalScale = scale[0].horizontalScale + items[13] / ptTotal;

            //0.25
            scale[1] = new ScalePair();
            // The chain is ordered by the beats each entry fills, from 0.25 up to 4, not by
            // settings index. The fall-back draws in the beat loop depend on this order. Each
            // re-roll multiplies Math.random() by the upper end of a shorter group, which keeps
            // the new value inside intervals tested later in the cascade.
            scale[1].horizontalScale = scale[0].verticalScale;
            scale[1].verticalScale = scale[1].horizontalScale + items[8] / ptTotal;

            //-0.5
            scale[2] = new ScalePair();
            scale[2].horizontalScale = scale[1].verticalScale;
            scale[2].verticalScale = scale[2].horizontalScale + items[12] / ptTotal;

            //0.5
            scale[3] = new ScalePair();
            scale[3].horizontalScale = scale[2].verticalScale;
            scale[3].verticalScale = scale[3].horizontalScale + items[7] / ptTotal;

            //0.75 and 0.25 pairs
            scale[4] = new ScalePair();
            scale[4].horizontalScale = scale[3].verticalScale;
            scale[4].verticalScale = scale[4].horizontalScale + items[17] / ptTotal;

            //-1.0
            scale[5] = new ScalePair();
            scale[5].horizontalScale = scale[4].verticalScale;
            scale[5].verticalScale = scale[5].horizontalScale + items[11] / ptTotal;

            //1.0
            scale[6] = new ScalePair();
            scale[6].horizontalScale = scale[5].verticalScale;
            scale[6].verticalScale = scale[6].horizontalScale + items[6] / ptTotal;

            //One-beat tuplets
            scale[7] = new ScalePair();
            scale[7].horizontalScale = scale[6].verticalScale;
            // scale[7] (weight items[21]) and scale[13] (weight items[20]) choose the tuplet
            // groups that fill one beat and two beats. The exact pattern inside each group is
            // drawn separately.
            scale[7].verticalScale = scale[7].horizontalScale + items[21] / ptTotal;

            //1.5
            scale[8] = new ScalePair();
            scale[8].horizontalScale = scale[7].verticalScale;
            scale[8].verticalScale = scale[8].horizontalScale + items[16] / ptTotal;

            //-1.5
            scale[9] = new ScalePair();
            scale[9].horizontalScale = scale[8].verticalScale;
            scale[9].verticalScale = scale[9].horizontalScale + items[19] / ptTotal;

            //Dotted 0.75 pairs
            scale[10] = new ScalePair();
            scale[10].horizontalScale = scale[9].verticalScale;
            scale[10].verticalScale = scale[10].horizontalScale + items[22] / ptTotal;

            //-2.0
            scale[11] = new ScalePair();
            scale[11].horizontalScale = scale[10].verticalScale;
            scale[11].verticalScale = scale[11].horizontalScale + items[10] / ptTotal;

            //2.0
            scale[12] = new ScalePair();
            scale[12].horizontalScale = scale[11].verticalScale;
            scale[12].verticalScale = scale[12].horizontalScale + items[5] / ptTotal;

            //Two-beat tuplets
            scale[13] = new ScalePair();
            scale[13].horizontalScale = scale[12].verticalScale;
            scale[13].verticalScale = scale[13].horizontalScale + items[20] / ptTotal;

            //3.0
            scale[14] = new ScalePair();
            scale[14].horizontalScale = scale[13].verticalScale;
            scale[14].verticalScale = scale[14].horizontalScale + items[15] / ptTotal;

            //-3.0
            scale[15] = new ScalePair();
            scale[15].horizontalScale = scale[14].verticalScale;
            scale[15].verticalScale = scale[15].horizontalScale + items[14] / ptTotal;

            //-4.0
            scale[16] = new ScalePair();
            scale[16].horizontalScale = scale[15].verticalScale;
            scale[16].verticalScale = scale[16].horizontalScale + items[9] / ptTotal;

            //4.0
            scale[17] = new ScalePair();
            scale[17].horizontalScale = scale[16].verticalScale;
            // scale[17] ends at ptTotal / ptTotal, which is 1.0 up to float rounding, because the
            // 18 widths are exactly the weights summed into ptTotal. With the 4/4 defaults it
            // spans about 0.9333 to 1.0.
            scale[17].verticalScale = scale[17].horizontalScale + items[4] / ptTotal;

            //Chance multiplier for the half-beat offset
            float dottedMod = items[23] * 0.1f;

            //In 12/8 with these settings, treat every position as on the beat
            float prevYVal = 1f;
            // Counts how many passes in a row ended on a rest of the same length. The check comes
            // right after each pass.
            int repeatCount = 0;
            // When true, every 12/8 position counts as on the beat, so the position tests in the
            // cascade always pass.
            boolean forceTriplet = false;

            // forceTriplet needs all four conditions: 12/8; at least one of the 4.0, -4.0, 2.0,
            // -2.0, 1.0 or -1.0 weights above zero; a zero 0.5 weight (items[7]); and a positive
            // items[23]. Example: after a zero-total reset in 12/8, items[7] is 10, so
            // forceTriplet stays false.
            if ((double)items[0] == 1)
            {
                if (items[4] > 0 || items[9] > 0 || items[5] > 0 || items[10] > 0 || items[6] > 0 || items[11] > 0)
                {
                    if (items[7] == 0)
                    {
                        if (items[23] > 0)
                            forceTriplet = true;
                    }
                }
            }

            //Write each measure
            boolean didSomething = false;
            // Every append below sets this flag, so it is true exactly when the last token added
            // ends in T. Blocks that test it avoid starting with a rest. It is not cleared between
            // measures, so a tie can carry across a barline.
            boolean fullTie = false;	//Indicate we need to end with a full-length tie
            // Text of the measure being built, with each token followed by a comma. It is written
            // and emptied at each measure end.
            String prevMeasure = "";

            //Each measure
            for (int i = 0; i < length; i++)
            {
                //Each beat
                float curBeat = 0;

                // curBeat only grows by 4, 3, 2, 1.5, 1, 0.5 or 0.25, all exact in float, and
                // every block checks room first. So curBeat never passes timeSigF and the loop
                // ends exactly on the barline. A pass that places nothing simply repeats with
                // fresh random numbers.
                while (curBeat < timeSigF)
                {
                    //Get a random number each beat
                    float randVal = (float)Math.random();
                    // tripChance only decides ftTripVar, and dottedChance only decides dottedVal.
                    // Both are drawn fresh each pass together with randVal.
                    float tripChance = (float)Math.random();		//Chance for our note halves to be in tuplets
                    float dottedChance = (float)Math.random();		//Chance for our note halves to be dotted
                    float ftTripVar;
                    boolean dottedVal = false;

                    // ftTripVar is 0.5 with probability dottedMod (items[23] × 0.1), otherwise 0.
                    // At 0.5, the position tests also accept half-beat positions, and the tuplet
                    // sub-patterns and the free 0.5 and -0.5 placements become possible. Example:
                    // a setting of 3 doubles to 6 for 60%, and a setting of 5 or more gives 100%.
                    if (tripChance < dottedMod)
                        ftTripVar = 0.5f;
                    else
                        ftTripVar = 0f;

                    // dottedVal is true with probability items[18] × 0.05: a setting of 4 doubles
                    // to 8 for 40%, and 10 or more always passes. When it is true, forward
                    // placements this pass that have a tied form use that form and set fullTie.
                    if (dottedChance < (items[18] * 0.05f))
                        dottedVal = true;
                    else
                        dottedVal = false;

                    //Reset this each run
                    didSomething = false;

                    //Position within the beat
                    float tempCurBeat = 0f;

                    switch (items[0])
                    {
                    // 3/4 and any unknown code leave tempCurBeat at 0, so every position counts as
                    // on the beat.
                    default:
                        break;
                    // 4/4 uses the fractional part of curBeat: 2.75 gives 0.75 and 1.5 gives 0.5.
                    // So only positions 0, 0.25, 0.5 and 0.75 occur.
                    case 0:
                        //Start/stop whole beats only
                        tempCurBeat = curBeat - (int)curBeat;
                        break;

                    // 12/8 reduces curBeat modulo 1.5, in hundredths. 1.5 and 4.5 give 0, while
                    // 1.0 gives 100 and 2.25 gives 75, and both of those are then collapsed to
                    // 0.5. So 0 marks a 1.5 boundary and 0.5 marks any other position.
                    case 1:
                        //Shifts based on triplets
                        tempCurBeat = (int)(curBeat * 100) % 150;
                        tempCurBeat *= 0.01f;
                        // forceTriplet overrides the computed offset and puts every position on
                        // the beat.
                        if (forceTriplet)
                            tempCurBeat = 0f;
                        else if (tempCurBeat <= 0)
                            tempCurBeat = 0;
                        else
                            tempCurBeat = 0.5f;		//Only start/end on whole and half beats (eighths)
                        break;
                    }

                    //Check beat availability
                    //Forward

                    if (randVal >= scale[17].horizontalScale)
                    {
                        // Each block below owns one scale interval and fires only when randVal
                        // lies in it. It places its value when curBeat plus the length fits and
                        // the position test passes. If not, it replaces randVal with a draw
                        // bounded by a shorter group, so the pass falls through to a later,
                        // shorter block instead of being wasted. A 4.0 can never fit in 3/4, so a
                        // hit there always re-rolls.
                        if (randVal < scale[17].verticalScale)
                        {
                            // The position test passes at tempCurBeat 0, or at 0.5 when ftTripVar
                            // is 0.5. In 4/4, positions 0.25 and 0.75 never pass it.
                            if (curBeat + 4 <= timeSigF)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    // A tied 4.0 is written as 4.0T. It makes the blocks that
                                    // check fullTie refuse to open the next token with a rest.
                                    if (dottedVal)
                                    {
                                        prevMeasure += "4.0T,";
                                        fullTie = true;
                                        didSomething = true;
                                    }
                                    else
                                    {
                                        prevMeasure += "4.0,";
                                        fullTie = false;
                                        didSomething = true;
                                    }

                                    curBeat += 4;
                                }

                            // Re-rolls into the range from 0 up to scale[14].verticalScale, which
                            // covers the 3.0 interval and everything shorter and skips scale[15]
                            // to scale[17].
                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[14].verticalScale;
                            }
                        }
                    }

                    //Backward
                    if (randVal >= scale[16].horizontalScale)
                    {
                        // A 4.0 rest needs room, no pending tie and the position test. A rest
                        // never ties, so fullTie is cleared.
                        if (randVal < scale[16].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 4 <= timeSigF && !fullTie)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    //Write it
                                    prevMeasure += "-4.0,";

                                    fullTie = false;

                                    //Move over
                                    curBeat += 4;
                                    didSomething = true;
                                }

                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[14].verticalScale;
                            }
                        }
                    }

                    //Forward
                    if (randVal >= scale[14].horizontalScale)
                    {
                        // 3.0 note. In 3/4 it fits only at the start of the measure. In 4/4 it
                        // fits only at beat 0 or 1, or at 0.5 when ftTripVar allows it.
                        if (randVal < scale[14].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 3 <= timeSigF)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    //Write it
                                    if (dottedVal)
                                    {
                                        prevMeasure += "3.0T,";
                                        fullTie = true;
                                        didSomething = true;
                                    }
                                    else
                                    {
                                        prevMeasure += "3.0,";
                                        fullTie = false;
                                        didSomething = true;
                                    }

                                    //Move over
                                    curBeat += 3;
                                }

                            // Re-rolls below scale[12].verticalScale, which reaches the 2.0
                            // interval and the shorter ones.
                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[12].verticalScale;
                            }
                        }
                    }

                    //Backward
                    if (randVal >= scale[15].horizontalScale)
                    {
                        // -3.0 rest. It needs room and the position test, and clears fullTie on
                        // success.
                        if (randVal < scale[15].verticalScale)
                        {
                            if (curBeat + 3 <= timeSigF)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    //Write it
                                    prevMeasure += "-3.0,";

                                    //Move over
                                    curBeat += 3;
                                    fullTie = false;
                                    didSomething = true;
                                }

                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[12].verticalScale;
                            }
                        }
                    }

                    //Forward
                    if (randVal >= scale[12].horizontalScale)
                    {
                        // 2.0 note. In 3/4 it fits only while curBeat is at most 1.
                        if (randVal < scale[12].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 2 <= timeSigF)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    //write it
                                    if (dottedVal)
                                    {
                                        prevMeasure += "2.0T,";
                                        fullTie = true;
                                        didSomething = true;
                                    }
                                    else
                                    {
                                        prevMeasure += "2.0,";
                                        fullTie = false;
                                        didSomething = true;
                                    }

                                    //move over
                                    curBeat += 2;
                                }

                            // Re-rolls below scale[8].verticalScale. This skips scale[9] to
                            // scale[13] and lands on the 1.5 note or something shorter.
                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[8].verticalScale;
                            }
                        }
                    }

                    //Forward
                    if (randVal >= scale[13].horizontalScale)
                    {
                        // Two-beat tuplet group. It needs two beats of room and an exact on-beat
                        // position, since ftTripVar is not accepted here. Once those hold, it
                        // always places something, because unmatched rolls fall to the plain
                        // triplet at the end.
                        if (randVal < scale[13].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 2 <= timeSigF)
                                if (tempCurBeat == 0)
                                {
                                    //Other tuplets
                                    float tupletRoll = (float)Math.random();
                                    // tupletRoll reuses existing intervals as fixed probabilities:
                                    // the -1.0 share (scale[5]), then the 2.0 share (scale[12]),
                                    // then the -2.0 share (scale[11]). The intervals are disjoint,
                                    // so at most one of the three variants fires, and only when
                                    // ftTripVar is 0.5. With the 4/4 defaults each has a 10/150
                                    // chance.
                                    if (tupletRoll >= scale[5].horizontalScale && tupletRoll < scale[5].verticalScale && ftTripVar > 0)
                                    {
                                        // After a tie the group must start with a note, so only
                                        // the three patterns that open with 0.666 are offered.
                                        if (fullTie)
                                        {
                                            // (int)(Math.random() * 3) yields 0, 1 or 2. The
                                            // default label shares case 0's code.
                                            switch ((int)(Math.random() * 3))
                                            {
                                            default:
                                            case 0:
                                                if (dottedVal)
                                                {
                                                    // Only a pattern that ends on a note can carry T.
                                                    // That is why the rest-ending cases always clear
                                                    // fullTie.
                                                    prevMeasure += "0.666,-0.666,0.666T,";
                                                    fullTie = true;
                                                }
                                                else
                                                {
                                                    prevMeasure += "0.666,-0.666,0.666,";
                                                    fullTie = false;
                                                }
                                                break;

                                            case 1:
                                                prevMeasure += "0.666,0.666,-0.666,";
                                                fullTie = false;
                                                break;

                                            case 2:
                                                prevMeasure += "0.666,-0.666,-0.666,";
                                                fullTie = false;
                                                break;
                                            }
                                        }
                                        else
                                        {
                                            // Without a tie, six patterns are equally likely, and
                                            // three of them open with a rest.
                                            switch ((int)(Math.random() * 6))
                                            {
                                            default:
                                            case 0:
                                                if (dottedVal)
                                                {
                                                    prevMeasure += "-0.666,0.666,0.666T,";
                                                    fullTie = true;
                                                }
                                                else
                                                {
                                                    prevMeasure += "-0.666,0.666,0.666,";
                                                    fullTie = false;
                                                }
                                                break;

                                            case 1:
                                                if (dottedVal)
                                                {
                                                    prevMeasure += "0.666,-0.666,0.666T,";
                                                    fullTie = true;
                                                }
                                                else
                                                {
                                                    prevMeasure += "0.666,-0.666,0.666,";
                                                    fullTie = false;
                                                }
                                                break;

                                            case 2:
                                                prevMeasure += "0.666,0.666,-0.666,";
                                                fullTie = false;
                                                break;

                                            case 3:
                                                if (dottedVal)
                                                {
                                                    prevMeasure += "-0.666,-0.666,0.666T,";
                                                    fullTie = true;
                                                }
                                                else
                                                {
                                                    prevMeasure += "-0.666,-0.666,0.666,";
                                                    fullTie = false;
                                                }
                                                break;

                                            case 4:
                                                prevMeasure += "-0.666,0.666,-0.666,";
                                                fullTie = false;
                                                break;

                                            case 5:
                                                prevMeasure += "0.666,-0.666,-0.666,";
                                                fullTie = false;
                                                break;
                                            }
                                        }

                                        // Every path through this branch appends a pattern, so the
                                        // pass is marked done once here.
                                        didSomething = true;
                                    }

                                    // 2.0 share: a long-short or short-long split of 1.333 and
                                    // 0.666, with each order about equally likely.
                                    if (tupletRoll >= scale[12].horizontalScale && tupletRoll < scale[12].verticalScale && ftTripVar > 0)
                                    {
                                        if ((double)Math.random() > 0.5)
                                        {
                                            if (dottedVal)
                                            {
                                                prevMeasure += "1.333,0.666T,";
                                                fullTie = true;
                                            }
                                            else
                                            {
                                                prevMeasure += "1.333,0.666,";
                                                fullTie = false;
                                            }

                                        }
                                        else
                                        {
                                            if (dottedVal)
                                            {
                                                prevMeasure += "0.666,1.333T,";
                                                fullTie = true;
                                            }
                                            else
                                            {
                                                prevMeasure += "0.666,1.333,";
                                                fullTie = false;
                                            }
                                        }

                                        didSomething = true;
                                    }

                                    // -2.0 share: the rest-first form needs no pending tie. After
                                    // a tie, or on the other coin flip, the note-first
                                    // 0.666,-1.333 form is used, and it cannot tie onward.
                                    if (tupletRoll >= scale[11].horizontalScale && tupletRoll < scale[11].verticalScale && ftTripVar > 0)
                                    {
                                        if ((double)Math.random() > 0.5 && !fullTie)
                                        {
                                            if (dottedVal)
                                            {
                                                prevMeasure += "-1.333,0.666T,";
                                                fullTie = true;
                                            }
                                            else
                                            {
                                                prevMeasure += "-1.333,0.666,";
                                                fullTie = false;
                                            }
                                        }
                                        else
                                        {
                                            prevMeasure += "0.666,-1.333,";
                                            fullTie = false;
                                        }

                                        didSomething = true;
                                    }

                                    // No variant matched, which includes every pass with ftTripVar
                                    // at 0, so the group is three equal 0.666 notes. Because of
                                    // this fallback the block never re-rolls once its room and
                                    // position tests pass.
                                    if (!didSomething)
                                    {
                                        if (dottedVal)
                                        {
                                            prevMeasure += "0.666,0.666,0.666T,";
                                            fullTie = true;
                                        }
                                        else
                                        {
                                            prevMeasure += "0.666,0.666,0.666,";
                                            fullTie = false;
                                        }

                                        didSomething = true;
                                    }

                                    //Move over
                                    curBeat += 2;
                                }

                            // Reached only when the group did not fit. It re-rolls into scale[8]
                            // and below.
                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[8].verticalScale;
                            }
                        }
                    }

                    //Backward
                    if (randVal >= scale[11].horizontalScale)
                    {
                        // -2.0 rest. It needs room, no pending tie and the position test.
                        if (randVal < scale[11].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 2 <= timeSigF && !fullTie)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    //Write it
                                    prevMeasure += "-2.0,";

                                    //Move over
                                    curBeat += 2;
                                    fullTie = false;
                                    didSomething = true;
                                }

                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[8].verticalScale;
                            }
                        }
                    }

                    //Forward
                    if (randVal >= scale[8].horizontalScale)
                    {
                        // 1.5 note. In 12/8 it spans exactly one 1.5 group. In 4/4 it leaves
                        // curBeat on a half position, where the blocks using the position test
                        // need ftTripVar at 0.5.
                        if (randVal < scale[8].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 1.5f <= timeSigF)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    if (dottedVal)
                                    {
                                        prevMeasure += "1.5T,";
                                        fullTie = true;
                                        didSomething = true;
                                    }
                                    else
                                    {
                                        prevMeasure += "1.5,";
                                        fullTie = false;
                                        didSomething = true;
                                    }

                                    //Move over
                                    curBeat += 1.5f;
                                }

                            // Re-rolls below scale[6].verticalScale, covering the 1.0 note and
                            // everything shorter.
                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[6].verticalScale;
                            }
                        }
                    }

                    //Backward
                    if (randVal >= scale[9].horizontalScale)
                    {
                        // -1.5 rest. It needs room and the position test, and clears fullTie.
                        if (randVal < scale[9].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 1.5f <= timeSigF)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    //Write it
                                    prevMeasure += "-1.5,";

                                    //Move over
                                    curBeat += 1.5f;
                                    fullTie = false;
                                    didSomething = true;
                                }

                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[6].verticalScale;
                            }
                        }
                    }

                    //Forward
                    if (randVal >= scale[10].horizontalScale)
                    {
                        // Fills 1.5 beats with two 0.75 values, the first one marked D. The D and
                        // T letters are stripped later, when the last value of the measure text is
                        // parsed.
                        if (randVal < scale[10].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 1.5f <= timeSigF)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    //Other tuplets
                                    float tupletRoll = (float)Math.random();
                                    // The -0.5 share (scale[2]) is the chance that the pair
                                    // contains a rest. If it does, the rest comes first or second
                                    // at even odds; otherwise both halves are notes.
                                    if (tupletRoll >= scale[2].horizontalScale && tupletRoll < scale[2].verticalScale)
                                    {
                                        if (Math.random() < 0.5)
                                        {
                                            if (dottedVal)
                                            {
                                                prevMeasure += "-0.75D,0.75T,";
                                                fullTie = true;
                                            }
                                            else
                                            {
                                                prevMeasure += "-0.75D,0.75,";
                                                fullTie = false;
                                            }
                                        }
                                        else
                                        {
                                            prevMeasure += "0.75D,-0.75,";
                                            fullTie = false;
                                        }
                                    }
                                    else
                                    {
                                        if (dottedVal)
                                        {
                                            prevMeasure += "0.75D,0.75T,";
                                            fullTie = true;
                                        }
                                        else
                                        {
                                            prevMeasure += "0.75D,0.75,";
                                            fullTie = false;
                                        }
                                    }

                                    // Every branch above appends, so this block never re-rolls
                                    // once room and position are satisfied.
                                    curBeat += 1.5f;
                                    didSomething = true;
                                }

                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[6].verticalScale;
                            }
                        }
                    }

                    //Forward
                    if (randVal >= scale[6].horizontalScale)
                    {
                        // 1.0 note. A failed fit re-rolls below scale[4].verticalScale, which
                        // covers the one-beat pairs and shorter values.
                        if (randVal < scale[6].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 1 <= timeSigF)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    //Write it
                                    if (dottedVal)
                                    {
                                        prevMeasure += "1.0T,";
                                        fullTie = true;
                                        didSomething = true;
                                    }
                                    else
                                    {
                                        prevMeasure += "1.0,";
                                        fullTie = false;
                                        didSomething = true;
                                    }

                                    //Move over
                                    curBeat += 1;
                                }

                            // The new value can land in the 0.75/0.25 pairs, the 0.5 values or the
                            // 0.25 values.
                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[4].verticalScale;
                            }
                        }
                    }

                    //Forward
                    if (randVal >= scale[7].horizontalScale)
                    {
                        // One-beat tuplet group. It follows the two-beat scheme with 0.333 values
                        // and curBeat advancing by 1, but uses the -0.5 (scale[2]), 1.0 (scale[6])
                        // and -1.0 (scale[5]) shares. Simple mode drops the patterns that end in a
                        // rest.
                        if (randVal < scale[7].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 1 <= timeSigF)
                                if (tempCurBeat == 0)
                                {
                                    //Other tuplets
                                    float tupletRoll = (float)Math.random();
                                    if (tupletRoll >= scale[2].horizontalScale && tupletRoll < scale[2].verticalScale && ftTripVar > 0)
                                    {
                                        // After a tie only patterns that open with a note are
                                        // offered. Two of the three end in a rest and are skipped
                                        // in simple mode.
                                        if (fullTie)
                                        {
                                            switch ((int)(Math.random() * 3))
                                            {
                                            default:
                                            case 0:
                                                if (dottedVal)
                                                {
                                                    prevMeasure += "0.333,-0.333,0.333T,";
                                                    fullTie = true;
                                                }
                                                else
                                                {
                                                    prevMeasure += "0.333,-0.333,0.333,";
                                                    fullTie = false;
                                                }
                                                didSomething = true;
                                                break;

                                            case 1:
                                                // In simple mode this case appends nothing and
                                                // leaves didSomething false, so the plain triplet
                                                // fallback below is used instead.
                                                if (!simple)
                                                {
                                                    prevMeasure += "0.333,0.333,-0.333,";
                                                    fullTie = false;
                                                    didSomething = true;
                                                }
                                                break;

                                            case 2:
                                                if (!simple)
                                                {
                                                    prevMeasure += "0.333,-0.333,-0.333,";
                                                    fullTie = false;
                                                    didSomething = true;
                                                }
                                                break;
                                            }
                                        }
                                        else
                                        {
                                            // Six equally likely patterns. Cases 2, 4 and 5 end in
                                            // a rest and add nothing in simple mode.
                                            switch ((int)(Math.random() * 6))
                                            {
                                            default:
                                            case 0:
                                                if (dottedVal)
                                                {
                                                    prevMeasure += "-0.333,0.333,0.333T,";
                                                    fullTie = true;
                                                }
                                                else
                                                {
                                                    prevMeasure += "-0.333,0.333,0.333,";
                                                    fullTie = false;
                                                }
                                                didSomething = true;
                                                break;

                                            case 1:
                                                if (dottedVal)
                                                {
                                                    prevMeasure += "0.333,-0.333,0.333T,";
                                                    fullTie = true;
                                                }
                                                else
                                                {
                                                    prevMeasure += "0.333,-0.333,0.333,";
                                                    fullTie = false;
                                                }
                                                didSomething = true;
                                                break;

                                            case 2:
                                                if (!simple)
                                                {
                                                    prevMeasure += "0.333,0.333,-0.333,";
                                                    fullTie = false;
                                                    didSomething = true;
                                                }
                                                break;

                                            case 3:
                                                if (dottedVal)
                                                {
                                                    prevMeasure += "-0.333,-0.333,0.333T,";
                                                    fullTie = true;
                                                }
                                                else
                                                {
                                                    prevMeasure += "-0.333,-0.333,0.333,";
                                                    fullTie = false;
                                                }
                                                didSomething = true;
                                                break;

                                            case 4:
                                                if (!simple)
                                                {
                                                    prevMeasure += "-0.333,0.333,-0.333,";
                                                    fullTie = false;
                                                    didSomething = true;
                                                }
                                                break;

                                            case 5:
                                                if (!simple)
                                                {
                                                    prevMeasure += "0.333,-0.333,-0.333,";
                                                    fullTie = false;
                                                    didSomething = true;
                                                }
                                                break;
                                            }
                                        }
                                    }

                                    // 1.0 share: a 0.666 and 0.333 split in either order, with
                                    // about even odds.
                                    if (tupletRoll >= scale[6].horizontalScale && tupletRoll < scale[6].verticalScale && ftTripVar > 0)
                                    {
                                        if ((double)Math.random() > 0.5)
                                        {
                                            if (dottedVal)
                                            {
                                                prevMeasure += "0.666,0.333T,";
                                                fullTie = true;
                                            }
                                            else
                                            {
                                                prevMeasure += "0.666,0.333,";
                                                fullTie = false;
                                            }
                                            didSomething = true;

                                        }
                                        else
                                        {
                                            if (dottedVal)
                                            {
                                                prevMeasure += "0.333,0.666T,";
                                                fullTie = true;
                                            }
                                            else
                                            {
                                                prevMeasure += "0.333,0.666,";
                                                fullTie = false;
                                            }
                                            didSomething = true;
                                        }
                                    }

                                    if (tupletRoll >= scale[5].horizontalScale && tupletRoll < scale[5].verticalScale && ftTripVar > 0)
                                    {
                                        // The rest-first form needs no pending tie. Otherwise the
                                        // note-first 0.333,-0.666 form is used, except in simple
                                        // mode, where nothing is added and the fallback runs.
                                        if ((double)Math.random() > 0.5 && !fullTie)
                                        {
                                            if (dottedVal)
                                            {
                                                prevMeasure += "-0.666,0.333T,";
                                                fullTie = true;
                                            }
                                            else
                                            {
                                                prevMeasure += "-0.666,0.333,";
                                                fullTie = false;
                                            }
                                            didSomething = true;
                                        }
                                        else if (!simple)
                                        {
                                            prevMeasure += "0.333,-0.666,";
                                            fullTie = false;
                                            didSomething = true;
                                        }
                                    }

                                    // Fallback of three 0.333 notes. Example: in simple mode with
                                    // ftTripVar 0.5, tupletRoll falls in scale[2] and the six-way
                                    // switch gives 4. Case 4 adds nothing, no other interval
                                    // matches the same roll, so this line produces the group.
                                    if (!didSomething)
                                    {
                                        if (dottedVal)
                                        {
                                            prevMeasure += "0.333,0.333,0.333T,";
                                            fullTie = true;
                                        }
                                        else
                                        {
                                            prevMeasure += "0.333,0.333,0.333,";
                                            fullTie = false;
                                        }

                                        didSomething = true;
                                    }

                                    //Move over
                                    curBeat += 1;
                                }

                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[4].verticalScale;
                            }
                        }
                    }

                    //Backward
                    if (randVal >= scale[5].horizontalScale)
                    {
                        // -1.0 rest. It needs room, no pending tie and the position test.
                        if (randVal < scale[5].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 1 <= timeSigF && !fullTie)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    //Write it
                                    prevMeasure += "-1.0,";

                                    //Move over
                                    curBeat += 1;
                                    fullTie = false;
                                    didSomething = true;
                                }

                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[4].verticalScale;
                            }
                        }
                    }

                    //Forward
                    if (randVal >= scale[4].horizontalScale)
                    {
                        // One-beat pair made of 0.75 and 0.25 values. It needs one beat of room
                        // and the position test.
                        if (randVal < scale[4].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 1 <= timeSigF)
                                if (tempCurBeat == 0 || tempCurBeat == ftTripVar)
                                {
                                    //Weird ties
                                    switch ((int)(Math.random() * 8))
                                    {
                                    // Eight-way draw. Cases 0, 2 and 4 (3 in 8) give 0.75 then
                                    // 0.25, cases 1, 3 and 5 give 0.25 then 0.75, and cases 6 and
                                    // 7 try a rest-first form.
                                    case 0:
                                    case 2:
                                    case 4:
                                        if (dottedVal)
                                        {
                                            prevMeasure += "0.75,0.25T,";
                                            fullTie = true;
                                        }
                                        else
                                        {
                                            prevMeasure += "0.75,0.25,";
                                            fullTie = false;
                                        }
                                        curBeat += 1;
                                        didSomething = true;
                                        break;

                                    case 1:
                                    case 3:
                                    case 5:
                                        if (dottedVal)
                                        {
                                            prevMeasure += "0.25,0.75T,";
                                            fullTie = true;
                                        }
                                        else
                                        {
                                            prevMeasure += "0.25,0.75,";
                                            fullTie = false;
                                        }
                                        curBeat += 1;
                                        didSomething = true;
                                        break;

                                    case 6:
                                        // Math.random() is always below 1, so comparing it with
                                        // the integer weight items[12] (the -0.5 weight) passes
                                        // whenever that weight is at least 1 and never when it is
                                        // 0. A pending tie also blocks this case. When it fails,
                                        // nothing is appended and the block re-rolls.
                                        if (Math.random() < items[12] && !fullTie)
                                        {
                                            if (dottedVal)
                                            {
                                                prevMeasure += "-0.25,0.75T,";
                                                fullTie = true;
                                            }
                                            else
                                            {
                                                prevMeasure += "-0.25,0.75,";
                                                fullTie = false;
                                            }
                                            curBeat += 1;
                                            didSomething = true;
                                        }
                                        break;

                                    case 7:
                                        // The same test against items[10], the -2.0 weight, for
                                        // the -0.75,0.25 form.
                                        if (Math.random() < items[10] && !fullTie)
                                        {
                                            if (dottedVal)
                                            {
                                                prevMeasure += "-0.75,0.25T,";
                                                fullTie = true;
                                            }
                                            else
                                            {
                                                prevMeasure += "-0.75,0.25,";
                                                fullTie = false;
                                            }
                                            curBeat += 1;
                                            didSomething = true;
                                        }
                                        break;
                                    }
                                }

                            // Also reached when case 6 or 7 is refused. It re-rolls below
                            // scale[3].verticalScale, covering the 0.5 note and shorter values.
                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[3].verticalScale;
                            }
                        }
                    }

                    //Forward
                    if (randVal >= scale[3].horizontalScale)
                    {
                        if (randVal < scale[3].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 0.5f <= timeSigF)
                            {
                                // With ftTripVar at 0.5 the note is placed at any position,
                                // including 0.25 and 0.75 in 4/4, and it may be tied.
                                if (ftTripVar > 0)
                                {
                                    if (dottedVal)
                                    {
                                        prevMeasure += "0.5T,";
                                        fullTie = true;
                                        didSomething = true;
                                    }
                                    else
                                    {
                                        prevMeasure += "0.5,";
                                        fullTie = false;
                                        didSomething = true;
                                    }

                                    //Move over
                                    curBeat += 0.5f;
                                }
                                else
                                {
                                    // Otherwise it is placed only on a whole or half position and
                                    // is never tied. In 4/4 a 0.25 or 0.75 position fails and
                                    // re-rolls.
                                    if (tempCurBeat == 0 || tempCurBeat == 0.5f)
                                    {
                                        prevMeasure += "0.5,";
                                        fullTie = false;
                                        didSomething = true;

                                        //Move over
                                        curBeat += 0.5f;
                                    }
                                }
                            }

                            // Re-rolls below scale[1].verticalScale, which leaves only the 0.25
                            // note and the -0.25 rest.
                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[1].verticalScale;
                            }
                        }
                    }

                    //Backward
                    if (randVal >= scale[2].horizontalScale)
                    {
                        // -0.5 rest. It needs room and no pending tie.
                        if (randVal < scale[2].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 0.5f <= timeSigF && !fullTie)
                            {
                                // With ftTripVar at 0.5 any position is accepted.
                                if (ftTripVar > 0)
                                {
                                    //Write it
                                    prevMeasure += "-0.5,";

                                    //Move over
                                    curBeat += 0.5f;
                                    fullTie = false;
                                    didSomething = true;
                                }
                                else
                                {
                                    //Go with simpler choices
                                    if (simple)
                                    {
                                        // In simple mode the rest is placed only on an exact
                                        // on-beat position (tempCurBeat 0).
                                        if (tempCurBeat == 0)
                                        {
                                            //Write it
                                            prevMeasure += "-0.5,";

                                            //Move over
                                            curBeat += 0.5f;
                                            fullTie = false;
                                            didSomething = true;
                                        }
                                    }
                                    else
                                    {
                                        //Allow off-beat choices
                                        if (tempCurBeat == 0 || tempCurBeat == 0.5f)
                                        {
                                            //Write it
                                            prevMeasure += "-0.5,";

                                            //Move over
                                            curBeat += 0.5f;
                                            fullTie = false;
                                            didSomething = true;
                                        }
                                    }
                                }
                            }

                            // The same narrowing as after the 0.5 note: only the 0.25 values
                            // remain.
                            if (!didSomething)
                            {
                                //Try for other stuff
                                randVal = (float)Math.random() * scale[1].verticalScale;
                            }
                        }
                    }

                    //Forward
                    if (randVal >= scale[1].horizontalScale)
                    {
                        // 0.25 note. It never re-rolls and always fits when reached, because
                        // curBeat is a multiple of 0.25 below the whole-number timeSigF. It is
                        // tied only at a 0.75 position, and only 4/4 produces that position.
                        if (randVal < scale[1].verticalScale)
                        {
                            //If there's room
                            if (curBeat + 0.25f <= timeSigF)
                            {
                                //Weird ties
                                if (dottedVal && tempCurBeat == 0.75f)
                                {
                                    prevMeasure += "0.25T,";
                                    fullTie = true;
                                    didSomething = true;
                                }
                                else
                                {
                                    prevMeasure += "0.25,";
                                    fullTie = false;
                                    didSomething = true;
                                }

                                //Move over
                                curBeat += 0.25f;
                            }
                        }
                    }

                    //Backward
                    if (randVal >= scale[0].horizontalScale)
                    {
                        // -0.25 rest, the last chance in the cascade. If it is refused, the pass
                        // ends with nothing placed and the while loop draws again.
                        if (randVal < scale[0].verticalScale)
                        {
                            //If there's room
                            if (simple)
                            {
                                // Simple mode also refuses positions 0.25 and 0.75, so a quarter
                                // rest can start only on a whole or half position.
                                if (curBeat + 0.25f <= timeSigF && !fullTie && tempCurBeat != 0.75 && tempCurBeat != 0.25)
                                {
                                    //Write it
                                    prevMeasure += "-0.25,";

                                    //Move over
                                    curBeat += 0.25f;
                                    fullTie = false;
                                    didSomething = true;
                                }
                            }
                            else
                            {
                                //Can be off-beat
                                if (curBeat + 0.25f <= timeSigF && !fullTie)
                                {
                                    //Write it
                                    prevMeasure += "-0.25,";

                                    //Move over
                                    curBeat += 0.25f;
                                    fullTie = false;
                                    didSomething = true;
                                }
                            }
                        }
                    }

                    // Records what the pass ended on: 1 for a note, or the negative length for a
                    // rest.
                    float ftCurTripVar = 1f;

                    if (didSomething)
                    {
                        // split drops the trailing empty string left by the final comma, so the
                        // last element is the token just appended. The text is non-empty here,
                        // since didSomething means an append happened this pass.
                        String[] values = prevMeasure.split(",");

                        //Get the last value from the string
                        values[values.length - 1] = values[values.length - 1].replaceAll("[^\\d.-]", "");
                        // The step above strips the T and D markers but keeps the rest sign, so
                        // "-0.75D" is parsed as -0.75.
                        ftCurTripVar = Float.valueOf(values[values.length - 1]);

                        //Allow for positives
                        if (ftCurTripVar >= 0)
                            ftCurTripVar = 1f;

                        //Adjust if there's too much of the same thing
                        //Check current against the previous value
                        if (ftCurTripVar == prevYVal && ftCurTripVar < 0 && prevYVal < 0)
                        {
                            // When two passes in a row end on equal rests, repeatCount goes up,
                            // and continue skips the prevYVal update. The rest already appended
                            // and the advance of curBeat both stay in place. The tenth such match
                            // resets the count and falls through.
                            if (++repeatCount < 10)
                                continue;
                            else
                                repeatCount = 0;
                        }
                    }
                    else
                        ftCurTripVar = prevYVal;

                    // A pass that placed nothing carries the previous value forward, so a failed
                    // pass between two equal rests still counts them as consecutive.
                    prevYVal = ftCurTripVar;
                }

                //Cram in the measure
                if (didSomething)
                {
                    //Cut off last character
                    prevMeasure = prevMeasure.substring(0, prevMeasure.length() - 1);

                    //Add a newline if we're not finished writing it
                    if (i + 1 < length)
                    {
                        // The newline separates measures, so each measure is one line of output,
                        // and the last measure has no trailing newline.
                        prevMeasure += "\n";
                    }
                    else if (fullTie)
                        //If the last note is left tied, remove the tie marker
                        prevMeasure = prevMeasure.substring(0, prevMeasure.length() - 1);

                    // Writes one finished measure, for example 1.0,-0.5,0.5,1.0 in 3/4, whose
                    // advances sum to 3.
                    outWriter.write(prevMeasure);
                    // Resets the buffer for the next measure. fullTie is left as it is, so a tie
                    // still affects the next measure's first choice.
                    didSomething = false;
                    prevMeasure = "";
                }
            }
        }
        catch (FileNotFoundException e)
        {
            // The file could not be opened or created. The trace is printed, the finally block
            // finds outWriter still null, and no output is produced.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            // A write failed. The remaining measures are abandoned, and the stream is closed
            // below.
            e.printStackTrace();
        }
        finally
        {
            if (outWriter != null)
            {
                try
                {
                    // Closing flushes whatever the writer still buffers and releases the file.
                    outWriter.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    //No-op
    public void configureDrawable(Drawable drawable, int i) { }
    /**
     * Always returns false. Together with the empty configureDrawable above, neither method reads
     * or changes the drawable.
     */
    public boolean canHandleDrawable(Drawable drawable) { return false; }
}
