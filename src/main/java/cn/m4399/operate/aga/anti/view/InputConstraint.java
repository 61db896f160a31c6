/*
 * Contract for ConstraintEditText: current content plus proposed text and its length.
 */
package cn.m4399.operate.aga.anti.view;

import android.text.Editable;

/** 输入检查：返回 0 表示可以，否则返回说明原因的字符串资源 id */
public interface InputConstraint {
    int check(Editable content, int length, String text);
}
