/*
 * Flattens a fragment transaction into ints and strings so it can be written to a Parcel, and
 * later rebuilds it against a FragmentManager. The Transaction constructor walks the op list into
 * the entries array. writeToParcel and the Parcel constructor move every field in the same fixed
 * order. toTransaction decodes entries back into ops, looking each fragment up by index in the
 * manager's active list. Only transactions marked for the back stack can be flattened.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

final class BackStackState implements Parcelable {

	/**
	 * Each op takes seven ints (cmd, fragment index or -1, enter, exit, pop-enter and pop-exit
	 * animations, removed count), followed by that many removed-fragment indices.
	 */
	private int[] entries;
	private int transition;
	private int titleRes;
	private String name;
	private int popEnterAnim;
	private int popExitAnim;
	private CharSequence title;
	private int breadCrumbTitleRes;
	private CharSequence subtitle;
	private ArrayList sharedElementSources;
	private ArrayList sharedElementTargets;
	
	public static final Creator CREATOR;

	public BackStackState(Parcel parcel) {
		this.entries = parcel.createIntArray();
		this.transition = parcel.readInt();
		this.titleRes = parcel.readInt();
		this.name = parcel.readString();
		this.popEnterAnim = parcel.readInt();
		this.popExitAnim = parcel.readInt();
		this.title = (CharSequence)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
		this.breadCrumbTitleRes = parcel.readInt();
		this.subtitle = (CharSequence)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
		this.sharedElementSources = parcel.createStringArrayList();
		this.sharedElementTargets = parcel.createStringArrayList();
	}

	public BackStackState(Transaction transaction) {
		// The size is seven slots per op plus one per removed fragment. With two ops, one of which
		// removes two fragments, that is 2*7 + 2 = 16. numOp must equal the length of the linked
		// list, or the writes below will not line up with the array.
		int optotal = 0;
		for(Op op = transaction.head; op != null; op = op.next)
			if(op.removed != null)
				optotal += op.removed.size();

		int aint[] = new int[optotal + transaction.numOp * 7];
		this.entries = aint;
		if(!transaction.addToBackStack)
			throw new IllegalStateException((new StringBuilder()).append("Not on back stack").toString());
		int i = 0;
		for(Op op1 = transaction.head; op1 != null; op1 = op1.next)
		{
			int j = i + 1;
			this.entries[i] = op1.cmd;
			int k = j + 1;
			Fragment fragment = op1.fragment;
			int l;
			// An op without a fragment is stored as -1, which toTransaction turns back into null.
			if(fragment != null)
				l = op1.fragment.index;
			else
				l = -1;
			this.entries[j] = l;
			int i1 = k + 1;
			this.entries[k] = op1.enterAnim;
			int l1 = i1 + 1;
			this.entries[i1] = op1.exitAnim;
			int i2 = l1 + 1;
			this.entries[l1] = op1.popEnterAnim;
			int j2 = i2 + 1;
			this.entries[i2] = op1.popExitAnim;
			// A null removed list is written as a count of 0, so the seventh slot is always
			// present and the decoder can step by it.
			if(op1.removed != null)
			{
				int k2 = op1.removed.size();
				i = j2 + 1;
				this.entries[j2] = k2;
				int l2 = 0;
				while(l2 < k2) 
				{
					this.entries[i] = ((Fragment)op1.removed.get(l2)).index;
					l2++;
					i++;
				}
			} else
			{
				i = j2 + 1;
				this.entries[j2] = 0;
			}
		}
		this.transition = transaction.transition;
		this.titleRes = transaction.titleRes;
		this.name = transaction.name;
		this.popEnterAnim = transaction.popEnterAnim;
		this.popExitAnim = transaction.popExitAnim;
		this.title = transaction.title;
		this.breadCrumbTitleRes = transaction.breadCrumbTitleRes;
		this.subtitle = transaction.subtitle;
		this.sharedElementSources = transaction.sharedElementSources;
		this.sharedElementTargets = transaction.sharedElementTargets;
	}

	public final Transaction toTransaction(FragmentManager fragmentmanager) {
		Transaction backstackrecord = new Transaction(fragmentmanager);
		int i = 0;
		// Each pass consumes one op's seven header ints plus its removed indices, which leaves i
		// on the next op's cmd.
		while(i < this.entries.length) {
			Op op = new Op();
			int j = i + 1;
			op.cmd = this.entries[i];
			int k = j + 1;
			Fragment fragment;
			// Indices are positions in fragmentmanager.active, so that list must hold the same
			// fragments at the same positions as when the state was saved.
			if(this.entries[j] >= 0)
				fragment = (Fragment)fragmentmanager.active.get(this.entries[k - 1]);
			else
				fragment = null;
			op.fragment = fragment;
			int l = k + 1;
			op.enterAnim = this.entries[k];
			int i1 = l + 1;
			op.exitAnim = this.entries[l];
			int j1 = i1 + 1;
			op.popEnterAnim = this.entries[i1];
			i = j1 + 1;
			op.popExitAnim = this.entries[j1];
			int k1 = this.entries[i];
			i++;
			// A count of 0 leaves removed null, so an empty removed list comes back as null.
			if(k1 > 0)
			{
				op.removed = new ArrayList(k1);
				int l1 = 0;
				while(l1 < k1) 
				{
					Fragment fragment1 = (Fragment)fragmentmanager.active.get(this.entries[i]);
					op.removed.add(fragment1);
					l1++;
					i++;
				}
			}
			backstackrecord.addOp(op);
		}
		backstackrecord.transition = this.transition;
		backstackrecord.titleRes = this.titleRes;
		backstackrecord.name = this.name;
		backstackrecord.popEnterAnim = this.popEnterAnim;
		backstackrecord.popExitAnim = this.popExitAnim;
		backstackrecord.title = this.title;
		backstackrecord.breadCrumbTitleRes = this.breadCrumbTitleRes;
		backstackrecord.subtitle = this.subtitle;
		// Always set, which matches the constructor's requirement that the flattened transaction
		// was on the back stack.
		backstackrecord.addToBackStack = true;
		backstackrecord.sharedElementSources = this.sharedElementSources;
		backstackrecord.sharedElementTargets = this.sharedElementTargets;
		backstackrecord.incrementNesting(1);
		return backstackrecord;
	}

	public final int describeContents()
	{
		return 0;
	}

	/**
	 * The write order must mirror the Parcel constructor's read order exactly, so a new field has
	 * to be added to both.
	 */
	public final void writeToParcel(Parcel parcel, int i) {
		parcel.writeIntArray(entries);
		parcel.writeInt(transition);
		parcel.writeInt(titleRes);
		parcel.writeString(name);
		parcel.writeInt(popEnterAnim);
		parcel.writeInt(popExitAnim);
		TextUtils.writeToParcel(title, parcel, 0);
		parcel.writeInt(breadCrumbTitleRes);
		TextUtils.writeToParcel(subtitle, parcel, 0);
		parcel.writeStringList(sharedElementSources);
		parcel.writeStringList(sharedElementTargets);
	}

	static 
	{
		CREATOR = new BackStackStateCreator();
	}
}
