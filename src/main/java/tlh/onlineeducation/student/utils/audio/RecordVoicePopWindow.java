/*
 * Builds a floating recording tip in code: a rounded, translucent panel with an icon, a horizontal
 * volume bar and a tip line. Each show method sets the icon, the bar's visibility and the tip text
 * and background together, so the panel always matches one state. The volume bar maps decibel
 * values onto levels 0 to MAX_LEVEL. The window cannot take focus or touches, so the finger that
 * is holding the record button keeps sending events to it.
 */
package tlh.onlineeducation.student.utils.audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Floating recording tip built in code: an icon, a volume bar and a tip line. It shows centred
 * over the anchor's window and never takes touches, so the press on the record button goes on.
 */
public class RecordVoicePopWindow extends PopupWindow {
    static final String TIP_RECORDING = "手指上滑，取消发送";
    static final String TIP_CANCEL = "松开手指，取消发送";
    static final String TIP_TOO_SHORT = "说话时间太短";
    /**
     * This is the highest level of the volume bar and the top of the range that
     * updateCurrentVolume clamps to.
     */
    static final int MAX_LEVEL = 7;

    private final ImageView icon;
    private final ProgressBar volume;
    private final TextView tip;
    /**
     * Kept as a field so setTip can recolour the tip's background in place without making a new
     * drawable.
     */
    private final GradientDrawable tipBackground = new GradientDrawable();

    public RecordVoicePopWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(context, 16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // This is ARGB with alpha CC, a mostly opaque black behind white text.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        icon = new ImageView(context);
        root.addView(icon, new LinearLayout.LayoutParams(dp(context, 64), dp(context, 64)));

        volume = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        volume.setMax(MAX_LEVEL);
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(dp(context, 100),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        vp.topMargin = dp(context, 8);
        root.addView(volume, vp);

        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(dp(context, 6), dp(context, 2), dp(context, 6), dp(context, 2));
        tipBackground.setCornerRadius(dp(context, 2));
        tip.setBackground(tipBackground);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tp.topMargin = dp(context, 8);
        root.addView(tip, tp);

        setContentView(root);
        setWidth(dp(context, 170));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window itself draws nothing, so only the rounded root background is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        // Not focusable and not touchable, so touches pass to the record button underneath and the
        // hold-and-slide gesture is not broken.
        setTouchable(false);
        setOutsideTouchable(false);
        // A new window starts in the recording state.
        showRecordingTipView();
    }

    /** Shows the tip centred in the anchor's window (once; later calls while showing do nothing). */
    @Override
    public void showAsDropDown(View anchor) {
        // Gravity.CENTER with zero offsets places it in the middle of the anchor's window, not
        // below the anchor.
        if (!isShowing()) showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void showRecordingTipView() {
        icon.setImageResource(android.R.drawable.ic_btn_speak_now);
        volume.setVisibility(View.VISIBLE);
        setTip(TIP_RECORDING, Color.TRANSPARENT);
    }

    /** time: seconds of recording left. */
    public void showTimeOutTipView(int time) {
        icon.setImageResource(android.R.drawable.ic_btn_speak_now);
        volume.setVisibility(View.VISIBLE);
        setTip("还可以说" + time + "秒", Color.TRANSPARENT);
    }

    public void showCancelTipView() {
        icon.setImageResource(android.R.drawable.ic_menu_revert);
        // INVISIBLE keeps the bar's space, so the panel does not change height between states.
        volume.setVisibility(View.INVISIBLE);
        // Only the cancel state gets a red tip background; every other state sets it to
        // transparent.
        setTip(TIP_CANCEL, 0xFFD84A4A);
    }

    public void showRecordTooShortTipView() {
        icon.setImageResource(android.R.drawable.ic_dialog_alert);
        volume.setVisibility(View.INVISIBLE);
        setTip(TIP_TOO_SHORT, Color.TRANSPARENT);
    }

    /** db: input level in decibels (about 40 quiet speech .. 90 full scale), shown as 0..7. */
    public void updateCurrentVolume(int db) {
        // Maps 40 to 90 dB onto levels 1 to 7. For example, 65 gives 1 + 25 * 6 / 50 = 4, 30 gives
        // 1 + (-60 / 50) = 0 because integer division truncates, and 100 gives 8.
        int level = db <= 0 ? 0 : 1 + (db - 40) * (MAX_LEVEL - 1) / 50;
        // Clamping keeps very quiet or very loud input inside 0 to 7; for example, 100 dB shows as
        // 7.
        volume.setProgress(Math.max(0, Math.min(MAX_LEVEL, level)));
    }

    private void setTip(String text, int background) {
        tip.setText(text);
        tipBackground.setColor(background);
    }

    /**
     * Converts density-independent pixels to pixels for this screen, cutting off any fraction.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
