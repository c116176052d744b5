package unnamed;

import android.view.View;

/**
 * Click listener that dismisses the version history dialog.
 */
final class ChangelogDismissClickListener implements View.OnClickListener
    {
    /**
     * The dialog to close. It is set once in the constructor and never replaced.
     */
    private ChangelogDialog dialog;

/**
 * Creates a new faq dialog click listener.
 */
    ChangelogDismissClickListener(ChangelogDialog dialog)
        {
        this.dialog = dialog;
        }

    /**
     * Dismiss the faq on click.
     */
    @Override public final void onClick(View v)
        {
        dialog.dismiss();
        }
    }
