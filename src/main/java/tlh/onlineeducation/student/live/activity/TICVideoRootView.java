/*
 * Manages a fixed pool of video slots for a live class, laid out as children of one LinearLayout.
 * Construction inflates ten hidden slot layouts, each holding a TXCloudVideoView whose user id
 * marks who owns the slot; an empty id means the slot is free. onMemberEnter hands out a free
 * slot, onMemberLeave clears and hides it, and the update methods find a slot by user id to change
 * its name labels or voice icons. Taps on any slot are forwarded to one optional listener.
 */
package tlh.onlineeducation.student.live.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

import tlh.onlineeducation.student.R;

/**
 * Module:   TICVideoRootView
 * <p>
 * Function: 专门用来存放视频view的容器
 */
public class TICVideoRootView extends LinearLayout {

    /**
     * Number of slots inflated at construction; the pool never grows or shrinks afterwards.
     */
    public static final int MAX_USER = 10;

    private String mSelfUserId;

    private Context mContext;
    private final String TAG = "adaaasas";

    /**
     * Holds the slots in inflation order. addTXCloudVideoView does not add to this list, so the
     * nickname and voice updates only search the layouts inflated here.
     */
    private List<RelativeLayout> videoLayoutList = new ArrayList<>();

    /**
     * Slot size in dp, turned into pixels by dip2px each time a slot is sized.
     */
    private int itemWidth = 94;
    private int itemHeight = 54;

    public interface OnVideoItemClickListener {
        void onVideoItemClick(View view);
    }

    private OnVideoItemClickListener onVideoItemClickListener;

    public void setOnVideoItemClickListener(OnVideoItemClickListener onVideoItemClickListener) {
        this.onVideoItemClickListener = onVideoItemClickListener;
    }

    public TICVideoRootView(Context context) {
        super(context);
        initView(context);
    }

    public TICVideoRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TICVideoRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setUserId(String userId) {
        mSelfUserId = userId;
    }

    private void initView(Context context) {
        mContext = context;
        initTXCloudVideoView();
    }

    /**
     * Each slot gets id 10001 plus its index and its index as tag, and starts GONE. The inner
     * video view is made non-clickable so taps fall through to the slot's click listener. Calling
     * this again appends another ten slots.
     */
    public void initTXCloudVideoView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < MAX_USER; i++) {
            RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.item_class_video, null);
            rootView.setId(10001 + i);
            rootView.setTag(i);
            rootView.setOnClickListener(videoItemClick);
            rootView.setVisibility(View.GONE);
            final TXCloudVideoView videoView = rootView.findViewById(R.id.txvideo_view);
            videoView.setClickable(false);

            int width = dip2px(itemWidth);
            int height = dip2px(itemHeight);

            rootView.setLayoutParams(new LayoutParams(width, height));
            addView(rootView);
            videoLayoutList.add(rootView);
        }
    }

    /**
     * position must be an existing child index, or removeViewAt throws. The slot size and click
     * forwarding are applied again because the incoming view may not have them.
     */
    public void addTXCloudVideoView(RelativeLayout view, int position) {
        removeViewAt(position);
        addView(view, position);

        int width = dip2px(itemWidth);
        int height = dip2px(itemHeight);
        view.setLayoutParams(new LayoutParams(width, height));
        view.setOnClickListener(videoItemClick);
    }

    /**
     * An exception thrown by the listener is logged rather than passed up to the view's click
     * handling.
     */
    View.OnClickListener videoItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (onVideoItemClickListener != null) {
                    onVideoItemClickListener.onVideoItemClick(v);
                }
            } catch (Exception e) {
                Log.e(TAG, "videoItemClick onClick Error: " + e.getMessage());
            }
        }
    };

    /**
     * index is the current child position, so after addTXCloudVideoView it returns the replacing
     * view; an index outside the children gives null.
     */
    public RelativeLayout getCloudVideoViewByIndex(int index) {
        return (RelativeLayout) getChildAt(index);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 94 dp at density 2.75 is 258.5,
     * plus 0.5 is 259.0, giving 259.
     */
    private int dip2px(float dpValue) {
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Scanning starts at child index 2, so the first two children are never handed out. The slot
     * is not marked as taken here; the caller must set a user id on its video view, or the next
     * call returns the same slot. Returns null when no slot is free or an exception is toasted.
     */
    public RelativeLayout onMemberEnter() {
        try {
            int N = this.getChildCount();
            for (int i = 2; i < N; i++) {
                View child = getChildAt(i);
                if (child instanceof RelativeLayout) {
                    RelativeLayout layout = (RelativeLayout) child;
                    TXCloudVideoView videoView = layout.findViewById(R.id.txvideo_view);
                    if (videoView != null) {
                        //如果这个内容显示布局未被使用,则直接拿来使用
                        if (TextUtils.isEmpty(videoView.getUserId())) {
                            return layout;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }

        return null;
    }

    /**
     * Only the first slot owned by userId is cleared; clearing its user id frees it for
     * onMemberEnter. Returns false if no slot matches, including when userId is null.
     */
    public boolean onMemberLeave(String userId) {
        Log.e(TAG, "onMemberLeave: userId = " + userId);
        boolean needRealyout = false;
        int N = this.getChildCount();
        for (int i = 0; i < N; i++) {
            View child = getChildAt(i);
            if (child instanceof RelativeLayout) {
                RelativeLayout rootView = (RelativeLayout) child;
                TXCloudVideoView videoView = rootView.findViewById(R.id.txvideo_view);
                if (videoView != null && videoView.getUserId() != null)
                    //我们找到这个人
                    if (videoView.getUserId().equals(userId)) {
                        videoView.setUserId(null);
                        rootView.findViewById(R.id.iv_voice_state).setVisibility(GONE);
                        rootView.findViewById(R.id.iv_voice_state2).setVisibility(GONE);
                        rootView.setVisibility(View.GONE);
                        needRealyout = true;
                        break;
                    }
            }
        }
        return needRealyout;
    }

    /**
     * Only the first matching slot is renamed. A null userId throws inside the try and is shown as
     * a toast.
     */
    public void updateUserNickName(String userId, String userAlias) {
        try {
            for (RelativeLayout view : videoLayoutList) {
                final TXCloudVideoView videoView = view.findViewById(R.id.txvideo_view);
                String uId = videoView.getUserId();
                Log.e(TAG, "layout userid = " + uId);
                if (userId.equals(uId)) {
                    Log.e(TAG, "updateUserName ok");
                    TextView userName = view.findViewById(R.id.tv_user_name);
                    TextView userName2 = view.findViewById(R.id.tv_user_name2);
                    userName.setText(userAlias);
                    userName2.setText(userAlias);
                    break;
                }
            }
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * Unlike the nickname update, there is no break, so every slot with this user id gets its
     * icons updated. true shows the open-voice icon and false the closed one.
     */
    public void updateUserVoiceImage(String userId, boolean flag) {
        try {
            for (RelativeLayout view : videoLayoutList) {
                final TXCloudVideoView videoView = view.findViewById(R.id.txvideo_view);
                String uId = videoView.getUserId();
                if (userId.equals(uId)) {
                    ImageView imgview = view.findViewById(R.id.iv_voice_state);
                    ImageView imgview2 = view.findViewById(R.id.iv_voice_state2);
                    if (flag) {
                        imgview.setImageResource(R.mipmap.ico_voice_open);
                        imgview2.setImageResource(R.mipmap.ico_voice_open);
                    } else {
                        imgview.setImageResource(R.mipmap.ico_voice_close);
                        imgview2.setImageResource(R.mipmap.ico_voice_close);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "TICVideoRootView updateUserVoiceImage error: " + e.getMessage());
        }
    }

}
