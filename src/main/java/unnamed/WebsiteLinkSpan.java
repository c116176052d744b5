/*
 * Clickable text span that opens a fixed web address with a view intent, through the context of
 * the credits dialog it was built with.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

final class WebsiteLinkSpan extends ClickableSpan
    {
    @Override public void onClick(final View widget)
        {
        // The address the credits text shows.
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.acme.example"));
        // Catching ActivityNotFoundException means a device with no handler for the address simply
        // ignores the tap.
        try
            {
            credits.context.startActivity(webIntent);
            }
        catch (ActivityNotFoundException ex)
            {
            // no browser installed
            }
        }

    /**
     * Supplies the context, which is read at click time.
     */
    private CreditsDialog credits;
    WebsiteLinkSpan(CreditsDialog credits) { this.credits = credits; }
    }
