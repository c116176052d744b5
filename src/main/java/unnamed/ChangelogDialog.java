/*
 * Shows the changelog string, rendered from HTML, in the faq layout as a title-less dialog.
 * onCreate builds the view and attaches a listener so that a tap on the text dismisses the dialog.
 * When onDismiss is called, it drops the held view and context references.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.cyririx.musink.R;

/**
 * The version history dialog (the faq layout, showing the changelog).
 */
public final class ChangelogDialog extends Dialog implements DialogInterface.OnDismissListener
    {
    private TextView textView = null;

/**
 * The application context.
 */
            private Context context;

    /**
     * Creates a new version history dialog.
     */
    public ChangelogDialog(Context context)
        {
        super(context);
        this.context = context;
        }

    @Override protected final void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The hardware volume keys adjust the music stream while this dialog has focus.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.faq);

        textView = (TextView) findViewById(R.id.tv_faq);
        // The movement method set next is what makes links in the rendered text tappable.
        textView.setText(Html.fromHtml(context.getString(R.string.changelog)));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(new ChangelogDismissClickListener(this));
        }

    @Override public final void onDismiss(DialogInterface dialog)
        {
        this.textView = null;
        this.context = null;
        }
    }
