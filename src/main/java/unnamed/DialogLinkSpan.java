/*
 * Handles a tap on the FAQ line of the credits text by opening an InfoDialog that fills the screen
 * width, built on the context stored in the credits dialog.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

final class DialogLinkSpan extends ClickableSpan
    {
    @Override public void onClick(View widget)
        {
        final InfoDialog mInfoDialog = new InfoDialog(this.credits.context);
        mInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background replaces the platform's default dialog background around
        // the content.
        mInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mInfoDialog.setCancelable(true);
        mInfoDialog.show();

        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        // Copying the shown window's attributes keeps its other settings, so only width, height
        // and gravity are overridden.
        params.copyFrom(mInfoDialog.getWindow().getAttributes());
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        mInfoDialog.getWindow().setAttributes(params);

        }

    private CreditsDialog credits;
    DialogLinkSpan(CreditsDialog credits) { this.credits = credits; }
    }
