/*
 * Builds a classroom settings dialog entirely in code: a vertical list inside a ScrollView,
 * rebuilt on every show(SettingCacheData) call from that snapshot. Seven check boxes come first,
 * then eleven action buttons, then one button per whiteboard page and one per file. A check box
 * change goes through onSwitch to the listener and leaves the dialog open. A button click goes
 * through onAction to the listener and then closes the dialog. The snapshot is kept in a field
 * because the delete-page action reads its current page id at click time.
 */
package tlh.onlineeducation.student.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.teduboard.TEduBoardController;

import java.util.List;

/**
 * Classroom settings: microphone, speaker, camera and whiteboard switches, whiteboard actions, pages
 * and files; every choice goes to the IMoreListener. show(SettingCacheData) fills it from the current state.
 */
public class TICMenuDialog extends Dialog {

    /** The state the dialog shows, read by the classroom before each show. */
    public static class SettingCacheData {
        /**
         * In the order written, the first seven flags give the starting checked state of the seven
         * switch rows. canUndo and canRedo enable or disable the first two action buttons.
         */
        public boolean AudioEnable, AudioRoute, CameraEnable, CameraFront, isDrawEnable, isSynDrawEnable,
                isHandwritingEnable, canRedo, canUndo;
        public int ToolType, BrushThin, BrushColor, TextColor, BackgroundColor, GlobalBackgroundColor, TextSize,
                ScaleSize, FitMode, TextStyle;
        /**
         * currentBoardId marks the current page row and is the page the delete action removes;
         * currentFileId marks the current file row.
         */
        public String ratio, currentBoardId, currentFileId;
        /**
         * A null list for pages or files adds no rows of that kind.
         */
        public List<String> boardIds;
        public List<TEduBoardController.TEduBoardFileInfo> files;
    }

    /**
     * Every listener call comes from a check-change or click handler inside this dialog, so it
     * runs on the UI thread.
     */
    public interface IMoreListener {
        void onEnableAudio(boolean enable);
        void onSwitchAudioRoute(boolean route);
        void onEnableCamera(boolean enable);
        void onSwitchCamera(boolean frontCamera);
        void onSetDrawEnable(boolean enable);
        void onSyncDrawEnable(boolean enable);
        void onSetHandwritingEnable(boolean enable);
        void onSetToolType(int toolType);
        void onBrushThin(int thin);
        void onSetTextSize(int textSize);
        void onSetBrushColor(int brushColor);
        void onSetTextColor(int textColor);
        void onSetTextStyle(int type);
        void onSetBackgroundColore(int color);
        void onSetBackgroundImage(String url);
        void onSetBackgroundH5(String url);
        void onUndo();
        void onRedo();
        void onClear();
        void onReset();
        void onAddBoard(String boardId);
        void onDeleteBoard(String boardId);
        void onGotoBoard(String boardId);
        void onPrevStep();
        void onNextStep();
        void onPrevBoard();
        void onNextBoard();
        void onScale(int scale);
        void onSetRatio(String ratio);
        void onSetFitMode(int mode);
        void onTransCodeFile(TEduBoardController.TEduBoardTranscodeFileResult tcFile);
        void onAddH5File(String url);
        void onDeleteFile(String fileId);
        void onGotoFile(String fileId);
        void onAddImagesFile(List<String> imageUrlList);
        void onPlayVideoFile(String url);
        void onShowVideoCtrl(boolean bShow);
        void onSyncAndReload();
    }

    /**
     * The index of each label is its switch number: it must match the order of the checked array
     * in show and the cases in onSwitch.
     */
    private static final String[] SWITCHES = {"麦克风", "扬声器", "摄像头", "前置摄像头", "涂鸦", "涂鸦同步", "手写识别"};
    /**
     * The index of each label is passed to onAction as its case number, so this order must match
     * cases 0 to 10; 100 and 101 are kept for page and file rows.
     */
    private static final String[] ACTIONS = {"撤销", "重做", "清空", "重置", "加一页", "删本页", "上一页", "下一页",
            "上一步", "下一步", "同步刷新"};

    private final IMoreListener listener;
    private final LinearLayout content;
    /**
     * Null until the first show; onAction reads it, which is safe because buttons exist only after
     * show has set it.
     */
    private SettingCacheData data;

    /**
     * Only the empty container is made here; every row is added later by show.
     */
    public TICMenuDialog(Context context, IMoreListener listener) {
        super(context);
        this.listener = listener;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    public void show(SettingCacheData cacheData) {
        data = cacheData;
        // Clearing first means a second show rebuilds the list instead of appending a second copy
        // of every row.
        content.removeAllViews();
        boolean[] checked = {data.AudioEnable, data.AudioRoute, data.CameraEnable, data.CameraFront,
                data.isDrawEnable, data.isSynDrawEnable, data.isHandwritingEnable};
        for (int i = 0; i < SWITCHES.length; i++) {
            // A final copy of the loop index lets the anonymous listener report which switch
            // changed.
            final int which = i;
            CheckBox box = new CheckBox(getContext());
            box.setText(SWITCHES[i]);
            // The checked state is set before the listener is attached, so filling in the current
            // state does not send callbacks back to the classroom.
            box.setChecked(checked[i]);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onSwitch(which, isChecked);
                }
            });
            content.addView(box);
        }
        for (int i = 0; i < ACTIONS.length; i++) {
            // Only the first two buttons depend on the snapshot. For example, i = 0 gives false ||
            // canUndo, i = 1 gives canRedo, and i = 2 gives true, so every other action stays
            // enabled.
            addButton(ACTIONS[i], i, null).setEnabled(i != 0 && i != 1 || (i == 0 ? data.canUndo : data.canRedo));
        }
        if (data.boardIds != null) {
            for (int i = 0; i < data.boardIds.size(); i++) {
                String id = data.boardIds.get(i);
                // Pages are numbered from 1 in list order, and the current page gets a suffix;
                // this calls equals on each board id, so the ids must be non-null.
                addButton("第" + (i + 1) + "页" + (id.equals(data.currentBoardId) ? "（当前）" : ""), 100, id);
            }
        }
        if (data.files != null) {
            for (TEduBoardController.TEduBoardFileInfo file : data.files) {
                // A file with a null or empty title gets a fixed fallback label; fileId must be
                // non-null for the equals call on the next line.
                String title = file.title == null || file.title.isEmpty() ? "白板" : file.title;
                addButton(title + (file.fileId.equals(data.currentFileId) ? "（当前）" : ""), 101, file.fileId);
            }
        }
        // The dialog is shown only after all rows exist.
        show();
    }

    /**
     * The button is returned so the caller can change its enabled state; which and id are captured
     * for the click.
     */
    private Button addButton(String text, final int which, final String id) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onAction(which, id);
            }
        });
        content.addView(button);
        return button;
    }

    /**
     * Switch numbers 0 to 5 have their own cases, and 6, the last row, falls to default.
     */
    private void onSwitch(int which, boolean on) {
        switch (which) {
            case 0: listener.onEnableAudio(on); break;
            case 1: listener.onSwitchAudioRoute(on); break;
            case 2: listener.onEnableCamera(on); break;
            case 3: listener.onSwitchCamera(on); break;
            case 4: listener.onSetDrawEnable(on); break;
            case 5: listener.onSyncDrawEnable(on); break;
            default: listener.onSetHandwritingEnable(on); break;
        }
    }

    private void onAction(int which, String id) {
        switch (which) {
            case 0: listener.onUndo(); break;
            case 1: listener.onRedo(); break;
            case 2: listener.onClear(); break;
            case 3: listener.onReset(); break;
            // No page id is supplied for a new page.
            case 4: listener.onAddBoard(null); break;
            // This uses the snapshot's current page, not an id from the row, so it removes
            // whichever page was current when the dialog was shown.
            case 5: listener.onDeleteBoard(data.currentBoardId); break;
            case 6: listener.onPrevBoard(); break;
            case 7: listener.onNextBoard(); break;
            case 8: listener.onPrevStep(); break;
            case 9: listener.onNextStep(); break;
            case 10: listener.onSyncAndReload(); break;
            case 100: listener.onGotoBoard(id); break;
            default: listener.onGotoFile(id); break;
        }
        // Each button closes the dialog after its callback, whereas switches do not, so several
        // switches can be changed in one visit.
        dismiss();
    }
}
