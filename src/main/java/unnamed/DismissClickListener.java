package unnamed;

import android.view.View;

/**
 * Click listener that dismisses the FAQ dialog.
 */
final class DismissClickListener implements View.OnClickListener
    {
    /**
     * The dialog to close. It is set once in the constructor and never replaced.
     */
    private FaqDialog dialog;

/**
 * Creates a new faq dialog click listener.
 */
    DismissClickListener(FaqDialog dialog)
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
