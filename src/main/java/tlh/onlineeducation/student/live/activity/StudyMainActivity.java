/*
 * Runs the student's side of a live classroom: a full-screen landscape screen with remote and
 * local video, a shared whiteboard the student can only view, group chat, and hand-raising.
 * onCreate reads the lesson from the launching intent and initialises the classroom manager. Once
 * camera, microphone and storage permissions are granted, it starts video, joins the room and
 * registers the message and member listeners; without them, onRequestPermissionsResult does this
 * later. Teacher commands arrive as group custom messages whose action string selects a branch.
 * Video tiles move between the root view's fixed slots and a large area, and peopleNum counts the
 * tiles in the large area.
 */
package tlh.onlineeducation.student.live.activity;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.activitys.MainActivity;
import tlh.onlineeducation.student.adapters.ClassMessageAdapter;
import tlh.onlineeducation.student.base.BaseActivity;
import tlh.onlineeducation.student.live.TICClassroomOption;
import tlh.onlineeducation.student.live.TICManager;
import tlh.onlineeducation.student.utils.SdkUtil;
import tlh.onlineeducation.student.utils.dialogs.ClassRoomDialog;
import tlh.onlineeducation.student.services.MessageService;

/**
 * Every outgoing signal carries the same JSON body of name, userId and groupId, with the name and
 * id taken from SPStaticUtils, so the receiving side can match a message to a student and a room.
 */
public class StudyMainActivity extends BaseActivity {
    private String TAG = "adaaasas";
    /**
     * Request code for the runtime permission request, checked again in
     * onRequestPermissionsResult.
     */
    static final int REQUEST_CODE = 1;
    /**
     * Passed to TICManager.init in onCreate before any other manager call.
     */
    private static final int SDK_APP_ID = 0; // 腾讯云 SDKAppID
    /**
     * Read from the intent. The literal string "null" and an empty value both mean there is no
     * assistant teacher, which moves the student's own tile from slot 1 to slot 2.
     */
    private String assistantTeacher; // 辅导老师id
    /**
     * Course type from the intent, defaulting to 0. In initTrtc, values 1 and 5 keep the camera
     * and microphone off at entry.
     */
    private int courseSpec;
    /**
     * Parsed from the intent's "id" string. It is used as the classroom id, compared with the
     * groupId of incoming chat messages, and sent in every outgoing signal.
     */
    private int mRoomId; // 房间id
    /**
     * Kept current by the board callback's undo and redo status events, and only read when the
     * settings menu snapshot is built.
     */
    private boolean mCanUndo;
    private boolean mCanRedo;
    /**
     * Counts the tiles moved into videoViewLayout. It goes up when a tile is enlarged, down when
     * one is removed, and is passed to changeVideoSizeByCount to size the tiles that remain.
     */
    private int peopleNum; // 在视频区域显示的人数
    /**
     * These four flags mirror the settings menu. They are written by MySettingCallback and copied
     * into the menu snapshot each time it opens.
     */
    private boolean mEnableAudio = true;
    private boolean mEnableCamera = true;
    private boolean mEnableFrontCamera = true;
    private boolean mEnableAudioRouteSpeaker = true;
    private FrameLayout mBoardContainer;
    /**
     * Holds the file id returned by the last addImagesFile call from the menu.
     */
    private String mImgsFid;
    private TEduBoardController mBoard;
    private MySettingCallback mySettingCallback;
    private TICVideoRootView mTrtcRootView; // 小屏及大屏的根view
    private TRTCCloud mTrtcCloud; // SDK核心类
    private ImageView myVoiceState; // 语音状态图标
    private ImageView myVoiceState2; // 语音状态图标
    private TXCloudVideoView myVideoView; // 自己的视频view
    /**
     * True while the teacher lets the student publish. Mute and unmute commands only act while it
     * is true.
     */
    private boolean isVideoOpen; // 本地视频是否开启
    private RelativeLayout myVideoLayout; // 自己的布局
    private TICManager mTicManager; // 课堂管理器
    private TICMenuDialog moreDlg;
    private RecyclerView messageRecyclerView;
    private ClassMessageAdapter messageAdapter;
    private LinearLayout messageLayout;
    private ImageView ivMessageLayoutSwitch;
    private EditText messageEdit;
    private TextView tvRaiseHands;
    /**
     * Unread chat count for this room, shown on the red badge while the panel is closed. Opening
     * the panel resets it to 0.
     */
    private int messageCount;
    private TextView msgRedView;
    /**
     * Tracks whether the chat panel is shown, so incoming chat only raises the badge while the
     * panel is closed.
     */
    private boolean isMessageOpen;
    private MyBoardCallback mBoardCallback;
    /**
     * Set once the whiteboard finishes syncing its history. showSettingDialog refuses to open
     * until then.
     */
    private boolean mHistroyDataSyncCompleted;
    private ClassRoomDialog classRoomDialog;
    private SdkUtil util;
    /**
     * Set by the one-second timer when a press becomes a hand raise, so releasing the finger knows
     * to send the matching hand-down signal.
     */
    private boolean isLongClickModule;
    /**
     * A fresh Timer is created on each press and cancelled on release. A release within one second
     * therefore cancels the hand raise before it is sent.
     */
    private Timer timer;
    /**
     * Display width read once in onCreate and passed to changeVideoSizeByCount whenever the large
     * area is re-laid out.
     */
    private int screenWidth;
    private RelativeLayout videoViewLayout;
    /**
     * Last known microphone state of each non-main-teacher user, with "1" for on and "0" for off.
     * It lets a video tile that appears later show the correct icon.
     */
    private HashMap<String, String> voiceStateMap = new HashMap<>();
    /**
     * Set when the teacher ends the lesson. quitClass then adds the type and selectData extras so
     * MainActivity receives the selection again.
     */
    private boolean isLiveExit; // 直播间是否退出（判定是否刷新数据）
    /**
     * Microphone state of the main teacher, which is kept apart from voiceStateMap. It starts
     * true, so the teacher is shown as unmuted until an audio event says otherwise.
     */
    private boolean teacherAvailable = true;
    private String mainTeacher;
    /**
     * Every user whose video has become available is appended here, and the whole list is sent to
     * the profile lookup each time.
     */
    private List<String> userIdList = new ArrayList<>();  // 保存上课人员的Id
    /**
     * Parsed from the intent's "selectData" string and passed back to MainActivity as a string
     * when the lesson ends.
     */
    private JSONObject selectObj;
    private boolean isReceiverRegistered; // initTrtc registers broadcastReceiver once the permissions are granted

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before setContentView because window features must be
        // requested before content is added.
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setDefaultScreenOrientation(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        try {
            Log.e(TAG, "StudyMainActivity onCreate");
            Window window = getWindow();
            // Full screen, plus a translucent navigation bar, so the video and board use the whole
            // landscape display.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 软键盘弹出时平移窗口
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // 沉浸式模式
            View decorView = window.getDecorView();
            // Hides the status bar and keeps the layout stable when system bars change. initView
            // later adds immersive and hide-navigation flags through the window attributes.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);

            setContentView(R.layout.activity_study_main);

            // 适配刘海屏
            LinearLayout linearLayout = findViewById(R.id.manage_layout);
            // The width of the side manage_layout is used as a margin to clear a notch on
            // pre-Android-9 devices. Each vendor branch below only changes it when that vendor's
            // helper reports a notch.
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            // On Android 9 and above, the window is kept out of the cutout area through the
            // platform API, and the side layout keeps its XML width.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // android 9.0及以上
                WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                // 不使用刘海区域绘制
                windowLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                        .LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                window.setAttributes(windowLayoutParams);
            } else {
                // Vendor detection comes from SdkUtil.getManufactor. A vendor other than the four
                // listed leaves the layout width unchanged.
                String manufactor = SdkUtil.getManufactor();
                if ("miui".equals(manufactor)) { // 小米
                    if (SdkUtil.isNotch()) {
                        params.width = SdkUtil.getNotchHeight(this);
                        linearLayout.setLayoutParams(params);
                    }
                } else if ("emui".equals(manufactor)) { // 华为
                    if (SdkUtil.hasNotchAtHuawei(this)) {
                        // Uses the second element of the array returned by the Huawei notch-size
                        // helper as the width.
                        params.width = SdkUtil.getNotchSizeAtHuawei(this)[1];
                        linearLayout.setLayoutParams(params);
                    }

                } else if ("oppo".equals(manufactor)) { // OPPO
                    if (SdkUtil.hasNotchAtOPPO(this)) {
                        // A fixed 80 in raw pixels. The vivo branch below converts 27dp to pixels
                        // instead.
                        params.width = 80;
                        linearLayout.setLayoutParams(params);
                    }

                } else if ("vivo".equals(manufactor)) { // VIVO
                    if (SdkUtil.hasNotchAtVivo(this)) {
                        //需要dp->px
                        params.width = SizeUtils.dp2px(27);
                        linearLayout.setLayoutParams(params);
                    }
                }
            }

            Intent intent = getIntent();
            String id = intent.getStringExtra("id");
            String className = intent.getStringExtra("className");
            String endTime = intent.getStringExtra("endTime");
            String selectData = intent.getStringExtra("selectData");
            assistantTeacher = intent.getStringExtra("assistantTeacher");
            courseSpec = intent.getIntExtra("courseSpec", 0);
            // A missing or malformed selectData makes this constructor throw. The outer catch only
            // shows a toast, so the rest of setup, including the permission check and joining the
            // room, is skipped.
            selectObj = new JSONObject(selectData);
            mainTeacher = intent.getStringExtra("mainTeacher");

            ((TextView) findViewById(R.id.tv_room_id)).setText(className);
            ((TextView) findViewById(R.id.tv_class_time)).setText("下课时间：" + endTime);

            // The intent id must be a decimal integer. Otherwise parseInt throws and setup stops
            // in the same catch.
            mRoomId = Integer.parseInt(id);

            screenWidth = getWindowManager().getDefaultDisplay().getWidth();

            util = new SdkUtil();

            // The manager is a shared singleton. init must run before getBoardController, which
            // supplies mBoard, the controller used by the board view and the settings menu.
            mTicManager = TICManager.getInstance();
            mTicManager.init(this, SDK_APP_ID);
            mBoard = mTicManager.getBoardController();

            // initView runs first because it sets videoViewLayout and the click listeners, which
            // the video-tile callbacks wired in initTrtc use.
            initView();
            // 检查必要的权限
            if (checkCameraAndMicPermission()) {
                // 初始化trtc
                initTrtc();
                // 进入房间
                joinClass();
                // 监听IM消息
                mTicManager.addIMMessageListener(ticMessageListener);
                // 监听上课人员事件
                mTicManager.addEventListener(ticEventListener);
            }
        } catch (Exception e) {
            // Any failure during setup is reported only as a toast, and the activity stays open in
            // whatever state it reached.
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * Removes the large-area tile showing userId. It scans videoViewLayout for the first child
     * whose video view carries that user id, clears the id, hides its icons and the tile,
     * decrements peopleNum and removes it. Removing it starts the layout's DISAPPEARING
     * transition, whose end handler in initView puts the view back into the root view. If no tile
     * matches, nothing changes. Every child is cast to RelativeLayout.
     */
    private void updateMaxViewToMinView(String userId) {
        try {
            int index = videoViewLayout.getChildCount();
            for (int i = 0; i < index; i++) {
                RelativeLayout miniView = (RelativeLayout) videoViewLayout.getChildAt(i);
                TXCloudVideoView txCloudVideoView = miniView.findViewById(R.id.txvideo_view);
                if (txCloudVideoView != null && txCloudVideoView.getUserId() != null) {
                    if (txCloudVideoView.getUserId().equals(userId)) {
                        txCloudVideoView.setUserId(null);
                        miniView.findViewById(R.id.iv_voice_state).setVisibility(View.GONE);
                        miniView.findViewById(R.id.iv_voice_state2).setVisibility(View.GONE);
                        miniView.setVisibility(View.GONE);
                        peopleNum--;
                        videoViewLayout.removeViewAt(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup stops local preview and capture, detaches the board view, removes both listeners
        // from the shared manager, and unregisters the receiver only if initTrtc registered it.
        super.onDestroy();
        Log.e(TAG, "StudyMainActivity onDestroy");
        unInitTrtc();
        removeBoardView();
        // The listeners are removed because TICManager is a singleton that would otherwise keep
        // calling into this finished activity.
        mTicManager.removeIMMessageListener(ticMessageListener);
        mTicManager.removeEventListener(ticEventListener);
        if (isReceiverRegistered) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Wires the view listeners, the chat list, and the large video area and its transitions. It
     * runs before initTrtc, so every field set here exists when the video callbacks fire.
     */
    private void initView() {
        findViewById(R.id.module).setOnClickListener(onViewClick);
        findViewById(R.id.iv_room_back_button).setOnClickListener(onViewClick);
        findViewById(R.id.iv_raise_hands).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press-and-hold raise hand. ACTION_DOWN schedules a task for one second later; if
                // the finger is still down then, the task sends ACTION_LIVE_HANDUP and posts arg1
                // = 1 to mHandler to show the label. ACTION_UP sends ACTION_LIVE_HANDOFF and posts
                // arg1 = 2 only if that happened, and it always cancels the timer.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    isLongClickModule = true;
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", SPStaticUtils.getString("UserName"));
                                    jsonObject.put("userId", SPStaticUtils.getString("UserID"));
                                    jsonObject.put("groupId", mRoomId);
                                    sendCustomMessage("ACTION_LIVE_HANDUP", jsonObject.toString().getBytes());
                                    // The TimerTask runs on the timer's own thread, so the label
                                    // change is handed to mHandler instead of touching the view
                                    // directly.
                                    Message message = mHandler.obtainMessage();
                                    message.arg1 = 1;
                                    mHandler.sendMessage(message);
                                } catch (Exception e) {
                                    ToastUtils.showShort(e.getMessage());
                                }
                            }
                        }, 1000);
                        break;
                    case MotionEvent.ACTION_UP:
                        try {
                            if (isLongClickModule) {
                                isLongClickModule = false;
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", SPStaticUtils.getString("UserName"));
                                jsonObject.put("userId", SPStaticUtils.getString("UserID"));
                                jsonObject.put("groupId", mRoomId);
                                sendCustomMessage("ACTION_LIVE_HANDOFF", jsonObject.toString().getBytes());
                                Message message = mHandler.obtainMessage();
                                message.arg1 = 2;
                                mHandler.sendMessage(message);
                            }
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(e.getMessage());
                        }
                        break;
                }
                // Returning true consumes the touch, so the view keeps receiving the stream of
                // events that ends with ACTION_UP.
                return true;
            }
        });
        findViewById(R.id.tv_memu).setOnClickListener(onViewClick);
        findViewById(R.id.btn_send).setOnClickListener(onViewClick);
        findViewById(R.id.iv_chat_close).setOnClickListener(onViewClick);
        tvRaiseHands = findViewById(R.id.tv_raise_hands);
        msgRedView = findViewById(R.id.red_not_view);
        messageEdit = findViewById(R.id.et_message_input);
        messageRecyclerView = findViewById(R.id.recyclerview_message);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new ClassMessageAdapter(this);
        messageRecyclerView.setAdapter(messageAdapter);
        ivMessageLayoutSwitch = findViewById(R.id.iv_message_layout_switch);
        ivMessageLayoutSwitch.setOnClickListener(onViewClick);
        messageLayout = findViewById(R.id.message_layout);
        videoViewLayout = findViewById(R.id.video_view_layout);
        videoViewLayout.setOnClickListener(onViewClick);
        // CHANGING animation is enabled so the remaining tiles animate to their new sizes when one
        // is added or removed.
        videoViewLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        videoViewLayout.getLayoutTransition().addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup parent, View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup parent, View view, int transitionType) {
                // Only a tile leaving the large area is handled. Its tag holds the slot index in
                // mTrtcRootView. The small-tile decorations are restored, and if the view no
                // longer has a parent it is put back into that slot, then the remaining large
                // tiles are resized for the current peopleNum.
                if (transitionType == LayoutTransition.DISAPPEARING) {
                    try {
                        int uid = Integer.parseInt(view.getTag() + "");
                        view.findViewById(R.id.tv_user_name).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.iv_voice_state).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.iv_voice_state2).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.full_screen_layout).setVisibility(View.GONE);
                        if (view.getParent() == null) {
                            mTrtcRootView.addTXCloudVideoView(((RelativeLayout) view), uid);
                            int layoutHeight = videoViewLayout.getHeight();
                            util.changeVideoSizeByCount(videoViewLayout, screenWidth, layoutHeight, peopleNum);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "EndTransition Error: " + e.getMessage());
                    }
                }
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams pa = window.getAttributes();
        // Adds immersive and hide-navigation flags through the window attributes, alongside the
        // decor-view flags set in onCreate.
        pa.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(pa);
    }

    /**
     * Gets the RTC object from the manager. If it exists, this method wires tile enlargement,
     * binds the student's own tile and optionally starts camera and microphone. In every case it
     * then registers the receiver for account state broadcasts. It is called from onCreate or from
     * onRequestPermissionsResult, once per grant.
     */
    private void initTrtc() {
        // 获取TRTC对象
        mTrtcCloud = mTicManager.getTRTCCloud();
        if (mTrtcCloud != null) {
            mTrtcRootView = findViewById(R.id.trtc_root_view);
            mTrtcRootView.setOnVideoItemClickListener(new TICVideoRootView.OnVideoItemClickListener() {
                @Override
                public void onVideoItemClick(View view) {
                    // 把当前视频画面从少变多 addView前判断
                    RelativeLayout miniView = ((RelativeLayout) view);
                    TXCloudVideoView txCloudVideoView = miniView.findViewById(R.id.txvideo_view);
                    // Empty slots may have no user id, or the literal string "null", and both are
                    // skipped.
                    if (!TextUtils.isEmpty(txCloudVideoView.getUserId()) && !"null".equals(txCloudVideoView.getUserId())) {
                        if (peopleNum < 8) {
                            peopleNum++;
                            int uid = Integer.parseInt(view.getTag() + "");
                            mTrtcRootView.removeView(view);
                            mTrtcRootView.addView(new android.view.View(StudyMainActivity.this), uid);
                            videoViewLayout.addView(view);
                            view.findViewById(R.id.tv_user_name).setVisibility(View.GONE);
                            view.findViewById(R.id.iv_voice_state).setVisibility(View.GONE);
                            view.findViewById(R.id.iv_voice_state2).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.full_screen_layout).setVisibility(View.VISIBLE);
                            // In the large area the tile's click listener changes to
                            // onVideoItemClick, so tapping it again shrinks it back.
                            view.setOnClickListener(onVideoItemClick);
                            int layoutHeight = videoViewLayout.getHeight();
                            util.changeVideoSizeByCount(videoViewLayout, screenWidth, layoutHeight, peopleNum);
                        }
                    }
                }
            });

            String userId = SPStaticUtils.getString("UserID");
            mTrtcRootView.setUserId(userId);

            // Binds the student's own tile before the camera starts, because startLocalVideo
            // renders into myVideoView and shows myVideoLayout.
            initVideoView();

            // 打开摄像头：courseSpec 为 1 或 5 时不开启
            if (courseSpec != 1 && courseSpec != 5) {
                // Outside courseSpec 1 and 5, the student starts publishing. Otherwise isVideoOpen
                // stays false, so the camera and microphone stay off and mute commands are ignored
                // until the teacher sends ACTION_LIVE_STU_ON.
                isVideoOpen = true;
                startLocalVideo(true);
                enableAudioCapture(true);
            }
        }
        // Registered even when no RTC object was obtained. The flag below lets onDestroy
        // unregister only when registration happened.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MessageService.IM_MESSAGE_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);
        isReceiverRegistered = true;
    }

    // 判断大窗口是否自己
    private boolean maxWindowIsMy() {
        try {
            int index = videoViewLayout.getChildCount();
            for (int i = 0; i < index; i++) {
                RelativeLayout miniView = (RelativeLayout) videoViewLayout.getChildAt(i);
                TXCloudVideoView txCloudVideoView = miniView.findViewById(R.id.txvideo_view);
                if (txCloudVideoView.getUserId().equals(SPStaticUtils.getString("UserID"))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
        return false;
    }

    // 反初始化
    private void unInitTrtc() {
        if (mTrtcCloud != null) {
            mTrtcCloud.stopLocalPreview();
            enableAudioCapture(false);
        }
    }

    /**
     * Picks the student's own tile. Slot 0 is the main teacher and slot 1 the assistant teacher,
     * as in onTICUserVideoAvailable, so the student uses slot 1 when there is no assistant teacher
     * and slot 2 otherwise. The tile is labelled, its voice icons are cached for later state
     * changes, and its video view is tagged with the student's UserID.
     */
    private void initVideoView() {
        try {
            if ("null".equals(assistantTeacher) || TextUtils.isEmpty(assistantTeacher)) {
                myVideoLayout = mTrtcRootView.getCloudVideoViewByIndex(1);
            } else {
                myVideoLayout = mTrtcRootView.getCloudVideoViewByIndex(2);
            }
            TextView loginUserText = myVideoLayout.findViewById(R.id.tv_user_name);
            TextView tv_user_name2 = myVideoLayout.findViewById(R.id.tv_user_name2);
            loginUserText.setText("我");
            tv_user_name2.setText("我");
            myVideoLayout.findViewById(R.id.iv_voice_state).setVisibility(View.VISIBLE);
            myVideoLayout.findViewById(R.id.iv_voice_state2).setVisibility(View.VISIBLE);
            myVideoView = myVideoLayout.findViewById(R.id.txvideo_view);
            myVoiceState = myVideoLayout.findViewById(R.id.iv_voice_state);
            myVoiceState2 = myVideoLayout.findViewById(R.id.iv_voice_state2);
            String userId = SPStaticUtils.getString("UserID");
            myVideoView.setUserId(userId); // 设置UserID
            myVideoView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    // 开关摄像头
    private void startLocalVideo(boolean isStart) {
        if (mTrtcCloud != null) {
            if (isStart) {
                mTrtcCloud.startLocalPreview(mEnableFrontCamera, myVideoView);
                mTrtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                myVideoLayout.setVisibility(View.VISIBLE);
            } else {
                mTrtcCloud.stopLocalPreview();
                myVideoLayout.setVisibility(View.GONE);
            }
        }
    }

    // 开关声音
    private void enableAudioCapture(boolean isOpen) {
        if (mTrtcCloud != null) {
            if (isOpen) {
                mTrtcCloud.startLocalAudio();
            } else {
                mTrtcCloud.stopLocalAudio();
            }
        }
    }

    // 加入白板
    void addBoardView() {
        mBoardContainer = findViewById(R.id.board_view_container);
        View boardView = mBoard.getBoardRenderView();
        mBoard.setDrawEnable(false);
        boardView.setBackgroundColor(Color.parseColor("#121424"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBoardContainer.addView(boardView, layoutParams);
        mBoard.showVideoControl(false);
    }


    // 移除白板
    private void removeBoardView() {
        if (mBoard != null) {
            View boardView = mBoard.getBoardRenderView();
            if (mBoardContainer != null && boardView != null) {
                mBoardContainer.removeView(boardView);
            }
        }
    }

    /**
     * Called through the board callback when history sync finishes. It opens the way to the
     * settings menu.
     */
    private void onTEBHistroyDataSyncCompleted() {
        mHistroyDataSyncCompleted = true;
        Log.e(TAG, "历史数据同步完成");
    }

    @Override
    public void onBackPressed() {
        showNormalDialog();
    }

    /**
     * The dialog and its listener are created on first use and reused. Confirming runs quitClass.
     */
    private void showNormalDialog() {
        if (classRoomDialog == null) {
            classRoomDialog = new ClassRoomDialog(this);
            classRoomDialog.setOnDialogClickListener(new ClassRoomDialog.OnDialogClickListener() {
                @Override
                public void onClick() {
                    quitClass();
                }
            });
        }
        classRoomDialog.show("确定退出教室吗？");
    }

    // 进入房间
    private void joinClass() {
        // 1.监听白板各类回调
        mBoardCallback = new MyBoardCallback(this);

        // 2.自定义参数
        TEduBoardController.TEduBoardInitParam initBoardParam = new TEduBoardController.TEduBoardInitParam();
        initBoardParam.smoothLevel = 0;

        // 3.封装白板对象
        TICClassroomOption ticClassroomOption = new TICClassroomOption();
        ticClassroomOption.classId = mRoomId;
        ticClassroomOption.boardCallback = mBoardCallback; // 把回调传到课堂中
        ticClassroomOption.boardInitPara = initBoardParam; // 把自定义参数设置到课堂

        // 4.创建白板
        mTicManager.joinClassroom(ticClassroomOption, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e(TAG, "进入课堂成功:" + mRoomId);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", SPStaticUtils.getString("UserName"));
                    jsonObject.put("userId", SPStaticUtils.getString("UserID"));
                    jsonObject.put("groupId", mRoomId);
                    sendCustomMessage("ACTION_LIVE_STU_IN", jsonObject.toString().getBytes());
                } catch (Exception e) {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "roomId=" + mRoomId + " err=" + errCode + " msg=" + errMsg);
                ToastUtils.showShort(errMsg);
            }
        });
    }

    // 退出房间
    private void quitClass() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", SPStaticUtils.getString("UserName"));
            jsonObject.put("userId", SPStaticUtils.getString("UserID"));
            jsonObject.put("groupId", mRoomId);
            sendCustomMessage("ACTION_LIVE_STU_EXIT", jsonObject.toString().getBytes());
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        } finally {
            mTicManager.quitClassroom(false, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object o) {
                    Log.e(TAG, "quitClassroom#onSuccess: " + o);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Log.e(TAG, "quitClassroom#onError:" + "errCode = " + errCode + " description = " + errMsg);
                }
            });

            // pageIndex 1 is always sent. type "0" and selectData are added only when the teacher
            // closed the room.
            Intent intent = new Intent();
            intent.putExtra("pageIndex", 1);
            if (isLiveExit) {
                intent.putExtra("type", "0");
                intent.putExtra("selectData", selectObj + "");
            }
            intent.setClass(StudyMainActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only group custom messages change state. The other kinds are logged. Each custom payload is
     * parsed as JSON before the action is matched, so a payload that is not JSON throws, shows a
     * toast, and is ignored.
     */
    private TICManager.TICMessageListener ticMessageListener = new TICManager.TICMessageListener() {
        @Override
        public void onTICRecvTextMessage(String senderId, String text) {
            Log.e(TAG, String.format("[%s]（C2C）说: %s", senderId, text));
        }

        @Override
        public void onTICRecvCustomMessage(String senderId, byte[] data) {
            Log.e(TAG, String.format("[%s]（C2C:Custom）说: %s", senderId, new String(data)));
        }

        @Override
        public void onTICRecvGroupTextMessage(String senderId, String text) {
            Log.e(TAG, String.format("[%s]（Group:Custom）说: %s", senderId, text));
        }

        @Override
        public void onTICRecvGroupCustomMessage(String senderId, String action, byte[] data) {
            try {
                String sData = new String(data);
                JSONObject jsonObject = new JSONObject(sData);
                if ("ACTION_LIVE_MUTE_ALL_AUDIO".equals(action)) { // 老师全体禁言
                    // A room-wide mute only affects a student who is currently publishing. The
                    // voice icons are switched by hand because enableAudioCapture does not touch
                    // them.
                    if (isVideoOpen) {
                        enableAudioCapture(false);
                        myVoiceState.setImageResource(R.mipmap.ico_voice_close);
                        myVoiceState2.setImageResource(R.mipmap.ico_voice_close);
                        ToastUtils.showShort("您已被老师禁言");
                    }
                } else if ("ACTION_LIVE_FREE_ALL_AUDIO".equals(action)) { // 老师解除全体禁言
                    if (isVideoOpen) {
                        enableAudioCapture(true);
                        myVoiceState.setImageResource(R.mipmap.ico_voice_open);
                        myVoiceState2.setImageResource(R.mipmap.ico_voice_open);
                        ToastUtils.showShort("您被老师解除禁言");
                    }
                } else if ("MSG_LIVE_DISGUSS".equals(action)) {// 在一个班群组发送消息
                    // groupId must parse as an integer. Only messages for this room are added and
                    // counted, but the list scrolls to its end for every chat message.
                    int groupId = Integer.parseInt(jsonObject.getString("groupId"));
                    if (groupId == mRoomId) {
                        messageAdapter.addMessage(sData);
                        messageCount++;
                    }
                    messageRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
                    // The badge shows messageCount. For example, three messages arriving while the
                    // panel is closed show 3 until the panel is opened.
                    if (!isMessageOpen) {
                        msgRedView.setVisibility(View.VISIBLE);
                        msgRedView.setText(messageCount + "");
                    }
                } else if ("ACTION_LIVE_TEACHER_IN".equals(action)) { // 老师进入房间回应
                    // Replies to a teacher who joins after the student, so that teacher also
                    // learns the student is present.
                    JSONObject newJsonObject = new JSONObject();
                    newJsonObject.put("name", SPStaticUtils.getString("UserName"));
                    newJsonObject.put("userId", SPStaticUtils.getString("UserID"));
                    newJsonObject.put("groupId", mRoomId);
                    sendCustomMessage("ACTION_LIVE_STU_IN", newJsonObject.toString().getBytes());
                } else if ("ACTION_LIVE_STU_ON".equals(action)) {
                    String userId = jsonObject.getString("userId");
                    // Commands aimed at one student carry a userId and act only when it matches
                    // the stored UserID. Others ignore them.
                    if (userId.equals(SPStaticUtils.getString("UserID"))) {
                        // The teacher puts the student on stage: video is unmuted, the microphone
                        // turned on, the preview restarted, and isVideoOpen set so later mute
                        // commands apply.
                        mTrtcCloud.muteLocalVideo(false);
                        myVoiceState.setImageResource(R.mipmap.ico_voice_open);
                        myVoiceState2.setImageResource(R.mipmap.ico_voice_open);
                        enableAudioCapture(true);
                        ToastUtils.showShort("您已被老师打开视频");
                        startLocalVideo(true);
                        isVideoOpen = true;
                    }
                } else if ("ACTION_LIVE_STU_OFF".equals(action)) {
                    String userId = jsonObject.getString("userId");
                    if (userId.equals(SPStaticUtils.getString("UserID"))) {
                        mTrtcCloud.muteLocalVideo(true);
                        enableAudioCapture(false);
                        ToastUtils.showShort("您已被老师关闭视频");
                        startLocalVideo(false);
                        isVideoOpen = false;
                        // If the student's own tile was enlarged, it also leaves the large area,
                        // and its disappearing transition puts the view back in its slot.
                        if (maxWindowIsMy()) {
                            peopleNum--;
                            videoViewLayout.removeView(myVideoLayout);
                        }
                    }
                } else if ("ACTION_LIVE_FREE_STU_AUDIO".equals(action)) {
                    String userId = jsonObject.getString("userId");
                    if (userId.equals(SPStaticUtils.getString("UserID"))) {
                        if (isVideoOpen) {
                            enableAudioCapture(true);
                            myVoiceState.setImageResource(R.mipmap.ico_voice_open);
                            myVoiceState2.setImageResource(R.mipmap.ico_voice_open);
                            ToastUtils.showShort("您被老师解除禁言");
                        }
                    }
                } else if ("ACTION_LIVE_MUTE_STU_AUDIO".equals(action)) {
                    String userId = jsonObject.getString("userId");
                    if (userId.equals(SPStaticUtils.getString("UserID"))) {
                        if (isVideoOpen) {
                            enableAudioCapture(false);
                            myVoiceState.setImageResource(R.mipmap.ico_voice_close);
                            myVoiceState2.setImageResource(R.mipmap.ico_voice_close);
                            ToastUtils.showShort("您已被老师禁言");
                        }
                    }
                } else if ("ACTION_LIVE_KICKOUT_STU".equals(action)) {
                    // Being removed by the teacher reuses quitClass, which announces the exit and
                    // returns to MainActivity.
                    String userId = jsonObject.getString("userId");
                    if (userId.equals(SPStaticUtils.getString("UserID"))) {
                        ToastUtils.showShort("您已被老师请出教室");
                        quitClass();
                    }
                } else if ("ACTION_LIVE_TEACHER_EXIT".equals(action)) {
                    // isLiveExit is set before the delayed quit, so quitClass hands selectData
                    // back to MainActivity. The 1.5-second delay lets the toast appear before the
                    // screen closes.
                    isLiveExit = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort("直播间已关闭");
                            quitClass();
                        }
                    }, 1500);
                }
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        }

        @Override
        public void onTICRecvMessage(TIMMessage msg) {
            handleTimElement(msg);
        }
    };

    /**
     * 处理TIMMessage消息
     */
    private void handleTimElement(TIMMessage msg) {
        for (int j = 0; j < msg.getElementCount(); ++j) {
            TIMElem elem = msg.getElement(j);
            switch (elem.getType()) {
                case Text:
                    Log.e(TAG, "This is Text message.");
                    break;
                case Custom:
                    Log.e(TAG, "This is Custom message.");
                    break;
                case GroupTips:
                    Log.e(TAG, "This is GroupTips message.");
                    break;
                default:
                    Log.e(TAG, "This is other message");
                    break;
            }
        }
    }

    // 群消息
    private void sendGroupMessage(String msg) {
        mTicManager.sendGroupTextMessage(msg, new TICManager.TICCallback() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "sendGroupMessage##" + "onError##" + errMsg);
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    // 群自定义消息
    private void sendGroupMessage(byte[] msg) {
        mTicManager.sendGroupCustomMessage(msg, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e(TAG, "[我]说: " + new String(msg));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "sendGroupMessage##" + "onError##" + errMsg);
            }
        });
    }

    // 发送信令
    private void sendCustomMessage(String action, byte[] msg) {
        mTicManager.sendCustomMessage(action, msg, new TICManager.TICCallback() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "sendCustomMessage##" + "onError##" + errMsg);
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    /**
     * Android 6.0 以上需要动态申请权限
     */
    protected boolean checkCameraAndMicPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> permissions = new ArrayList<>();
        if (!checkPermissionAudioRecorder()) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!checkPermissionCamera()) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (!checkPermissionStorage()) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissions.size() < 1) {
            return true;
        }
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    private boolean checkPermissionAudioRecorder() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionCamera() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionStorage() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            boolean isLackPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        Log.e(TAG, permissions[i] + " 权限未申请");
                        isLackPermission = true;
                    }
                }
            }
            if (!isLackPermission) {
                // 初始化trtc
                initTrtc();
                // 进入房间
                joinClass();
                // 监听IM消息
                mTicManager.addIMMessageListener(ticMessageListener);
                // 监听上课人员事件
                mTicManager.addEventListener(ticEventListener);
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 上下课广播
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle1 = intent.getExtras();
                String state = bundle1.getString("state");
                if (!TextUtils.isEmpty(state)) {
                    switch (Integer.parseInt(state)) {
                        case 4:
                            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
                            quitClass();
                            break;
                        case 5:
                            ToastUtil.toastLongMessage("账号已过期，请重新登录");
                            break;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "MainActivity broadcastReceiver Error: " + e.getMessage());
            }
        }
    };

    // 显示ui设置对话框
    private void showSettingDialog() {
        if (!mHistroyDataSyncCompleted) {
            Log.e(TAG, "请在历史数据同步完成后开始测试");
            return;
        }

        // 初始化一次弹窗
        if (mySettingCallback == null) {
            mySettingCallback = new MySettingCallback();
        }
        if (moreDlg == null) {
            moreDlg = new TICMenuDialog(StudyMainActivity.this, mySettingCallback);
        }

        TICMenuDialog.SettingCacheData cacheData = new TICMenuDialog.SettingCacheData();
        cacheData.AudioEnable = mEnableAudio;// 离开页面缓存麦克风
        cacheData.AudioRoute = mEnableAudioRouteSpeaker;// 离开页面缓存声音道
        cacheData.CameraEnable = mEnableCamera;// 离开页面缓存摄像头
        cacheData.CameraFront = mEnableFrontCamera;// 离开页面缓存前后置
        cacheData.isDrawEnable = mBoard.isDrawEnable();// 离开页面缓存涂鸦
        cacheData.isSynDrawEnable = mBoard.isDataSyncEnable();//离开页面缓存涂鸦同步
        cacheData.isHandwritingEnable = mBoard.isHandwritingEnable();// 离开页面缓存手写识别
        cacheData.ToolType = mBoard.getToolType(); // 离开页面画笔工具
        cacheData.BrushThin = mBoard.getBrushThin();// 离开页面画笔粗细
        cacheData.BrushColor = mBoard.getBrushColor().toInt(); // 离开页面画笔颜色
        cacheData.TextColor = mBoard.getTextColor().toInt(); // 离开页面文本颜色
        cacheData.BackgroundColor = mBoard.getBackgroundColor().toInt(); // 离开页面区域背景颜色
        cacheData.GlobalBackgroundColor = mBoard.getGlobalBackgroundColor().toInt(); // 离开页面区全局背景颜色
        cacheData.TextSize = mBoard.getTextSize(); // 离开页面文本大小
        cacheData.ScaleSize = mBoard.getBoardScale(); // 离开页面显示比例
        cacheData.ratio = mBoard.getBoardRatio(); // 离开页面画板比例
        cacheData.FitMode = mBoard.getBoardContentFitMode(); // 离开页面画板布局方式
        cacheData.TextStyle = mBoard.getTextStyle(); // 离开页面文本风格
        cacheData.canRedo = mCanRedo;
        cacheData.canUndo = mCanUndo;
        cacheData.currentBoardId = mBoard.getCurrentBoard();
        cacheData.boardIds = mBoard.getBoardList();
        cacheData.currentFileId = mBoard.getCurrentFile();
        cacheData.files = mBoard.getFileInfoList();
        moreDlg.show(cacheData);
    }

    // ********************************************************* 白板回调 **********************************************************

    private class MyBoardCallback implements TEduBoardController.TEduBoardCallback {
        WeakReference<StudyMainActivity> mActivityRef;

        MyBoardCallback(StudyMainActivity activity) {
            Log.e(TAG, "MyBoardCallback");
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTEBError(int code, String msg) {
            Log.e(TAG, "onTEBError:" + code + "|" + msg);
        }

        @Override
        public void onTEBWarning(int code, String msg) {
            Log.e(TAG, "onTEBWarning:" + code + "|" + msg);
        }

        @Override
        public void onTEBInit() {
            Log.e(TAG, "onTEBInit");
            // Adding the board view waits for this event so the render view exists when it is
            // attached.
            StudyMainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.addBoardView();
            }
        }

        @Override
        public void onTEBHistroyDataSyncCompleted() {
            Log.e(TAG, "onTEBHistroyDataSyncCompleted");
            StudyMainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.onTEBHistroyDataSyncCompleted();
            }
        }

        @Override
        public void onTEBSyncData(String data) {
            Log.e(TAG, "onTEBSyncData data = " + data);
        }

        @Override
        public void onTEBAddBoard(List<String> boardIds, String currentBoardId) {
            Log.e(TAG, "onTEBAddBoard:" + currentBoardId);
        }

        @Override
        public void onTEBDeleteBoard(List<String> boardIds, String currentBoardId) {
            Log.e(TAG, "onTEBDeleteBoard:" + currentBoardId + "|" + boardIds);
        }

        @Override
        public void onTEBGotoBoard(String boardId, String backgroundH5Url) {
            Log.e(TAG, "onTEBGotoBoard:" + backgroundH5Url + "|" + boardId);
        }

        @Override
        public void onTEBGotoStep(int stepIndex, int totalStepNum) {
            Log.e(TAG, "onTEBGotoStep:" + stepIndex + "|" + totalStepNum);
        }

        @Override
        public void onTEBRectSelected() {
            Log.e(TAG, "onTEBRectSelected:");
        }

        @Override
        public void onTEBRefresh() {
            Log.e(TAG, "onTEBRefresh:");
        }

        @Override
        public void onTEBDeleteFile(String fileID) {
            Log.e(TAG, "onTEBDeleteFile fileId = " + fileID);
        }

        @Override
        public void onTEBSwitchFile(String currentFileId) {
            Log.e(TAG, "onTEBSwitchFile fileId = " + currentFileId);
        }

        @Override
        public void onTEBAddTranscodeFile(String fileName) {
            Log.e(TAG, "onTEBAddTranscodeFile:" + fileName);
        }

        @Override
        public void onTEBUndoStatusChanged(boolean canUndo) {
            Log.e(TAG, "onTEBUndoStatusChanged canUndo = " + canUndo);
            // Only stores the value, which the next menu snapshot picks up.
            StudyMainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.mCanUndo = canUndo;
            }
        }

        @Override
        public void onTEBRedoStatusChanged(boolean canredo) {
            Log.e(TAG, "onTEBRedoStatusChanged canredo = " + canredo);
            StudyMainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.mCanRedo = canredo;
            }
        }

        @Override
        public void onTEBFileUploadProgress(String name, int status, int currentBytes, int totalBytes, float percent) {
            Log.e(TAG, "onTEBFileUploadProgress:" + name + " percent:" + percent);
        }

        @Override
        public void onTEBFileUploadStatus(String id, int retCode, int error, String msg) {
            Log.e(TAG, "onTEBFileUploadStatus:" + id + " status:" + retCode);
        }

        @Override
        public void onTEBFileTranscodeProgress(String fileId, String url, String fileName, TEduBoardController.TEduBoardTranscodeFileResult result) {
            Log.e(TAG, "onTEBFileTranscodeProgress");
        }

        @Override
        public void onTEBH5FileStatusChanged(String url, int retCode) {
            Log.e(TAG, "onTEBH5FileStatusChanged");
        }

        @Override
        public void onTEBAddImagesFile(String fileId) {
            Log.e(TAG, "onTEBAddImagesFile:" + fileId);
            // Fetches info for the newly added image file. The returned value is not used.
            mActivityRef.get().mBoard.getFileInfo(fileId);
        }

        @Override
        public void onTEBVideoStatusChanged(String videoId, int liveStatus, float duration, float currentTime) {
            Log.e(TAG, "onTEBVideoStatusChanged:" + videoId + " | " + liveStatus + "|" + duration);
        }

        @Override
        public void onTEBSnapshot(String boardId, int pageIndex, String data) {
            Log.e(TAG, "onTEBSnapshot:" + boardId + " | " + pageIndex + "|" + data);
        }

        @Override
        public void onTEBImageStatusChanged(String id, String url, int status) {
            Log.e(TAG, "onTEBImageStatusChanged:" + id + "|" + url + "|" + status);
        }

        @Override
        public void onTEBSetBackgroundImage(String url) {
            Log.e(TAG, "onTEBSetBackgroundImage:" + url);
        }

        @Override
        public void onTEBAddImageElement(String imageUrl) {
            Log.e(TAG, "onTEBAddImageElement:" + imageUrl);
        }

        @Override
        public void onTEBBackgroundH5StatusChanged(String id, String url, int status) {
            Log.e(TAG, "onTEBBackgroundH5StatusChanged:" + id + " url:" + url + " status:" + status);
        }
    }

    // ********************************************************* 设置回调 **********************************************************

    private class MySettingCallback implements TICMenuDialog.IMoreListener {
        @Override
        public void onEnableAudio(boolean enable) {
            mEnableAudio = enable;
            enableAudioCapture(mEnableAudio);
        }

        @Override
        public void onSwitchAudioRoute(boolean route) {
            // true sends audio to the speaker and false to the earpiece.
            mEnableAudioRouteSpeaker = route;
            mTrtcCloud.setAudioRoute(mEnableAudioRouteSpeaker ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        }

        @Override
        public void onEnableCamera(boolean enable) {
            mEnableCamera = enable;
            startLocalVideo(mEnableCamera);
        }

        @Override
        public void onSwitchCamera(boolean frontCamera) {
            // switchCamera toggles the camera without taking a side, so the flag only records what
            // the menu chose.
            mEnableFrontCamera = frontCamera;
            mTrtcCloud.switchCamera();
        }

        @Override
        public void onSetDrawEnable(boolean enable) {
            mBoard.setDrawEnable(enable);
        }

        @Override
        public void onSyncDrawEnable(boolean enable) {
            mBoard.setDataSyncEnable(enable);
        }

        @Override
        public void onSetHandwritingEnable(boolean enable) {
            mBoard.setHandwritingEnable(enable);
        }

        @Override
        public void onSetToolType(int toolType) {
            mBoard.setToolType(toolType);
        }

        @Override
        public void onBrushThin(int thin) {
            mBoard.setBrushThin(thin);
        }

        @Override
        public void onSetTextSize(int textSize) {
            mBoard.setTextSize(textSize);
        }

        @Override
        public void onSetBrushColor(int brushColor) {
            // Colors arrive as packed ints and are wrapped in the board's color type. The text and
            // background color handlers below do the same.
            TEduBoardController.TEduBoardColor color = new TEduBoardController.TEduBoardColor(brushColor);
            mBoard.setBrushColor(color);
        }

        @Override
        public void onSetTextColor(int textColor) {
            TEduBoardController.TEduBoardColor color = new TEduBoardController.TEduBoardColor(textColor);
            mBoard.setTextColor(color);
        }

        @Override
        public void onSetTextStyle(int type) {
            mBoard.setTextStyle(type);
        }

        @Override
        public void onSetBackgroundColore(int color) {
            TEduBoardController.TEduBoardColor tcolor = new TEduBoardController.TEduBoardColor(color);
            mBoard.setBackgroundColor(tcolor);
        }

        @Override
        public void onSetBackgroundImage(String url) {
            // Empty URLs are ignored for both background image and background H5.
            if (!TextUtils.isEmpty(url)) {
                mBoard.setBackgroundImage(url, 0);
            }
        }

        @Override
        public void onSetBackgroundH5(String url) {
            if (!TextUtils.isEmpty(url)) {
                mBoard.setBackgroundH5(url);
            }
        }

        @Override
        public void onUndo() {
            mBoard.undo();
        }

        @Override
        public void onRedo() {
            mBoard.redo();
        }

        @Override
        public void onClear() {
            mBoard.clear(true);
        }

        @Override
        public void onReset() {
            mBoard.reset();
        }

        @Override
        public void onAddBoard(String boardId) {
            mBoard.addBoard(boardId);
        }

        @Override
        public void onDeleteBoard(String boardId) {
            mBoard.deleteBoard(boardId);
        }

        @Override
        public void onGotoBoard(String boardId) {
            mBoard.gotoBoard(boardId);
        }

        @Override
        public void onPrevStep() {
            mBoard.prevStep();
        }

        @Override
        public void onNextStep() {
            mBoard.nextStep();
        }

        @Override
        public void onPrevBoard() {
            mBoard.prevBoard();
        }

        @Override
        public void onNextBoard() {
            mBoard.nextBoard();
        }

        @Override
        public void onScale(int scale) {
            mBoard.setBoardScale(scale);
        }

        @Override
        public void onSetRatio(String ratio) {
            mBoard.setBoardRatio("667:307");
        }

        @Override
        public void onSetFitMode(int mode) {
            mBoard.setBoardContentFitMode(mode);
        }

        @Override
        public void onTransCodeFile(TEduBoardController.TEduBoardTranscodeFileResult tcFile) {
            mBoard.addTranscodeFile(tcFile, true);
        }

        @Override
        public void onAddH5File(String url) {
            mBoard.addH5File(url);
        }

        @Override
        public void onDeleteFile(String fileId) {
            mBoard.deleteFile(fileId);
        }

        @Override
        public void onGotoFile(String fileId) {
            mBoard.switchFile(fileId);
        }

        @Override
        public void onAddImagesFile(List<String> imageUrlList) {
            // Keeps the id of the image file just added, replacing any earlier one.
            mImgsFid = mBoard.addImagesFile(imageUrlList);
        }

        @Override
        public void onPlayVideoFile(String url) {
            mBoard.addVideoFile(url);
        }

        @Override
        public void onShowVideoCtrl(boolean bShow) {
            mBoard.showVideoControl(false);
        }

        @Override
        public void onSyncAndReload() {
            mBoard.syncAndReload();
        }
    }

    // 监听全员事件回调
    private TICManager.TICEventListener ticEventListener = new TICManager.TICEventListener() {
        /**
         * 远端有视频
         */
        @Override
        public void onTICUserVideoAvailable(String userId, boolean available) {
            // Main teacher goes to slot 0 and assistant teacher to slot 1. Anyone else gets a slot
            // from onMemberEnter. The voice icon comes from teacherAvailable for the main teacher,
            // or from voiceStateMap otherwise; with no map entry the icon is left as it was.
            // Rendering starts in fit mode, and the user's nickname is requested.
            Log.e(TAG, "onTICUserVideoAvailable:" + userId + "|" + available);
            try {
                if (available) { // 有视频
                    RelativeLayout remoteVideoLayout;
                    if (mainTeacher.equals(userId)) {
                        remoteVideoLayout = mTrtcRootView.getCloudVideoViewByIndex(0); // 主讲老师
                    } else if (assistantTeacher != null && assistantTeacher.equals(userId)) {
                        remoteVideoLayout = mTrtcRootView.getCloudVideoViewByIndex(1); // 辅导老师
                    } else {
                        remoteVideoLayout = mTrtcRootView.onMemberEnter(); //找到小屏
                    }
                    TXCloudVideoView remoteVideoView = remoteVideoLayout.findViewById(R.id.txvideo_view);
                    ImageView remoteVoiceState = remoteVideoLayout.findViewById(R.id.iv_voice_state); // 语音状态
                    ImageView remoteVoiceState2 = remoteVideoLayout.findViewById(R.id.iv_voice_state2); // 语音状态
                    if (!mainTeacher.equals(userId)) {
                        Iterator<Map.Entry<String, String>> iterator = voiceStateMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            if (userId.equals(entry.getKey())) {
                                if ("1".equals(entry.getValue())) {
                                    remoteVoiceState.setImageResource(R.mipmap.ico_voice_open);
                                    remoteVoiceState2.setImageResource(R.mipmap.ico_voice_open);
                                } else {
                                    remoteVoiceState.setImageResource(R.mipmap.ico_voice_close);
                                    remoteVoiceState2.setImageResource(R.mipmap.ico_voice_close);
                                }
                                break;
                            }
                        }
                    } else {
                        if (teacherAvailable) {
                            remoteVoiceState.setImageResource(R.mipmap.ico_voice_open);
                            remoteVoiceState2.setImageResource(R.mipmap.ico_voice_open);
                        } else {
                            remoteVoiceState.setImageResource(R.mipmap.ico_voice_close);
                            remoteVoiceState2.setImageResource(R.mipmap.ico_voice_close);
                        }
                    }
                    remoteVoiceState.setVisibility(View.VISIBLE);
                    remoteVoiceState2.setVisibility(View.VISIBLE);
                    remoteVideoLayout.setVisibility(View.VISIBLE);
                    if (remoteVideoView != null) {
                        mTrtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                        mTrtcCloud.startRemoteView(userId, remoteVideoView);
                        remoteVideoView.setUserId(userId);
                    }

                    userIdList.add(userId);
                    // Profiles for every collected user id are fetched each time. timValueCallBack
                    // writes the nicknames into the tiles.
                    TIMFriendshipManager.getInstance().getUsersProfile(userIdList, false, timValueCallBack);
                } else { // 没有视频
                    // onMemberLeave returns false when the user's tile was not released from the
                    // root view's slots. In that case the tile is looked for in the large area
                    // instead.
                    mTrtcCloud.stopRemoteView(userId);
                    if (!mTrtcRootView.onMemberLeave(userId)) {
                        // 从大到小
                        updateMaxViewToMinView(userId);
                    }
                }
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        }

        /**
         * 远端加入屏幕分享
         */
        @Override
        public void onTICUserSubStreamAvailable(String userId, boolean available) {
            // A screen share always takes a new small slot from onMemberEnter and is rendered as
            // the user's sub stream. When it ends, the slot is released the same way as for camera
            // video.
            Log.e(TAG, "onTICUserSubStreamAvailable:" + userId + "|" + available);
            if (available) {
                TXCloudVideoView renderView = mTrtcRootView.onMemberEnter().findViewById(R.id.txvideo_view);
                if (renderView != null) {
                    renderView.setUserId(userId);
                    mTrtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                    mTrtcCloud.startRemoteSubStreamView(userId, renderView); // 把视频流放入
                }
            } else {
                mTrtcCloud.stopRemoteSubStreamView(userId);
                if (!mTrtcRootView.onMemberLeave(userId)) {
                    // 从大到小
                    updateMaxViewToMinView(userId);
                }
            }
        }


        /**
         * 远端是否打开声音
         */
        @Override
        public void onTICUserAudioAvailable(String userId, boolean available) {
            // The state is stored before the icon update, so a video tile that appears later can
            // still read it.
            if (mainTeacher.equals(userId)) {
                teacherAvailable = available;
            } else {
                voiceStateMap.put(userId, available ? "1" : "0");
            }
            mTrtcRootView.updateUserVoiceImage(userId, available);
        }

        /**
         * 有上课人员退出，则停止渲染并移除视频view
         */
        @Override
        public void onTICMemberQuit(List<String> userList) {
            // Stops rendering and frees the slot of each departing user. Only the root view is
            // told, and the large area is not checked.
            for (String userId : userList) {
                mTrtcCloud.stopRemoteView(userId);
                mTrtcRootView.onMemberLeave(userId);
                Log.e(TAG, "onTICMemberQuit: " + userId + " quit.");
            }
        }

        @Override
        public void onTICMemberJoin(List<String> userList) {

        }

        @Override
        public void onTICVideoDisconnect(int errCode, String errMsg) {

        }

        @Override
        public void onTICClassroomDestroy() {
            Log.e(TAG, "课堂已销毁");
        }

        @Override
        public void onTICSendOfflineRecordInfo(int errCode, String errMsg) {
            Log.e(TAG, "同步录制信息失败, code: " + errCode);
        }
    };

    // 获取用户信息
    private TIMValueCallBack<List<TIMUserProfile>> timValueCallBack = new TIMValueCallBack<List<TIMUserProfile>>() {
        // A failed lookup only shows a toast, and the tiles keep their current labels.
        @Override
        public void onError(final int code, String desc) { //错误码code和错误描述desc，可用于定位请求失败原因
            ToastUtils.showShort("获取用户信息失败");
        }

        @Override
        public void onSuccess(final List<TIMUserProfile> result) { //获取用户资料成功
            // Each returned profile's nickname is written to the tile of the matching user id.
            for (TIMUserProfile user : result) {
                final String userId = user.getIdentifier();
                String nickName = user.getNickName();
                Log.e(TAG, "getUserNickName = " + nickName + ", userId = " + userId);
                mTrtcRootView.updateUserNickName(userId, nickName);
            }
        }
    };

    // 点击的控件监听（大屏幕小屏转换）
    private View.OnClickListener onVideoItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                peopleNum--;
                videoViewLayout.removeView(v);
            } catch (Exception e) {
                ToastUtils.showLong("onVideoItemClick Error: " + e.getMessage());
            }
        }
    };

    // 控件监听
    private View.OnClickListener onViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.iv_chat_close: // 关闭聊天面板
                        isMessageOpen = false;
                        messageLayout.setVisibility(View.GONE);
                        ivMessageLayoutSwitch.setImageResource(R.mipmap.ico_chat);
                        break;
                    case R.id.iv_message_layout_switch: // 打开聊天面板
                        // Toggles on the panel's visibility. Opening it marks chat as read by
                        // resetting the count and hiding the badge.
                        if (messageLayout.getVisibility() == View.VISIBLE) {
                            isMessageOpen = false;
                            messageLayout.setVisibility(View.GONE);
                            ivMessageLayoutSwitch.setImageResource(R.mipmap.ico_chat);
                        } else {
                            isMessageOpen = true;
                            messageCount = 0;
                            msgRedView.setVisibility(View.GONE);
                            messageLayout.setVisibility(View.VISIBLE);
                            ivMessageLayoutSwitch.setImageResource(R.mipmap.ico_chat_check);
                        }
                        break;
                    case R.id.iv_room_back_button: // 返回按钮
                        showNormalDialog();
                        break;
                    case R.id.btn_send: { // 发送消息
                        // Blank input sends nothing. The message is sent as MSG_LIVE_DISGUSS with
                        // the usual fields plus "message", added to the local list as the same
                        // JSON string, and the input is cleared.
                        String msg = messageEdit.getText() + "";
                        if (!TextUtils.isEmpty(msg)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", SPStaticUtils.getString("UserName"));
                            jsonObject.put("userId", SPStaticUtils.getString("UserID"));
                            jsonObject.put("groupId", mRoomId);
                            jsonObject.put("message", msg);
                            sendCustomMessage("MSG_LIVE_DISGUSS", jsonObject.toString().getBytes());
                            messageAdapter.addMessage(jsonObject + "");
                            messageEdit.setText("");
                        }
                        break;
                    }
                    // A tap on the video area closes the chat panel.
                    case R.id.video_view_layout:
                        messageLayout.setVisibility(View.GONE);
                        ivMessageLayoutSwitch.setImageResource(R.mipmap.ico_chat);
                        isMessageOpen = false;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        }
    };

    // 在主线程里创建Handler用于更新UI
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.arg1) {
                    case 1:
                        tvRaiseHands.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tvRaiseHands.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        }
    };
}
