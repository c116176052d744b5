/*
 * Shows a dialog with no title bar whose text view renders an HTML string resource as styled text
 * with tappable links. While the dialog is shown, the volume keys act on the music stream.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.cyririx.musink.R;

/**
 * The FAQ dialog opened from the credits.
 */
public final class InfoDialog extends Dialog
    {
    private TextView textView = null;

    private Context context;

    public InfoDialog(Context context)
        {
        super(context);
        this.context = context;
        }

    @Override protected final void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.info);

        textView = (TextView) findViewById(R.id.tv_info);
        // Html.fromHtml turns the markup into spans, and the link spans only answer taps once the
        // next line sets the movement method.
        textView.setText(Html.fromHtml(context.getString(R.string.faq_content)));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
