// Stand-in for Tencent's whiteboard: no drawing surface service; it keeps the board state the app sets
// (files, pages, tools, colors, backgrounds, undo/redo) and reports to its callbacks on the main thread.
package com.tencent.teduboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TEduBoardController {

    public static class TEduBoardAuthParam {
        public int sdkAppId;
        public String userId;
        public String userSig;

        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    public static class TEduBoardInitParam {
        public float smoothLevel;
    }

    /** A color as an ARGB int. */
    public static class TEduBoardColor {
        private final int argb;

        public TEduBoardColor(int argb) {
            this.argb = argb;
        }

        public int toInt() {
            return argb;
        }
    }

    /** A transcoded document (e.g. a PPT): its title, address and page count. */
    public static class TEduBoardTranscodeFileResult {
        public String title;
        public String url;
        public int pages;
    }

    public static class TEduBoardFileInfo {
        public String fileId;
        public String title;
        public String url;
        public int pageIndex;
        public int pageCount;
        public List<String> boardIds;
    }

    public interface TEduBoardCallback {
        void onTEBError(int code, String msg);
        void onTEBWarning(int code, String msg);
        void onTEBInit();
        void onTEBHistroyDataSyncCompleted();
        void onTEBSyncData(String data);
        void onTEBAddBoard(List<String> boardIds, String currentBoardId);
        void onTEBDeleteBoard(List<String> boardIds, String currentBoardId);
        void onTEBGotoBoard(String boardId, String backgroundH5Url);
        void onTEBGotoStep(int stepIndex, int totalStepNum);
        void onTEBRectSelected();
        void onTEBRefresh();
        void onTEBDeleteFile(String fileId);
        void onTEBSwitchFile(String fileId);
        void onTEBAddTranscodeFile(String fileId);
        void onTEBUndoStatusChanged(boolean canUndo);
        void onTEBRedoStatusChanged(boolean canRedo);
        void onTEBFileUploadProgress(String name, int status, int currentBytes, int totalBytes, float percent);
        void onTEBFileUploadStatus(String id, int retCode, int error, String msg);
        void onTEBFileTranscodeProgress(String fileId, String url, String fileName, TEduBoardTranscodeFileResult result);
        void onTEBH5FileStatusChanged(String url, int retCode);
        void onTEBAddImagesFile(String fileId);
        void onTEBVideoStatusChanged(String videoId, int liveStatus, float duration, float currentTime);
        void onTEBSnapshot(String boardId, int pageIndex, String data);
        void onTEBImageStatusChanged(String id, String url, int status);
        void onTEBSetBackgroundImage(String url);
        void onTEBAddImageElement(String imageUrl);
        void onTEBBackgroundH5StatusChanged(String id, String url, int status);
    }

    /** The default file every board starts with; it can't be deleted. */
    public static final String DEFAULT_FILE_ID = "#DEFAULT";

    private static class Page {
        String backgroundImage, backgroundH5;
        int backgroundImageMode;
        TEduBoardColor backgroundColor = new TEduBoardColor(0xFFFFFFFF);

        Page copy() {
            Page p = new Page();
            p.backgroundImage = backgroundImage;
            p.backgroundH5 = backgroundH5;
            p.backgroundImageMode = backgroundImageMode;
            p.backgroundColor = backgroundColor;
            return p;
        }
    }

    private static class BoardFile {
        String id, title, url;
        final List<String> boards = new ArrayList<>();
        int index;
    }

    private static class Change {
        String boardId;
        Page page;
    }

    private final List<TEduBoardCallback> callbacks = new ArrayList<>();
    /**
     * Only a blank FrameLayout whose background color follows setBackgroundColor; the real
     * whiteboard draws strokes, documents and backgrounds in the view it returns.
     */
    private final FrameLayout renderView;
    private final Map<String, BoardFile> files = new LinkedHashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final List<Change> undoList = new ArrayList<>(), redoList = new ArrayList<>();
    private BoardFile current;
    private int seq;
    private boolean initialized;

    private TEduBoardAuthParam authParam;
    private int roomId;
    private TEduBoardInitParam initParam;
    private boolean drawEnable = true, dataSyncEnable = true, handwritingEnable, videoControlShown = true;
    private int toolType, brushThin = 100, textSize = 320, textStyle, boardScale = 100, fitMode;
    private String boardRatio = "16:9";
    private TEduBoardColor brushColor = new TEduBoardColor(0xFFFF0000);
    private TEduBoardColor textColor = new TEduBoardColor(0xFF000000);
    private final TEduBoardColor globalBackgroundColor = new TEduBoardColor(0xFFFFFFFF);

    public TEduBoardController(Context context) {
        renderView = new FrameLayout(context);
        resetFiles();
    }

    public void addCallback(TEduBoardCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    /** Joins the board of a room; onTEBInit and then onTEBHistroyDataSyncCompleted follow. */
    public void init(TEduBoardAuthParam authParam, int roomId, TEduBoardInitParam initParam) {
        this.authParam = authParam;
        this.roomId = roomId;
        this.initParam = initParam != null ? initParam : new TEduBoardInitParam();
        initialized = true;
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBInit(); } });
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBHistroyDataSyncCompleted(); } });
    }

    public void uninit() {
        initialized = false;
        callbacks.clear();
    }

    public View getBoardRenderView() { return renderView; }

    /**
     * These setters only store values and change nothing else; in the real whiteboard they decide
     * whether the user can draw, which tool and brush are used, and whether board data is synced.
     */
    public void setDrawEnable(boolean enable) { drawEnable = enable; }
    public boolean isDrawEnable() { return drawEnable; }
    public void setDataSyncEnable(boolean enable) { dataSyncEnable = enable; }
    public boolean isDataSyncEnable() { return dataSyncEnable; }
    public void setHandwritingEnable(boolean enable) { handwritingEnable = enable; }
    public boolean isHandwritingEnable() { return handwritingEnable; }
    public void showVideoControl(boolean show) { videoControlShown = show; }
    public void setToolType(int type) { toolType = type; }
    public int getToolType() { return toolType; }
    public void setBrushThin(int thin) { brushThin = thin; }
    public int getBrushThin() { return brushThin; }
    public void setTextSize(int size) { textSize = size; }
    public int getTextSize() { return textSize; }
    public void setTextStyle(int style) { textStyle = style; }
    public int getTextStyle() { return textStyle; }
    public void setBrushColor(TEduBoardColor color) { brushColor = color; }
    public TEduBoardColor getBrushColor() { return brushColor; }
    public void setTextColor(TEduBoardColor color) { textColor = color; }
    public TEduBoardColor getTextColor() { return textColor; }
    /**
     * Always white here, since the field is final and never replaced; the real whiteboard reports
     * the global background color that was set.
     */
    public TEduBoardColor getGlobalBackgroundColor() { return globalBackgroundColor; }
    public void setBoardScale(int scale) { boardScale = scale; }
    public int getBoardScale() { return boardScale; }
    public void setBoardRatio(String ratio) { boardRatio = ratio; }
    public String getBoardRatio() { return boardRatio; }
    public void setBoardContentFitMode(int mode) { fitMode = mode; }
    public int getBoardContentFitMode() { return fitMode; }
    public int getRoomId() { return roomId; }
    public boolean isInit() { return initialized; }

    // ---- the current page's background (undoable) ----

    public void setBackgroundColor(TEduBoardColor color) {
        record();
        page().backgroundColor = color;
        renderView.setBackgroundColor(color.toInt());
    }

    public TEduBoardColor getBackgroundColor() { return page().backgroundColor; }

    public void setBackgroundImage(final String url, int mode) {
        record();
        page().backgroundImage = url;
        page().backgroundImageMode = mode;
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBSetBackgroundImage(url); } });
    }

    public void setBackgroundH5(String url) {
        record();
        page().backgroundH5 = url;
    }

    /** Clears the current page; its background too when clearBackground is true. */
    public void clear(boolean clearBackground) {
        if (!clearBackground) return;
        record();
        page().backgroundImage = null;
        page().backgroundH5 = null;
    }

    /**
     * Only background changes can be undone, since only the background setters call record(); the
     * real whiteboard also undoes and redoes drawing actions.
     */
    public void undo() { move(undoList, redoList); }
    public void redo() { move(redoList, undoList); }

    /** Back to one empty page of the default file. */
    public void reset() {
        resetFiles();
        undoList.clear();
        redoList.clear();
        emitUndoRedo();
        emitGoto();
    }

    public void syncAndReload() {
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBRefresh(); } });
    }

    // ---- pages of the current file ----

    public String addBoard(String boardId) {
        final String id = boardId == null || boardId.isEmpty() ? "board-" + (++seq) : boardId;
        if (pages.containsKey(id)) return id;
        pages.put(id, new Page());
        current.index = current.boards.isEmpty() ? 0 : current.index + 1;
        current.boards.add(current.index, id);
        final List<String> ids = getBoardList();
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBAddBoard(ids, id); } });
        emitGoto();
        return id;
    }

    public void deleteBoard(String boardId) {
        String id = boardId == null ? getCurrentBoard() : boardId;
        int i = current.boards.indexOf(id);
        if (i < 0 || current.boards.size() == 1) return;
        boolean wasCurrent = i == current.index;
        current.boards.remove(i);
        pages.remove(id);
        if (i < current.index || current.index >= current.boards.size()) current.index = Math.max(0, current.index - 1);
        final List<String> ids = getBoardList();
        final String cur = getCurrentBoard();
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBDeleteBoard(ids, cur); } });
        if (wasCurrent) emitGoto();
    }

    public void gotoBoard(String boardId) {
        for (BoardFile f : files.values()) {
            int i = f.boards.indexOf(boardId);
            if (i >= 0) {
                boolean switched = f != current;
                current = f;
                f.index = i;
                if (switched) emitSwitch(f.id);
                emitGoto();
                return;
            }
        }
    }

    public void prevBoard() { step(-1, false); }
    public void nextBoard() { step(1, false); }
    /**
     * Each page counts as one step here; the real whiteboard steps through a document's animation
     * steps and only then changes page.
     */
    public void prevStep() { step(-1, true); }
    public void nextStep() { step(1, true); }

    public String getCurrentBoard() { return current.boards.get(current.index); }
    public List<String> getBoardList() { return new ArrayList<>(current.boards); }

    // ---- files ----

    public String addTranscodeFile(TEduBoardTranscodeFileResult result, boolean needSwitch) {
        // Makes blank pages, at least one, without loading the document at result.url; the real
        // whiteboard shows the transcoded document's pages.
        final BoardFile f = newFile(result.title, result.url, Math.max(1, result.pages), null, null);
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBAddTranscodeFile(f.id); } });
        if (needSwitch) switchFile(f.id);
        return f.id;
    }

    public String addH5File(final String url) {
        BoardFile f = newFile(url, url, 1, null, Collections.singletonList(url));
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBH5FileStatusChanged(url, 0); } });
        switchFile(f.id);
        return f.id;
    }

    public String addImagesFile(List<String> urls) {
        final BoardFile f = newFile("images", null, Math.max(1, urls.size()), urls, null);
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBAddImagesFile(f.id); } });
        switchFile(f.id);
        return f.id;
    }

    /**
     * Makes one blank page and never reports onTEBVideoStatusChanged; the real whiteboard plays
     * the video and reports its status.
     */
    public String addVideoFile(String url) {
        BoardFile f = newFile(url, url, 1, null, null);
        switchFile(f.id);
        return f.id;
    }

    public void deleteFile(final String fileId) {
        BoardFile f = files.get(fileId);
        if (f == null || DEFAULT_FILE_ID.equals(fileId)) return;
        files.remove(fileId);
        for (String b : f.boards) pages.remove(b);
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBDeleteFile(fileId); } });
        if (f == current) switchFile(DEFAULT_FILE_ID);
    }

    public void switchFile(String fileId) {
        BoardFile f = files.get(fileId);
        if (f == null) return;
        current = f;
        emitSwitch(fileId);
        emitGoto();
    }

    public String getCurrentFile() { return current.id; }

    public TEduBoardFileInfo getFileInfo(String fileId) {
        BoardFile f = files.get(fileId);
        if (f == null) return null;
        TEduBoardFileInfo info = new TEduBoardFileInfo();
        info.fileId = f.id;
        info.title = f.title;
        info.url = f.url;
        info.pageIndex = f.index;
        info.pageCount = f.boards.size();
        info.boardIds = new ArrayList<>(f.boards);
        return info;
    }

    public List<TEduBoardFileInfo> getFileInfoList() {
        List<TEduBoardFileInfo> list = new ArrayList<>();
        for (String id : files.keySet()) list.add(getFileInfo(id));
        return list;
    }

    // ---- inner work ----

    private abstract static class Event {
        abstract void to(TEduBoardCallback c);
    }

    private void emit(final Event e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (TEduBoardCallback c : new ArrayList<>(callbacks)) e.to(c);
            }
        });
    }

    private void emitGoto() {
        final String id = getCurrentBoard();
        final String h5 = page().backgroundH5;
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBGotoBoard(id, h5); } });
    }

    private void emitSwitch(final String fileId) {
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBSwitchFile(fileId); } });
    }

    private void emitUndoRedo() {
        final boolean u = !undoList.isEmpty(), r = !redoList.isEmpty();
        emit(new Event() { void to(TEduBoardCallback c) { c.onTEBUndoStatusChanged(u); c.onTEBRedoStatusChanged(r); } });
    }

    private Page page() { return pages.get(getCurrentBoard()); }

    private void record() {
        Change ch = new Change();
        ch.boardId = getCurrentBoard();
        ch.page = page().copy();
        undoList.add(ch);
        redoList.clear();
        emitUndoRedo();
    }

    private void move(List<Change> from, List<Change> to) {
        if (from.isEmpty()) return;
        Change ch = from.remove(from.size() - 1);
        if (!pages.containsKey(ch.boardId)) { emitUndoRedo(); return; }
        Change back = new Change();
        back.boardId = ch.boardId;
        back.page = pages.get(ch.boardId).copy();
        to.add(back);
        pages.put(ch.boardId, ch.page);
        emitUndoRedo();
    }

    private void step(int delta, boolean asStep) {
        int i = current.index + delta;
        if (i < 0 || i >= current.boards.size()) return;
        current.index = i;
        emitGoto();
        if (asStep) {
            final int idx = i, total = current.boards.size();
            emit(new Event() { void to(TEduBoardCallback c) { c.onTEBGotoStep(idx, total); } });
        }
    }

    private BoardFile newFile(String title, String url, int count, List<String> images, List<String> h5s) {
        BoardFile f = new BoardFile();
        f.id = "file-" + (++seq);
        f.title = title;
        f.url = url;
        for (int i = 0; i < count; i++) {
            String b = f.id + "#" + (i + 1);
            Page p = new Page();
            if (images != null && i < images.size()) p.backgroundImage = images.get(i);
            if (h5s != null) p.backgroundH5 = h5s.get(i);
            pages.put(b, p);
            f.boards.add(b);
        }
        files.put(f.id, f);
        return f;
    }

    private void resetFiles() {
        files.clear();
        pages.clear();
        BoardFile f = new BoardFile();
        f.id = DEFAULT_FILE_ID;
        f.title = "";
        String b = "board-" + (++seq);
        f.boards.add(b);
        pages.put(b, new Page());
        files.put(f.id, f);
        current = f;
    }
}
