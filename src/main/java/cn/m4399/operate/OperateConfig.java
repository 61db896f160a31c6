/*
 * Holds one shared appearance setting, the dialog window animation, and looks up the dialog theme
 * style by name each time it is asked.
 */
package cn.m4399.operate;

/** 运营界面的外观设置 */
public class OperateConfig {
    private static final OperateConfig CURRENT = new OperateConfig();

    public int windowAnimations = android.R.style.Animation_Dialog;

    public static OperateConfig current() {
        return CURRENT;
    }

    public static int dialogTheme() {
        return ResUtils.style("m4399.Operate.Theme.Dialog");
    }
}
