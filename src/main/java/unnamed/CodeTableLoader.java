package unnamed;

public final class CodeTableLoader {

    /**
     * B sets are the A set shifted down by 12 and C sets shifted up by 12 (33-12=21, 33+12=45).
     * The same offset holds in every A/B/C family below, so changing one member means changing its
     * siblings.
     */
    private final int[] fourA = {33, 37, 40, 44};
    private final int[] fourB = {21, 25, 28, 32};
    private final int[] fourC = {45, 49, 52, 56};
    /**
     * Combined arrays are plain concatenations of the named parts in the order named. They are
     * neither sorted nor deduplicated.
     */
    private final int[] fourBC = {21, 25, 28, 32, 45, 49, 52, 56};

    private final int[] fourABC = {33, 37, 40, 44, 21, 25, 28, 32, 45, 49, 52, 56};

    private final int[] keysD = {35, 39, 42};
    private final int[] keysE = {23, 27, 30};
    private final int[] keysF = {47, 51, 54};
    private final int[] keysEF = {23, 27, 30, 47, 51, 54};
    private final int[] keysDEF = {35, 39, 42, 23, 27, 30, 47, 51, 54};

    private final int[] fourAThreeA = {33, 37, 40, 44, 35, 39, 42};

    private final int[] fourBThreeB = {21, 25, 28, 32, 23, 27, 30};

    private final int[] fourCThreeC = {45, 49, 52, 56, 47, 51, 54};

    private final int[] fourBCThreeBC = {21, 25, 28, 32, 45, 49, 52, 56, 23, 27, 30, 47, 51, 54};

    private final int[] fourABCThreeABC = {33, 37, 40, 44, 21, 25, 28, 32, 45, 49, 52, 56, 35, 39, 42, 23, 27, 30, 47, 51, 54};

    /**
     * Sorted union of fourABC and keysDEF, with 21 entries and no repeats.
     */
    private final int[] allSorted = {21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42, 44, 45, 47, 49, 51, 52, 54, 56};

    private final int[] keysShortA = {13, 16, 20, 23};
    private final int[] keysShortB = {1, 4, 8, 11};
    private final int[] keysShortC = {25, 28, 32, 35};
    private final int[] keysShortBC = {1, 4, 8, 11, 25, 28, 32, 35};
    private final int[] keysShortABC = {13, 16, 20, 23, 1, 4, 8, 11, 25, 28, 32, 35};

    private final int[] keysTallA = {15, 18, 21};
    private final int[] keysTallB = {3, 6, 9};
    private final int[] keysTallC = {27, 30, 33};
    private final int[] keysTallBC = {3, 6, 9, 27, 30, 33};
    private final int[] keysTallABC = {15, 18, 21, 3, 6, 9, 27, 30, 33};

    private final int[] keysMixA = {13, 16, 20, 23, 15, 18, 21};
    private final int[] keysMixB = {1, 4, 8, 11, 3, 6, 9};
    private final int[] keysMixC = {25, 28, 32, 35, 27, 30, 33};
    private final int[] keysMixBC = {1, 4, 8, 11, 25, 28, 32, 35, 3, 6, 9, 27, 30, 33};
    private final int[] keysMixABC = {13, 16, 20, 23, 1, 4, 8, 11, 25, 28, 32, 35, 15, 18, 21, 3, 6, 9, 27, 30, 33};
    /**
     * Sorted union of keysMixABC, 21 entries.
     */
    private final int[] keysMixAll = {1, 3, 4, 6, 8, 9, 11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35};

    private final int[] fourAWithLowA = {33, 37, 40, 44, 13, 16, 20, 23};
    private final int[] fourBWithLowB = {21, 25, 28, 32, 1, 4, 8, 11};
    private final int[] fourCWithLowC = {45, 49, 52, 56, 25, 28, 32, 35};
    /**
     * Holds 25, 28 and 32 twice, because fourC and keysShortC share them. keysEdgeBC,
     * fourBCThreeBCWithLow and allWithLow also repeat values.
     */
    private final int[] fourBCWithLowBC = {21, 25, 28, 32, 45, 49, 52, 56, 1, 4, 8, 11, 25, 28, 32, 35};
    private final int[] fourABCWithLowABC = {33, 37, 40, 44, 21, 25, 28, 32, 45, 49, 52, 56, 13, 16, 20, 23, 1, 4, 8, 11, 25, 28, 32, 35};


    /**
     * keysD followed by keysTallA. The other Edge arrays pair their D/E/F keys with Tall keys the
     * same way.
     */
    private final int[] keysEdgeA = {35, 39, 42, 15, 18, 21};
    private final int[] keysEdgeB = {23, 27, 30, 3, 6, 9};
    private final int[] keysEdgeC = {47, 51, 54, 27, 30, 33};
    private final int[] keysEdgeBC = {23, 27, 30, 47, 51, 54, 3, 6, 9, 27, 30, 33};
    private final int[] keysEdgeABC = {35, 39, 42, 23, 27, 30, 47, 51, 54, 15, 18, 21, 3, 6, 9, 27, 30, 33};

    private final int[] fourAThreeAWithLow = {33, 37, 40, 44, 35, 39, 42, 13, 16, 20, 23, 15, 18, 21};

    /**
     * fourBThreeB followed by keysMixB.
     */
    private final int[] mixedBELowAll = {21, 25, 28, 32, 23, 27, 30, 1, 4, 8, 11, 3, 6, 9};

    private final int[] fourCThreeCWithLow = {45, 49, 52, 56, 47, 51, 54, 25, 28, 32, 35, 27, 30, 33};

    private final int[] fourBCThreeBCWithLow = {21, 25, 28, 32, 45, 49, 52, 56, 23, 27, 30, 47, 51, 54, 1,4,8,11,25,28,32,35, 3,6,9,27,30,33};

    /**
     * fourABCThreeABC followed by keysMixABC.
     */
    private final int[] allWithLow = {33, 37, 40, 44, 21, 25, 28, 32, 45, 49, 52, 56, 35, 39, 42, 23, 27, 30, 47, 51, 54, 13, 16, 20, 23, 1, 4, 8, 11, 25, 28, 32, 35, 15, 18, 21, 3, 6, 9, 27, 30, 33};

    /**
     * keysMixAll followed by allSorted. Values 21 through 35 appear twice, so the whole array is
     * not sorted.
     */
    private final int[] keysMirrorAll = {1, 3, 4, 6, 8, 9, 11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35, 21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42, 44, 45, 47, 49, 51, 52, 54, 56};

    private final int[] highFourA = {20, 23, 27, 30};
    private final int[] highFourB = {8, 11, 15, 18};
    private final int[] highFourC = {32, 35, 39, 42};
    private final int[] highFourBC = {8, 11, 15, 18, 32, 35, 39, 42};
    private final int[] keysSpanABC = {20, 23, 27, 30, 8, 11, 15, 18, 32, 35, 39, 42};

    private final int[] keysTriA = {21, 25, 28};
    private final int[] keysTriB = {9, 13, 16};
    private final int[] keysTriC = {33, 37, 40};
    private final int[] keysTriBC = {9, 13, 16, 33, 37, 40};
    private final int[] keysTriABC = {21, 25, 28, 9, 13, 16, 33, 37, 40};

    /**
     * highFourA followed by keysTriA. The Trio AD/BE/CF arrays pair keysQuad with keysTrio the
     * same way.
     */
    private final int[] keysTriAD = {20, 23, 27, 30, 21, 25, 28};
    private final int[] keysTriBE = {8, 11, 15, 18, 9, 13, 16};
    private final int[] keysTriCF = {32, 35, 39, 42, 33, 37, 40};
    private final int[] keysTriBCE = {8, 11, 15, 18, 32, 35, 39, 42, 9, 13, 16, 33, 37, 40};
    /**
     * Holds the same values as keysSpanABC plus keysTriABC, but each half runs B, A, C.
     * keysTrioBig keeps the A, B, C order.
     */
    private final int[] keysTriBig = {8, 11, 15, 18, 20, 23, 27, 30, 32, 35, 39, 42, 9, 13, 16, 21, 25, 28, 33, 37, 40};
    private final int[] keysTriAll = {8, 9, 11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42};

    private final int[] keysQuadA = {23, 27, 30, 33};
    private final int[] keysQuadB = {11, 15, 18, 21};
    private final int[] keysQuadC = {35, 39, 42, 45};
    private final int[] keysQuadBC = {11, 15, 18, 21, 35, 39, 42, 45};
    private final int[] keysQuadABC = {23, 27, 30, 33, 11, 15, 18, 21, 35, 39, 42, 45};

    private final int[] keysTrioA = {25, 28, 32};
    private final int[] keysTrioB = {13, 16, 20};
    private final int[] keysTrioC = {37, 40, 44};
    private final int[] keysTrioBC = {13, 16, 20, 37, 40, 44};
    private final int[] keysTrioABC = {25, 28, 32, 13, 16, 20, 37, 40, 44};

    private final int[] keysTrioAD = {23, 27, 30, 33, 25, 28, 32};
    private final int[] keysTrioBE = {11, 15, 18, 21, 13, 16, 20};
    private final int[] keysTrioCF = {35, 39, 42, 45, 37, 40, 44};
    private final int[] keysTrioBCE = {11, 15, 18, 21, 35, 39, 42, 45, 13, 16, 20, 37, 40, 44};
    private final int[] keysTrioBig = {23, 27, 30, 33, 11, 15, 18, 21, 35, 39, 42, 45, 25, 28, 32, 13, 16, 20, 37, 40, 44};
    private final int[] keysTrioAll = {11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42, 44, 45};

    /**
     * Every counts array has 15 entries. From countsG on, the spacing groups them 4-4-3-4 instead
     * of 4-4-4-3, while positions stay the same.
     */
    private final int[] countsA = {0,0,2,0, 0,0,0,0, 0,0,0,0, 1,0,0};
    private final int[] countsB = {1,0,0,0, 1,0,0,1, 0,0,0,1, 0,0,0};
    private final int[] countsC = {0,0,0,0, 2,0,0,2, 0,0,0,2, 0,0,2};
    private final int[] countsD = {1,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,2};
    private final int[] countsE = {1,0,2,0, 0,0,0,0, 0,0,0,0, 1,0,2};
    private final int[] countsF = {2,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,1};
    private final int[] countsG = {0,0,1,0, 0,0,1,0, 0,1,0, 0,0,0,0};
    private final int[] countsH = {0,0,0,0, 0,0,2,0, 0,2,0, 0,2,0,0};
    private final int[] countsI = {0,0,1,0, 0,0,0,0, 0,0,0, 0,2,0,0};
    private final int[] countsJ = {2,0,1,0, 0,0,0,0, 0,0,0, 0,2,0,1};
    private final int[] countsK = {2,0,2,0, 0,0,0,0, 0,0,0, 0,1,0,1};
    private final int[] countsL = {1,0,1,0, 1,0,1,1, 0,1,0, 1,0,0,0};
    private final int[] countsM = {0,0,0,0, 2,0,2,2, 0,2,0, 2,2,0,2};
    private final int[] countsN = {1,0,1,0, 0,0,0,0, 0,0,0, 0,0,0,0};
    private final int[] countsO = {0,0,0,0, 0,0,0,0, 0,0,0, 0,0,0,0};
    private ModeSwitcher parent;

    /**
     * parent is stored as given, without a null check.
     */
    public CodeTableLoader(ModeSwitcher parent){
        this.parent = parent;
    }

}
