/*
 * Wraps a single-line, full-width EditText and passes every text change to valueCallback when one
 * is set. setType fills in the input type, text and hint, and getEditText or getText read the
 * current text back.
 */
package com.elveNia;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The text field of lxDialog's input dialog: holds an EditText and reports each change through
 * valueCallback.
 */
public class lgInputView extends FrameLayout {
    private EditText Edit = null;

    /**
     * Public and may stay null; the watcher checks for null before each call.
     */
    public EditValue valueCallback = null;

    public interface EditValue {
        void getEditValue(String value);
    }

    // 输入类型
    public enum Type {
        TEXT
    }

    public lgInputView(Context context) {
        super(context);
        Init(context);
    }

    public lgInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lgInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    /**
     * Every constructor calls this, so Edit is set before any other method can run.
     */
    private void Init(Context cx) {
        Edit = new EditText(cx);
        Edit.setSingleLine(true);
        addView(Edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText in setType, so a callback set
                // beforehand also receives the initial text.
                if (valueCallback != null) valueCallback.getEditValue(s.toString());
            }
        });
    }

    // 设置类型、文字和提示
    public void setType(Type type, String text, String hid) {
        if (type == Type.TEXT) Edit.setInputType(InputType.TYPE_CLASS_TEXT);
        Edit.setText(text == null ? "" : text);
        Edit.setHint(hid);
    }

    public String getEditText() {
        return Edit.getText().toString();
    }

    public String getText() {
        return getEditText();
    }
}
