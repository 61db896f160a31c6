/*
 * EditText whose single InputFilter builds the text an edit would produce and runs it through each
 * InputConstraint in order. The first constraint that fails shows its message as a toast and
 * cancels the edit.
 */
package cn.m4399.operate.aga.anti.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.m4399.operate.ToastHelper;

/** 带输入检查的输入框：不满足检查的修改不会生效，并提示原因 */
public class ConstraintEditText extends EditText {
    public ConstraintEditText(Context context) {
        super(context);
    }

    public ConstraintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConstraints(final InputConstraint... constraints) {
        // setFilters replaces the whole filter array, so any filter set earlier, such as a
        // maxLength from XML, is dropped.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Splices the incoming slice into the current text: typing 5 after 1234 gives
                // dstart = dend = 4 and the result 12345.
                String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
                // An edit that empties the field is always allowed, without running the
                // constraints.
                if (result.isEmpty())
                    return null;
                for (InputConstraint c : constraints) {
                    // getText() is still the text before this edit, while length and result
                    // describe the text after it.
                    int error = c.check(getText(), result.length(), result);
                    if (error != 0) {
                        ToastHelper.show(error);
                        // Returning the span being replaced leaves dest unchanged, which rejects
                        // the edit.
                        return dest.subSequence(dstart, dend);
                    }
                }
                return null;
            }
        }});
    }
}
