/*
 * Clickable text span that opens the app's own store page through a market URI, using the context
 * of the credits dialog it was built with.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

final class RateLinkSpan extends ClickableSpan
    {
    @Override public void onClick(final View widget)
        {
        // The app's own page in the store.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+credits.context.getPackageName()));
        // startActivity throws ActivityNotFoundException when no activity handles the intent, and
        // catching it keeps the tap from ending the app.
        try
            {
            credits.context.startActivity(rateIntent);
            }
        catch (ActivityNotFoundException ex)
            {
            // no store installed
            }
        }

    private CreditsDialog credits;
    RateLinkSpan(CreditsDialog credits) { this.credits = credits; }
    }
