// Stand-in for Miguel Catalan's MaterialSearchView (not served): a search bar laid over the screen.
// showSearch shows it and focuses its field, closeSearch hides and clears it; each shows and hides
// tell the SearchViewListener. Typing tells the OnQueryTextListener's onQueryTextChange; the
// keyboard's search (or enter) key sends a non-empty query to onQueryTextSubmit, and unless that
// returns true the bar closes. There is no voice search.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText field;
    private OnQueryTextListener queryListener;
    private SearchViewListener searchViewListener;
    private boolean open;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        field = new EditText(context);
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(field, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });
        setVisibility(GONE);
    }

    private void submit() {
        String query = field.getText().toString();
        if (TextUtils.isEmpty(query.trim())) {
            return;
        }
        if (queryListener == null || !queryListener.onQueryTextSubmit(query)) {
            closeSearch();
        }
    }

    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            field.setTextCursorDrawable(drawable);
        }
    }

    public void setEllipsize(boolean ellipsize) {
        field.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
    }

    public void setHint(CharSequence hint) {
        field.setHint(hint);
    }

    public void setHintTextColor(int color) {
        field.setHintTextColor(color);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public boolean isSearchOpen() {
        return open;
    }

    public void showSearch() {
        if (open) {
            return;
        }
        open = true;
        setVisibility(VISIBLE);
        field.requestFocus();
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!open) {
            return;
        }
        open = false;
        field.setText(null);
        field.clearFocus();
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }
}
