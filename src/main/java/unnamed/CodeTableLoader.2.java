package unnamed;

/**
 * Maps a numeric state to a key table, a variant and a volume on the parent ModeSwitcher. States
 * are grouped by hundreds (1xx, 2xx, 4xx, 5xx). Each range has its own tables but the same layout
 * of steps, variants and volumes, case for case.
 */
public final class CodeTableLoader {
	
	/**
	 * Every B table is its A table shifted down by 12, and every C table is shifted up by 12. For
	 * example, 33 in fourA becomes 21 in fourB and 45 in fourC. The same holds for each A/B/C set
	 * below. Four-key groups here step by 4, 3, 4 (33, 37, 40, 44).
	 */
	private final int[] fourA = {33, 37, 40, 44};
	private final int[] fourB = {21, 25, 28, 32};
	private final int[] fourC = {45, 49, 52, 56};
	/**
	 * Each ABC table is A, B and C concatenated in that order, so its first four entries equal the
	 * A table.
	 */
	private final int[] fourABC = {33, 37, 40, 44, 21, 25, 28, 32, 45, 49, 52, 56};
	/**
	 * keysD is the first three entries of fourA plus 2 (33, 37, 40 -> 35, 39, 42), stepping 4, 3.
	 */
	private final int[] keysD = {35, 39, 42};
	private final int[] keysE = {23, 27, 30};
	private final int[] keysF = {47, 51, 54};
	private final int[] keysDEF = {35, 39, 42, 23, 27, 30, 47, 51, 54};
	/**
	 * Each of these is the four-key group followed by its three-key group: 4 + 3 = 7 entries.
	 */
	private final int[] fourAThreeA = {33, 37, 40, 44, 35, 39, 42};
	private final int[] fourBThreeB = {21, 25, 28, 32, 23, 27, 30};
	private final int[] fourCThreeC = {45, 49, 52, 56, 47, 51, 54};
	/**
	 * fourABC followed by keysDEF, 12 + 9 = 21 entries, grouped rather than sorted.
	 */
	private final int[] fourABCThreeABC = {33, 37, 40, 44, 21, 25, 28, 32, 45, 49, 52, 56, 35, 39, 42, 23, 27, 30, 47, 51, 54};
	/**
	 * Holds exactly the 21 values of fourABCThreeABC in ascending order. A value added to or
	 * removed from one table has to change in the other, or the two disagree.
	 */
	private final int[] allSorted =  {21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42, 44, 45, 47, 49, 51, 52, 54, 56};
	
	/**
	 * Short four-key groups step by 3, 4, 3 (13, 16, 20, 23). Tall three-key groups step by 3, 3
	 * (15, 18, 21).
	 */
	private final int[] keysShortA = { 13, 16, 20, 23 };
	private final int[] keysShortB = { 1, 4, 8, 11 };
	private final int[] keysShortC = { 25, 28, 32, 35 };
	private final int[] keysShortABC = { 13, 16, 20, 23, 1, 4, 8, 11, 25, 28, 32, 35 };
	private final int[] keysTallA = { 15, 18, 21 };
	private final int[] keysTallB = { 3, 6, 9 };
	private final int[] keysTallC = { 27, 30, 33 };
	private final int[] keysTallABC = { 15, 18, 21, 3, 6, 9, 27, 30, 33 };
	// four-key group followed by the matching three-key group:
	private final int[] keysMixA = { 13, 16, 20, 23, 15, 18, 21 };
	private final int[] keysMixB = { 1, 4, 8, 11, 3, 6, 9 };
	private final int[] keysMixC = { 25, 28, 32, 35, 27, 30, 33 };
	private final int[] keysMixABC = { 13, 16, 20, 23, 1, 4, 8, 11, 25, 28, 32, 35, 15, 18, 21, 3, 6, 9, 27, 30, 33 };
	/**
	 * keysMixABC sorted ascending, 21 values from 1 to 35. The 4xx and 5xx ranges also use it for
	 * their last four states.
	 */
	private final int[] keysMixAll = { 1,3,4,6,8,9,11,13,15,16,18,20,21,23,25,27,28,30,32,33,35 };
	
	/**
	 * High four-key groups step by 3, 4, 3 (20, 23, 27, 30), the same spacing as keysShortA. Tri
	 * groups step by 4, 3 (21, 25, 28).
	 */
	private final int[] highFourA = { 20, 23, 27, 30 };
	private final int[] highFourB = { 8, 11, 15, 18 };
	private final int[] highFourC = { 32, 35, 39, 42 };
	private final int[] keysSpanABC = { 20, 23, 27, 30, 8, 11, 15, 18, 32, 35, 39, 42 };
	private final int[] keysTriA = {21 ,25, 28};
	private final int[] keysTriB = { 9, 13, 16 };
	private final int[] keysTriC = { 33, 37, 40 };
	private final int[] keysTriABC = { 21 ,25, 28, 9, 13, 16, 33, 37, 40 };
	/**
	 * highFourA followed by keysTriA. Likewise, keysTriBE is highFourB plus keysTriB, and
	 * keysTriCF is highFourC plus keysTriC.
	 */
	private final int[] keysTriAD = { 20, 23, 27, 30, 21 ,25, 28 };
	private final int[] keysTriBE = { 8, 11, 15, 18, 9, 13, 16 };
	private final int[] keysTriCF = { 32, 35, 39, 42, 33, 37, 40 };
	/**
	 * Lists the four-key groups in order B, A, C, then the three-key groups B, A, C, so the groups
	 * run from lowest to highest. keysTrioBig below keeps the A, B, C order instead.
	 */
	private final int[] keysTriBig = { 8, 11, 15, 18, 20, 23, 27, 30, 32, 35, 39, 42, 9, 13, 16, 21 ,25, 28, 33, 37, 40 };
	
	/**
	 * Quad groups step by 4, 3, 3 (23, 27, 30, 33). Trio groups step by 3, 4 (25, 28, 32).
	 * keysTrioAD, keysTrioBE and keysTrioCF are each a quad group followed by its trio group.
	 */
	private final int[] keysQuadA = { 23, 27, 30, 33 };
	private final int[] keysQuadB = { 11, 15, 18, 21 };
	private final int[] keysQuadC = { 35, 39, 42, 45 };
	private final int[] keysQuadABC = { 23, 27, 30, 33, 11, 15, 18, 21, 35, 39, 42, 45 };
	private final int[] keysTrioA = { 25, 28, 32 };
	private final int[] keysTrioB = { 13, 16, 20 };
	private final int[] keysTrioC = { 37, 40, 44 };
	private final int[] keysTrioABC = { 25, 28, 32, 13, 16, 20, 37, 40, 44 };
	private final int[] keysTrioAD = { 23, 27, 30, 33, 25, 28, 32 };
	private final int[] keysTrioBE = { 11, 15, 18, 21, 13, 16, 20 };
	private final int[] keysTrioCF = { 35, 39, 42, 45, 37, 40, 44 };
	private final int[] keysTrioBig = { 23, 27, 30, 33, 11, 15, 18, 21, 35, 39, 42, 45, 25, 28, 32, 13, 16, 20, 37, 40, 44 };
	
	/**
	 * Every call writes to parent, at the very least muted at the end, so it must be non-null
	 * before nextState runs.
	 */
	private ModeSwitcher parent;

	// Applies the variant, key buffer and volume for the given state and
	// returns the follow-up state, or 0 when the sequence ends.
	protected final int nextState(final int currentState) {
		
		// Defaults to 0, so any state without a case ends the sequence.
		int stateMachine = 0;
		
 		// The four range checks are disjoint, so at most one switch runs. States they exclude
 		// (200, 300 to 400, 500, 600 and above, and everything below 101) and numbers with no case
 		// leave variant, buffer and volume unchanged and return 0.
 		if ( currentState < 200 ) {
			switch ( currentState ) {
				// 101 and 102 return their own number, so feeding the result back repeats the same
				// setup. 201, 202, 401, 402, 501 and 502 do the same.
				case 101:
					parent.variant = 0;
					// The field's array is assigned by reference, not copied. Writing through
					// parent.buffer would change this loader's table for every later state that
					// uses it.
					parent.buffer = fourA;
					parent.volume = 85;
					stateMachine = 101; break;
				case 102:
					parent.variant = 0;
					parent.buffer = fourA;
					parent.volume = 85;
					stateMachine = 102; break;
				// Within each group of three states, the ones that continue set variant 0, and the
				// one that returns 0 sets variant 1.
				case 103:
					parent.variant = 1;
					parent.buffer = fourA;
					parent.volume = 85;
					stateMachine = 0; break;
				// Successors are listed by hand, not computed: 104 goes to 106, 105 to 107, 107 to
				// 111. Renumbering a state means updating every case that names it as a successor.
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
					
				// The union tables keep volume 85, the same as a single group.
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
					
				// Volume rises with the table: 85 for 3, 4, 9 and 12 entries, 90 for the 7- and
				// 21-entry mixed tables, and 95 for the sorted 21-value table.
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
					
				// 134 to 140 all return a successor (171 to 177) with variant 0. 141 ends the run
				// with variant 2, the only variant-2 state in this range.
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
				case 141:
					parent.variant = 2;
					parent.buffer = fourABCThreeABC;
					parent.volume = 90;
					stateMachine = 0; break;
					
				// 142 to 145 set the same values and end straight away: variant 1, allSorted,
				// volume 95.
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
 		
 		// The 2xx range mirrors 1xx case for case, using the short, tall and mix tables in place
 		// of the four, D/E/F and mixed ones.
 		if ( currentState > 200 && currentState < 300 ) {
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
				// The 2xx successors follow the same offsets as 1xx, e.g. 210 -> 221, 222 -> 246.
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
				// The 7-entry mix tables use volume 90, matching fourAThreeA in the 1xx range.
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
				// The only variant-2 state in 2xx, closing the 234 to 240 run.
				case 241:
					parent.variant = 2;
					parent.buffer = keysMixABC;
					parent.volume = 90;
					stateMachine = 0; break;
				// 242 to 245 set identical values: the sorted keysMixAll at volume 95, then end.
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
 		// four states use keysMixAll rather than a sorted table of their own.
 		if ( currentState > 400 && currentState < 500 ) {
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
				// From 425 the tables are 7-entry combinations, so volume moves up to 90.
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
				// The only variant-2 state in 4xx, closing the 434 to 440 run over keysTriBig.
				case 441:
					parent.variant = 2;
					parent.buffer = keysTriBig;
					parent.volume = 90;
					stateMachine = 0; break;
				case 442:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 443:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 444:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 445:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
			
			}
		}

 		// The 5xx range has the same layout, built on the quad and trio tables. Its last four
 		// states also use keysMixAll.
 		if ( currentState > 500 && currentState < 600 ) {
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
				// From 525 the tables are 7-entry combinations at volume 90.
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
				// The only variant-2 state in 5xx, closing the 534 to 540 run over keysTrioBig.
				case 541:
					parent.variant = 2;
					parent.buffer = keysTrioBig;
					parent.volume = 90;
					stateMachine = 0; break;
				case 542:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 543:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 544:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
				case 545:
					parent.variant = 1;
					parent.buffer = keysMixAll;
					parent.volume = 95;
					stateMachine = 0; break;
			}
		}
		// set mute:
		parent.muted = true;
		// By this point muted is true on every path, including states that matched no case, and it
		// is set after the variant, buffer and volume writes.
		return stateMachine;
	}
	
}
