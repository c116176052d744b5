package unnamed;

/**
 * Routes execution to one of two alternative implementations
 * ({@link InstructionDecoder} and {@link CodeTableLoader}) based on the
 * {@code alternate} flag, and holds common shared data.
 */
public final class ModeSwitcher {

// ============================== Instance Fields  ==============================	

	/** Flag indicating which implementation (alternative or primary) is currently active. */
	public boolean alternate;

	/** General enable flag. */
	public boolean enabled;

	/**
	 * Current volume setting or sensitivity level, 85 by default.
	 */
	public int volume;

	/** Variant value, 1 by default. */
	public int variant;

	/** Buffer for storing temporary data (initialized to null). */
	public int[] buffer;

	/** Flag for muting specific output channels. */
	public boolean muted;

// ============================== Private Fields  ===============================	

	/** The implementation of the mode logic driven by {@link InstructionDecoder}. */
	private InstructionDecoder altImpl;

	/** The implementation of the mode logic driven by {@link CodeTableLoader}. */
	private CodeTableLoader primaryImpl;

	/** History buffer of 15 entries. */
	public int[] history;

// ============================== Constructor  ==================================	

	/**
	 * Constructor. Initializes common fields and instantiates the selected implementation.
	 *
	 * @param useAlternate If true, {@link InstructionDecoder} is used; otherwise, {@link CodeTableLoader} is used.
	 */
	public ModeSwitcher(boolean useAlternate) {
		// Initialize common defaults
		this.alternate = useAlternate;
		this.enabled = false;
		// The defaults are set before the implementation is created below, which receives this and
		// so already sees them.
		this.volume = 85;
		this.variant = 1;
		this.buffer = null;
		this.muted = false;
		// Initialize private implementation fields
		primaryImpl = null;
		altImpl = null;
		// 0xF gives 15 history entries.
		history = new int[0xF];
		// Instantiate the correct implementation
		if (alternate) {
			// Exactly one implementation is created and the other stays null. process and setLevel
			// therefore depend on alternate keeping its constructor value.
			altImpl = new InstructionDecoder(this);
		} else {
			primaryImpl = new CodeTableLoader(this);
		}
	}

// ============================== Public Instance Methods  ======================	

	/**
	 * Routes the execution logic to the currently active implementation (alternate or primary).
	 *
	 * @param seed The input value passed to the active implementation.
	 * @return The value returned by the active implementation.
	 */
	public final int process(int seed) {
		// Dispatches on the current alternate flag, so flipping it after construction sends the
		// call to a null implementation.
		if (alternate) {
			return altImpl.decodeCode(seed);
		} else {
			return primaryImpl.nextState(seed);
		}
	}

	/**
	 * Clears all internal references to implementations and buffers to assist garbage collection.
	 */
	public final void release() {
		// After release(), process and setLevel throw NullPointerException, because both
		// implementations are null.
		buffer = null;
		this.primaryImpl = null;
		this.altImpl = null;
		history = null;
	}

	/**
	 * Passes a level code to the active implementation.
	 *
	 * @param levelCode The code passed to the active implementation.
	 */
	public final void setLevel(int levelCode) {
		if (alternate) {
			altImpl.applyCode(levelCode);
		} else {
			primaryImpl.loadCode(levelCode);
		}
	}
}
