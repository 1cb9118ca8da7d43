// Stand-in for qstumn's BadgeView QBadgeView (not served): a small red badge with a number over the
// corner of a target view. bindTarget puts the target and the badge together in a frame, in the
// target's place; setBadgeNumber shows the number (over 99 as "99+"), and 0 hides the badge;
// setBadgeGravity and setGravityOffset place it in the frame.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QBadgeView extends TextView {

    private int badgeGravity = Gravity.END | Gravity.TOP;
    private int offsetX;
    private int offsetY;

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFE84E40);
        background.setCornerRadius(dp(8));
        setBackground(background);
        setVisibility(GONE);
    }

    public QBadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.setId(View.generateViewId());
            parent.addView(frame, index, lp);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, badgeGravity));
            place();
        }
        return this;
    }

    public QBadgeView setBadgeNumber(int badgeNumber) {
        if (badgeNumber == 0) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber));
            setVisibility(VISIBLE);
        }
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        place();
        return this;
    }

    /** The offset from the frame's edges, in dp when isDpValue, else in pixels. */
    public QBadgeView setGravityOffset(float offset, boolean isDpValue) {
        offsetX = isDpValue ? dp(offset) : (int) offset;
        offsetY = offsetX;
        place();
        return this;
    }

    private void place() {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.gravity = badgeGravity;
            lp.setMargins(offsetX, offsetY, offsetX, offsetY);
            setLayoutParams(lp);
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
