/*
 * Handles a tap on the contact line by opening a mail app with the recipient filled in and a
 * subject naming the app and its installed version. If no mail app can take the request, it shows
 * a no-mail toast instead.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.cyririx.musink.R;

final class EmailLinkSpan extends ClickableSpan
    {
    @Override public void onClick(final View widget)
        {
        PackageManager packageManager = null;
        PackageInfo packageInfo = null;
        try
            {
            packageManager = credits.context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(credits.context.getPackageName(), 0);
            }
        catch(PackageManager.NameNotFoundException e)
            {
            // A failed lookup only logs the error; the subject then ends with " 0" instead of the
            // real version.
            e.printStackTrace();
            }
        String version = " 0";
        if(packageInfo != null)
            {
            version = " "+packageInfo.versionName+"";
            }

        // ACTION_SENDTO with a bare mailto URI narrows the matching apps to email clients.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@acme.example" });
        // The subject joins the two resource strings with nothing between them, then the version;
        // with versionName 2.1 it ends in " 2.1".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, credits.context.getResources().getString(R.string.contact_from_android_app)+credits.context.getResources().getString(R.string.app_name)+version+"");

        try
            {
            // only start the mail client when one is installed
            if( emailIntent.resolveActivity(credits.context.getPackageManager()) != null)
                {
                credits.context.startActivity(emailIntent);
                }
            else
                {
                Toast.makeText(credits.context, credits.context.getResources().getString(R.string.no_mail), Toast.LENGTH_LONG).show();
                }
            }
        catch (ActivityNotFoundException ex2)
            {
            // Second guard: if the app found by resolveActivity cannot be started, the same toast
            // is shown instead of letting the exception escape.
            Toast.makeText(credits.context, credits.context.getResources().getString(R.string.no_mail), Toast.LENGTH_LONG).show();
            }
        }

    private CreditsDialog credits;
    EmailLinkSpan(CreditsDialog credits) { this.credits = credits; }
    }
