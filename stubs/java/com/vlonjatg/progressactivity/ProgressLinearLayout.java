// Stand-in for vlonjatg's ProgressActivity ProgressLinearLayout (not served): a LinearLayout whose
// children are its content, which can show instead a loading, an empty or an error state (see
// ProgressStates); the ids given with a state name the children that stay shown.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class ProgressLinearLayout extends LinearLayout {

    private final ProgressStates states = new ProgressStates(this);

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        states.showContent();
    }

    public void showLoading() {
        states.showLoading(null);
    }

    public void showLoading(List<Integer> skipIds) {
        states.showLoading(skipIds);
    }

    public void showEmpty(int icon, String title, String description) {
        states.showEmpty(icon, title, description, null);
    }

    public void showEmpty(int icon, String title, String description, List<Integer> skipIds) {
        states.showEmpty(icon, title, description, skipIds);
    }

    public void showError(int icon, String title, String description, String buttonText,
                          View.OnClickListener buttonClickListener) {
        states.showError(icon, title, description, buttonText, buttonClickListener, null);
    }
}
