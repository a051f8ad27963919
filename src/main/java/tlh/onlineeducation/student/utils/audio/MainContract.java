package tlh.onlineeducation.student.utils.audio;

import java.io.File;
import java.util.List;

/**
 * Contract between the voice-note screen (View) and the recorder/player logic (Presenter).
 */
public interface MainContract {

    /** What the presenter asks the screen to show. */
    interface View {
        /** All recordings made so far in this session, the newest last. */
        void showList(List<File> list);

        void showNormalTipView();

        /** Called each tick during the last seconds of the maximum length; time = seconds left. */
        void showTimeOutTipView(int time);

        void showRecordingTipView();

        void showRecordTooShortTipView();

        void showCancelTipView();

        void hideTipView();

        /** Current input level in decibels (0 for silence, about 90 at full scale). */
        void updateCurrentVolume(int db);

        void startPlayAnim(int position);

        void stopPlayAnim();
    }

    /** What the screen asks the presenter to do. */
    interface Presenter {
        void init();

        void startRecord();

        /** Ends the recording: saved, or discarded when cancel was signalled or it was too short. */
        void stopRecord();

        void willCancelRecord();

        void continueRecord();

        void startPlayRecord(int position, String path);
    }
}
