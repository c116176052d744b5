/*
 * onCreate picks a staff type from the help id's hundreds range and fills 48 note slots from a
 * ModeSwitcher buffer. One id range also gets fixed timing and, for some ids, a fixed note table;
 * then page 0 is drawn. HelpDialogTouchListener reads the package-visible pageIndex, maxPage,
 * staffType, staffData, noteSlots and staffView to draw later pages. onDismiss releases the
 * renderer bitmaps and staff data.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyririx.musink.R;

/**
 * Shows the help staff for one help id at twelve notes per page. A tap advances the page, and
 * the dialog closes after the last page.
 */
public final class HelpDialog extends Dialog implements DialogInterface.OnDismissListener
{
	/**
	 * MODE_FIXED makes onCreate call setLevel, MODE_DRILL calls process; any other mode calls
	 * neither.
	 */
	private static final int	MODE_FIXED	= 1;
	private static final int	MODE_DRILL	= 2;

	private Context				context;
	private int					mode;
	private int					helpId;
	ModeSwitcher				staffData;
	private int					noteCount;
	StaffRenderer				staffView;

	int							staffType;
	ReadStatus[]				noteSlots;

	int							pageIndex;
	int							maxPage;

	/**
	 * The same instance is set on the root layout, title and staff image, so a touch on any of
	 * them pages the dialog.
	 */
	private View.OnTouchListener	touchAdvance	= new HelpDialogTouchListener(this);

	public HelpDialog(Context context, int mode, int helpId)
	{
		super(context);
		this.context = context;
		this.mode = mode;
		this.helpId = helpId;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		// Window init
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.setContentView(R.layout.helpnote);

		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rl_root);
		rl.setOnTouchListener(touchAdvance);

		// Measure text
		DisplayMetrics display = SettingsHolder.getInstance().displayMetrics;
		int h = display.heightPixels;
		int w = display.widthPixels;
		// For a 1080-pixel shorter side and scaledDensity 3: 1080 * 0.04 = 43.2, / 3 = 14.4,
		// truncated to 14; anything under 8 becomes 8.
		float textScale = (h > w) ? w : h;
		textScale *= 0.04f;
		float textSize = (int) (textScale / display.scaledDensity);
		if (textSize < 8) textSize = 8;
		float textDensity = display.density;

		// Draw
		if (helpId < 200) staffType = 1;
		// Ids below 200 give type 1; ids 201–299, 301–399, 401–499 and 501–599 give types 2 to 5.
		if ((helpId > 200) && (helpId < 300)) staffType = 2;
		if ((helpId > 300) && (helpId < 400)) staffType = 3;
		if ((helpId > 400) && (helpId < 500)) staffType = 4;
		if ((helpId > 500) && (helpId < 600)) staffType = 5;
		staffData = new ModeSwitcher(SettingsHolder.getInstance().noteSettings.isClefMethod(staffType));
		// Fixed at 48, so the buffer copied in below must hold at most 48 entries.
		noteSlots = new ReadStatus[48];
		for (int i = 0; i < 48; i++)
		{
			noteSlots[i] = new ReadStatus();
			noteSlots[i].section = 0;
			noteSlots[i].index = 0;
			noteSlots[i].correct = false;
		}

		switch (mode)
		{
			case MODE_FIXED:
			{
				staffData.setLevel(helpId);
				break;
			}
			case MODE_DRILL:
			{
				staffData.process(helpId);
				break;
			}
		}

		noteCount = staffData.buffer.length;

		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setTextSize((int) (textSize * 1.2f));
		tv.setOnTouchListener(touchAdvance);

		if (staffData.alternate)
		{
			if (noteCount > 12) tv.setText(context.getString(R.string.notesused));
			else tv.setText(context.getString(R.string.marknote));
		}
		if ((mode == MODE_DRILL) && (helpId == 101)) tv.setText(context.getString(R.string.firstHelpWriting));

		for (int i = 0; i < noteCount; i++)
			noteSlots[i].section = staffData.buffer[i];

		// Ids 301–399 get a comma-separated timing list parsed into each slot's index from slot 0;
		// slots past the list keep index 0.
		if ((helpId > 300) && (helpId < 400))
		{
			String timing = "";
			if ((helpId >= 301) && (helpId <= 305)) timing = "1,1,1,1,2,2,2,2";
			if ((helpId >= 306) && (helpId <= 310)) timing = "1,1,1,1,2,2,2,2";
			if ((helpId >= 311) && (helpId <= 315)) timing = "1,1,1,1,2,2,2,2";
			if ((helpId >= 316) && (helpId <= 320)) timing = "1,1,1,1,1,1,1,1,2,2,2,2,2,2,2,2";
			if ((helpId >= 321) && (helpId <= 325)) timing = "1,1,1,1,1,1,1,1,1,1,1,1,2,2,2,2,2,2,2,2,2,2,2,2";

			if ((helpId >= 326) && (helpId <= 330)) timing = "1,1,1,2,2,2";
			if ((helpId >= 331) && (helpId <= 335)) timing = "1,1,1,2,2,2";
			if ((helpId >= 336) && (helpId <= 340)) timing = "1,1,1,2,2,2";
			if ((helpId >= 341) && (helpId <= 345)) timing = "1,1,1,1,1,1,2,2,2,2,2,2";
			if ((helpId >= 346) && (helpId <= 350)) timing = "1,1,1,1,1,1,1,1,1,1,2,2,2,2,2,2,2,2,2,2";
			if ((helpId >= 351) && (helpId <= 355)) timing = "1,1,1,1,1,1,1,2,2,2,2,2,2,2";
			if ((helpId >= 356) && (helpId <= 360)) timing = "1,1,1,1,1,1,1,2,2,2,2,2,2,2";
			if ((helpId >= 361) && (helpId <= 365)) timing = "1,1,1,1,1,1,1,2,2,2,2,2,2,2";
			if ((helpId >= 366) && (helpId <= 370)) timing = "1,1,1,1,1,1,1,1,1,1,1,1,1,1,2,2,2,2,2,2,2,2,2,2,2,2,2,2";
			if ((helpId >= 371) && (helpId <= 378)) timing = "1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2";
			if ((helpId >= 379) && (helpId <= 385))
			{
				timing = "1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2";
				// For 379–385 the section values come from this 48-entry table instead of the
				// buffer, and noteCount becomes 48 to match the 48 timing entries.
				int[] note = { 21, 23, 25, 27, 28, 30, 32, 33, 35, 37, 39, 40, 42, 44, 45, 47, 49, 51, 52, 54, 56, 0, 0, 0, 1, 3, 4, 6, 8, 9, 11, 13, 15, 16, 18, 20, 21, 23, 25, 27, 28, 30, 32, 33, 35, 0, 0, 0 };
				for (int i = 0; i < 48; i++)
					noteSlots[i].section = note[i];
				noteCount = 48;
			}
			String[] tim = timing.split(",");
			for (int i = 0, j = tim.length; i < j; i++)
				noteSlots[i].index = Integer.valueOf(tim[i]);
		}
		ImageView iv = (ImageView) findViewById(R.id.iv_staff);
		iv.setOnTouchListener(touchAdvance);

		staffView = new StaffRenderer(context.getResources(), iv, false);
		staffView.loadNoteBitmaps();
		// Zero-based last page: 48 notes give 47 / 12 = 3.9, truncated to 3, so four pages; 12
		// notes give 0, one page.
		maxPage = (int) ((noteCount - 1) / 12.0f);
		pageIndex = 0;
		staffView.drawPageTemplate(staffType, staffData.enabled, noteSlots, pageIndex, maxPage);
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		// Each reference is cleared after release, so a second call skips the release steps.
		if (staffView != null)
		{
			staffView.releaseBitmaps();
			staffView = null;
		}
		if (staffData != null)
		{
			staffData.release();
			staffData = null;
		}
		noteSlots = null;
	}
}
