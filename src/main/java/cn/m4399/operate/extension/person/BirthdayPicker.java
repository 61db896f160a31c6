/*
 * Click listener that opens a DatePickerDialog preset from the dialog's editing birthday, then
 * writes the picked date back into the editing info and the input field.
 */
package cn.m4399.operate.extension.person;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

/** 点击生日一栏时选日期，把 yyyy-MM-dd 写进输入框 */
public class BirthdayPicker implements View.OnClickListener {
    private final VipInfoDialog dialog;
    private final EditText birthday;

    public BirthdayPicker(VipInfoDialog dialog, EditText birthday) {
        this.dialog = dialog;
        this.birthday = birthday;
    }

    @Override
    public void onClick(View v) {
        // ymd[1] goes straight into DatePickerDialog, whose month is zero-based, so splitBirthday
        // must return it that way.
        int[] ymd = dialog.editingInfo.splitBirthday();
        new DatePickerDialog(dialog.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picked month is still zero-based here; the field then shows whatever string
                // setBirthday stored.
                dialog.editingInfo.setBirthday(year, month, day);
                birthday.setText(dialog.editingInfo.birthday);
            }
        }, ymd[0], ymd[1], ymd[2]).show();
    }
}
