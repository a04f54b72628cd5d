package agency.tango.android.avatarview.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the avatar view library (not served by any registry): an image view that shows a
 * user's picture, or a placeholder drawn by the app.
 */
public class AvatarView extends AppCompatImageView {

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
