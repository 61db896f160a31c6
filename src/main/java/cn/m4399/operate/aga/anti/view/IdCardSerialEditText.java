/*
 * ID-number field that installs its constraint from both constructors, so instances inflated from
 * XML and instances built in code check input the same way.
 */
package cn.m4399.operate.aga.anti.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import cn.m4399.operate.RegexUtils;
import cn.m4399.operate.ResUtils;

/** 身份证号输入框：最多 18 位，只能是数字，末位可为 X */
public class IdCardSerialEditText extends ConstraintEditText {
    public IdCardSerialEditText(Context context) {
        super(context);
        init();
    }

    public IdCardSerialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setConstraints(new InputConstraint() {
            @Override
            public int check(Editable content, int length, String text) {
                // The pattern has two branches: 0 to 17 digits for partial input, or 17 digits
                // followed by a final digit, X or x. On failure the check returns the wrong-ID
                // string resource for the toast.
                return RegexUtils.matches(text, "\\d{0,17}|\\d{17}[0-9Xx]") ? 0 : ResUtils.string("m4399_ope_aga_id_wrong");
            }
        });
    }
}
