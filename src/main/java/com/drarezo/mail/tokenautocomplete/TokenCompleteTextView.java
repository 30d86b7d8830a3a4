/*
 * Keeps a map from each token's display text to its object and rebuilds the object list by
 * splitting the field's text on commas. A token is made in one of three ways: picking a
 * suggestion, calling addObject, or typing ';' or a trailing space after text containing '@',
 * which is then converted through the listener. After every text change the current objects are
 * compared with the previous ones, so the listener hears of tokens whose text was deleted. Typed
 * text becomes an object only through a TokenListener.
 */
package com.drarezo.mail.tokenautocomplete;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A text field that holds a list of objects as tokens: picking a suggestion or typing a
 * separator turns the text into a token; the tokens are read back from the text, so deleting a
 * token's text removes it.
 */
public abstract class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {

    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);

        T convertObject(String text);
    }

    public enum TokenClickStyle {
        None, Delete, Select, SelectDeselect
    }

    /**
     * Keyed by display text; an object whose text equals an earlier one's replaces it.
     */
    private final Map<String, T> mTokens = new LinkedHashMap<>();
    private TokenListener<T> mListener;
    private TokenClickStyle mTokenClickStyle = TokenClickStyle.None;
    private boolean mAllowDuplicates = true;
    /**
     * The objects found after the previous text change, used to spot removals.
     */
    private List<T> mLastObjects = new ArrayList<>();

    public TokenCompleteTextView(Context context) {
        this(context, null);
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Suggestions are looked up for the comma-separated piece being typed.
        setTokenizer(new CommaTokenizer());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // && binds tighter than ||: a ';' at the end always triggers, but a trailing space
                // only does when the text is not blank and, trimmed, does not end with a comma, so
                // a space after a finished token does nothing.
                if (text.endsWith(";") || text.endsWith(" ") && text.trim().length() > 0 && !text.trim().endsWith(",")) {
                    int last = Math.max(text.lastIndexOf(','), -1);
                    String piece = text.substring(last + 1).replace(";", "").trim();
                    if (piece.contains("@")) {
                        T obj = convertObject(piece);
                        if (obj != null) {
                            // The piece is replaced by the token text plus ", ", with a leading
                            // space when it follows a comma. Editing s re-enters this method, but
                            // the new text ends in ", ", so it is not converted again.
                            s.replace(last + 1, s.length(), (last >= 0 ? " " : "") + tokenText(obj) + ", ");
                            mTokens.put(tokenText(obj), obj);
                            if (mListener != null) {
                                mListener.onTokenAdded(obj);
                            }
                        }
                    }
                }
                // Removal is judged by equals: an object in the previous list but not in the
                // current one is reported as removed.
                List<T> now = getObjects();
                if (mListener != null) {
                    for (T old : mLastObjects) {
                        if (!now.contains(old)) {
                            mListener.onTokenRemoved(old);
                        }
                    }
                }
                mLastObjects = now;
            }
        });
    }

    /** The view of a token; here a token shows as its text. */
    protected String tokenText(T object) {
        return object.toString();
    }

    /**
     * With no listener set this gives null, so typed text is ignored.
     */
    protected T convertObject(String text) {
        return mListener != null ? mListener.convertObject(text) : null;
    }

    public void setTokenListener(TokenListener<T> listener) {
        mListener = listener;
    }

    public void setTokenClickStyle(TokenClickStyle style) {
        mTokenClickStyle = style;
    }

    public TokenClickStyle getTokenClickStyle() {
        return mTokenClickStyle;
    }

    public void allowDuplicates(boolean allow) {
        mAllowDuplicates = allow;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Called when a suggestion is picked; the returned text replaces the typed piece, and the
        // object is recorded under that text so getObjects finds it.
        T obj = (T) selectedItem;
        mTokens.put(tokenText(obj), obj);
        if (mListener != null) {
            mListener.onTokenAdded(obj);
        }
        return tokenText(obj);
    }

    public void addObject(T object) {
        String token = tokenText(object);
        mTokens.put(token, object);
        String text = getText().toString().trim();
        // Appends after a separator: empty text gives "tok, ", and "a" or "a," gives "a, tok, ".
        setText(TextUtils.isEmpty(text) ? token + ", " : (text.endsWith(",") ? text + " " : text + ", ") + token + ", ");
        setSelection(getText().length());
        if (mListener != null) {
            mListener.onTokenAdded(object);
        }
    }

    /** The tokens in the text, in order; text not yet made a token counts when it converts. */
    public List<T> getObjects() {
        List<T> objects = new ArrayList<>();
        for (String piece : getText().toString().split(",")) {
            String trimmed = piece.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            // Known token text maps straight to its object; other text is converted, and pieces
            // that convert to null are dropped. When duplicates are not allowed, an object equal
            // to an earlier one is skipped.
            T obj = mTokens.containsKey(trimmed) ? mTokens.get(trimmed) : convertObject(trimmed);
            if (obj != null && (mAllowDuplicates || !objects.contains(obj))) {
                objects.add(obj);
            }
        }
        return objects;
    }
}
