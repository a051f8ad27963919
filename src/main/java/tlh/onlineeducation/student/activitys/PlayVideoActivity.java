package tlh.onlineeducation.student.activitys;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import tlh.onlineeducation.student.base.BaseActivity;

/**
 * Plays the video at "url" (a web address or a local path) full screen.
 */
public class PlayVideoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("url"));
        videoView.start();
    }
}
