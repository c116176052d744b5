/*
 * Turns integer codes into settings on a shared ModeSwitcher. A code's position in its hundred
 * picks one of the constant int arrays as the switcher's buffer: below 40, from 40 to 70, or above
 * 70. A per-code switch then sets variant and volume. decodeCode also maps the code to a returned
 * action number and ends by setting muted. applyCode sets enabled instead and returns nothing.
 * Only the switcher reference and the arrays are held, so switcher fields that a code leaves alone
 * keep what an earlier call wrote.
 */
package unnamed;

/**
 * Holds one ModeSwitcher and assigns its fields directly. The arrays below are handed over by
 * reference, so after a call the switcher's buffer is the same array object as one of these
 * fields, not a copy. Anything that later writes into modeSwitcher.buffer therefore changes that
 * table for every later call as well. Both methods are protected in a final class, so outside this
 * class only code in the same package can reach them.
 */
public final class InstructionDecoder {

    /**
     * firstBandShort is the buffer both methods install for any code below 140, including zero and
     * negative codes. Its four entries ascend. firstBandLong holds the same four values with 23
     * added in front and 52 at the end, so the long band widens the short one by one entry on each
     * side.
     */
    private final int[] firstBandShort = {28, 35, 40, 47};
    /**
     * Installed for codes from 140 to 170 inclusive. The first block's else branch picks it for
     * anything not below 140, and only the later test for codes above 170 replaces it. In
     * decodeCode, cases 141 to 145 also replace it, so there it survives only for 140 and for
     * codes 146 to 170, which match no case.
     */
    private final int[] firstBandLong = {23, 28, 35, 40, 47, 52};
    /**
     * Each entry of secondBandShort is the matching entry of firstBandShort minus 19 (28 − 19 = 9,
     * 47 − 19 = 28). secondBandLong is firstBandLong shifted down by 19 the same way (23 − 19 = 4,
     * 52 − 19 = 33). The pair serves codes 201 to 270 in both methods. The 240 and 270 thresholds
     * play the part that 140 and 170 play in the first block.
     */
    private final int[] secondBandShort = {9, 16, 21, 28};
    private final int[] secondBandLong = {4, 9, 16, 21, 28, 33};
    /**
     * thirdBandShort is firstBandShort followed by secondBandShort, so it has eight entries and
     * drops from 47 to 9 halfway, unlike the ascending single-band arrays. thirdBandLong joins
     * firstBandLong and secondBandLong the same way into twelve entries. Only applyCode installs
     * them, for codes 301 to 339 and 340 to 370, because decodeCode's range tests pass over the
     * 300s.
     */
    private final int[] thirdBandShort = {28, 35, 40, 47, 9, 16, 21, 28};
    private final int[] thirdBandLong = {23, 28, 35, 40, 47, 52, 4, 9, 16, 21, 28, 33};
    /**
     * fourthBandShort and fourthBandLong are firstBandShort and firstBandLong shifted down by 12
     * (28 − 12 = 16, 52 − 12 = 40). Both methods install them for codes 401 to 439 and 440 to 470.
     */
    private final int[] fourthBandShort = {16, 23, 28, 35};
    private final int[] fourthBandLong = {11, 16, 23, 28, 35, 40};
    /**
     * The fifth pair holds exactly the same values as the fourth pair but as separate array
     * objects. A 5xx code and a 4xx code therefore give the switcher equal contents, yet a
     * reference comparison such as buffer == fourthBandShort still tells them apart. Editing one
     * pair does not change the other.
     */
    private final int[] fifthBandShort = {16, 23, 28, 35};
    private final int[] fifthBandLong = { 11, 16, 23, 28, 35, 40};
    /**
     * rangeOne has 21 ascending entries from 21 to 56, each step being 1 or 2. rangeOne, rangeTwo,
     * rangeFour and rangeFive are all 21-entry windows of one ascending sequence that runs 1, 3,
     * 4, 6, 8, 9 … 54, 56. rangeTwo starts at its first entry, rangeFour at the fifth (8),
     * rangeFive at the seventh (11) and rangeOne at the thirteenth (21). The values 21 to 35
     * therefore sit in all four windows, and changing one of them in a single array breaks that
     * overlap.
     */
    private final int[] rangeOne = {21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42, 44, 45, 47, 49, 51, 52, 54, 56};
    /**
     * rangeTwo covers 1 to 35. It is the buffer for codes 271 to 299 in both methods and for
     * decodeCode's cases 241 to 245, which assign it explicitly. Its upper nine entries, 21 to 35,
     * equal the lower nine of rangeOne.
     */
    private final int[] rangeTwo = {1, 3, 4, 6, 8, 9, 11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35};
    /**
     * rangeThree is rangeTwo followed by rangeOne, 42 entries in all. The nine shared values 21 to
     * 35 therefore appear twice, and the sequence falls from 35 back to 21 at the join. Only
     * applyCode installs it, for codes 371 to 399.
     */
    private final int[] rangeThree = {1, 3, 4, 6, 8, 9, 11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35, 21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42, 44, 45, 47, 49, 51, 52, 54, 56};
    /**
     * rangeFour runs from 8 to 42. It serves codes 471 to 499 in both methods plus decodeCode's
     * cases 441 to 445.
     */
    private final int[] rangeFour = {8, 9, 11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42};
    /**
     * rangeFive runs from 11 to 45, starting two entries further along the shared sequence than
     * rangeFour. It serves codes 571 to 599 in both methods plus decodeCode's cases 541 to 545.
     */
    private final int[] rangeFive = {11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42, 44, 45};

    /**
     * The switcher that every configured code writes into. It is assigned only in the constructor
     * here. The decoder never reads its fields back, so decodeCode's return value depends on the
     * code alone, not on earlier calls.
     */
    private ModeSwitcher modeSwitcher;

    /**
     * Keeps the given switcher without checking it. If it is null, decodeCode throws
     * NullPointerException for every code, because its last step writes muted unconditionally.
     * applyCode throws only for codes that reach a field assignment; for example 0 throws and 600
     * does not.
     */
    public InstructionDecoder(ModeSwitcher modeSwitcher) {
        this.modeSwitcher = modeSwitcher;
    }

    // Configures the switcher for the given code and returns the mapped action (0 if none).
    protected final int decodeCode(int code) {

        // Stays 0 unless a case assigns it, so 0 is returned for every code outside 101–140,
        // 201–240, 401–440 and 501–540. That includes 141–145 and the matching x41–x45 codes,
        // which reconfigure the switcher but set no action. A 0 result alone therefore does not
        // show whether the switcher was changed.
        int action = 0;

        // The four range tests use strict bounds and cover below 200, 201–299, 401–499 and
        // 501–599. They cannot overlap, so at most one block runs per call. Codes 200, 300 through
        // 400, 500 and 600 or more enter none and leave buffer, variant and volume as they were.
        // Zero and negative codes do enter this first block, get firstBandShort, and match no
        // case.
        if (code < 200) {

            modeSwitcher.buffer = rangeOne;

            // The buffer that remains after these steps depends only on where the code sits
            // against 140 and 170. For example, 120 ends with firstBandShort, 150 with
            // firstBandLong, and 185 with rangeOne, because the test below overrides the else
            // branch. Both boundary values go to the long band: 140 is not below 140, and 170 is
            // not above 170.
            if (code < 140)
                modeSwitcher.buffer = firstBandShort;
            else
                modeSwitcher.buffer = firstBandLong;
            // This test has to follow the if/else; with the order swapped, the else branch would
            // replace rangeOne with firstBandLong for every code above 170. No case in this switch
            // goes above 145, so codes 171 to 199 change only the buffer here and then muted.
            if (code > 170)
                modeSwitcher.buffer = rangeOne;

            // Handles only 101 to 145. Codes from 146 to 199, and codes below 101, match nothing.
            // For them variant and volume keep their earlier values and action stays 0, though the
            // buffer chosen above has already been written.
            switch (code) {
/*VOLUME 85*/
                case 101:
                    // Codes 101 to 140 all use variant 0 and map to strictly increasing actions
                    // that stay within the same hundred. Action minus 100 runs 1, 2, 3, 4, 8, 9,
                    // 12, 15 and so on up to 69. The 2xx, 4xx and 5xx switches reuse exactly this
                    // offset list, which is why 105, 205, 405 and 505 each return the code plus 3.
                    modeSwitcher.variant = 0;
                    action = 101;
                    modeSwitcher.volume = 85;
                    break;
                case 102:
                    modeSwitcher.variant = 0;
                    action = 102;
                    modeSwitcher.volume = 85;
                    break;
                case 103:
                    modeSwitcher.variant = 0;
                    action = 103;
                    modeSwitcher.volume = 85;
                    break;
                case 104:
                    modeSwitcher.variant = 0;
                    action = 104;
                    modeSwitcher.volume = 85;
                    break;
                // The first jump in the table: no code in this block returns 105, 106 or 107,
                // because 105 already maps to 108 and later codes only go higher.
                case 105:
                    modeSwitcher.variant = 0;
                    action = 108;
                    modeSwitcher.volume = 85;
                    break;
                case 106:
                    modeSwitcher.variant = 0;
                    action = 109;
                    modeSwitcher.volume = 85;
                    break;
                case 107:
                    modeSwitcher.variant = 0;
                    action = 112;
                    modeSwitcher.volume = 85;
                    break;
                case 108:
                    modeSwitcher.variant = 0;
                    action = 115;
                    modeSwitcher.volume = 85;
                    break;
                case 109:
                    modeSwitcher.variant = 0;
                    action = 117;
                    modeSwitcher.volume = 85;
                    break;
                case 110:
                    modeSwitcher.variant = 0;
                    action = 118;
                    modeSwitcher.volume = 85;
                    break;
                case 111:
                    modeSwitcher.variant = 0;
                    action = 119;
                    modeSwitcher.volume = 85;
                    break;
                case 112:
                    modeSwitcher.variant = 0;
                    action = 121;
                    modeSwitcher.volume = 85;
                    break;
                case 113:
                    modeSwitcher.variant = 0;
                    action = 122;
                    modeSwitcher.volume = 85;
                    break;
                case 114:
                    modeSwitcher.variant = 0;
                    action = 124;
                    modeSwitcher.volume = 85;
                    break;
                case 115:
                    modeSwitcher.variant = 0;
                    action = 125;
                    modeSwitcher.volume = 85;
                    break;
                // Code 116 maps to 128, twelve above itself. The distance between code and action
                // never shrinks through this table; it reaches 29 at code 140, which returns 169.
                case 116:
                    modeSwitcher.variant = 0;
                    action = 128;
                    modeSwitcher.volume = 85;
                    break;
                case 117:
                    modeSwitcher.variant = 0;
                    action = 129;
                    modeSwitcher.volume = 85;
                    break;
                case 118:
                    modeSwitcher.variant = 0;
                    action = 130;
                    modeSwitcher.volume = 85;
                    break;
                case 119:
                    modeSwitcher.variant = 0;
                    action = 131;
                    modeSwitcher.volume = 85;
                    break;
                case 120:
                    modeSwitcher.variant = 0;
                    action = 132;
                    modeSwitcher.volume = 85;
                    break;
                case 121:
                    modeSwitcher.variant = 0;
                    action = 134;
                    modeSwitcher.volume = 85;
                    break;
                case 122:
                    modeSwitcher.variant = 0;
                    action = 135;
                    modeSwitcher.volume = 85;
                    break;
                case 123:
                    modeSwitcher.variant = 0;
                    action = 137;
                    modeSwitcher.volume = 85;
                    break;
                case 124:
                    modeSwitcher.variant = 0;
                    action = 138;
                    modeSwitcher.volume = 85;
                    break;
                case 125:
                    modeSwitcher.variant = 0;
                    action = 139;
                    modeSwitcher.volume = 85;
                    break;
/*VOLUME 90*/
                case 126:
                    // Volume moves to 90 from code 126 while variant stays 0, and the action keeps
                    // climbing: 126 gives 140. In this method the 90 band is 126 to 140. applyCode
                    // keeps those codes at 85 and starts its 90 band at 144, so the same code can
                    // get different volumes from the two methods; for example 130 gets 90 here and
                    // 85 there.
                    modeSwitcher.variant = 0;
                    action = 140;
                    modeSwitcher.volume = 90;
                    break;
                case 127:
                    modeSwitcher.variant = 0;
                    action = 141;
                    modeSwitcher.volume = 90;
                    break;
                case 128:
                    modeSwitcher.variant = 0;
                    action = 143;
                    modeSwitcher.volume = 90;
                    break;
                case 129:
                    modeSwitcher.variant = 0;
                    action = 144;
                    modeSwitcher.volume = 90;
                    break;
                case 130:
                    modeSwitcher.variant = 0;
                    action = 145;
                    modeSwitcher.volume = 90;
                    break;
                case 131:
                    modeSwitcher.variant = 0;
                    action = 147;
                    modeSwitcher.volume = 90;
                    break;
                case 132:
                    modeSwitcher.variant = 0;
                    action = 149;
                    modeSwitcher.volume = 90;
                    break;
                // Code 133 returns 152, three above 132's 149. The remaining steps between
                // consecutive actions are 2, 2, 2, 4, 3, 1 and 3, ending at 169.
                case 133:
                    modeSwitcher.variant = 0;
                    action = 152;
                    modeSwitcher.volume = 90;
                    break;
                case 134:
                    modeSwitcher.variant = 0;
                    action = 154;
                    modeSwitcher.volume = 90;
                    break;
                case 135:
                    modeSwitcher.variant = 0;
                    action = 156;
                    modeSwitcher.volume = 90;
                    break;
                case 136:
                    modeSwitcher.variant = 0;
                    action = 158;
                    modeSwitcher.volume = 90;
                    break;
                case 137:
                    modeSwitcher.variant = 0;
                    action = 162;
                    modeSwitcher.volume = 90;
                    break;
                case 138:
                    modeSwitcher.variant = 0;
                    action = 165;
                    modeSwitcher.volume = 90;
                    break;
                case 139:
                    modeSwitcher.variant = 0;
                    action = 166;
                    modeSwitcher.volume = 90;
                    break;
                // Code 140 gives the block's largest action, 169. It is the only case in this
                // switch whose buffer is firstBandLong, because 140 falls to the else branch;
                // cases 101 to 139 keep firstBandShort.
                case 140:
                    modeSwitcher.variant = 0;
                    action = 169;
                    modeSwitcher.volume = 90;
                    break;
/*VOLUME 95*/
                case 141:
                    // Codes 141 to 145 switch to variant 1 at volume 95 and return 0. Each
                    // rewrites the buffer to rangeOne, replacing the firstBandLong the threshold
                    // step picked. So in this method rangeOne is used for these five codes as well
                    // as for codes above 170. Trace for 143: the if/else picks firstBandLong, this
                    // case switches to rangeOne, and the call returns 0 with volume 95.
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeOne;
                    modeSwitcher.volume = 95;
                    break;
                case 142:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeOne;
                    modeSwitcher.volume = 95;
                    break;
                case 143:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeOne;
                    modeSwitcher.volume = 95;
                    break;
                case 144:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeOne;
                    modeSwitcher.volume = 95;
                    break;
                case 145:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeOne;
                    modeSwitcher.volume = 95;
                    break;
            }
        }
        // Codes 201 to 299; the strict bounds exclude 200 and 300. The block mirrors the first one
        // with every threshold and case raised by 100, using the second band pair and rangeTwo.
        if (code > 200 && code < 300) {

            modeSwitcher.buffer = rangeTwo;

            // Worked cases: 215 ends with secondBandShort, 255 with secondBandLong, and 285 with
            // rangeTwo. 240 falls to the else branch and 270 is not above 270, so both boundaries
            // get the long band.
            if (code < 240)
                modeSwitcher.buffer = secondBandShort;
            else
                modeSwitcher.buffer = secondBandLong;
            // Codes 271 to 299 match no case in this switch, so this override and the final muted
            // write are the only effects they have.
            if (code > 270)
                modeSwitcher.buffer = rangeTwo;

            // Cases 201 to 245 repeat the first block's table shifted by 100: each code returns
            // the action of its counterpart 100 lower, plus 100. For example, 113 returns 122, so
            // 213 returns 222 with variant 0 and volume 85.
            switch (code) {
/*VOLUME 85*/
                case 201:
                    // 201 to 204 return themselves, as 101 to 104 do in the first block.
                    modeSwitcher.variant = 0;
                    action = 201;
                    modeSwitcher.volume = 85;
                    break;
                case 202:
                    modeSwitcher.variant = 0;
                    action = 202;
                    modeSwitcher.volume = 85;
                    break;
                case 203:
                    modeSwitcher.variant = 0;
                    action = 203;
                    modeSwitcher.volume = 85;
                    break;
                case 204:
                    modeSwitcher.variant = 0;
                    action = 204;
                    modeSwitcher.volume = 85;
                    break;
                // 205 → 208 is this block's first jump, so no 2xx code returns 205, 206 or 207.
                case 205:
                    modeSwitcher.variant = 0;
                    action = 208;
                    modeSwitcher.volume = 85;
                    break;
                case 206:
                    modeSwitcher.variant = 0;
                    action = 209;
                    modeSwitcher.volume = 85;
                    break;
                case 207:
                    modeSwitcher.variant = 0;
                    action = 212;
                    modeSwitcher.volume = 85;
                    break;
                case 208:
                    modeSwitcher.variant = 0;
                    action = 215;
                    modeSwitcher.volume = 85;
                    break;
                case 209:
                    modeSwitcher.variant = 0;
                    action = 217;
                    modeSwitcher.volume = 85;
                    break;
                case 210:
                    modeSwitcher.variant = 0;
                    action = 218;
                    modeSwitcher.volume = 85;
                    break;
                case 211:
                    modeSwitcher.variant = 0;
                    action = 219;
                    modeSwitcher.volume = 85;
                    break;
                case 212:
                    modeSwitcher.variant = 0;
                    action = 221;
                    modeSwitcher.volume = 85;
                    break;
                case 213:
                    modeSwitcher.variant = 0;
                    action = 222;
                    modeSwitcher.volume = 85;
                    break;
                case 214:
                    modeSwitcher.variant = 0;
                    action = 224;
                    modeSwitcher.volume = 85;
                    break;
                case 215:
                    modeSwitcher.variant = 0;
                    action = 225;
                    modeSwitcher.volume = 85;
                    break;
                case 216:
                    modeSwitcher.variant = 0;
                    action = 228;
                    modeSwitcher.volume = 85;
                    break;
                case 217:
                    modeSwitcher.variant = 0;
                    action = 229;
                    modeSwitcher.volume = 85;
                    break;
                case 218:
                    modeSwitcher.variant = 0;
                    action = 230;
                    modeSwitcher.volume = 85;
                    break;
                case 219:
                    modeSwitcher.variant = 0;
                    action = 231;
                    modeSwitcher.volume = 85;
                    break;
                case 220:
                    modeSwitcher.variant = 0;
                    action = 232;
                    modeSwitcher.volume = 85;
                    break;
                case 221:
                    modeSwitcher.variant = 0;
                    action = 234;
                    modeSwitcher.volume = 85;
                    break;
                case 222:
                    modeSwitcher.variant = 0;
                    action = 235;
                    modeSwitcher.volume = 85;
                    break;
                case 223:
                    modeSwitcher.variant = 0;
                    action = 237;
                    modeSwitcher.volume = 85;
                    break;
                case 224:
                    modeSwitcher.variant = 0;
                    action = 238;
                    modeSwitcher.volume = 85;
                    break;
                case 225:
                    modeSwitcher.variant = 0;
                    action = 239;
                    modeSwitcher.volume = 85;
                    break;
/*VOLUME 90*/
                case 226:
                    // Volume 90 starts at 226, matching 126 in the first block. Action 240 is 100
                    // above that counterpart's 140.
                    modeSwitcher.variant = 0;
                    action = 240;
                    modeSwitcher.volume = 90;
                    break;
                case 227:
                    modeSwitcher.variant = 0;
                    action = 241;
                    modeSwitcher.volume = 90;
                    break;
                case 228:
                    modeSwitcher.variant = 0;
                    action = 243;
                    modeSwitcher.volume = 90;
                    break;
                case 229:
                    modeSwitcher.variant = 0;
                    action = 244;
                    modeSwitcher.volume = 90;
                    break;
                case 230:
                    modeSwitcher.variant = 0;
                    action = 245;
                    modeSwitcher.volume = 90;
                    break;
                case 231:
                    modeSwitcher.variant = 0;
                    action = 247;
                    modeSwitcher.volume = 90;
                    break;
                case 232:
                    modeSwitcher.variant = 0;
                    action = 249;
                    modeSwitcher.volume = 90;
                    break;
                // 233 → 252 uses the same offset as 133 → 152, so the gap between code and action
                // is 19 here too.
                case 233:
                    modeSwitcher.variant = 0;
                    action = 252;
                    modeSwitcher.volume = 90;
                    break;
                case 234:
                    modeSwitcher.variant = 0;
                    action = 254;
                    modeSwitcher.volume = 90;
                    break;
                case 235:
                    modeSwitcher.variant = 0;
                    action = 256;
                    modeSwitcher.volume = 90;
                    break;
                case 236:
                    modeSwitcher.variant = 0;
                    action = 258;
                    modeSwitcher.volume = 90;
                    break;
                case 237:
                    modeSwitcher.variant = 0;
                    action = 262;
                    modeSwitcher.volume = 90;
                    break;
                case 238:
                    modeSwitcher.variant = 0;
                    action = 265;
                    modeSwitcher.volume = 90;
                    break;
                case 239:
                    modeSwitcher.variant = 0;
                    action = 266;
                    modeSwitcher.volume = 90;
                    break;
                // 240 returns 269, the largest 2xx action. It is the one case in this switch that
                // keeps secondBandLong, because 240 is not below 240.
                case 240:
                    modeSwitcher.variant = 0;
                    action = 269;
                    modeSwitcher.volume = 90;
                    break;
/*VOLUME 95*/
                case 241:
                    // 241 to 245 mirror 141 to 145: variant 1, volume 95, no action. Each assigns
                    // rangeTwo explicitly, replacing the secondBandLong set by the threshold step.
                    // For example, 244 leaves the switcher on rangeTwo and returns 0.
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeTwo;
                    modeSwitcher.volume = 95;
                    break;
                case 242:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeTwo;
                    modeSwitcher.volume = 95;
                    break;
                case 243:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeTwo;
                    modeSwitcher.volume = 95;
                    break;
                case 244:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeTwo;
                    modeSwitcher.volume = 95;
                    break;
                case 245:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeTwo;
                    modeSwitcher.volume = 95;
                    break;
            }
        }
        // Handles 401 to 499 with the fourth band pair and rangeFour. No test in this method
        // admits 301 to 400, so such a code returns 0 after only setting muted, whereas applyCode
        // does configure 301 to 399.
        if (code > 400 && code < 500) {

            modeSwitcher.buffer = rangeFour;

            // 440 and 470 play the roles of 140 and 170 in the first block. 425 ends with
            // fourthBandShort, 455 with fourthBandLong, and 490 with rangeFour.
            if (code < 440)
                modeSwitcher.buffer = fourthBandShort;
            else
                modeSwitcher.buffer = fourthBandLong;
            // Codes 471 to 499 have no case below, so this override and muted are all they change.
            if (code > 470)
                modeSwitcher.buffer = rangeFour;

            // Cases 401 to 445 repeat the first block's table shifted by 300. For example, 418
            // returns 430 because 118 returns 130.
            switch (code) {
/*VOLUME 85*/
                case 401:
                    // 401 to 404 return themselves, the same identity start as in the 1xx and 2xx
                    // tables.
                    modeSwitcher.variant = 0;
                    action = 401;
                    modeSwitcher.volume = 85;
                    break;
                case 402:
                    modeSwitcher.variant = 0;
                    action = 402;
                    modeSwitcher.volume = 85;
                    break;
                case 403:
                    modeSwitcher.variant = 0;
                    action = 403;
                    modeSwitcher.volume = 85;
                    break;
                case 404:
                    modeSwitcher.variant = 0;
                    action = 404;
                    modeSwitcher.volume = 85;
                    break;
                // 405 returns 408, so no 4xx code yields 405 to 407.
                case 405:
                    modeSwitcher.variant = 0;
                    action = 408;
                    modeSwitcher.volume = 85;
                    break;
                case 406:
                    modeSwitcher.variant = 0;
                    action = 409;
                    modeSwitcher.volume = 85;
                    break;
                case 407:
                    modeSwitcher.variant = 0;
                    action = 412;
                    modeSwitcher.volume = 85;
                    break;
                case 408:
                    modeSwitcher.variant = 0;
                    action = 415;
                    modeSwitcher.volume = 85;
                    break;
                case 409:
                    modeSwitcher.variant = 0;
                    action = 417;
                    modeSwitcher.volume = 85;
                    break;
                case 410:
                    modeSwitcher.variant = 0;
                    action = 418;
                    modeSwitcher.volume = 85;
                    break;
                case 411:
                    modeSwitcher.variant = 0;
                    action = 419;
                    modeSwitcher.volume = 85;
                    break;
                case 412:
                    modeSwitcher.variant = 0;
                    action = 421;
                    modeSwitcher.volume = 85;
                    break;
                case 413:
                    modeSwitcher.variant = 0;
                    action = 422;
                    modeSwitcher.volume = 85;
                    break;
                case 414:
                    modeSwitcher.variant = 0;
                    action = 424;
                    modeSwitcher.volume = 85;
                    break;
                case 415:
                    modeSwitcher.variant = 0;
                    action = 425;
                    modeSwitcher.volume = 85;
                    break;
                case 416:
                    modeSwitcher.variant = 0;
                    action = 428;
                    modeSwitcher.volume = 85;
                    break;
                case 417:
                    modeSwitcher.variant = 0;
                    action = 429;
                    modeSwitcher.volume = 85;
                    break;
                case 418:
                    modeSwitcher.variant = 0;
                    action = 430;
                    modeSwitcher.volume = 85;
                    break;
                case 419:
                    modeSwitcher.variant = 0;
                    action = 431;
                    modeSwitcher.volume = 85;
                    break;
                case 420:
                    modeSwitcher.variant = 0;
                    action = 432;
                    modeSwitcher.volume = 85;
                    break;
                case 421:
                    modeSwitcher.variant = 0;
                    action = 434;
                    modeSwitcher.volume = 85;
                    break;
                case 422:
                    modeSwitcher.variant = 0;
                    action = 435;
                    modeSwitcher.volume = 85;
                    break;
                case 423:
                    modeSwitcher.variant = 0;
                    action = 437;
                    modeSwitcher.volume = 85;
                    break;
                case 424:
                    modeSwitcher.variant = 0;
                    action = 438;
                    modeSwitcher.volume = 85;
                    break;
                case 425:
                    modeSwitcher.variant = 0;
                    action = 439;
                    modeSwitcher.volume = 85;
                    break;
/*VOLUME 90*/
                case 426:
                    // 426 → 440 starts the volume 90 band 25 codes into the block. All four blocks
                    // of this method start that band at offset 26: 126, 226, 426 and 526.
                    modeSwitcher.variant = 0;
                    action = 440;
                    modeSwitcher.volume = 90;
                    break;
                case 427:
                    modeSwitcher.variant = 0;
                    action = 441;
                    modeSwitcher.volume = 90;
                    break;
                case 428:
                    modeSwitcher.variant = 0;
                    action = 443;
                    modeSwitcher.volume = 90;
                    break;
                case 429:
                    modeSwitcher.variant = 0;
                    action = 444;
                    modeSwitcher.volume = 90;
                    break;
                case 430:
                    modeSwitcher.variant = 0;
                    action = 445;
                    modeSwitcher.volume = 90;
                    break;
                case 431:
                    modeSwitcher.variant = 0;
                    action = 447;
                    modeSwitcher.volume = 90;
                    break;
                case 432:
                    modeSwitcher.variant = 0;
                    action = 449;
                    modeSwitcher.volume = 90;
                    break;
                // 433 → 452, the same offset as 133 → 152 and 233 → 252.
                case 433:
                    modeSwitcher.variant = 0;
                    action = 452;
                    modeSwitcher.volume = 90;
                    break;
                case 434:
                    modeSwitcher.variant = 0;
                    action = 454;
                    modeSwitcher.volume = 90;
                    break;
                case 435:
                    modeSwitcher.variant = 0;
                    action = 456;
                    modeSwitcher.volume = 90;
                    break;
                case 436:
                    modeSwitcher.variant = 0;
                    action = 458;
                    modeSwitcher.volume = 90;
                    break;
                case 437:
                    modeSwitcher.variant = 0;
                    action = 462;
                    modeSwitcher.volume = 90;
                    break;
                case 438:
                    modeSwitcher.variant = 0;
                    action = 465;
                    modeSwitcher.volume = 90;
                    break;
                case 439:
                    modeSwitcher.variant = 0;
                    action = 466;
                    modeSwitcher.volume = 90;
                    break;
                // 440 → 469 is the largest 4xx action. fourthBandLong stays in place because 440
                // is not below 440.
                case 440:
                    modeSwitcher.variant = 0;
                    action = 469;
                    modeSwitcher.volume = 90;
                    break;
/*VOLUME 95*/
                case 441:
                    // 441 to 445 assign rangeFour explicitly, with variant 1, volume 95 and no
                    // action. Trace for 443: the if/else picks fourthBandLong, this case switches
                    // to rangeFour, and the call returns 0.
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeFour;
                    modeSwitcher.volume = 95;
                    break;
                case 442:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeFour;
                    modeSwitcher.volume = 95;
                    break;
                case 443:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeFour;
                    modeSwitcher.volume = 95;
                    break;
                case 444:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeFour;
                    modeSwitcher.volume = 95;
                    break;
                case 445:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeFour;
                    modeSwitcher.volume = 95;
                    break;
            }
        }
        // Handles 501 to 599 with the fifth band pair and rangeFive. It is the last range this
        // method tests; a code of 600 or more goes straight to the muted write below.
        if (code > 500 && code < 600) {

            modeSwitcher.buffer = rangeFive;

            // Examples: 510 ends with fifthBandShort, 560 with fifthBandLong, and 580 with
            // rangeFive through the override below. The contents match what 410, 460 and 480 get,
            // but the array objects differ.
            if (code < 540)
                modeSwitcher.buffer = fifthBandShort;
            else
                modeSwitcher.buffer = fifthBandLong;
            // Codes 571 to 599 are only re-buffered and then muted, because no case below covers
            // them.
            if (code > 570)
                modeSwitcher.buffer = rangeFive;

            // Cases 501 to 545 follow the same offset table, 400 above the first block. For
            // example, 523 returns 537 because 123 returns 137.
            switch (code) {
/*VOLUME 85*/
                case 501:
                    // 501 to 504 return themselves.
                    modeSwitcher.variant = 0;
                    action = 501;
                    modeSwitcher.volume = 85;
                    break;
                case 502:
                    modeSwitcher.variant = 0;
                    action = 502;
                    modeSwitcher.volume = 85;
                    break;
                case 503:
                    modeSwitcher.variant = 0;
                    action = 503;
                    modeSwitcher.volume = 85;
                    break;
                case 504:
                    modeSwitcher.variant = 0;
                    action = 504;
                    modeSwitcher.volume = 85;
                    break;
                // 505 returns 508, the same +3 jump as 105, 205 and 405.
                case 505:
                    modeSwitcher.variant = 0;
                    action = 508;
                    modeSwitcher.volume = 85;
                    break;
                case 506:
                    modeSwitcher.variant = 0;
                    action = 509;
                    modeSwitcher.volume = 85;
                    break;
                case 507:
                    modeSwitcher.variant = 0;
                    action = 512;
                    modeSwitcher.volume = 85;
                    break;
                case 508:
                    modeSwitcher.variant = 0;
                    action = 515;
                    modeSwitcher.volume = 85;
                    break;
                case 509:
                    modeSwitcher.variant = 0;
                    action = 517;
                    modeSwitcher.volume = 85;
                    break;
                case 510:
                    modeSwitcher.variant = 0;
                    action = 518;
                    modeSwitcher.volume = 85;
                    break;
                case 511:
                    modeSwitcher.variant = 0;
                    action = 519;
                    modeSwitcher.volume = 85;
                    break;
                case 512:
                    modeSwitcher.variant = 0;
                    action = 521;
                    modeSwitcher.volume = 85;
                    break;
                case 513:
                    modeSwitcher.variant = 0;
                    action = 522;
                    modeSwitcher.volume = 85;
                    break;
                case 514:
                    modeSwitcher.variant = 0;
                    action = 524;
                    modeSwitcher.volume = 85;
                    break;
                case 515:
                    modeSwitcher.variant = 0;
                    action = 525;
                    modeSwitcher.volume = 85;
                    break;
                case 516:
                    modeSwitcher.variant = 0;
                    action = 528;
                    modeSwitcher.volume = 85;
                    break;
                case 517:
                    modeSwitcher.variant = 0;
                    action = 529;
                    modeSwitcher.volume = 85;
                    break;
                case 518:
                    modeSwitcher.variant = 0;
                    action = 530;
                    modeSwitcher.volume = 85;
                    break;
                case 519:
                    modeSwitcher.variant = 0;
                    action = 531;
                    modeSwitcher.volume = 85;
                    break;
                case 520:
                    modeSwitcher.variant = 0;
                    action = 532;
                    modeSwitcher.volume = 85;
                    break;
                case 521:
                    modeSwitcher.variant = 0;
                    action = 534;
                    modeSwitcher.volume = 85;
                    break;
                case 522:
                    modeSwitcher.variant = 0;
                    action = 535;
                    modeSwitcher.volume = 85;
                    break;
                case 523:
                    modeSwitcher.variant = 0;
                    action = 537;
                    modeSwitcher.volume = 85;
                    break;
                case 524:
                    modeSwitcher.variant = 0;
                    action = 538;
                    modeSwitcher.volume = 85;
                    break;
                case 525:
                    modeSwitcher.variant = 0;
                    action = 539;
                    modeSwitcher.volume = 85;
                    break;
/*VOLUME 90*/
                case 526:
                    // 526 → 540 opens the volume 90 band. The action is the code plus 14, as for
                    // 126 → 140.
                    modeSwitcher.variant = 0;
                    action = 540;
                    modeSwitcher.volume = 90;
                    break;
                case 527:
                    modeSwitcher.variant = 0;
                    action = 541;
                    modeSwitcher.volume = 90;
                    break;
                case 528:
                    modeSwitcher.variant = 0;
                    action = 543;
                    modeSwitcher.volume = 90;
                    break;
                case 529:
                    modeSwitcher.variant = 0;
                    action = 544;
                    modeSwitcher.volume = 90;
                    break;
                case 530:
                    modeSwitcher.variant = 0;
                    action = 545;
                    modeSwitcher.volume = 90;
                    break;
                case 531:
                    modeSwitcher.variant = 0;
                    action = 547;
                    modeSwitcher.volume = 90;
                    break;
                case 532:
                    modeSwitcher.variant = 0;
                    action = 549;
                    modeSwitcher.volume = 90;
                    break;
                // 533 → 552 continues the shared offset table: action offset 52 for code offset
                // 33.
                case 533:
                    modeSwitcher.variant = 0;
                    action = 552;
                    modeSwitcher.volume = 90;
                    break;
                case 534:
                    modeSwitcher.variant = 0;
                    action = 554;
                    modeSwitcher.volume = 90;
                    break;
                case 535:
                    modeSwitcher.variant = 0;
                    action = 556;
                    modeSwitcher.volume = 90;
                    break;
                case 536:
                    modeSwitcher.variant = 0;
                    action = 558;
                    modeSwitcher.volume = 90;
                    break;
                case 537:
                    modeSwitcher.variant = 0;
                    action = 562;
                    modeSwitcher.volume = 90;
                    break;
                case 538:
                    modeSwitcher.variant = 0;
                    action = 565;
                    modeSwitcher.volume = 90;
                    break;
                case 539:
                    modeSwitcher.variant = 0;
                    action = 566;
                    modeSwitcher.volume = 90;
                    break;
                // 540 → 569 is the largest action this method can return. fifthBandLong stays
                // because 540 is not below 540.
                case 540:
                    modeSwitcher.variant = 0;
                    action = 569;
                    modeSwitcher.volume = 90;
                    break;
/*VOLUME 95*/
                case 541:
                    // 541 to 545 assign rangeFive explicitly, with variant 1, volume 95 and no
                    // action, mirroring 141 to 145.
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeFive;
                    modeSwitcher.volume = 95;
                    break;
                case 542:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeFive;
                    modeSwitcher.volume = 95;
                    break;
                case 543:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeFive;
                    modeSwitcher.volume = 95;
                    break;
                case 544:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeFive;
                    modeSwitcher.volume = 95;
                    break;
                case 545:
                    modeSwitcher.variant = 1;
                    modeSwitcher.buffer = rangeFive;
                    modeSwitcher.volume = 95;
                    break;
            }
        }
        // Runs after whichever block ran, or none, so every call leaves muted true. That includes
        // calls that return 0 and codes such as 300 or 650 that reach no block. This method never
        // writes enabled and applyCode never writes muted, so the two methods split those two
        // fields between them.
        modeSwitcher.muted = true;

        // Either 0 or an action from the same hundred as the code, for example 537 → 562.
        return action;
    }

    // Configures the switcher for the given code, including its enabled state.
    protected final void applyCode(int code) {

        // Uses the same ranges as decodeCode plus 301 to 399, with the same strict bounds. So 200,
        // 300, 400, 500 and codes from 600 up change nothing at all here. Codes below 200,
        // including zero and negatives, still enter this block and get a band buffer even when no
        // case matches.
        if (code < 200) {

            // Same thresholds as decodeCode's first block: codes up to 139 get firstBandShort, and
            // 140 to 170 get firstBandLong.
            if (code < 140)
                modeSwitcher.buffer = firstBandShort;
            else
                modeSwitcher.buffer = firstBandLong;
            // Cases 171 to 180 set no buffer of their own, so they rely on this override for
            // rangeOne; without it they would keep firstBandLong. Codes 181 to 199 match no case,
            // so this assignment is their only effect.
            if (code > 170)
                modeSwitcher.buffer = rangeOne;

            // Cases run from 101 to 180 in four bands by offset. Offsets 1–43 get variant 0 at
            // volume 85, 44–70 variant 0 at 90, 71–75 variant 2 at 95, and 76–80 variant 1 at 95.
            // Every case writes enabled, so for a matched code that flag never carries over from
            // an earlier call. The other four blocks repeat this layout exactly, 100 apart.
            switch (code) {
/*VOLUME 85*/
                case 101:
                    // enabled is true for 101 to 121, 129 to 137 and 140 to 141; every other case
                    // up to 180 sets it false. Trace for 135: variant 0, volume 85, enabled true,
                    // buffer firstBandShort.
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 102:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 103:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 104:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 105:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 106:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 107:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 108:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 109:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 110:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 111:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 112:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 113:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 114:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 115:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 116:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 117:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 118:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 119:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 120:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 121:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // First disabled run, 122 to 128: seven codes that keep variant 0 and volume 85.
                case 122:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 123:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 124:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 125:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 126:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 127:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 128:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                // Enabled again for 129 to 137, nine codes, still at volume 85 with
                // firstBandShort.
                case 129:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 130:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 131:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 132:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 133:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 134:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 135:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 136:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 137:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 138 and 139 are disabled. They are the last codes in this block that get
                // firstBandShort.
                case 138:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 139:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                // 140 and 141 are enabled and are the first cases to get firstBandLong, since 140
                // is not below 140. So 139 ends disabled on firstBandShort, while 140 ends enabled
                // on firstBandLong.
                case 140:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 141:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 142 and 143 close the volume 85 band disabled. From here up to 180, every case
                // sets enabled false.
                case 142:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 143:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
/*VOLUME 90*/
                case 144:
                    // Volume 90 runs from 144 to 170, all variant 0 and disabled, and all keep
                    // firstBandLong because none is above 170. This band covers 27 codes, against
                    // 15 (126–140) in decodeCode, so 135 gets 85 here but 90 there.
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 145:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 146:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 147:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 148:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 149:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 150:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 151:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 152:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 153:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 154:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 155:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 156:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 157:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 158:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 159:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 160:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 161:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 162:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 163:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 164:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 165:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 166:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 167:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 168:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 169:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 170:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
/*VOLUME 95*/
                case 171:
                    // 171 to 175 use variant 2, a value decodeCode never assigns. They are the
                    // first cases whose buffer is rangeOne, set by the above-170 override.
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 172:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 173:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 174:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 175:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                // 176 to 180 use variant 1, like decodeCode's 141 to 145. Here rangeOne comes from
                // the threshold step rather than an explicit assignment, and enabled is set false.
                case 176:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 177:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 178:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 179:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 180:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
            }
        }
        // Codes 201 to 299: the first block's layout raised by 100, with the second band pair and
        // rangeTwo.
        if (code > 200 && code < 300) {

            modeSwitcher.buffer = rangeTwo;

            // Examples: 238 ends with secondBandShort, 240 with secondBandLong, and 271 with
            // rangeTwo through the test below.
            if (code < 240)
                modeSwitcher.buffer = secondBandShort;
            else
                modeSwitcher.buffer = secondBandLong;
            // Cases 271 to 280 set no buffer, so they get rangeTwo only through this override.
            // Codes 281 to 299 match no case and change only the buffer.
            if (code > 270)
                modeSwitcher.buffer = rangeTwo;

            // The per-offset table matches the first block, so 213 and 113 both give variant 0,
            // volume 85 and enabled true. Only the buffer differs between counterparts.
            switch (code) {
/*VOLUME 85*/
                case 201:
                    // 201 to 221 are enabled, mirroring 101 to 121.
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 202:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 203:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 204:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 205:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 206:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 207:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 208:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 209:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 210:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 211:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 212:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 213:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 214:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 215:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 216:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 217:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 218:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 219:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 220:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 221:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 222 to 228 are disabled at volume 85, mirroring 122 to 128.
                case 222:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 223:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 224:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 225:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 226:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 227:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 228:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                // 229 to 237 are enabled again, all still on secondBandShort.
                case 229:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 230:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 231:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 232:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 233:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 234:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 235:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 236:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 237:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 238 and 239 are disabled and are the last cases on secondBandShort.
                case 238:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 239:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                // 240 and 241 are enabled and are the first cases on secondBandLong.
                case 240:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 241:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 242 and 243 end the volume 85 band disabled. No later 2xx case enables the
                // switcher.
                case 242:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 243:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
/*VOLUME 90*/
                case 244:
                    // 244 to 270 are variant 0 at volume 90, disabled, on secondBandLong. For
                    // example, 260 gives exactly what 160 gives apart from the buffer array.
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 245:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 246:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 247:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 248:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 249:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 250:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 251:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 252:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 253:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 254:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 255:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 256:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 257:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 258:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 259:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 260:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 261:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 262:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 263:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 264:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 265:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 266:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 267:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 268:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 269:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 270:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
/*VOLUME 95*/
                case 271:
                    // 271 to 275 use variant 2 with rangeTwo from the override above.
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 272:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 273:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 274:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 275:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                // 276 to 280 use variant 1. This is the last 2xx case; from 281 upward nothing
                // matches.
                case 276:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 277:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 278:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 279:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 280:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
            }
        }
        // Codes 301 to 399 are configured only by this method. Its buffers are the joined third
        // arrays, with 8, 12 or 42 entries, longer than the 4-, 6- or 21-entry arrays the other
        // blocks install.
        if (code > 300 && code < 400) {

            modeSwitcher.buffer = rangeThree;

            // Examples: 320 ends with thirdBandShort (eight entries), 350 with thirdBandLong
            // (twelve), and 375 with rangeThree (42) through the test below.
            if (code < 340)
                modeSwitcher.buffer = thirdBandShort;
            else
                modeSwitcher.buffer = thirdBandLong;
            // Cases 371 to 380 get rangeThree only from this override. Codes 381 to 399 match no
            // case and change only the buffer.
            if (code > 370)
                modeSwitcher.buffer = rangeThree;

            // Same layout by offset as the other blocks, 200 above the first. For example, 340 is
            // enabled at volume 85, just as 140 is.
            switch (code) {
/*VOLUME 85*/
                case 301:
                    // 301 to 321 are enabled at volume 85 on thirdBandShort.
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 302:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 303:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 304:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 305:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 306:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 307:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 308:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 309:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 310:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 311:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 312:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 313:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 314:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 315:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 316:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 317:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 318:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 319:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 320:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 321:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 322 to 328 are disabled while staying at volume 85.
                case 322:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 323:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 324:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 325:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 326:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 327:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 328:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                // 329 to 337 are enabled, nine codes, the second enabled run.
                case 329:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 330:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 331:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 332:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 333:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 334:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 335:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 336:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 337:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 338 and 339 are disabled and are the last cases on thirdBandShort.
                case 338:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 339:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                // 340 and 341 are enabled and are the first cases on thirdBandLong.
                case 340:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 341:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 342 and 343 end the volume 85 band disabled.
                case 342:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 343:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
/*VOLUME 90*/
                case 344:
                    // 344 to 370 are variant 0 at volume 90, disabled, on thirdBandLong.
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 345:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 346:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 347:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 348:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 349:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 350:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 351:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 352:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 353:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 354:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 355:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 356:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 357:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 358:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 359:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 360:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 361:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 362:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 363:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 364:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 365:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 366:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 367:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 368:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 369:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 370:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
/*VOLUME 95*/
                case 371:
                    // 371 to 375 use variant 2 with rangeThree, whose 42 entries include 21 to 35
                    // twice.
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 372:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 373:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 374:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 375:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                // 376 to 380 use variant 1 at volume 95, disabled.
                case 376:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 377:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 378:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 379:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 380:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
            }
        }
        // Codes 401 to 499, using the same arrays as decodeCode's 4xx block. For offsets below 26
        // the two methods agree on buffer, variant and volume; for example, 420 gets
        // fourthBandShort, variant 0, volume 85 in both. From 426 upward they diverge: 443 gets
        // rangeFour, variant 1, volume 95 there, but fourthBandLong, variant 0, volume 85,
        // disabled here.
        if (code > 400 && code < 500) {

            modeSwitcher.buffer = rangeFour;

            // Same 440 threshold as in decodeCode: 439 ends with fourthBandShort and 440 with
            // fourthBandLong.
            if (code < 440)
                modeSwitcher.buffer = fourthBandShort;
            else
                modeSwitcher.buffer = fourthBandLong;
            // Cases 471 to 480 get rangeFour only from this override. 481 to 499 change only the
            // buffer.
            if (code > 470)
                modeSwitcher.buffer = rangeFour;

            // Same per-offset table, 300 above the first block, so 429 matches 129: variant 0,
            // volume 85, enabled.
            switch (code) {
/*VOLUME 85*/
                case 401:
                    // 401 to 421 are enabled on fourthBandShort.
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 402:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 403:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 404:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 405:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 406:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 407:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 408:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 409:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 410:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 411:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 412:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 413:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 414:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 415:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 416:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 417:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 418:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 419:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 420:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 421:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 422 to 428 are disabled at volume 85.
                case 422:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 423:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 424:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 425:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 426:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 427:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 428:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                // 429 to 437 are enabled again.
                case 429:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 430:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 431:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 432:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 433:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 434:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 435:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 436:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 437:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 438 and 439 are disabled and are the last cases on fourthBandShort.
                case 438:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 439:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                // 440 and 441 are enabled and are the first cases on fourthBandLong.
                case 440:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 441:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 442 and 443 end the volume 85 band disabled.
                case 442:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 443:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
/*VOLUME 90*/
                case 444:
                    // 444 to 470 are variant 0 at volume 90, disabled, on fourthBandLong.
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 445:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 446:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 447:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 448:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 449:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 450:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 451:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 452:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 453:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 454:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 455:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 456:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 457:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 458:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 459:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 460:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 461:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 462:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 463:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 464:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 465:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 466:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 467:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 468:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 469:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 470:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
/*VOLUME 95*/
                case 471:
                    // 471 to 475 use variant 2 with rangeFour from the override.
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 472:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 473:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 474:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 475:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                // 476 to 480 use variant 1 at volume 95, disabled.
                case 476:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 477:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 478:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 479:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 480:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
            }
        }
        // Codes 501 to 599, the last range this method tests. A code of 600 or more passes every
        // test and changes nothing.
        if (code > 500 && code < 600) {

            modeSwitcher.buffer = rangeFive;

            // Examples: 530 ends with fifthBandShort, 550 with fifthBandLong, and 590 with
            // rangeFive through the test below.
            if (code < 540)
                modeSwitcher.buffer = fifthBandShort;
            else
                modeSwitcher.buffer = fifthBandLong;
            // Cases 571 to 580 get rangeFive only from this override. 581 to 599 change only the
            // buffer.
            if (code > 570)
                modeSwitcher.buffer = rangeFive;

            // Same per-offset table, 400 above the first block. For example, 575 matches 175:
            // variant 2, volume 95, disabled.
            switch (code) {
/*VOLUME 85*/
                case 501:
                    // 501 to 521 are enabled on fifthBandShort.
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 502:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 503:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 504:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 505:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 506:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 507:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 508:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 509:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 510:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 511:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 512:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 513:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 514:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 515:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 516:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 517:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 518:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 519:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 520:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 521:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 522 to 528 are disabled at volume 85.
                case 522:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 523:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 524:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 525:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 526:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 527:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 528:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                // 529 to 537 are enabled again.
                case 529:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 530:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 531:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 532:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 533:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 534:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 535:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 536:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 537:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 538 and 539 are disabled and are the last cases on fifthBandShort.
                case 538:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 539:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                // 540 and 541 are enabled and are the first cases on fifthBandLong.
                case 540:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                case 541:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = true;
                    break;
                // 542 and 543 end the volume 85 band disabled.
                case 542:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
                case 543:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 85;
                    modeSwitcher.enabled = false;
                    break;
/*VOLUME 90*/
                case 544:
                    // 544 to 570 are variant 0 at volume 90, disabled, on fifthBandLong.
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 545:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 546:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 547:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 548:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 549:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 550:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 551:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 552:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 553:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 554:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 555:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 556:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 557:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 558:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 559:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 560:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 561:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 562:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 563:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 564:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 565:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 566:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 567:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 568:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 569:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
                case 570:
                    modeSwitcher.variant = 0;
                    modeSwitcher.volume = 90;
                    modeSwitcher.enabled = false;
                    break;
/*VOLUME 95*/
                case 571:
                    // 571 to 575 use variant 2 with rangeFive from the override.
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 572:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 573:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 574:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 575:
                    modeSwitcher.variant = 2;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                // 576 to 580 use variant 1 at volume 95, disabled. These are the highest codes
                // either method configures.
                case 576:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 577:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 578:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 579:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
                case 580:
                    modeSwitcher.variant = 1;
                    modeSwitcher.volume = 95;
                    modeSwitcher.enabled = false;
                    break;
            }
        }
    }

}
