/*
 * Dialog for viewing and editing the user's personal info, built on two VipInfo objects:
 * savedInfo, the last state loaded or submitted, and editingInfo, which each row's text watcher
 * updates as the user types. initData loads the stored info through VipInfoService and writes it
 * into the rows, and initView wires the nav bar, the nickname line and one row per field. Leaving
 * by the back key or the nav back button goes through confirmExit, which closes at once when
 * nothing changed and otherwise offers to submit. Submitting validates editingInfo, then saveInfo
 * sends it and closes the dialog on success.
 */
package cn.m4399.operate.extension.person;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.m4399.operate.aga.anti.view.ConstraintEditText;
import cn.m4399.operate.aga.anti.view.InputConstraint;
import cn.m4399.operate.Callback;
import cn.m4399.operate.ResponseWrapper;
import cn.m4399.operate.RegexUtils;
import cn.m4399.operate.ResUtils;
import cn.m4399.operate.SimpleTextWatcher;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.support.app.AbsDialog;
import cn.m4399.operate.support.app.ConfirmDialog;
import cn.m4399.operate.support.app.NavBar;
import cn.m4399.operate.VipSubmitReply;
import cn.m4399.operate.ToastUtils;

class VipInfoDialog extends BaseVipDialog {
    /**
     * Starts as an empty object in initData and is replaced by a copy of the loaded info; the
     * watchers write each row's text straight into it.
     */
    VipInfo editingInfo;
    /**
     * Null until the load succeeds; after that it is the baseline that confirmExit and submit
     * compare against.
     */
    private VipInfo savedInfo;
    private VipInfoService service;

    VipInfoDialog(@NonNull Activity activity) {
        super(activity,
                new AbsDialog.Builder()
                        .layout(ResUtils.layout("m4399_ope_dialog_user_center_vip_info")));
    }

    @Override
    protected void initData() {
        super.initData();

        // Created before the load starts, so the watchers and cleaner icons have an object to read
        // and write while the request is pending.
        editingInfo = new VipInfo();
        service = new VipInfoService();
        service.load(new Callback<VipInfo>() {
            @Override
            public void onFinished(ResponseWrapper<VipInfo> result) {
                if (result.success()) {
                    savedInfo = result.data();
                    // A copy, so edits leave savedInfo untouched and isSame can detect them.
                    editingInfo = savedInfo.copy();

                    // Display in views.
                    setItemText(ResUtils.id("m4399_ope_id_vip_real_name_container"),
                            savedInfo.realName);
                    // Setting each editor's text fires its watcher, which writes the same value
                    // back into editingInfo, so both objects match right after loading.
                    setItemText(ResUtils.id("m4399_ope_id_vip_birthday_container"),
                            savedInfo.birthday);
                    setItemText(ResUtils.id("m4399_ope_id_vip_qq_account_container"),
                            savedInfo.qqAccount);
                    setItemText(ResUtils.id("m4399_ope_id_vip_phone_no_container"),
                            savedInfo.phoneNo);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        // Setup nav bar.
        new NavBar(
                findViewById(
                        ResUtils.id("m4399_ope_id_ll_container")))
                .title(ResUtils.string("m4399_ope_perfect_info_title"))
                .onBack(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same path as the back key, so unsaved edits are never dropped without
                        // asking.
                        confirmExit();
                    }
                })
                .tools(ResUtils.layout("m4399_ope_extension_nav_tools_single_text"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The nav's right tool is the submit button, which saveInfo
                                // disables while a request is running.
                                submit();
                            }
                        });
        ((TextView) findViewById(ResUtils.id("m4399_operate_nav_right")))
                .setText(ResUtils.string("m4399_ope_perfect_info_submit"));

        bindNickName();
        bindRealName();
        bindBirthday();
        bindQq();
        bindPhone();
    }

    private void bindNickName() {
        // Shows the SNS nickname when it is set and the username otherwise, together with the
        // login name.
        String fmt = ResUtils.format(ResUtils.string("m4399_ope_vip_fmt_display_nick"),
                !TextUtils.isEmpty(OperateSession.instance().user().snsNick) ? OperateSession.instance().user().snsNick : OperateSession.instance().user()
                        .username,
                        OperateSession.instance().user().loginName);

        setText(ResUtils.id("m4399_ope_id_tv_vip_nick_name"), fmt);
    }

    private void bindRealName() {
        final ViewGroup itemView = findItemRow(
                ResUtils.id("m4399_ope_id_vip_real_name_container"),
                ResUtils.string("m4399_ope_perfect_info_realname"),
                ResUtils.string("m4399_ope_perfect_info_realname_hint"));

        // Realname editor
        final ConstraintEditText editor = (ConstraintEditText) itemView.findViewById(
                ResUtils.id("m4399_ope_id_vip_item_editor"));

        // Clear editor content
        final View clearEditorIcon = itemView.findViewById(
                ResUtils.id("m4399_ope_id_vip_item_cleaner"));

        // The initial visibility comes from editingInfo, which is still the empty object until the
        // load finishes, so the cleaner starts hidden; setItemText later updates it through the
        // watcher.
        clearEditorIcon.setVisibility(cleanerVisibility(editingInfo.realName));
        clearEditorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which empties the field in editingInfo and
                // hides the icon.
                editor.setText("");
            }
        });
        editor.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Save it as soon as changed.
                editingInfo.realName = s.toString();
                clearEditorIcon.setVisibility(cleanerVisibility(s));
            }
        });
    }

    private void bindBirthday() {
        final ViewGroup itemView = findItemRow(
                ResUtils.id("m4399_ope_id_vip_birthday_container"),
                ResUtils.string("m4399_ope_perfect_info_birthday"),
                ResUtils.string("m4399_ope_perfect_info_birthday_hint"));

        // Birthday picker
        final EditText birthday = (EditText) itemView.findViewById(
                ResUtils.id("m4399_ope_id_vip_item_editor"));
        // The field is not focusable by touch, so a tap goes to the BirthdayPicker click handler
        // instead of opening the keyboard.
        birthday.setFocusableInTouchMode(false);
        birthday.setTextColor(ResUtils.getColor(ResUtils.color("m4399_color_primary")));
        birthday.setOnClickListener(new BirthdayPicker(this, birthday));
        birthday.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any text set on this field becomes the birthday, and validate and splitBirthday
                // expect it in y-m-d form.
                editingInfo.birthday = s.toString();
            }
        });
    }

    private void bindQq() {
        final ViewGroup itemView = findItemRow(
                ResUtils.id("m4399_ope_id_vip_qq_account_container"),
                ResUtils.string("m4399_ope_perfect_info_qq"),
                ResUtils.string("m4399_ope_perfect_info_qq_hint"));

        final ConstraintEditText editor = (ConstraintEditText) itemView.findViewById(
                ResUtils.id("m4399_ope_id_vip_item_editor"));
        // Clear editor content.
        final View clearEditorIcon = itemView.findViewById(
                ResUtils.id("m4399_ope_id_vip_item_cleaner"));

        clearEditorIcon.setVisibility(cleanerVisibility(editingInfo.qqAccount));
        clearEditorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.setText("");
            }
        });

        // check returns 0 to accept the text or a message string id to reject it; the QQ row
        // admits digits, lower-case letters, '@', '.' and backslash.
        editor.setConstraints(new InputConstraint() {
            @Override
            public int check(Editable content, int length, String text) {
                // QQ number, 0~9, email@...com
                return RegexUtils.matches(text, "[0-9a-z@\\\\.]+") ? 0
                        : ResUtils.string("m4399_ope_perfect_qq_wrong");
            }
        });
        editor.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                editingInfo.qqAccount = s.toString();
                clearEditorIcon.setVisibility(cleanerVisibility(s));
            }
        });
    }

    /**
     * Handle phone No.
     */
    private void bindPhone() {
        final ViewGroup itemView = findItemRow(
                ResUtils.id("m4399_ope_id_vip_phone_no_container"),
                ResUtils.string("m4399_ope_perfect_info_phone"),
                ResUtils.string("m4399_ope_perfect_info_phone_hint"));

        final ConstraintEditText editor = (ConstraintEditText) itemView.findViewById(
                ResUtils.id("m4399_ope_id_vip_item_editor"));

        final View clearEditorIcon = itemView.findViewById(
                ResUtils.id("m4399_ope_id_vip_item_cleaner"));
        // Clear editor content.
        clearEditorIcon.setVisibility(cleanerVisibility(editingInfo.phoneNo));
        clearEditorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.setText("");
            }
        });

        // The phone keypad still goes through the digits-only constraint below; the 11-digit
        // length is enforced later by validate.
        editor.setInputType(InputType.TYPE_CLASS_PHONE);
        editor.setConstraints(new InputConstraint() {
            @Override
            public int check(Editable content, int length,
                                          String text) {
                // Digit characters.
                return RegexUtils.matches(text, "[0-9]+") ? 0
                        : ResUtils.string(
                        "m4399_ope_perfect_info_phone_length_wrong");

            }
        });
        editor.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                editingInfo.phoneNo = s.toString();
                clearEditorIcon.setVisibility(cleanerVisibility(s));
            }
        });
    }

    private void confirmExit() {
        // Before a successful load savedInfo is null, so isSame returns false and the confirmation
        // appears.
        if (VipInfo.isSame(savedInfo, editingInfo)) {
            dismiss();
            return;
        }

        new ConfirmDialog(
                this.getOwnerActivity(),
                new AbsDialog.Builder()
                        .cancelable(true)
                        .message(ResUtils.string("m4399_ope_perfect_info_dialog"))
                        .negative(ResUtils.string("m4399_ope_no_submit"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int btn) {
                                        // "Don't submit" closes both the confirmation and this
                                        // dialog, dropping the edits.
                                        d.dismiss();
                                        dismiss();
                                    }
                                })
                        .positive(ResUtils.string("m4399_ope_perfect_info_submit"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int btn) {
                                        // On a validation error only a toast is shown and both
                                        // dialogs stay open; on success the confirmation closes
                                        // now and this dialog closes once saveInfo's request
                                        // succeeds.
                                        final int validatedError = editingInfo.validate();

                                        if (validatedError == 0) {
                                            saveInfo();
                                            d.dismiss();
                                        } else {
                                            ToastUtils.show(validatedError);
                                        }
                                    }
                                })).show();
    }

    private void submit() {
        // An all-empty form is refused before validation, with the same message used for an
        // unchanged one.
        if (editingInfo.isEmpty()) {
            ToastUtils.show(
                    ResUtils.string("m4399_ope_perfect_info_nothing_to_submit"));
            return;
        }

        final int validatedError = editingInfo.validate();
        if (validatedError != 0) {
            ToastUtils.show(validatedError);
        } else if (VipInfo.isSame(savedInfo, editingInfo)) {
            ToastUtils.show(
                    ResUtils.string("m4399_ope_perfect_info_nothing_to_submit"));
        } else {
            saveInfo();
        }
    }

    private void saveInfo() {
        final View right = findViewById(ResUtils.id("m4399_operate_nav_right"));
        // Prevent clicking twice in a short time.
        right.setEnabled(false);
        // The button is re-enabled when the request finishes either way; on failure the dialog
        // stays open with the edits.
        service.submit(editingInfo, new Callback<VipSubmitReply>() {
            @Override
            public void onFinished(ResponseWrapper<VipSubmitReply> result) {
                right.setEnabled(true);

                if (result.success()) {
                    // savedInfo now refers to the same object as editingInfo, not to a copy.
                    savedInfo = editingInfo;
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean isSuper = true;
        // Any back key-down goes to confirmExit and is reported as handled, so the default back
        // handling never closes the dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        } else {
            isSuper = super.onKeyDown(keyCode, event);
        }
        return isSuper;
    }

    /**
     * Every row uses the same child ids, so the container id selects the row; this sets the row's
     * label and hint and returns the container for further wiring.
     */
    private ViewGroup findItemRow(int containerId, int nameId, int hintId) {
        ViewGroup itemView = (ViewGroup) findViewById(containerId);
        ((TextView) itemView
                .findViewById(ResUtils.id("m4399_ope_id_vip_item_name")))
                .setText(nameId);
        ((EditText) itemView
                .findViewById(ResUtils.id("m4399_ope_id_vip_item_editor")))
                .setHint(hintId);
        return itemView;
    }

    private void setItemText(int containerId, String content) {
        // Setting the text fires the row's watchers, so editingInfo and the cleaner icon follow
        // the new value.
        ViewGroup itemView = (ViewGroup) findViewById(containerId);
        ((EditText) itemView.findViewById(ResUtils.id("m4399_ope_id_vip_item_editor")))
                .setText(content);
    }

    /**
     * VISIBLE for non-empty text, INVISIBLE for empty.
     */
    private int cleanerVisibility(CharSequence charSequence) {
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift; the
        // argument must not be null.
        return charSequence.toString().length() > 0 ? View.VISIBLE : View.INVISIBLE;
    }
}
