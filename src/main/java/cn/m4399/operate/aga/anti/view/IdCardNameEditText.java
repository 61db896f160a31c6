/*
 * Name input field that adds no constraints of its own, so it filters nothing unless a caller
 * calls setConstraints.
 */
package cn.m4399.operate.aga.anti.view;

import android.content.Context;
import android.util.AttributeSet;

/** 实名认证的姓名输入框 */
public class IdCardNameEditText extends ConstraintEditText {
    public IdCardNameEditText(Context context) {
        super(context);
    }

    public IdCardNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
