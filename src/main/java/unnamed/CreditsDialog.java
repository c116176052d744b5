/*
 * Shows a dialog with no title whose single text view lists FAQ, application, development, contact
 * and support sections. Each section is built from HTML and has a clickable tail that is handed to
 * one of the link span classes. onCreate does all the work: it reads the installed version name,
 * builds five spanned blocks, joins them, and turns on link movement so taps reach the spans. Each
 * span keeps a reference to this dialog and reads its context field when clicked.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.cyririx.musink.R;

/**
 * The application main credits dialog content.
 */
public final class CreditsDialog extends Dialog implements DialogInterface.OnDismissListener
    {
    /**
     * Assigned in onCreate from the credits layout and cleared in onDismiss.
     */
    private TextView textView = null;

/**
 * The application context.
 */
        Context context;

    /**
     * Creates a new credits dialog.
     */
    public CreditsDialog(Context context)
        {
        super(context);
        // Package-private so the link spans in this package can read it through the dialog; they
        // need it set for as long as they can be clicked.
        this.context = context;
        }

    @Override protected final void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the hardware volume keys change media volume while the dialog has focus.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.credits);

        // Version info
        PackageManager packageManager = null;
        PackageInfo packageInfo = null;
        try
            {
            packageManager = this.context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
            }
        catch (PackageManager.NameNotFoundException e)
            {
            // A failed lookup only logs the error; packageInfo stays null and the fallback version
            // text below is used.
            e.printStackTrace();
            }
        String version = "unknow";
        if (packageInfo != null)
            {
            // Appended straight after the app name, so with versionName 2.1 the line reads as the
            // app name followed by " version: 2.1".
            version = " version: "+packageInfo.versionName+"";
            }

        // HTML entries with clickable spans
        SpannableString ssFAQTitle = new SpannableString(Html.fromHtml(
            "<br><font color='#242A33'><b>"+this.context.getResources().getString(R.string.FAQ)+"</b></font><br>"+
            this.context.getResources().getString(R.string.readfaq)+"<br>"));
        // Html.fromHtml turns each br into a line break, so the text runs: break, title, break,
        // FAQ prompt. Starting at title length plus one lands on the break after the title, so the
        // span covers the prompt through to the end.
        ssFAQTitle.setSpan(new DialogLinkSpan(this), this.context.getResources().getString(R.string.FAQ).length()+1, ssFAQTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ssFAQ = new SpannableString(Html.fromHtml(
            "<br><font color='#242A33'><b>"+this.context.getResources().getString(R.string.Application)+"</b></font><br>"+
            this.context.getResources().getString(R.string.app_name)+version+"<br>"+
            this.context.getResources().getString(R.string.build_date)+"<br>"+
            this.context.getResources().getString(R.string.version_history)+"<br>"));
        // Counts back from the end by the history label length plus one for the break made by the
        // trailing br, so only the last line is linked. With a 15-character label in a
        // 90-character block, the span runs from 74 to 90.
        ssFAQ.setSpan(new FaqLinkSpan(this), ssFAQ.length()-this.context.getResources().getString(R.string.version_history).length()-1, ssFAQ.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ssDevTitle = new SpannableString(Html.fromHtml(
            "<br><font color='#242A33'><b>"+this.context.getResources().getString(R.string.development)+"</b></font><br>"+
            "Acme Soft - Copyright &copy; 2015"+
            "<br> http://www.acme.example<br>"));
        ssDevTitle.setSpan(new WebsiteLinkSpan(this), this.context.getResources().getString(R.string.development).length()+31, ssDevTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ssContactTitle = new SpannableString(Html.fromHtml(
            "<br><font color='#242A33'><b>"+this.context.getResources().getString(R.string.Contact)+"</b></font><br>"+
            this.context.getResources().getString(R.string.emailus)+"contact@acme.example<br>"));
        // Links only the last 22 characters, a fixed count tied to the length of the address text
        // and its trailing break; changing the address means changing this number.
        ssContactTitle.setSpan(new EmailLinkSpan(this), ssContactTitle.length()-22, ssContactTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ssRateUs = new SpannableString(Html.fromHtml(
            "<br><font color='#242A33'><b>"+this.context.getResources().getString(R.string.Support)+"</b></font><br>"+
            this.context.getResources().getString(R.string.rateit_1)+"<br>"+this.context.getResources().getString(R.string.rateit_2)+"<br>"));
        // Uses the same count-back as the history link: the second rating line plus its trailing
        // break carries the RateLinkSpan.
        ssRateUs.setSpan(new RateLinkSpan(this), ssRateUs.length()-this.context.getResources().getString(R.string.rateit_2).length()-1, ssRateUs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        this.textView = (TextView)this.findViewById(R.id.tv_credit);
        // BufferType.SPANNABLE keeps the clickable spans attached to the text that is displayed.
        this.textView.setText(TextUtils.concat(ssFAQTitle, ssFAQ, ssDevTitle, ssContactTitle, ssRateUs), TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the spans would still draw, but taps would never reach their
        // onClick.
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    @Override public final void onDismiss(DialogInterface dialog)
        {
        // Drops the view and context references held by the dialog; the link spans read context
        // through this dialog, so they rely on it being set until this runs.
        this.textView = null;
        this.context = null;
        }
    }
