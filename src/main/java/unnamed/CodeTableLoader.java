/*
 * Turns numeric codes into settings on a ModeSwitcher. Each recognised number picks one of the int
 * tables below and assigns the parent's variant (0, 1 or 2), buffer, volume (85, 90 or 95) and
 * muted flag. For 3xx codes, loadCode also assigns history from a count table. nextState handles
 * 45 states in each of 1xx, 2xx, 4xx and 5xx and returns a follow-up number, while loadCode
 * handles 85 codes in each of 1xx to 5xx. Every non-zero number nextState returns is a loadCode
 * code with the same table and variant 0. Outside the constructor, only the parent's fields are
 * ever written.
 */
package unnamed;

public final class CodeTableLoader {
    /**
     * Group A of the four-key lists used by the 1xx codes. fourA, fourB and fourC all rise by 4,
     * 3, then 4, and sit 12 apart: fourB is fourA minus 12 at every position (21 = 33 − 12) and
     * fourC is fourA plus 12 (45 = 33 + 12). The combined tables further down repeat these numbers
     * as literals instead of referring to these arrays. Changing an entry here therefore leaves
     * fourBC, fourABC, fourAThreeA, fourAWithLowA and the other copies as they were, so each
     * literal has to be edited separately.
     */
    private final int[] fourA = { 33, 37, 40, 44 };
    private final int[] fourB = { 21, 25, 28, 32 };
    /**
     * Highest of the three four-key groups. Its 56 is the largest value in any table, which is why
     * the sorted tables allSorted and keysMirrorAll end on it.
     */
    private final int[] fourC = { 45, 49, 52, 56 };
    /** Buffers B then C (Buffer BC). */
    private final int[] fourBC = { 21, 25, 28, 32, 45, 49, 52, 56 };
    /** Buffers A+B+C (Buffer ABC). */
    private final int[] fourABC = { 33, 37, 40, 44, 21, 25, 28, 32, 45, 49, 52, 56 };
    /**
     * Three-key lists D, E and F step up by 4 then 3 and keep the same 12 spacing between groups
     * (first values 23, 35, 47). Each starts 2 above the matching four-key list: keysD begins at
     * 35 where fourA begins at 33, and keysE at 23 where fourB begins at 21. keysEF, keysDEF, the
     * fourXThreeX tables and the keysEdge tables hold literal copies of these values, so edits
     * must be repeated there.
     */
    private final int[] keysD = { 35, 39, 42 };
    /**
     * keysE shares 23 with keysShortA and 27 and 30 with keysTallC. Any table that joins keysE
     * with one of those lists therefore holds those numbers twice.
     */
    private final int[] keysE = { 23, 27, 30 };
    private final int[] keysF = { 47, 51, 54 };
    /** Buffers E+F (Buffer EF). */
    private final int[] keysEF = { 23, 27, 30, 47, 51, 54 };
    /** Buffers D+E+F (Buffer DEF). */
    private final int[] keysDEF = { 35, 39, 42, 23, 27, 30, 47, 51, 54 };
    /** Buffers A+D. */
    private final int[] fourAThreeA = { 33, 37, 40, 44, 35, 39, 42 };
    /** Buffers B+E. */
    private final int[] fourBThreeB = { 21, 25, 28, 32, 23, 27, 30 };
    /** Buffers C+F. */
    private final int[] fourCThreeC = { 45, 49, 52, 56, 47, 51, 54 };
    /** Buffers BC+EF. */
    private final int[] fourBCThreeBC = { 21, 25, 28, 32, 45, 49, 52, 56, 23, 27, 30, 47, 51, 54 };
    /** Buffer ABCDEF. */
    private final int[] fourABCThreeABC = { 33, 37, 40, 44, 21, 25, 28, 32, 45, 49, 52, 56,
            35, 39, 42, 23, 27, 30, 47, 51, 54 };
    /** Buffer ABC+DEF sorted (Buffer ALL). */
    private final int[] allSorted = { 21, 23, 25, 27, 28, 30, 32, 33, 35, 37,
            39, 40, 42, 44, 45, 47, 49, 51, 52, 54, 56 };
    /**
     * Short four-key lists for the 2xx and 3xx codes. Their steps run 3, 4, 3 (13, 16, 20, 23),
     * the reverse of the 4, 3, 4 of fourA, and groups A, B and C again sit 12 apart (first values
     * 1, 13, 25). keysShortB starts at 1, the smallest value in any table here. keysShortC shares
     * 25, 28 and 32 with fourB, so tables that join a fourB-based part with a keysShortC-based
     * part contain those three numbers twice.
     */
    private final int[] keysShortA = { 13, 16, 20, 23 };
    private final int[] keysShortB = { 1, 4, 8, 11 };
    private final int[] keysShortC = { 25, 28, 32, 35 };
    /** Buffers b+c (Buffer bc). */
    private final int[] keysShortBC = { 1, 4, 8, 11, 25, 28, 32, 35 };
    /** Buffers a+b+c (Buffer abc). */
    private final int[] keysShortABC = { 13, 16, 20, 23, 1, 4, 8, 11, 25, 28, 32, 35 };
    /**
     * Three-key lists for the 2xx and 3xx codes, rising by 3 and 3 (15, 18, 21) with the usual 12
     * between groups. Each starts 2 above its short counterpart: 15 against 13, 3 against 1, 27
     * against 25. keysTallA's 21 also appears in fourB, and keysTallC's 33 in fourA, which
     * explains some of the repeated values in allWithLow.
     */
    private final int[] keysTallA = { 15, 18, 21 };
    private final int[] keysTallB = { 3, 6, 9 };
    private final int[] keysTallC = { 27, 30, 33 };
    /** Buffers h+i (Buffer hi). */
    private final int[] keysTallBC = { 3, 6, 9, 27, 30, 33 };
    /** Buffers g+h+i (Buffer ghi). */
    private final int[] keysTallABC = { 15, 18, 21, 3, 6, 9, 27, 30, 33 };
    /** Buffers a+g. */
    private final int[] keysMixA = { 13, 16, 20, 23, 15, 18, 21 };
    /** Buffers b+h. */
    private final int[] keysMixB = { 1, 4, 8, 11, 3, 6, 9 };
    /** Buffers c+i. */
    private final int[] keysMixC = { 25, 28, 32, 35, 27, 30, 33 };
    /** Buffers bc+hi. */
    private final int[] keysMixBC = { 1, 4, 8, 11, 25, 28, 32, 35, 3, 6, 9, 27, 30, 33 };
    /** Buffers abc+ghi. */
    private final int[] keysMixABC = { 13, 16, 20, 23, 1, 4, 8, 11, 25, 28, 32, 35,
            15, 18, 21, 3, 6, 9, 27, 30, 33 };
    /** Buffers a+g+b+h+c+i sorted (Buffer aghbhi). */
    private final int[] keysMixAll = { 1, 3, 4, 6, 8, 9, 11, 13, 15, 16, 18, 20, 21,
            23, 25, 27, 28, 30, 32, 33, 35 };
    /** Buffers A+a. */
    private final int[] fourAWithLowA = { 33, 37, 40, 44, 13, 16, 20, 23 };
    /** Buffers B+b. */
    private final int[] fourBWithLowB = { 21, 25, 28, 32, 1, 4, 8, 11 };
    /** Buffers C+c. */
    private final int[] fourCWithLowC = { 45, 49, 52, 56, 25, 28, 32, 35 };
    /** Buffers BC+bc. */
    private final int[] fourBCWithLowBC = { 21, 25, 28, 32, 45, 49, 52, 56, 1, 4, 8, 11, 25, 28, 32, 35 };
    /** A+B+C+a+b+c. */
    private final int[] fourABCWithLowABC = { 33, 37, 40, 44, 21, 25, 28, 32, 45, 49, 52, 56,
            13, 16, 20, 23, 1, 4, 8, 11, 25, 28, 32, 35 };
    /** Buffers D+g. */
    private final int[] keysEdgeA = { 35, 39, 42, 15, 18, 21 };
    /** Buffers E+h. */
    private final int[] keysEdgeB = { 23, 27, 30, 3, 6, 9 };
    /** Buffers F+i. */
    private final int[] keysEdgeC = { 47, 51, 54, 27, 30, 33 };
    /** Buffers EF+hi. */
    private final int[] keysEdgeBC = { 23, 27, 30, 47, 51, 54, 3, 6, 9, 27, 30, 33 };
    /** Buffer DEF+ghi. */
    private final int[] keysEdgeABC = { 35, 39, 42, 23, 27, 30, 47, 51, 54, 15, 18, 21, 3, 6, 9, 27, 30, 33 };
    /** Buffers A+D+a+g. */
    private final int[] fourAThreeAWithLow = { 33, 37, 40, 44, 35, 39, 42, 13, 16, 20, 23, 15, 18, 21 };
    /** Buffers B+E+b+h. */
    private final int[] fourBThreeBWithLow = { 21, 25, 28, 32, 23, 27, 30, 1, 4, 8, 11, 3, 6, 9 };
    /** Buffers C+F+c+i. */
    private final int[] fourCThreeCWithLow = { 45, 49, 52, 56, 47, 51, 54, 25, 28, 32, 35, 27, 30, 33 };
    /** Buffers BC+EF+bc+hi. */
    private final int[] fourBCThreeBCWithLow = { 21, 25, 28, 32, 45, 49, 52, 56, 23, 27, 30, 47, 51, 54,
            1, 4, 8, 11, 25, 28, 32, 35, 3, 6, 9, 27, 30, 33 };
    /** ABCDEF+abcghi. */
    private final int[] allWithLow = { 33, 37, 40, 44, 21, 25, 28, 32, 45, 49, 52, 56,
            35, 39, 42, 23, 27, 30, 47, 51, 54, 13, 16, 20, 23, 1, 4, 8, 11, 25, 28, 32, 35,
            15, 18, 21, 3, 6, 9, 27, 30, 33 };
    /**
     * Four-key lists for the 4xx codes. They step 3, 4, 3 like the short lists but start 7 higher
     * (20 against 13, 8 against 1, 32 against 25) and keep 12 between groups. The larger 4xx
     * tables are built by joining them with the keysTri lists.
     */
    private final int[] highFourA = { 20, 23, 27, 30 };
    private final int[] highFourB = { 8, 11, 15, 18 };
    private final int[] highFourC = { 32, 35, 39, 42 };
    /** Buffers I+o (Buffer Io). */
    private final int[] highFourBC = { 8, 11, 15, 18, 32, 35, 39, 42 };

    /**
     * Forty-two entries: keysMixAll's 21 ascending values followed by allSorted's 21 ascending
     * values. The array as a whole is not sorted: it drops from 35 back to 21 at index 21. The
     * nine values 21, 23, 25, 27, 28, 30, 32, 33 and 35 occur in both halves. Only loadCode codes
     * 379 to 385 select it.
     */
    private final int[] keysMirrorAll = {1, 3, 4, 6, 8, 9, 11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35, 21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42, 44, 45, 47, 49, 51, 52, 54, 56};

    /**
     * The three high four-key lists joined in A, B, C order, giving twelve entries that are not
     * ascending (30 is followed by 8). It plays the part fourABC plays for 1xx codes: nextState
     * states 410 to 412 and loadCode codes 421 to 425 select it.
     */
    private final int[] keysSpanABC = {20, 23, 27, 30, 8, 11, 15, 18, 32, 35, 39, 42};

    /**
     * Three-key lists for the 4xx codes, stepping 4 then 3 (21, 25, 28) with 12 between groups.
     * Each starts 1 above its high four-key counterpart (21 against 20, 9 against 8, 33 against
     * 32). Joining the two families therefore repeats no value, as the 21 distinct entries of
     * keysTriAll show.
     */
    private final int[] keysTriA = {21, 25, 28};
    private final int[] keysTriB = {9, 13, 16};
    private final int[] keysTriC = {33, 37, 40};
    /**
     * keysTriB followed by keysTriC. Only loadCode codes 441 to 445 select it. No nextState state
     * uses it, and no nextState return lands in that block, so it is reached only when a caller
     * passes one of those codes to loadCode.
     */
    private final int[] keysTriBC = {9, 13, 16, 33, 37, 40};
    /**
     * The three tri lists in A, B, C order, nine entries. nextState states 422 to 424 and loadCode
     * codes 446 to 450 use it.
     */
    private final int[] keysTriABC = {21, 25, 28, 9, 13, 16, 33, 37, 40};

    /**
     * highFourA followed by keysTriA, seven entries (four high plus three tri). keysTriBE and
     * keysTriCF repeat the pattern for groups B and C. They are the 4xx counterparts of
     * fourAThreeA and its siblings, and the first 4xx tables played at volume 90.
     */
    private final int[] keysTriAD = {20, 23, 27, 30, 21, 25, 28};
    private final int[] keysTriBE = {8, 11, 15, 18, 9, 13, 16};
    private final int[] keysTriCF = {32, 35, 39, 42, 33, 37, 40};
    /**
     * highFourBC followed by keysTriBC, fourteen entries. Only loadCode codes 466 to 470 select
     * it, and, as with keysTriBC, no nextState return lands on those codes.
     */
    private final int[] keysTriBCE = {8, 11, 15, 18, 32, 35, 39, 42, 9, 13, 16, 33, 37, 40};
    /**
     * Holds the same 21 values as keysSpanABC followed by keysTriABC, but reordered. The first
     * twelve are the high lists in B, A, C order and the last nine are the tri lists in B, A, C
     * order, so each half is ascending (8 up to 42, then 9 up to 40). Its 5xx counterpart
     * keysTrioBig keeps A, B, C order instead, so the same position holds differently ordered
     * values in the two ranges.
     */
    private final int[] keysTriBig = {8, 11, 15, 18, 20, 23, 27, 30, 32, 35, 39, 42, 9, 13, 16, 21, 25, 28, 33, 37, 40};
    /**
     * Sorted union of every high and tri value: 21 distinct numbers from 8 to 42. nextState 442 to
     * 445 and loadCode 479 to 485 use it with variant 1 at volume 95.
     */
    private final int[] keysTriAll = {8, 9, 11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42};

    /**
     * Four-key lists for the 5xx codes, stepping 4, 3, 3 (23, 27, 30, 33) with 12 between groups.
     * The trio lists that follow are joined to them the same way the tri lists are joined to the
     * high four-key lists in the 4xx range.
     */
    private final int[] keysQuadA = {23, 27, 30, 33};
    private final int[] keysQuadB = {11, 15, 18, 21};
    private final int[] keysQuadC = {35, 39, 42, 45};
    /**
     * keysQuadB followed by keysQuadC. Only loadCode codes 516 to 520 select it; nextState never
     * returns into that block.
     */
    private final int[] keysQuadBC = {11, 15, 18, 21, 35, 39, 42, 45};
    /**
     * The quad lists in A, B, C order, twelve entries, not ascending. nextState 510 to 512 and
     * loadCode 521 to 525 use it.
     */
    private final int[] keysQuadABC = {23, 27, 30, 33, 11, 15, 18, 21, 35, 39, 42, 45};

    /**
     * Three-key lists for the 5xx codes, stepping 3 then 4 (25, 28, 32) and 12 apart. Each starts
     * 2 above its quad counterpart (25 against 23, 13 against 11, 37 against 35). No trio value
     * equals a quad value, so keysTrioAll's 21 entries are all distinct.
     */
    private final int[] keysTrioA = {25, 28, 32};
    private final int[] keysTrioB = {13, 16, 20};
    private final int[] keysTrioC = {37, 40, 44};
    /**
     * keysTrioB then keysTrioC, reached only through loadCode codes 541 to 545.
     */
    private final int[] keysTrioBC = {13, 16, 20, 37, 40, 44};
    private final int[] keysTrioABC = {25, 28, 32, 13, 16, 20, 37, 40, 44};

    /**
     * keysQuadA followed by keysTrioA, seven entries. keysTrioBE and keysTrioCF do the same for
     * groups B and C, and all three are played at volume 90 by both methods.
     */
    private final int[] keysTrioAD = {23, 27, 30, 33, 25, 28, 32};
    private final int[] keysTrioBE = {11, 15, 18, 21, 13, 16, 20};
    private final int[] keysTrioCF = {35, 39, 42, 45, 37, 40, 44};
    /**
     * keysQuadBC followed by keysTrioBC, fourteen entries. Only loadCode codes 566 to 570 use it.
     */
    private final int[] keysTrioBCE = {11, 15, 18, 21, 35, 39, 42, 45, 13, 16, 20, 37, 40, 44};
    /**
     * keysQuadABC followed by keysTrioABC in A, B, C order, so, unlike keysTriBig, neither half is
     * sorted: 23, 27, 30, 33 is followed by 11, 15, 18, 21. nextState 534 to 541 and loadCode 571
     * to 578 select it.
     */
    private final int[] keysTrioBig = {23, 27, 30, 33, 11, 15, 18, 21, 35, 39, 42, 45, 25, 28, 32, 13, 16, 20, 37, 40, 44};
    /**
     * Ascending union of every quad and trio value, 21 numbers from 11 to 45. nextState 542 to 545
     * and loadCode 579 to 585 use it with variant 1.
     */
    private final int[] keysTrioAll = {11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42, 44, 45};

    /**
     * Fifteen-entry count tables, each holding only 0, 1 or 2. loadCode assigns one to
     * parent.history for every 3xx code, one table per five-code block: countsA for 301 to 305,
     * countsB for 306 to 310, and so on up to countsN for 366 to 370. nextState and the other
     * ranges never touch history. Worked example: countsA has 2 at index 2, 1 at index 12 and
     * zeros elsewhere, so its entries sum to 3.
     */
    private final int[] countsA = {0,0,2,0, 0,0,0,0, 0,0,0,0, 1,0,0};
    private final int[] countsB = {1,0,0,0, 1,0,0,1, 0,0,0,1, 0,0,0};
    /**
     * countsC has 2 at indices 4, 7, 11 and 14 and 0 elsewhere, so it sums to 8. It is the history
     * for the fourCWithLowC block 311 to 315.
     */
    private final int[] countsC = {0,0,0,0, 2,0,0,2, 0,0,0,2, 0,0,2};
    private final int[] countsD = {1,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,2};
    private final int[] countsE = {1,0,2,0, 0,0,0,0, 0,0,0,0, 1,0,2};
    private final int[] countsF = {2,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,1};
    /**
     * From countsG onward the source groups entries as 4, 4, 3, 4 instead of 4, 4, 4, 3. Every
     * array still has fifteen entries, so the spacing does not change which index holds which
     * value.
     */
    private final int[] countsG = {0,0,1,0, 0,0,1,0, 0,1,0, 0,0,0,0};
    private final int[] countsH = {0,0,0,0, 0,0,2,0, 0,2,0, 0,2,0,0};
    private final int[] countsI = {0,0,1,0, 0,0,0,0, 0,0,0, 0,2,0,0};
    private final int[] countsJ = {2,0,1,0, 0,0,0,0, 0,0,0, 0,2,0,1};
    private final int[] countsK = {2,0,2,0, 0,0,0,0, 0,0,0, 0,1,0,1};
    private final int[] countsL = {1,0,1,0, 1,0,1,1, 0,1,0, 1,0,0,0};
    private final int[] countsM = {0,0,0,0, 2,0,2,2, 0,2,0, 2,2,0,2};
    private final int[] countsN = {1,0,1,0, 0,0,0,0, 0,0,0, 0,0,0,0};
    /**
     * All fifteen entries are zero. It is the history for the last fifteen 3xx codes, 371 to 385,
     * covering both the allWithLow and the keysMirrorAll tables.
     */
    private final int[] countsO = {0,0,0,0, 0,0,0,0, 0,0,0, 0,0,0,0};
    /**
     * Receiver of every write in both methods. It is assigned only by the constructor and never
     * checked. A null parent therefore makes any nextState call, or any loadCode call with a
     * recognised code, throw NullPointerException.
     */
    private ModeSwitcher parent;

    /**
     * Stores the parent and nothing else. Java runs the field initialisers before the constructor
     * body, so all tables are already built when it runs. Because the fields are per-instance
     * rather than static, each loader owns its own arrays.
     */
    public CodeTableLoader(ModeSwitcher parent){
        this.parent = parent;
    }

	// Applies the variant, key buffer and volume for the given state and
	// returns the follow-up state, or 0 when the sequence ends.
	protected final int nextState(final int currentState) {
		
		// Defaults to 0. Any state without a matching case, as well as each case that ends the
		// run, yields 0 to the caller.
		int stateMachine = 0;
		
 		// Takes everything below 200, including 0 and negative numbers; those match no case and
 		// leave only the final mute. The range guards exclude their bounds (200, 300, 400, 500 and
 		// 600 match nothing). No guard covers 301 to 399, so 3xx states change nothing here except
 		// muted.
 		if ( currentState < 200 ) {
			// Each range lays out its 45 states the same way. States x01 to x33 form eleven
			// triples over one table each: the first two set variant 0 and return a loadCode
			// number, and the third sets variant 1 and returns 0. States x34 to x40 set variant 0
			// on the large combined table and return x71 to x77, which is the state plus 37. State
			// x41 sets variant 2 and ends, and x42 to x45 set variant 1 on the sorted table and
			// end. Volume is 85 up to x24, 90 from x25 to x41 and 95 after.
			switch ( currentState ) {
				// Returns 101, which loadCode reads as fourA with variant 0, volume 85 and muted,
				// matching what this case sets. From here on the follow-up value uses loadCode's
				// numbering, not this switch's.
				case 101:
					parent.variant = 0;
					parent.buffer = fourA;
					parent.volume = 85;
					stateMachine = 101; break;
				case 102:
					parent.variant = 0;
					parent.buffer = fourA;
					parent.volume = 85;
					stateMachine = 102; break;
				// Third state of the first triple: variant 1 and return 0. loadCode's 103 also
				// means fourA with variant 1, but the two numberings drift apart after this,
				// because loadCode gives each table five codes and this switch gives it three.
				case 103:
					parent.variant = 1;
					parent.buffer = fourA;
					parent.volume = 85;
					stateMachine = 0; break;
				// Returns 106 rather than 104 because loadCode groups its codes in fives: 101 to
				// 105 belong to fourA, so fourB's first code there is 106. The same number means
				// different settings in the two methods: 104 here is fourB with variant 0, while
				// loadCode's 104 is fourA with variant 1.
				case 104:
					parent.variant = 0;
					parent.buffer = fourB;
					parent.volume = 85;
					stateMachine = 106; break;
				case 105:
					parent.variant = 0;
					parent.buffer = fourB;
					parent.volume = 85;
					stateMachine = 107; break;
				case 106:
					parent.variant = 1;
					parent.buffer = fourB;
					parent.volume = 85;
					stateMachine = 0; break;
				// fourC states return 111 and 112, the first two codes of loadCode's fourC block
				// (111 to 115).
				case 107:
					parent.variant = 0;
					parent.buffer = fourC;
					parent.volume = 85;
					stateMachine = 111; break;
				case 108:
					parent.variant = 0;
					parent.buffer = fourC;
					parent.volume = 85;
					stateMachine = 112; break;
				case 109:
					parent.variant = 1;
					parent.buffer = fourC;
					parent.volume = 85;
					stateMachine = 0; break;
					
				// fourABC returns 121, skipping loadCode's fourBC block 116 to 120. This switch
				// has no state for fourBC, so those codes are reached only when loadCode is called
				// with them directly. The number 110 itself is fourB with variant 2 in loadCode.
				case 110:
					parent.variant = 0;
					parent.buffer = fourABC;
					parent.volume = 85;
					stateMachine = 121; break;
				case 111:
					parent.variant = 0;
					parent.buffer = fourABC;
					parent.volume = 85;
					stateMachine = 122; break;
				case 112:
					parent.variant = 1;
					parent.buffer = fourABC;
					parent.volume = 85;
					stateMachine = 0; break;
				// For keysD, keysE and keysF the target block is the triple's index plus one,
				// because fourBC takes a loadCode block but no triple here. Worked example: keysD
				// is triple index 4 and lands at 100 + 5 × 5 + 1 = 126.
				case 113:
					parent.variant = 0;
					parent.buffer = keysD;
					parent.volume = 85;
					stateMachine = 126; break;
				case 114:
					parent.variant = 0;
					parent.buffer = keysD;
					parent.volume = 85;
					stateMachine = 127; break;
				case 115:
					parent.variant = 1;
					parent.buffer = keysD;
					parent.volume = 85;
					stateMachine = 0; break;
				case 116:
					parent.variant = 0;
					parent.buffer = keysE;
					parent.volume = 85;
					stateMachine = 131; break;
				case 117:
					parent.variant = 0;
					parent.buffer = keysE;
					parent.volume = 85;
					stateMachine = 132; break;
				case 118:
					parent.variant = 1;
					parent.buffer = keysE;
					parent.volume = 85;
					stateMachine = 0; break;
				case 119:
					parent.variant = 0;
					parent.buffer = keysF;
					parent.volume = 85;
					stateMachine = 136; break;
				case 120:
					parent.variant = 0;
					parent.buffer = keysF;
					parent.volume = 85;
					stateMachine = 137; break;
				case 121:
					parent.variant = 1;
					parent.buffer = keysF;
					parent.volume = 85;
					stateMachine = 0; break;
				// keysDEF returns 146, jumping over loadCode's keysEF block 141 to 145, which like
				// fourBC has no state here. Worked example: keysDEF is triple index 7 and lands in
				// block 9, so its first return is 100 + 9 × 5 + 1 = 146.
				case 122:
					parent.variant = 0;
					parent.buffer = keysDEF;
					parent.volume = 85;
					stateMachine = 146; break;
				case 123:
					parent.variant = 0;
					parent.buffer = keysDEF;
					parent.volume = 85;
					stateMachine = 147; break;
				case 124:
					parent.variant = 1;
					parent.buffer = keysDEF;
					parent.volume = 85;
					stateMachine = 0; break;
					
				// Volume rises to 90 from this state. Its return, 151, is loadCode's first unmuted
				// code. Applying that code therefore keeps the table and volume but turns the mute
				// set at the end of nextState off.
				case 125:
					parent.variant = 0;
					parent.buffer = fourAThreeA;
					parent.volume = 90;
					stateMachine = 151; break;
				case 126:
					parent.variant = 0;
					parent.buffer = fourAThreeA;
					parent.volume = 90;
					stateMachine = 152; break;
				case 127:
					parent.variant = 1;
					parent.buffer = fourAThreeA;
					parent.volume = 90;
					stateMachine = 0; break;
				case 128:
					parent.variant = 0;
					parent.buffer = fourBThreeB;
					parent.volume = 90;
					stateMachine = 156; break;
				case 129:
					parent.variant = 0;
					parent.buffer = fourBThreeB;
					parent.volume = 90;
					stateMachine = 157; break;
				case 130:
					parent.variant = 1;
					parent.buffer = fourBThreeB;
					parent.volume = 90;
					stateMachine = 0; break;
				case 131:
					parent.variant = 0;
					parent.buffer = fourCThreeC;
					parent.volume = 90;
					stateMachine = 161; break;
				case 132:
					parent.variant = 0;
					parent.buffer = fourCThreeC;
					parent.volume = 90;
					stateMachine = 162; break;
				case 133:
					parent.variant = 1;
					parent.buffer = fourCThreeC;
					parent.volume = 90;
					stateMachine = 0; break;
					
				// States 134 to 140 all set variant 0 on fourABCThreeABC at volume 90 and return
				// 171 to 177 in order. loadCode sets those codes to the same table and variant but
				// volume 95, so applying the return raises the volume. loadCode's fourBCThreeBC
				// block 166 to 170 lies in between and is never returned.
				case 134:
					parent.variant = 0;
					parent.buffer = fourABCThreeABC;
					parent.volume = 90;
					stateMachine = 171; break;
				case 135:
					parent.variant = 0;
					parent.buffer = fourABCThreeABC;
					parent.volume = 90;
					stateMachine = 172; break;
				case 136:
					parent.variant = 0;
					parent.buffer = fourABCThreeABC;
					parent.volume = 90;
					stateMachine = 173; break;
				case 137:
					parent.variant = 0;
					parent.buffer = fourABCThreeABC;
					parent.volume = 90;
					stateMachine = 174; break;
				case 138:
					parent.variant = 0;
					parent.buffer = fourABCThreeABC;
					parent.volume = 90;
					stateMachine = 175; break;
				case 139:
					parent.variant = 0;
					parent.buffer = fourABCThreeABC;
					parent.volume = 90;
					stateMachine = 176; break;
				case 140:
					parent.variant = 0;
					parent.buffer = fourABCThreeABC;
					parent.volume = 90;
					stateMachine = 177; break;
				// The only variant 2 state in the 1xx range. It ends the run on the 21-entry
				// combined table.
				case 141:
					parent.variant = 2;
					parent.buffer = fourABCThreeABC;
					parent.volume = 90;
					stateMachine = 0; break;
					
				// States 142 to 145 are identical: variant 1, allSorted, volume 95, and 0
				// returned. Any of the four numbers produces the same result.
				case 142:
					parent.variant = 1; 
					parent.buffer = allSorted;
					parent.volume = 95;
					stateMachine = 0; break;
				case 143:
					parent.variant = 1;
					parent.buffer = allSorted;
					parent.volume = 95;
					stateMachine = 0; break;
				case 144:
					parent.variant = 1;
					parent.buffer = allSorted;
					parent.volume = 95;
					stateMachine = 0; break;
				case 145:
					parent.variant = 1;
					parent.buffer = allSorted;
					parent.volume = 95;
					stateMachine = 0; break;
			}
		}
 		
 		// Excludes 200 itself, which, like every unmatched value, gets only the closing mute. The
 		// 2xx states reuse the 1xx layout: keysShort lists replace the four-key lists, keysTall
 		// lists replace D, E and F, and keysMix tables replace the combined ones.
 		if ( currentState > 200 && currentState < 300 ) {
			// Returns follow the same block arithmetic as the 1xx switch. 210 lands on 221
			// (keysShortABC), past loadCode's keysShortBC block 216 to 220, and 222 lands on 246,
			// past keysTallBC at 241 to 245.
			switch ( currentState ) {
				case 201:
					parent.variant = 0;
					parent.buffer = keysShortA;
					parent.volume = 85;
					stateMachine = 201; break;
				case 202:
					parent.variant = 0;
					parent.buffer = keysShortA;
					parent.volume = 85;
					stateMachine = 202; break;
				case 203:
					parent.variant = 1;
					parent.buffer = keysShortA;
					parent.volume = 85;
					stateMachine = 0; break;
				// keysShortB returns 206 and 207, loadCode's first two keysShortB codes.
				// loadCode's own 204 is keysShortA with variant 1, another place where the two
				// numberings diverge.
				case 204:
					parent.variant = 0;
					parent.buffer = keysShortB;
					parent.volume = 85;
					stateMachine = 206; break;
				case 205:
					parent.variant = 0;
					parent.buffer = keysShortB;
					parent.volume = 85;
					stateMachine = 207; break;
				case 206:
					parent.variant = 1;
					parent.buffer = keysShortB;
					parent.volume = 85;
					stateMachine = 0; break;
				case 207:
					parent.variant = 0;
					parent.buffer = keysShortC;
					parent.volume = 85;
					stateMachine = 211; break;
				case 208:
					parent.variant = 0;
					parent.buffer = keysShortC;
					parent.volume = 85;
					stateMachine = 212; break;
				case 209:
					parent.variant = 1;
					parent.buffer = keysShortC;
					parent.volume = 85;
					stateMachine = 0; break;
				case 210:
					parent.variant = 0;
					parent.buffer = keysShortABC;
					parent.volume = 85;
					stateMachine = 221; break;
				case 211:
					parent.variant = 0;
					parent.buffer = keysShortABC;
					parent.volume = 85;
					stateMachine = 222; break;
				case 212:
					parent.variant = 1;
					parent.buffer = keysShortABC;
					parent.volume = 85;
					stateMachine = 0; break;
				// The keysTall triples start here. Their returns 226, 231 and 236 point at
				// loadCode's keysTall blocks, which come right after keysShortABC's 221 to 225.
				case 213:
					parent.variant = 0;
					parent.buffer = keysTallA;
					parent.volume = 85;
					stateMachine = 226; break;
				case 214:
					parent.variant = 0;
					parent.buffer = keysTallA;
					parent.volume = 85;
					stateMachine = 227; break;
				case 215:
					parent.variant = 1;
					parent.buffer = keysTallA;
					parent.volume = 85;
					stateMachine = 0; break;
				case 216:
					parent.variant = 0;
					parent.buffer = keysTallB;
					parent.volume = 85;
					stateMachine = 231; break;
				case 217:
					parent.variant = 0;
					parent.buffer = keysTallB;
					parent.volume = 85;
					stateMachine = 232; break;
				case 218:
					parent.variant = 1;
					parent.buffer = keysTallB;
					parent.volume = 85;
					stateMachine = 0; break;
				case 219:
					parent.variant = 0;
					parent.buffer = keysTallC;
					parent.volume = 85;
					stateMachine = 236; break;
				case 220:
					parent.variant = 0;
					parent.buffer = keysTallC;
					parent.volume = 85;
					stateMachine = 237; break;
				case 221:
					parent.variant = 1;
					parent.buffer = keysTallC;
					parent.volume = 85;
					stateMachine = 0; break;
				case 222:
					parent.variant = 0;
					parent.buffer = keysTallABC;
					parent.volume = 85;
					stateMachine = 246; break;
				case 223:
					parent.variant = 0;
					parent.buffer = keysTallABC;
					parent.volume = 85;
					stateMachine = 247; break;
				case 224:
					parent.variant = 1;
					parent.buffer = keysTallABC;
					parent.volume = 85;
					stateMachine = 0; break;
				// Volume 90 from 225. The return, 251, is where loadCode clears the mute for
				// keysMixA at the same volume.
				case 225:
					parent.variant = 0;
					parent.buffer = keysMixA;
					parent.volume = 90;
					stateMachine = 251; break;
				case 226:
					parent.variant = 0;
					parent.buffer = keysMixA;
					parent.volume = 90;
					stateMachine = 252; break;
				case 227:
					parent.variant = 1;
					parent.buffer = keysMixA;
					parent.volume = 90;
					stateMachine = 0; break;
				case 228:
					parent.variant = 0;
					parent.buffer = keysMixB;
					parent.volume = 90;
					stateMachine = 256; break;
				case 229:
					parent.variant = 0;
					parent.buffer = keysMixB;
					parent.volume = 90;
					stateMachine = 257; break;
				case 230:
					parent.variant = 1;
					parent.buffer = keysMixB;
					parent.volume = 90;
					stateMachine = 0; break;
				case 231:
					parent.variant = 0;
					parent.buffer = keysMixC;
					parent.volume = 90;
					stateMachine = 261; break;
				case 232:
					parent.variant = 0;
					parent.buffer = keysMixC;
					parent.volume = 90;
					stateMachine = 262; break;
				case 233:
					parent.variant = 1;
					parent.buffer = keysMixC;
					parent.volume = 90;
					stateMachine = 0; break;
				// States 234 to 240 map to 271 to 277 by adding 37, all on keysMixABC. loadCode
				// applies volume 95 at those codes, against the 90 set here.
				case 234:
					parent.variant = 0;
					parent.buffer = keysMixABC;
					parent.volume = 90;
					stateMachine = 271; break;
				case 235:
					parent.variant = 0;
					parent.buffer = keysMixABC;
					parent.volume = 90;
					stateMachine = 272; break;
				case 236:
					parent.variant = 0;
					parent.buffer = keysMixABC;
					parent.volume = 90;
					stateMachine = 273; break;
				case 237:
					parent.variant = 0;
					parent.buffer = keysMixABC;
					parent.volume = 90;
					stateMachine = 274; break;
				case 238:
					parent.variant = 0;
					parent.buffer = keysMixABC;
					parent.volume = 90;
					stateMachine = 275; break;
				case 239:
					parent.variant = 0;
					parent.buffer = keysMixABC;
					parent.volume = 90;
					stateMachine = 276; break;
				case 240:
					parent.variant = 0;
					parent.buffer = keysMixABC;
					parent.volume = 90;
					stateMachine = 277; break;
				// The only variant 2 state in the 2xx range, ending the keysMixABC run.
				case 241:
					parent.variant = 2;
					parent.buffer = keysMixABC;
					parent.volume = 90;
					stateMachine = 0; break;
				// States 242 to 245 give the same result: keysMixAll with variant 1 at volume 95,
				// returning 0.
				case 242:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 243:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 244:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 245:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
					
			}
		}
 					
 		// The 4xx range has the same layout, built on the high four-key and tri tables. Its last
 		// four states use the sorted keysTriAll.
 		if ( currentState > 400 && currentState < 500 ) {
			// As in the other ranges, loadCode's BC blocks (here 416 to 420, 441 to 445 and 466 to
			// 470) are never returned. States 410 to 412 use keysSpanABC, which sits where fourABC
			// sits in the 1xx layout.
			switch ( currentState ) {
				case 401:
					parent.variant = 0;
					parent.buffer = highFourA;
					parent.volume = 85;
					stateMachine = 401; break;
				case 402:
					parent.variant = 0;
					parent.buffer = highFourA;
					parent.volume = 85;
					stateMachine = 402; break;
				case 403:
					parent.variant = 1;
					parent.buffer = highFourA;
					parent.volume = 85;
					stateMachine = 0; break;
				// 404 and 405 return 406 and 407, loadCode's first two highFourB codes. loadCode's
				// own 404 and 405 are highFourA with variants 1 and 2.
				case 404:
					parent.variant = 0;
					parent.buffer = highFourB;
					parent.volume = 85;
					stateMachine = 406; break;
				case 405:
					parent.variant = 0;
					parent.buffer = highFourB;
					parent.volume = 85;
					stateMachine = 407; break;
				case 406:
					parent.variant = 1;
					parent.buffer = highFourB;
					parent.volume = 85;
					stateMachine = 0; break;
				case 407:
					parent.variant = 0;
					parent.buffer = highFourC;
					parent.volume = 85;
					stateMachine = 411; break;
				case 408:
					parent.variant = 0;
					parent.buffer = highFourC;
					parent.volume = 85;
					stateMachine = 412; break;
				case 409:
					parent.variant = 1;
					parent.buffer = highFourC;
					parent.volume = 85;
					stateMachine = 0; break;
				// keysSpanABC returns 421 and 422, past highFourBC's block 416 to 420.
				case 410:
					parent.variant = 0;
					parent.buffer = keysSpanABC;
					parent.volume = 85;
					stateMachine = 421; break;
				case 411:
					parent.variant = 0;
					parent.buffer = keysSpanABC;
					parent.volume = 85;
					stateMachine = 422; break;
				case 412:
					parent.variant = 1;
					parent.buffer = keysSpanABC;
					parent.volume = 85;
					stateMachine = 0; break;
				// keysTriA returns 426. As with keysD in the 1xx range, the first three-key triple
				// is index 4 and lands one block further on: 400 + 5 × 5 + 1 = 426.
				case 413:
					parent.variant = 0;
					parent.buffer = keysTriA;
					parent.volume = 85;
					stateMachine = 426; break;
				case 414:
					parent.variant = 0;
					parent.buffer = keysTriA;
					parent.volume = 85;
					stateMachine = 427; break;
				case 415:
					parent.variant = 1;
					parent.buffer = keysTriA;
					parent.volume = 85;
					stateMachine = 0; break;
				case 416:
					parent.variant = 0;
					parent.buffer = keysTriB;
					parent.volume = 85;
					stateMachine = 431; break;
				case 417:
					parent.variant = 0;
					parent.buffer = keysTriB;
					parent.volume = 85;
					stateMachine = 432; break;
				case 418:
					parent.variant = 1;
					parent.buffer = keysTriB;
					parent.volume = 85;
					stateMachine = 0; break;
				case 419:
					parent.variant = 0;
					parent.buffer = keysTriC;
					parent.volume = 85;
					stateMachine = 436; break;
				case 420:
					parent.variant = 0;
					parent.buffer = keysTriC;
					parent.volume = 85;
					stateMachine = 437; break;
				case 421:
					parent.variant = 1;
					parent.buffer = keysTriC;
					parent.volume = 85;
					stateMachine = 0; break;
				// keysTriABC returns 446 and 447, past keysTriBC's block 441 to 445.
				case 422:
					parent.variant = 0;
					parent.buffer = keysTriABC;
					parent.volume = 85;
					stateMachine = 446; break;
				case 423:
					parent.variant = 0;
					parent.buffer = keysTriABC;
					parent.volume = 85;
					stateMachine = 447; break;
				case 424:
					parent.variant = 1;
					parent.buffer = keysTriABC;
					parent.volume = 85;
					stateMachine = 0; break;
				// Volume 90 from 425. It returns 451 and 452, where loadCode clears the mute.
				case 425:
					parent.variant = 0;
					parent.buffer = keysTriAD;
					parent.volume = 90;
					stateMachine = 451; break;
				case 426:
					parent.variant = 0;
					parent.buffer = keysTriAD;
					parent.volume = 90;
					stateMachine = 452; break;
				case 427:
					parent.variant = 1;
					parent.buffer = keysTriAD;
					parent.volume = 90;
					stateMachine = 0; break;
				case 428:
					parent.variant = 0;
					parent.buffer = keysTriBE;
					parent.volume = 90;
					stateMachine = 456; break;
				case 429:
					parent.variant = 0;
					parent.buffer = keysTriBE;
					parent.volume = 90;
					stateMachine = 457; break;
				case 430:
					parent.variant = 1;
					parent.buffer = keysTriBE;
					parent.volume = 90;
					stateMachine = 0; break;
				case 431:
					parent.variant = 0;
					parent.buffer = keysTriCF;
					parent.volume = 90;
					stateMachine = 461; break;
				case 432:
					parent.variant = 0;
					parent.buffer = keysTriCF;
					parent.volume = 90;
					stateMachine = 462; break;
				case 433:
					parent.variant = 1;
					parent.buffer = keysTriCF;
					parent.volume = 90;
					stateMachine = 0; break;
				// States 434 to 440 map to 471 to 477 by adding 37, all on keysTriBig. Its element
				// order differs from the A, B, C order of the 1xx and 5xx big tables. loadCode
				// uses volume 95 at those codes.
				case 434:
					parent.variant = 0;
					parent.buffer = keysTriBig;
					parent.volume = 90;
					stateMachine = 471; break;
				case 435:
					parent.variant = 0;
					parent.buffer = keysTriBig;
					parent.volume = 90;
					stateMachine = 472; break;
				case 436:
					parent.variant = 0;
					parent.buffer = keysTriBig;
					parent.volume = 90;
					stateMachine = 473; break;
				case 437:
					parent.variant = 0;
					parent.buffer = keysTriBig;
					parent.volume = 90;
					stateMachine = 474; break;
				case 438:
					parent.variant = 0;
					parent.buffer = keysTriBig;
					parent.volume = 90;
					stateMachine = 475; break;
				case 439:
					parent.variant = 0;
					parent.buffer = keysTriBig;
					parent.volume = 90;
					stateMachine = 476; break;
				case 440:
					parent.variant = 0;
					parent.buffer = keysTriBig;
					parent.volume = 90;
					stateMachine = 477; break;
				// The only variant 2 state in the 4xx range.
				case 441:
					parent.variant = 2;
					parent.buffer = keysTriBig;
					parent.volume = 90;
					stateMachine = 0; break;
				// States 442 to 445 give the same result: each applies keysTriAll with variant 1
				// at volume 95 and ends the run.
				case 442:
					parent.variant = 1;
					parent.buffer = keysTriAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 443:
					parent.variant = 1;
					parent.buffer = keysTriAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 444:
					parent.variant = 1;
					parent.buffer = keysTriAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 445:
					parent.variant = 1;
					parent.buffer = keysTriAll;
					parent.volume = 95;
					stateMachine = 0; break;
			
			}
		}

 		// The 5xx range has the same layout, built on the quad and trio tables. Its last four
 		// states use the sorted keysTrioAll.
 		if ( currentState > 500 && currentState < 600 ) {
			// Same mapping as the other ranges. 510 returns 521, past keysQuadBC at 516 to 520.
			// 522 returns 546, past keysTrioBC at 541 to 545. 534 to 540 return 571 to 577.
			switch ( currentState ) {
				case 501:
					parent.variant = 0;
					parent.buffer = keysQuadA;
					parent.volume = 85;
					stateMachine = 501; break;
				case 502:
					parent.variant = 0;
					parent.buffer = keysQuadA;
					parent.volume = 85;
					stateMachine = 502; break;
				case 503:
					parent.variant = 1;
					parent.buffer = keysQuadA;
					parent.volume = 85;
					stateMachine = 0; break;
				// 504 and 505 return 506 and 507, the start of loadCode's keysQuadB block.
				// loadCode's own 504 and 505 are keysQuadA with variants 1 and 2.
				case 504:
					parent.variant = 0;
					parent.buffer = keysQuadB;
					parent.volume = 85;
					stateMachine = 506; break;
				case 505:
					parent.variant = 0;
					parent.buffer = keysQuadB;
					parent.volume = 85;
					stateMachine = 507; break;
				case 506:
					parent.variant = 1;
					parent.buffer = keysQuadB;
					parent.volume = 85;
					stateMachine = 0; break;
				case 507:
					parent.variant = 0;
					parent.buffer = keysQuadC;
					parent.volume = 85;
					stateMachine = 511; break;
				case 508:
					parent.variant = 0;
					parent.buffer = keysQuadC;
					parent.volume = 85;
					stateMachine = 512; break;
				case 509:
					parent.variant = 1;
					parent.buffer = keysQuadC;
					parent.volume = 85;
					stateMachine = 0; break;
				case 510:
					parent.variant = 0;
					parent.buffer = keysQuadABC;
					parent.volume = 85;
					stateMachine = 521; break;
				case 511:
					parent.variant = 0;
					parent.buffer = keysQuadABC;
					parent.volume = 85;
					stateMachine = 522; break;
				case 512:
					parent.variant = 1;
					parent.buffer = keysQuadABC;
					parent.volume = 85;
					stateMachine = 0; break;
				// keysTrioA returns 526 and 527, the first codes after keysQuadABC's block 521 to
				// 525.
				case 513:
					parent.variant = 0;
					parent.buffer = keysTrioA;
					parent.volume = 85;
					stateMachine = 526; break;
				case 514:
					parent.variant = 0;
					parent.buffer = keysTrioA;
					parent.volume = 85;
					stateMachine = 527; break;
				case 515:
					parent.variant = 1;
					parent.buffer = keysTrioA;
					parent.volume = 85;
					stateMachine = 0; break;
				case 516:
					parent.variant = 0;
					parent.buffer = keysTrioB;
					parent.volume = 85;
					stateMachine = 531; break;
				case 517:
					parent.variant = 0;
					parent.buffer = keysTrioB;
					parent.volume = 85;
					stateMachine = 532; break;
				case 518:
					parent.variant = 1;
					parent.buffer = keysTrioB;
					parent.volume = 85;
					stateMachine = 0; break;
				case 519:
					parent.variant = 0;
					parent.buffer = keysTrioC;
					parent.volume = 85;
					stateMachine = 536; break;
				case 520:
					parent.variant = 0;
					parent.buffer = keysTrioC;
					parent.volume = 85;
					stateMachine = 537; break;
				case 521:
					parent.variant = 1;
					parent.buffer = keysTrioC;
					parent.volume = 85;
					stateMachine = 0; break;
				case 522:
					parent.variant = 0;
					parent.buffer = keysTrioABC;
					parent.volume = 85;
					stateMachine = 546; break;
				case 523:
					parent.variant = 0;
					parent.buffer = keysTrioABC;
					parent.volume = 85;
					stateMachine = 547; break;
				case 524:
					parent.variant = 1;
					parent.buffer = keysTrioABC;
					parent.volume = 85;
					stateMachine = 0; break;
				// Volume 90 from 525, returning into loadCode's unmuted 551 and 552.
				case 525:
					parent.variant = 0;
					parent.buffer = keysTrioAD;
					parent.volume = 90;
					stateMachine = 551; break;
				case 526:
					parent.variant = 0;
					parent.buffer = keysTrioAD;
					parent.volume = 90;
					stateMachine = 552; break;
				case 527:
					parent.variant = 1;
					parent.buffer = keysTrioAD;
					parent.volume = 90;
					stateMachine = 0; break;
				case 528:
					parent.variant = 0;
					parent.buffer = keysTrioBE;
					parent.volume = 90;
					stateMachine = 556; break;
				case 529:
					parent.variant = 0;
					parent.buffer = keysTrioBE;
					parent.volume = 90;
					stateMachine = 557; break;
				case 530:
					parent.variant = 1;
					parent.buffer = keysTrioBE;
					parent.volume = 90;
					stateMachine = 0; break;
				case 531:
					parent.variant = 0;
					parent.buffer = keysTrioCF;
					parent.volume = 90;
					stateMachine = 561; break;
				case 532:
					parent.variant = 0;
					parent.buffer = keysTrioCF;
					parent.volume = 90;
					stateMachine = 562; break;
				case 533:
					parent.variant = 1;
					parent.buffer = keysTrioCF;
					parent.volume = 90;
					stateMachine = 0; break;
				// keysTrioBig for 534 to 540 at volume 90. The returned 571 to 577 use volume 95
				// in loadCode.
				case 534:
					parent.variant = 0;
					parent.buffer = keysTrioBig;
					parent.volume = 90;
					stateMachine = 571; break;
				case 535:
					parent.variant = 0;
					parent.buffer = keysTrioBig;
					parent.volume = 90;
					stateMachine = 572; break;
				case 536:
					parent.variant = 0;
					parent.buffer = keysTrioBig;
					parent.volume = 90;
					stateMachine = 573; break;
				case 537:
					parent.variant = 0;
					parent.buffer = keysTrioBig;
					parent.volume = 90;
					stateMachine = 574; break;
				case 538:
					parent.variant = 0;
					parent.buffer = keysTrioBig;
					parent.volume = 90;
					stateMachine = 575; break;
				case 539:
					parent.variant = 0;
					parent.buffer = keysTrioBig;
					parent.volume = 90;
					stateMachine = 576; break;
				case 540:
					parent.variant = 0;
					parent.buffer = keysTrioBig;
					parent.volume = 90;
					stateMachine = 577; break;
				// The only variant 2 state in the 5xx range.
				case 541:
					parent.variant = 2;
					parent.buffer = keysTrioBig;
					parent.volume = 90;
					stateMachine = 0; break;
				// States 542 to 545 give the same result: keysTrioAll with variant 1 at volume 95.
				case 542:
					parent.variant = 1;
					parent.buffer = keysTrioAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 543:
					parent.variant = 1;
					parent.buffer = keysTrioAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 544:
					parent.variant = 1;
					parent.buffer = keysTrioAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 545:
					parent.variant = 1;
					parent.buffer = keysTrioAll;
					parent.volume = 95;
					stateMachine = 0; break;
			}
		}
		// set mute:
		parent.muted = true;
		// Every call reaches this point, and the mute just above runs whatever happened before: a
		// matched state, an unmatched state, a 3xx value, 0 or a negative number. nextState
		// therefore always leaves parent.muted true, even for states whose returned code loadCode
		// treats as unmuted. It never touches parent.history, so the last value loadCode put there
		// stays.
		return stateMachine;
	}

    /**
     * Applies the variant, key buffer, volume, flag and (for 3xx codes) history
     * array selected by the given code to the parent.
     */
    protected final void loadCode(int code) {
        // Below 200 includes 0 and negatives, which match no case. Unlike nextState, loadCode
        // writes muted only inside cases, so an unknown code leaves every parent field as it was.
        // The five range guards exclude their bounds (200, 300, 400, 500 and 600 match nothing).
        // Codes x86 to x99 fall through their switch in the same way.
        if (code < 200) {
            // Codes x01 to x70 form fourteen blocks of five per table. For n = code mod 100, the
            // table is block (n − 1) / 5 and the variant is ((n − 1) mod 5) / 2, giving 0, 0, 1,
            // 1, 2. Worked example: 118 gives n − 1 = 17, block 3 (fourBC) and 17 mod 5 = 2, so
            // variant 1. Blocks 0 to 9 (n up to 50) are muted at volume 85, blocks 10 to 13 are
            // unmuted at 90, and x71 to x85 are unmuted at 95.
            switch(code) {
            // 101 and 102 are identical. They are the targets of nextState 101 and 102, which set
            // the same table, variant and volume.
            case 101:
              parent.variant = 0;
              parent.buffer = fourA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 102:
              parent.variant = 0;
              parent.buffer = fourA;
              parent.volume = 85;
              parent.muted = true;
              break;

            // 103 and 104 share variant 1. The block's fifth code, 105, is the only one of the
            // five using variant 2.
            case 103:
              parent.variant = 1;
              parent.buffer = fourA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 104:
              parent.variant = 1;
              parent.buffer = fourA;
              parent.volume = 85;
              parent.muted = true;
              break;

            // Across loadCode, variant 2 appears only at the fifth code of each block and at x78.
            case 105:
              parent.variant = 2;
              parent.buffer = fourA;
              parent.volume = 85;
              parent.muted = true;
              break;

            // fourB block 106 to 110. nextState 104 and 105 return into 106 and 107.
            case 106:
              parent.variant = 0;
              parent.buffer = fourB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 107:
              parent.variant = 0;
              parent.buffer = fourB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 108:
              parent.variant = 1;
              parent.buffer = fourB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 109:
              parent.variant = 1;
              parent.buffer = fourB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 110:
              parent.variant = 2;
              parent.buffer = fourB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 111:
              parent.variant = 0;
              parent.buffer = fourC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 112:
              parent.variant = 0;
              parent.buffer = fourC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 113:
              parent.variant = 1;
              parent.buffer = fourC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 114:
              parent.variant = 1;
              parent.buffer = fourC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 115:
              parent.variant = 2;
              parent.buffer = fourC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // fourBC block. No nextState state returns 116 to 120, so these five codes are reached
            // only by calling loadCode with them.
            case 116:
              parent.variant = 0;
              parent.buffer = fourBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 117:
              parent.variant = 0;
              parent.buffer = fourBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 118:
              parent.variant = 1;
              parent.buffer = fourBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 119:
              parent.variant = 1;
              parent.buffer = fourBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 120:
              parent.variant = 2;
              parent.buffer = fourBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // fourABC block, the target of nextState 110 and 111.
            case 121:
              parent.variant = 0;
              parent.buffer = fourABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 122:
              parent.variant = 0;
              parent.buffer = fourABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 123:
              parent.variant = 1;
              parent.buffer = fourABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 124:
              parent.variant = 1;
              parent.buffer = fourABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 125:
              parent.variant = 2;
              parent.buffer = fourABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // keysD block 126 to 130, the first three-key table, reached from nextState 113 and
            // 114.
            case 126:
              parent.variant = 0;
              parent.buffer = keysD;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 127:
              parent.variant = 0;
              parent.buffer = keysD;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 128:
              parent.variant = 1;
              parent.buffer = keysD;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 129:
              parent.variant = 1;
              parent.buffer = keysD;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 130:
              parent.variant = 2;
              parent.buffer = keysD;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 131:
              parent.variant = 0;
              parent.buffer = keysE;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 132:
              parent.variant = 0;
              parent.buffer = keysE;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 133:
              parent.variant = 1;
              parent.buffer = keysE;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 134:
              parent.variant = 1;
              parent.buffer = keysE;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 135:
              parent.variant = 2;
              parent.buffer = keysE;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 136:
              parent.variant = 0;
              parent.buffer = keysF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 137:
              parent.variant = 0;
              parent.buffer = keysF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 138:
              parent.variant = 1;
              parent.buffer = keysF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 139:
              parent.variant = 1;
              parent.buffer = keysF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 140:
              parent.variant = 2;
              parent.buffer = keysF;
              parent.volume = 85;
              parent.muted = true;
              break;

            // keysEF block 141 to 145. Like fourBC, it is never a nextState return.
            case 141:
              parent.variant = 0;
              parent.buffer = keysEF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 142:
              parent.variant = 0;
              parent.buffer = keysEF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 143:
              parent.variant = 1;
              parent.buffer = keysEF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 144:
              parent.variant = 1;
              parent.buffer = keysEF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 145:
              parent.variant = 2;
              parent.buffer = keysEF;
              parent.volume = 85;
              parent.muted = true;
              break;

            // keysDEF block, closing the muted part of the range at 150.
            case 146:
              parent.variant = 0;
              parent.buffer = keysDEF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 147:
              parent.variant = 0;
              parent.buffer = keysDEF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 148:
              parent.variant = 1;
              parent.buffer = keysDEF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 149:
              parent.variant = 1;
              parent.buffer = keysDEF;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 150:
              parent.variant = 2;
              parent.buffer = keysDEF;
              parent.volume = 85;
              parent.muted = true;
              break;

            // First unmuted code. Every case from 151 to 185 clears the mute, and 151 to 170 use
            // volume 90. Going from 150 to 151 therefore turns sound on, raises the volume and
            // switches to fourAThreeA all at once.
            case 151:
              parent.variant = 0;
              parent.buffer = fourAThreeA;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 152:
              parent.variant = 0;
              parent.buffer = fourAThreeA;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 153:
              parent.variant = 1;
              parent.buffer = fourAThreeA;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 154:
              parent.variant = 1;
              parent.buffer = fourAThreeA;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 155:
              parent.variant = 2;
              parent.buffer = fourAThreeA;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 156:
              parent.variant = 0;
              parent.buffer = fourBThreeB;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 157:
              parent.variant = 0;
              parent.buffer = fourBThreeB;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 158:
              parent.variant = 1;
              parent.buffer = fourBThreeB;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 159:
              parent.variant = 1;
              parent.buffer = fourBThreeB;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 160:
              parent.variant = 2;
              parent.buffer = fourBThreeB;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 161:
              parent.variant = 0;
              parent.buffer = fourCThreeC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 162:
              parent.variant = 0;
              parent.buffer = fourCThreeC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 163:
              parent.variant = 1;
              parent.buffer = fourCThreeC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 164:
              parent.variant = 1;
              parent.buffer = fourCThreeC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 165:
              parent.variant = 2;
              parent.buffer = fourCThreeC;
              parent.volume = 90;
              parent.muted = false;
              break;

            // fourBCThreeBC block 166 to 170, fourteen entries. No nextState state returns into
            // it.
            case 166:
              parent.variant = 0;
              parent.buffer = fourBCThreeBC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 167:
              parent.variant = 0;
              parent.buffer = fourBCThreeBC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 168:
              parent.variant = 1;
              parent.buffer = fourBCThreeBC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 169:
              parent.variant = 1;
              parent.buffer = fourBCThreeBC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 170:
              parent.variant = 2;
              parent.buffer = fourBCThreeBC;
              parent.volume = 90;
              parent.muted = false;
              break;

            // 171 to 177 are identical (fourABCThreeABC, variant 0, volume 95). They are the
            // targets of nextState 134 to 140, which use the same table at volume 90.
            case 171:
              parent.variant = 0;
              parent.buffer = fourABCThreeABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 172:
              parent.variant = 0;
              parent.buffer = fourABCThreeABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 173:
              parent.variant = 0;
              parent.buffer = fourABCThreeABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 174:
              parent.variant = 0;
              parent.buffer = fourABCThreeABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 175:
              parent.variant = 0;
              parent.buffer = fourABCThreeABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 176:
              parent.variant = 0;
              parent.buffer = fourABCThreeABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 177:
              parent.variant = 0;
              parent.buffer = fourABCThreeABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            // 178 switches the same table to variant 2, the last setting before the sorted table.
            case 178:
              parent.variant = 2;
              parent.buffer = fourABCThreeABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            // 179 to 185 all apply allSorted with variant 1 at volume 95. nextState's counterparts
            // 142 to 145 use the same table and volume but always end muted.
            case 179:
              parent.variant = 1;
              parent.buffer = allSorted;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 180:
              parent.variant = 1;
              parent.buffer = allSorted;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 181:
              parent.variant = 1;
              parent.buffer = allSorted;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 182:
              parent.variant = 1;
              parent.buffer = allSorted;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 183:
              parent.variant = 1;
              parent.buffer = allSorted;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 184:
              parent.variant = 1;
              parent.buffer = allSorted;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 185:
              parent.variant = 1;
              parent.buffer = allSorted;
              parent.volume = 95;
              parent.muted = false;
              break;
            }
          }

          // 2xx mirrors the 1xx layout with keysShort, keysTall and keysMix tables, and the block
          // formula applies unchanged. Worked example: 246 gives n − 1 = 45, block 9
          // (keysTallABC), variant 0; 250 gives 49, the same block, with 49 mod 5 = 4, so variant
          // 2.
          if (code > 200 && code < 300) {
            switch(code) {
            // 201 and 202 are the values returned by nextState 201 and 202.
            case 201:
              parent.variant = 0;
              parent.buffer = keysShortA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 202:
              parent.variant = 0;
              parent.buffer = keysShortA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 203:
              parent.variant = 1;
              parent.buffer = keysShortA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 204:
              parent.variant = 1;
              parent.buffer = keysShortA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 205:
              parent.variant = 2;
              parent.buffer = keysShortA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 206:
              parent.variant = 0;
              parent.buffer = keysShortB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 207:
              parent.variant = 0;
              parent.buffer = keysShortB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 208:
              parent.variant = 1;
              parent.buffer = keysShortB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 209:
              parent.variant = 1;
              parent.buffer = keysShortB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 210:
              parent.variant = 2;
              parent.buffer = keysShortB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 211:
              parent.variant = 0;
              parent.buffer = keysShortC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 212:
              parent.variant = 0;
              parent.buffer = keysShortC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 213:
              parent.variant = 1;
              parent.buffer = keysShortC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 214:
              parent.variant = 1;
              parent.buffer = keysShortC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 215:
              parent.variant = 2;
              parent.buffer = keysShortC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // keysShortBC block, eight entries, reached only by direct calls.
            case 216:
              parent.variant = 0;
              parent.buffer = keysShortBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 217:
              parent.variant = 0;
              parent.buffer = keysShortBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 218:
              parent.variant = 1;
              parent.buffer = keysShortBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 219:
              parent.variant = 1;
              parent.buffer = keysShortBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 220:
              parent.variant = 2;
              parent.buffer = keysShortBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 221:
              parent.variant = 0;
              parent.buffer = keysShortABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 222:
              parent.variant = 0;
              parent.buffer = keysShortABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 223:
              parent.variant = 1;
              parent.buffer = keysShortABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 224:
              parent.variant = 1;
              parent.buffer = keysShortABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 225:
              parent.variant = 2;
              parent.buffer = keysShortABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 226:
              parent.variant = 0;
              parent.buffer = keysTallA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 227:
              parent.variant = 0;
              parent.buffer = keysTallA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 228:
              parent.variant = 1;
              parent.buffer = keysTallA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 229:
              parent.variant = 1;
              parent.buffer = keysTallA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 230:
              parent.variant = 2;
              parent.buffer = keysTallA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 231:
              parent.variant = 0;
              parent.buffer = keysTallB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 232:
              parent.variant = 0;
              parent.buffer = keysTallB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 233:
              parent.variant = 1;
              parent.buffer = keysTallB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 234:
              parent.variant = 1;
              parent.buffer = keysTallB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 235:
              parent.variant = 2;
              parent.buffer = keysTallB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 236:
              parent.variant = 0;
              parent.buffer = keysTallC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 237:
              parent.variant = 0;
              parent.buffer = keysTallC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 238:
              parent.variant = 1;
              parent.buffer = keysTallC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 239:
              parent.variant = 1;
              parent.buffer = keysTallC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 240:
              parent.variant = 2;
              parent.buffer = keysTallC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // keysTallBC block 241 to 245, six entries, likewise never returned by nextState.
            case 241:
              parent.variant = 0;
              parent.buffer = keysTallBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 242:
              parent.variant = 0;
              parent.buffer = keysTallBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 243:
              parent.variant = 1;
              parent.buffer = keysTallBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 244:
              parent.variant = 1;
              parent.buffer = keysTallBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 245:
              parent.variant = 2;
              parent.buffer = keysTallBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 246:
              parent.variant = 0;
              parent.buffer = keysTallABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 247:
              parent.variant = 0;
              parent.buffer = keysTallABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 248:
              parent.variant = 1;
              parent.buffer = keysTallABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 249:
              parent.variant = 1;
              parent.buffer = keysTallABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 250:
              parent.variant = 2;
              parent.buffer = keysTallABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // Unmuted at volume 90 from 251 onward, starting with keysMixA (seven entries:
            // keysShortA plus keysTallA).
            case 251:
              parent.variant = 0;
              parent.buffer = keysMixA;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 252:
              parent.variant = 0;
              parent.buffer = keysMixA;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 253:
              parent.variant = 1;
              parent.buffer = keysMixA;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 254:
              parent.variant = 1;
              parent.buffer = keysMixA;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 255:
              parent.variant = 2;
              parent.buffer = keysMixA;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 256:
              parent.variant = 0;
              parent.buffer = keysMixB;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 257:
              parent.variant = 0;
              parent.buffer = keysMixB;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 258:
              parent.variant = 1;
              parent.buffer = keysMixB;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 259:
              parent.variant = 1;
              parent.buffer = keysMixB;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 260:
              parent.variant = 2;
              parent.buffer = keysMixB;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 261:
              parent.variant = 0;
              parent.buffer = keysMixC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 262:
              parent.variant = 0;
              parent.buffer = keysMixC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 263:
              parent.variant = 1;
              parent.buffer = keysMixC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 264:
              parent.variant = 1;
              parent.buffer = keysMixC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 265:
              parent.variant = 2;
              parent.buffer = keysMixC;
              parent.volume = 90;
              parent.muted = false;
              break;

            // keysMixBC, fourteen entries, reached only by direct calls.
            case 266:
              parent.variant = 0;
              parent.buffer = keysMixBC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 267:
              parent.variant = 0;
              parent.buffer = keysMixBC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 268:
              parent.variant = 1;
              parent.buffer = keysMixBC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 269:
              parent.variant = 1;
              parent.buffer = keysMixBC;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 270:
              parent.variant = 2;
              parent.buffer = keysMixBC;
              parent.volume = 90;
              parent.muted = false;
              break;

            // 271 to 277 are identical at volume 95. nextState 234 to 240 return into them.
            case 271:
              parent.variant = 0;
              parent.buffer = keysMixABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 272:
              parent.variant = 0;
              parent.buffer = keysMixABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 273:
              parent.variant = 0;
              parent.buffer = keysMixABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 274:
              parent.variant = 0;
              parent.buffer = keysMixABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 275:
              parent.variant = 0;
              parent.buffer = keysMixABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 276:
              parent.variant = 0;
              parent.buffer = keysMixABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 277:
              parent.variant = 0;
              parent.buffer = keysMixABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            // Variant 2 on keysMixABC, the one change between the identical run and the sorted
            // table.
            case 278:
              parent.variant = 2;
              parent.buffer = keysMixABC;
              parent.volume = 95;
              parent.muted = false;
              break;

            // 279 to 285 apply keysMixAll (21 ascending values) with variant 1.
            case 279:
              parent.variant = 1;
              parent.buffer = keysMixAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 280:
              parent.variant = 1;
              parent.buffer = keysMixAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 281:
              parent.variant = 1;
              parent.buffer = keysMixAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 282:
              parent.variant = 1;
              parent.buffer = keysMixAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 283:
              parent.variant = 1;
              parent.buffer = keysMixAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 284:
              parent.variant = 1;
              parent.buffer = keysMixAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 285:
              parent.variant = 1;
              parent.buffer = keysMixAll;
              parent.volume = 95;
              parent.muted = false;
              break;
            }
          }

          // Only this range writes parent.history, and every case in it does so. Codes in the
          // other ranges, and unmatched codes, leave history as an earlier 3xx code set it.
          // nextState has no 3xx states, so these 85 codes are reached only through loadCode.
          if (code > 300 && code < 400) {
            // Tables in this range join a 1xx table to its 2xx counterpart: fourAWithLowA is fourA
            // plus keysShortA, keysEdgeA is keysD plus keysTallA, and so on. Each five-code block
            // also gets one count table.
            switch(code) {
            // 301 to 305 pair fourAWithLowA (eight entries, no repeated value) with countsA.
            case 301:
              parent.variant = 0;
              parent.buffer = fourAWithLowA;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsA;
              break;

            case 302:
              parent.variant = 0;
              parent.buffer = fourAWithLowA;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsA;
              break;

            case 303:
              parent.variant = 1;
              parent.buffer = fourAWithLowA;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsA;
              break;

            case 304:
              parent.variant = 1;
              parent.buffer = fourAWithLowA;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsA;
              break;

            case 305:
              parent.variant = 2;
              parent.buffer = fourAWithLowA;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsA;
              break;

            // 306 to 310 use fourBWithLowB with countsB. The eight values 21 to 32 and 1 to 11 do
            // not overlap, so nothing repeats.
            case 306:
              parent.variant = 0;
              parent.buffer = fourBWithLowB;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsB;
              break;

            case 307:
              parent.variant = 0;
              parent.buffer = fourBWithLowB;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsB;
              break;

            case 308:
              parent.variant = 1;
              parent.buffer = fourBWithLowB;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsB;
              break;

            case 309:
              parent.variant = 1;
              parent.buffer = fourBWithLowB;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsB;
              break;

            case 310:
              parent.variant = 2;
              parent.buffer = fourBWithLowB;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsB;
              break;

            case 311:
              parent.variant = 0;
              parent.buffer = fourCWithLowC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsC;
              break;

            case 312:
              parent.variant = 0;
              parent.buffer = fourCWithLowC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsC;
              break;

            case 313:
              parent.variant = 1;
              parent.buffer = fourCWithLowC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsC;
              break;

            case 314:
              parent.variant = 1;
              parent.buffer = fourCWithLowC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsC;
              break;

            case 315:
              parent.variant = 2;
              parent.buffer = fourCWithLowC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsC;
              break;

            // fourBCWithLowBC joins fourBC and keysShortBC without merging, so 25, 28 and 32 each
            // occur twice among its sixteen entries. Its history is countsD.
            case 316:
              parent.variant = 0;
              parent.buffer = fourBCWithLowBC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsD;
              break;

            case 317:
              parent.variant = 0;
              parent.buffer = fourBCWithLowBC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsD;
              break;

            case 318:
              parent.variant = 1;
              parent.buffer = fourBCWithLowBC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsD;
              break;

            case 319:
              parent.variant = 1;
              parent.buffer = fourBCWithLowBC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsD;
              break;

            case 320:
              parent.variant = 2;
              parent.buffer = fourBCWithLowBC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsD;
              break;

            // fourABCWithLowABC has 24 entries, again with 25, 28 and 32 repeated. Its history is
            // countsE.
            case 321:
              parent.variant = 0;
              parent.buffer = fourABCWithLowABC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsE;
              break;

            case 322:
              parent.variant = 0;
              parent.buffer = fourABCWithLowABC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsE;
              break;

            case 323:
              parent.variant = 1;
              parent.buffer = fourABCWithLowABC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsE;
              break;

            case 324:
              parent.variant = 1;
              parent.buffer = fourABCWithLowABC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsE;
              break;

            case 325:
              parent.variant = 2;
              parent.buffer = fourABCWithLowABC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsE;
              break;

            // The keysEdge tables join a 1xx three-key list with a keysTall list: keysEdgeA is
            // keysD plus keysTallA, six entries, with history countsF.
            case 326:
              parent.variant = 0;
              parent.buffer = keysEdgeA;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsF;
              break;

            case 327:
              parent.variant = 0;
              parent.buffer = keysEdgeA;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsF;
              break;

            case 328:
              parent.variant = 1;
              parent.buffer = keysEdgeA;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsF;
              break;

            case 329:
              parent.variant = 1;
              parent.buffer = keysEdgeA;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsF;
              break;

            case 330:
              parent.variant = 2;
              parent.buffer = keysEdgeA;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsF;
              break;

            case 331:
              parent.variant = 0;
              parent.buffer = keysEdgeB;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsG;
              break;

            case 332:
              parent.variant = 0;
              parent.buffer = keysEdgeB;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsG;
              break;

            case 333:
              parent.variant = 1;
              parent.buffer = keysEdgeB;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsG;
              break;

            case 334:
              parent.variant = 1;
              parent.buffer = keysEdgeB;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsG;
              break;

            case 335:
              parent.variant = 2;
              parent.buffer = keysEdgeB;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsG;
              break;

            case 336:
              parent.variant = 0;
              parent.buffer = keysEdgeC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsH;
              break;

            case 337:
              parent.variant = 0;
              parent.buffer = keysEdgeC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsH;
              break;

            case 338:
              parent.variant = 1;
              parent.buffer = keysEdgeC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsH;
              break;

            case 339:
              parent.variant = 1;
              parent.buffer = keysEdgeC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsH;
              break;

            case 340:
              parent.variant = 2;
              parent.buffer = keysEdgeC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsH;
              break;

            // keysEdgeBC joins keysEF and keysTallBC, so 27 and 30 appear twice among its twelve
            // entries. Its history is countsI.
            case 341:
              parent.variant = 0;
              parent.buffer = keysEdgeBC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsI;
              break;

            case 342:
              parent.variant = 0;
              parent.buffer = keysEdgeBC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsI;
              break;

            case 343:
              parent.variant = 1;
              parent.buffer = keysEdgeBC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsI;
              break;

            case 344:
              parent.variant = 1;
              parent.buffer = keysEdgeBC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsI;
              break;

            case 345:
              parent.variant = 2;
              parent.buffer = keysEdgeBC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsI;
              break;

            // keysEdgeABC has eighteen entries, with 27 and 30 repeated. Its history is countsJ.
            case 346:
              parent.variant = 0;
              parent.buffer = keysEdgeABC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsJ;
              break;

            case 347:
              parent.variant = 0;
              parent.buffer = keysEdgeABC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsJ;
              break;

            case 348:
              parent.variant = 1;
              parent.buffer = keysEdgeABC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsJ;
              break;

            case 349:
              parent.variant = 1;
              parent.buffer = keysEdgeABC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsJ;
              break;

            case 350:
              parent.variant = 2;
              parent.buffer = keysEdgeABC;
              parent.volume = 85;
              parent.muted = true;
              parent.history = countsJ;
              break;

            // The mute is cleared at volume 90 from 351. fourAThreeAWithLow is fourAThreeA plus
            // keysMixA, fourteen entries, paired with countsK.
            case 351:
              parent.variant = 0;
              parent.buffer = fourAThreeAWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsK;
              break;

            case 352:
              parent.variant = 0;
              parent.buffer = fourAThreeAWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsK;
              break;

            case 353:
              parent.variant = 1;
              parent.buffer = fourAThreeAWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsK;
              break;

            case 354:
              parent.variant = 1;
              parent.buffer = fourAThreeAWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsK;
              break;

            case 355:
              parent.variant = 2;
              parent.buffer = fourAThreeAWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsK;
              break;

            case 356:
              parent.variant = 0;
              parent.buffer = fourBThreeBWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsL;
              break;

            case 357:
              parent.variant = 0;
              parent.buffer = fourBThreeBWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsL;
              break;

            case 358:
              parent.variant = 1;
              parent.buffer = fourBThreeBWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsL;
              break;

            case 359:
              parent.variant = 1;
              parent.buffer = fourBThreeBWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsL;
              break;

            case 360:
              parent.variant = 2;
              parent.buffer = fourBThreeBWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsL;
              break;

            case 361:
              parent.variant = 0;
              parent.buffer = fourCThreeCWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsM;
              break;

            case 362:
              parent.variant = 0;
              parent.buffer = fourCThreeCWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsM;
              break;

            case 363:
              parent.variant = 1;
              parent.buffer = fourCThreeCWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsM;
              break;

            case 364:
              parent.variant = 1;
              parent.buffer = fourCThreeCWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsM;
              break;

            case 365:
              parent.variant = 2;
              parent.buffer = fourCThreeCWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsM;
              break;

            // fourBCThreeBCWithLow has 28 entries: fourBCThreeBC followed by keysMixBC, with 25,
            // 27, 28, 30 and 32 each occurring twice. Its history is countsN.
            case 366:
              parent.variant = 0;
              parent.buffer = fourBCThreeBCWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsN;
              break;

            case 367:
              parent.variant = 0;
              parent.buffer = fourBCThreeBCWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsN;
              break;

            case 368:
              parent.variant = 1;
              parent.buffer = fourBCThreeBCWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsN;
              break;

            case 369:
              parent.variant = 1;
              parent.buffer = fourBCThreeBCWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsN;
              break;

            case 370:
              parent.variant = 2;
              parent.buffer = fourBCThreeBCWithLow;
              parent.volume = 90;
              parent.muted = false;
              parent.history = countsN;
              break;

            // 371 to 377 are identical. They use allWithLow, 42 entries made of fourABCThreeABC
            // followed by keysMixABC, in which the nine values from 21 to 35 that both halves
            // contain appear twice. Volume is 95 and history is the all-zero countsO.
            case 371:
              parent.variant = 0;
              parent.buffer = allWithLow;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 372:
              parent.variant = 0;
              parent.buffer = allWithLow;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 373:
              parent.variant = 0;
              parent.buffer = allWithLow;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 374:
              parent.variant = 0;
              parent.buffer = allWithLow;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 375:
              parent.variant = 0;
              parent.buffer = allWithLow;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 376:
              parent.variant = 0;
              parent.buffer = allWithLow;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 377:
              parent.variant = 0;
              parent.buffer = allWithLow;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            // Variant 2 on allWithLow, still with countsO.
            case 378:
              parent.variant = 2;
              parent.buffer = allWithLow;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            // 379 to 385 apply keysMirrorAll with variant 1 and history countsO. That table is two
            // ascending runs rather than one.
            case 379:
              parent.variant = 1;
              parent.buffer = keysMirrorAll;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 380:
              parent.variant = 1;
              parent.buffer = keysMirrorAll;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 381:
              parent.variant = 1;
              parent.buffer = keysMirrorAll;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 382:
              parent.variant = 1;
              parent.buffer = keysMirrorAll;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 383:
              parent.variant = 1;
              parent.buffer = keysMirrorAll;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 384:
              parent.variant = 1;
              parent.buffer = keysMirrorAll;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;

            case 385:
              parent.variant = 1;
              parent.buffer = keysMirrorAll;
              parent.volume = 95;
              parent.muted = false;
              parent.history = countsO;
              break;
            }
          }

          // 4xx codes use the highFour and keysTri tables in the five-code layout. Numbers do not
          // line up with nextState's: 416 here is highFourBC, while nextState's 416 is keysTriB.
          if (code > 400 && code < 500) {
            switch(code) {
            case 401:
              parent.variant = 0;
              parent.buffer = highFourA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 402:
              parent.variant = 0;
              parent.buffer = highFourA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 403:
              parent.variant = 1;
              parent.buffer = highFourA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 404:
              parent.variant = 1;
              parent.buffer = highFourA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 405:
              parent.variant = 2;
              parent.buffer = highFourA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 406:
              parent.variant = 0;
              parent.buffer = highFourB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 407:
              parent.variant = 0;
              parent.buffer = highFourB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 408:
              parent.variant = 1;
              parent.buffer = highFourB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 409:
              parent.variant = 1;
              parent.buffer = highFourB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 410:
              parent.variant = 2;
              parent.buffer = highFourB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 411:
              parent.variant = 0;
              parent.buffer = highFourC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 412:
              parent.variant = 0;
              parent.buffer = highFourC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 413:
              parent.variant = 1;
              parent.buffer = highFourC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 414:
              parent.variant = 1;
              parent.buffer = highFourC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 415:
              parent.variant = 2;
              parent.buffer = highFourC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // highFourBC block, eight entries, reached only by direct calls.
            case 416:
              parent.variant = 0;
              parent.buffer = highFourBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 417:
              parent.variant = 0;
              parent.buffer = highFourBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 418:
              parent.variant = 1;
              parent.buffer = highFourBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 419:
              parent.variant = 1;
              parent.buffer = highFourBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 420:
              parent.variant = 2;
              parent.buffer = highFourBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // keysSpanABC block, the target of nextState 410 and 411.
            case 421:
              parent.variant = 0;
              parent.buffer = keysSpanABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 422:
              parent.variant = 0;
              parent.buffer = keysSpanABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 423:
              parent.variant = 1;
              parent.buffer = keysSpanABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 424:
              parent.variant = 1;
              parent.buffer = keysSpanABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 425:
              parent.variant = 2;
              parent.buffer = keysSpanABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 426:
              parent.variant = 0;
              parent.buffer = keysTriA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 427:
              parent.variant = 0;
              parent.buffer = keysTriA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 428:
              parent.variant = 1;
              parent.buffer = keysTriA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 429:
              parent.variant = 1;
              parent.buffer = keysTriA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 430:
              parent.variant = 2;
              parent.buffer = keysTriA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 431:
              parent.variant = 0;
              parent.buffer = keysTriB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 432:
              parent.variant = 0;
              parent.buffer = keysTriB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 433:
              parent.variant = 1;
              parent.buffer = keysTriB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 434:
              parent.variant = 1;
              parent.buffer = keysTriB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 435:
              parent.variant = 2;
              parent.buffer = keysTriB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 436:
              parent.variant = 0;
              parent.buffer = keysTriC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 437:
              parent.variant = 0;
              parent.buffer = keysTriC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 438:
              parent.variant = 1;
              parent.buffer = keysTriC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 439:
              parent.variant = 1;
              parent.buffer = keysTriC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 440:
              parent.variant = 2;
              parent.buffer = keysTriC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // keysTriBC block 441 to 445, never returned by nextState.
            case 441:
              parent.variant = 0;
              parent.buffer = keysTriBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 442:
              parent.variant = 0;
              parent.buffer = keysTriBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 443:
              parent.variant = 1;
              parent.buffer = keysTriBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 444:
              parent.variant = 1;
              parent.buffer = keysTriBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 445:
              parent.variant = 2;
              parent.buffer = keysTriBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 446:
              parent.variant = 0;
              parent.buffer = keysTriABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 447:
              parent.variant = 0;
              parent.buffer = keysTriABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 448:
              parent.variant = 1;
              parent.buffer = keysTriABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 449:
              parent.variant = 1;
              parent.buffer = keysTriABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 450:
              parent.variant = 2;
              parent.buffer = keysTriABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // Unmuted at volume 90 from 451, starting with keysTriAD.
            case 451:
              parent.variant = 0;
              parent.buffer = keysTriAD;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 452:
              parent.variant = 0;
              parent.buffer = keysTriAD;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 453:
              parent.variant = 1;
              parent.buffer = keysTriAD;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 454:
              parent.variant = 1;
              parent.buffer = keysTriAD;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 455:
              parent.variant = 2;
              parent.buffer = keysTriAD;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 456:
              parent.variant = 0;
              parent.buffer = keysTriBE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 457:
              parent.variant = 0;
              parent.buffer = keysTriBE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 458:
              parent.variant = 1;
              parent.buffer = keysTriBE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 459:
              parent.variant = 1;
              parent.buffer = keysTriBE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 460:
              parent.variant = 2;
              parent.buffer = keysTriBE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 461:
              parent.variant = 0;
              parent.buffer = keysTriCF;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 462:
              parent.variant = 0;
              parent.buffer = keysTriCF;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 463:
              parent.variant = 1;
              parent.buffer = keysTriCF;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 464:
              parent.variant = 1;
              parent.buffer = keysTriCF;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 465:
              parent.variant = 2;
              parent.buffer = keysTriCF;
              parent.volume = 90;
              parent.muted = false;
              break;

            // keysTriBCE block, fourteen entries, reached only by direct calls.
            case 466:
              parent.variant = 0;
              parent.buffer = keysTriBCE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 467:
              parent.variant = 0;
              parent.buffer = keysTriBCE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 468:
              parent.variant = 1;
              parent.buffer = keysTriBCE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 469:
              parent.variant = 1;
              parent.buffer = keysTriBCE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 470:
              parent.variant = 2;
              parent.buffer = keysTriBCE;
              parent.volume = 90;
              parent.muted = false;
              break;

            // 471 to 477 are identical on keysTriBig at volume 95. nextState 434 to 440 return
            // into them at volume 90.
            case 471:
              parent.variant = 0;
              parent.buffer = keysTriBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 472:
              parent.variant = 0;
              parent.buffer = keysTriBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 473:
              parent.variant = 0;
              parent.buffer = keysTriBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 474:
              parent.variant = 0;
              parent.buffer = keysTriBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 475:
              parent.variant = 0;
              parent.buffer = keysTriBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 476:
              parent.variant = 0;
              parent.buffer = keysTriBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 477:
              parent.variant = 0;
              parent.buffer = keysTriBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            // Variant 2 on keysTriBig.
            case 478:
              parent.variant = 2;
              parent.buffer = keysTriBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            // 479 to 485 apply keysTriAll with variant 1.
            case 479:
              parent.variant = 1;
              parent.buffer = keysTriAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 480:
              parent.variant = 1;
              parent.buffer = keysTriAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 481:
              parent.variant = 1;
              parent.buffer = keysTriAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 482:
              parent.variant = 1;
              parent.buffer = keysTriAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 483:
              parent.variant = 1;
              parent.buffer = keysTriAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 484:
              parent.variant = 1;
              parent.buffer = keysTriAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 485:
              parent.variant = 1;
              parent.buffer = keysTriAll;
              parent.volume = 95;
              parent.muted = false;
              break;
            }
          }

          // 5xx follows the same layout with quad and trio tables. As in every range, codes 586 to
          // 599 find no case and change nothing.
          if (code > 500 && code < 600) {
            switch(code) {
            case 501:
              parent.variant = 0;
              parent.buffer = keysQuadA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 502:
              parent.variant = 0;
              parent.buffer = keysQuadA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 503:
              parent.variant = 1;
              parent.buffer = keysQuadA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 504:
              parent.variant = 1;
              parent.buffer = keysQuadA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 505:
              parent.variant = 2;
              parent.buffer = keysQuadA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 506:
              parent.variant = 0;
              parent.buffer = keysQuadB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 507:
              parent.variant = 0;
              parent.buffer = keysQuadB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 508:
              parent.variant = 1;
              parent.buffer = keysQuadB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 509:
              parent.variant = 1;
              parent.buffer = keysQuadB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 510:
              parent.variant = 2;
              parent.buffer = keysQuadB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 511:
              parent.variant = 0;
              parent.buffer = keysQuadC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 512:
              parent.variant = 0;
              parent.buffer = keysQuadC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 513:
              parent.variant = 1;
              parent.buffer = keysQuadC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 514:
              parent.variant = 1;
              parent.buffer = keysQuadC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 515:
              parent.variant = 2;
              parent.buffer = keysQuadC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // keysQuadBC block, reached only by direct calls.
            case 516:
              parent.variant = 0;
              parent.buffer = keysQuadBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 517:
              parent.variant = 0;
              parent.buffer = keysQuadBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 518:
              parent.variant = 1;
              parent.buffer = keysQuadBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 519:
              parent.variant = 1;
              parent.buffer = keysQuadBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 520:
              parent.variant = 2;
              parent.buffer = keysQuadBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 521:
              parent.variant = 0;
              parent.buffer = keysQuadABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 522:
              parent.variant = 0;
              parent.buffer = keysQuadABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 523:
              parent.variant = 1;
              parent.buffer = keysQuadABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 524:
              parent.variant = 1;
              parent.buffer = keysQuadABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 525:
              parent.variant = 2;
              parent.buffer = keysQuadABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // keysTrioA block 526 to 530, the first three-key table of the range.
            case 526:
              parent.variant = 0;
              parent.buffer = keysTrioA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 527:
              parent.variant = 0;
              parent.buffer = keysTrioA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 528:
              parent.variant = 1;
              parent.buffer = keysTrioA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 529:
              parent.variant = 1;
              parent.buffer = keysTrioA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 530:
              parent.variant = 2;
              parent.buffer = keysTrioA;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 531:
              parent.variant = 0;
              parent.buffer = keysTrioB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 532:
              parent.variant = 0;
              parent.buffer = keysTrioB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 533:
              parent.variant = 1;
              parent.buffer = keysTrioB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 534:
              parent.variant = 1;
              parent.buffer = keysTrioB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 535:
              parent.variant = 2;
              parent.buffer = keysTrioB;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 536:
              parent.variant = 0;
              parent.buffer = keysTrioC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 537:
              parent.variant = 0;
              parent.buffer = keysTrioC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 538:
              parent.variant = 1;
              parent.buffer = keysTrioC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 539:
              parent.variant = 1;
              parent.buffer = keysTrioC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 540:
              parent.variant = 2;
              parent.buffer = keysTrioC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // keysTrioBC block, never a nextState return.
            case 541:
              parent.variant = 0;
              parent.buffer = keysTrioBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 542:
              parent.variant = 0;
              parent.buffer = keysTrioBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 543:
              parent.variant = 1;
              parent.buffer = keysTrioBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 544:
              parent.variant = 1;
              parent.buffer = keysTrioBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 545:
              parent.variant = 2;
              parent.buffer = keysTrioBC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 546:
              parent.variant = 0;
              parent.buffer = keysTrioABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 547:
              parent.variant = 0;
              parent.buffer = keysTrioABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 548:
              parent.variant = 1;
              parent.buffer = keysTrioABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 549:
              parent.variant = 1;
              parent.buffer = keysTrioABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            case 550:
              parent.variant = 2;
              parent.buffer = keysTrioABC;
              parent.volume = 85;
              parent.muted = true;
              break;

            // Mute cleared at volume 90 from 551, on keysTrioAD.
            case 551:
              parent.variant = 0;
              parent.buffer = keysTrioAD;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 552:
              parent.variant = 0;
              parent.buffer = keysTrioAD;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 553:
              parent.variant = 1;
              parent.buffer = keysTrioAD;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 554:
              parent.variant = 1;
              parent.buffer = keysTrioAD;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 555:
              parent.variant = 2;
              parent.buffer = keysTrioAD;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 556:
              parent.variant = 0;
              parent.buffer = keysTrioBE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 557:
              parent.variant = 0;
              parent.buffer = keysTrioBE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 558:
              parent.variant = 1;
              parent.buffer = keysTrioBE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 559:
              parent.variant = 1;
              parent.buffer = keysTrioBE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 560:
              parent.variant = 2;
              parent.buffer = keysTrioBE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 561:
              parent.variant = 0;
              parent.buffer = keysTrioCF;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 562:
              parent.variant = 0;
              parent.buffer = keysTrioCF;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 563:
              parent.variant = 1;
              parent.buffer = keysTrioCF;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 564:
              parent.variant = 1;
              parent.buffer = keysTrioCF;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 565:
              parent.variant = 2;
              parent.buffer = keysTrioCF;
              parent.volume = 90;
              parent.muted = false;
              break;

            // keysTrioBCE block, fourteen entries, reached only by direct calls.
            case 566:
              parent.variant = 0;
              parent.buffer = keysTrioBCE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 567:
              parent.variant = 0;
              parent.buffer = keysTrioBCE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 568:
              parent.variant = 1;
              parent.buffer = keysTrioBCE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 569:
              parent.variant = 1;
              parent.buffer = keysTrioBCE;
              parent.volume = 90;
              parent.muted = false;
              break;

            case 570:
              parent.variant = 2;
              parent.buffer = keysTrioBCE;
              parent.volume = 90;
              parent.muted = false;
              break;

            // 571 to 577 are identical on keysTrioBig at volume 95.
            case 571:
              parent.variant = 0;
              parent.buffer = keysTrioBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 572:
              parent.variant = 0;
              parent.buffer = keysTrioBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 573:
              parent.variant = 0;
              parent.buffer = keysTrioBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 574:
              parent.variant = 0;
              parent.buffer = keysTrioBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 575:
              parent.variant = 0;
              parent.buffer = keysTrioBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 576:
              parent.variant = 0;
              parent.buffer = keysTrioBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 577:
              parent.variant = 0;
              parent.buffer = keysTrioBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            // Variant 2 on keysTrioBig.
            case 578:
              parent.variant = 2;
              parent.buffer = keysTrioBig;
              parent.volume = 95;
              parent.muted = false;
              break;

            // 579 to 585 apply keysTrioAll with variant 1. 585 is the highest code either method
            // recognises.
            case 579:
              parent.variant = 1;
              parent.buffer = keysTrioAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 580:
              parent.variant = 1;
              parent.buffer = keysTrioAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 581:
              parent.variant = 1;
              parent.buffer = keysTrioAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 582:
              parent.variant = 1;
              parent.buffer = keysTrioAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 583:
              parent.variant = 1;
              parent.buffer = keysTrioAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 584:
              parent.variant = 1;
              parent.buffer = keysTrioAll;
              parent.volume = 95;
              parent.muted = false;
              break;

            case 585:
              parent.variant = 1;
              parent.buffer = keysTrioAll;
              parent.volume = 95;
              parent.muted = false;
              break;
            }
          }
        }
}
