package tlh.onlineeducation.student.utils.controls;

import android.content.Context;
import android.util.AttributeSet;

import tlh.onlineeducation.student.widget.round.RoundedImageView;

/**
 * ImageView whose content is clipped to rounded corners (6dp), used for course, teacher, video and
 * news covers.
 */
public class RoundAngleImageView extends RoundedImageView {
    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
    }
}
