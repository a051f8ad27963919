package tlh.onlineeducation.student.utils.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Press-and-hold record button: pressing starts a recording, sliding above the button signals
 * "will cancel", sliding back in continues, and releasing stops it. Releasing while above the
 * button (or a cancelled gesture) ends with the cancel signal still pending, so the listener's
 * stop handler discards the recording.
 */
public class RecordAudioButton extends AppCompatButton {
    static final String TEXT_NORMAL = "按住 说话";
    static final String TEXT_RECORDING = "松开 结束";

    /** Gesture callbacks, in the order they can happen. */
    public interface OnVoiceButtonCallBack {
        void onStartRecord();

        void onStopRecord();

        void onWillCancelRecord();

        void onContinueRecord();
    }

    private OnVoiceButtonCallBack callBack;
    private boolean outside;

    public RecordAudioButton(Context context) {
        super(context);
        setText(TEXT_NORMAL);
    }

    public RecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public RecordAudioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(TEXT_NORMAL);
    }

    public void setOnVoiceButtonCallBack(OnVoiceButtonCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Keep a scrolling parent from taking over the vertical "slide up" gesture.
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                outside = false;
                setPressed(true);
                setText(TEXT_RECORDING);
                if (callBack != null) callBack.onStartRecord();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                boolean out = event.getY() < 0;
                if (out != outside) {
                    outside = out;
                    if (callBack != null) {
                        if (out) callBack.onWillCancelRecord();
                        else callBack.onContinueRecord();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                reset();
                if (callBack != null) callBack.onStopRecord();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // An interrupted gesture discards the recording.
                if (!outside && callBack != null) callBack.onWillCancelRecord();
                reset();
                if (callBack != null) callBack.onStopRecord();
                return true;
            default:
                return true;
        }
    }

    private void reset() {
        outside = false;
        setPressed(false);
        setText(TEXT_NORMAL);
    }
}
