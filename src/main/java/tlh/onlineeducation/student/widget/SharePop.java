package tlh.onlineeducation.student.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SPStaticUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.FileOutputStream;

import tlh.onlineeducation.student.R;

/**
 * The invitation's share popup: a preview of the invite card (the shareModule view drawn as a picture)
 * and a button that hands the card and the invite link to Android's share sheet.
 */
public class SharePop extends BasePopupView {
    private final View shareModule;
    private final ImageView preview;
    private Bitmap card;

    public SharePop(Context context, View shareModule) {
        super(context);
        this.shareModule = shareModule;
        LayoutInflater.from(context).inflate(R.layout.pop_share, this, true);
        preview = findViewById(R.id.share_preview);
        findViewById(R.id.share_friend).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                dismiss();
            }
        });
        findViewById(R.id.share_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        card = drawCard();
        preview.setImageBitmap(card);
        super.show();
    }

    /** The card as it is on screen now, or null before it has been laid out. */
    private Bitmap drawCard() {
        if (shareModule.getWidth() <= 0 || shareModule.getHeight() <= 0) return null;
        Bitmap bmp = Bitmap.createBitmap(shareModule.getWidth(), shareModule.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        shareModule.draw(canvas);
        return bmp;
    }

    /** Sends the invite link, with the card picture when it can be handed over. */
    private void share() {
        String link = "http://mobile.school.example/mobile/#/Register?rId=" + SPStaticUtils.getString("UserID");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, "我是" + SPStaticUtils.getString("UserName") + "，邀请你一起来星辰艺术教育学习：" + link);
        Uri picture = saveCard();
        if (picture != null) {
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, picture);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, "分享到");
        if (!(getContext() instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(chooser);
    }

    /** Writes the card to cache/share/invitation.png and returns its FileProvider uri, or null. */
    private Uri saveCard() {
        if (card == null) return null;
        try {
            File dir = new File(getContext().getCacheDir(), "share");
            if (!dir.isDirectory() && !dir.mkdirs()) return null;
            File file = new File(dir, "invitation.png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                card.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return null;
        }
    }
}
