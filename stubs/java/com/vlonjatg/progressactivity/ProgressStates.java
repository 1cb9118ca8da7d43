// Part of the ProgressActivity stand-in (see ProgressFrameLayout, ProgressLinearLayout): the
// loading, empty and error states of a layout. Showing a state hides the layout's own children
// (except those whose ids are to be kept) and adds one state view: a spinner for loading; an image,
// a title and a description for empty; the same with a button for error. showContent takes the
// state view away and shows again the children it hid.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ProgressStates {

    private final ViewGroup layout;
    private final List<View> hidden = new ArrayList<>();
    private LinearLayout stateView;

    ProgressStates(ViewGroup layout) {
        this.layout = layout;
    }

    void showContent() {
        if (stateView != null) {
            layout.removeView(stateView);
            stateView = null;
        }
        for (View v : hidden) {
            v.setVisibility(View.VISIBLE);
        }
        hidden.clear();
    }

    void showLoading(List<Integer> skipIds) {
        LinearLayout state = newState(skipIds);
        state.addView(new ProgressBar(layout.getContext()));
    }

    void showEmpty(int icon, String title, String description, List<Integer> skipIds) {
        LinearLayout state = newState(skipIds);
        addTexts(state, icon, title, description);
    }

    void showError(int icon, String title, String description, String buttonText,
                   View.OnClickListener buttonClickListener, List<Integer> skipIds) {
        LinearLayout state = newState(skipIds);
        addTexts(state, icon, title, description);
        Button button = new Button(layout.getContext());
        button.setText(buttonText);
        button.setOnClickListener(buttonClickListener);
        state.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addTexts(LinearLayout state, int icon, String title, String description) {
        Context context = layout.getContext();
        ImageView image = new ImageView(context);
        if (icon != 0) {
            image.setImageResource(icon);
        }
        state.addView(image);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.DKGRAY);
        state.addView(titleView);
        TextView descriptionView = new TextView(context);
        descriptionView.setText(description);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setTextColor(Color.GRAY);
        state.addView(descriptionView);
    }

    private LinearLayout newState(List<Integer> skipIds) {
        List<Integer> skip = skipIds != null ? skipIds : Collections.<Integer>emptyList();
        if (stateView != null) {
            layout.removeView(stateView);
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() != View.GONE && !skip.contains(child.getId())) {
                child.setVisibility(View.GONE);
                hidden.add(child);
            }
        }
        for (int i = hidden.size() - 1; i >= 0; i--) {
            View v = hidden.get(i);
            if (skip.contains(v.getId())) {
                v.setVisibility(View.VISIBLE);
                hidden.remove(i);
            }
        }
        stateView = new LinearLayout(layout.getContext());
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        layout.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }
}
