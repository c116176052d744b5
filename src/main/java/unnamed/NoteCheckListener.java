/*
 * On every change, copies a compound button's checked state into the soundEnabled flag of the
 * owning WriteNoteDialog's settings.
 */
package unnamed;

import android.widget.CompoundButton;

final class NoteCheckListener implements CompoundButton.OnCheckedChangeListener
{
/*	 ___________________
	| NOTE CHECK LISTENER |
	 ___________________
*/

private WriteNoteDialog owner;

NoteCheckListener(WriteNoteDialog owner)
{
	this.owner = owner;
}

@Override
public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
{
	owner.settings.soundEnabled = isChecked;
}

}
