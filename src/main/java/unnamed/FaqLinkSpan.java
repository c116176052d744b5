/*
 * Handles a tap on the version history line of the credits text by opening a ChangelogDialog,
 * sized to its content and centered, built on the credits dialog's context.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

final class FaqLinkSpan extends ClickableSpan
    {
    @Override public void onClick(View widget)
        {
        final ChangelogDialog mFaqDialog = new ChangelogDialog(this.credits.context);
        mFaqDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Swaps the default dialog background for a transparent one; the window feature request
        // above has to come before show.
        mFaqDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mFaqDialog.setCancelable(true);
        mFaqDialog.show();

        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        // Starts from the current window attributes so only size and gravity change; both
        // dimensions wrap content here, unlike the full-width InfoDialog.
        params.copyFrom(mFaqDialog.getWindow().getAttributes());
        params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        mFaqDialog.getWindow().setAttributes(params);

        }

    private CreditsDialog credits;
    FaqLinkSpan(CreditsDialog credits) { this.credits = credits; }
    }
