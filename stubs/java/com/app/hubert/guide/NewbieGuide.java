// Stand-in for NewbieGuide: a dimmed overlay on the Activity's decor view that leaves the highlighted views
// uncovered and shows each page's layout; shown once per label (kept in SharedPreferences), a tap goes on/dismisses.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {
    private static final String PREFS = "NewbieGuide";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String label;
        private final List<GuidePage> pages = new ArrayList<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /** Shows the pages unless this label was shown before; the label is recorded when shown. */
        public void show() {
            // show() returns nothing here, unlike the library's Builder.show(), which returns a
            // Controller; there is no alwaysShow or show count either, so a label, once shown, is
            // not shown again.
            if (pages.isEmpty() || activity.isFinishing()) return;
            SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (label != null && sp.getBoolean(label, false)) return;
            if (label != null) sp.edit().putBoolean(label, true).apply();
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(new Overlay(activity, pages), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static class Overlay extends FrameLayout {
        private final List<GuidePage> pages;
        private int index;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int[] loc = new int[2];
        private final int[] self = new int[2];

        Overlay(Context context, List<GuidePage> pages) {
            super(context);
            this.pages = pages;
            paint.setColor(0xB3000000);
            setWillNotDraw(false);
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    index++;
                    if (index < Overlay.this.pages.size()) showPage();
                    else if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(Overlay.this);
                }
            });
            showPage();
        }

        private void showPage() {
            removeAllViews();
            GuidePage page = pages.get(index);
            if (page.getLayoutResId() != 0) LayoutInflater.from(getContext()).inflate(page.getLayoutResId(), this, true);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            getLocationInWindow(self);
            // Every highlight is cut out as a plain rectangle here, while the library also offers
            // circle, oval and rounded shapes and padding.
            for (View v : pages.get(index).getHighLights()) {
                if (!v.isShown()) continue;
                v.getLocationInWindow(loc);
                float l = loc[0] - self[0], t = loc[1] - self[1];
                path.addRect(l, t, l + v.getWidth(), t + v.getHeight(), Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
