/*
 * Holds the four editable personal fields (real name, birthday, QQ account, phone), parsed from a
 * JSON response, with any missing key left as an empty string. It also compares two instances,
 * makes copies for editing, converts the birthday between its y-m-d text and the zero-based month
 * used by Calendar, and checks the fields before a submit. validate returns a string resource id
 * that names the first failing field, or 0 when all of them pass.
 */
package cn.m4399.operate.extension.person;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.m4399.operate.ResUtils;
import cn.m4399.operate.support.network.JsonModel;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 个人信息。
 *
 */

public class VipInfo implements JsonModel, Cloneable {
    /**
     * 真实姓名。
     */
    String realName = "";
    /**
     * 出生日期，格式：2018-01-01。
     */
    String birthday = "";
    /**
     * QQ 帐号。
     */
    String qqAccount = "";
    /**
     * 手机号码。
     */
    String phoneNo = "";

    /**
     * Two nulls count as equal and a single null as different; otherwise all four fields are
     * compared with TextUtils.equals.
     */
    static boolean isSame(@Nullable VipInfo firstModel,
                                 @Nullable VipInfo secondModel) {
        if (firstModel == null && secondModel == null) {
            return true;
        } else if (firstModel == null || secondModel == null) {
            return false;
        } else {
            return TextUtils.equals(firstModel.realName, secondModel.realName)
                    && TextUtils.equals(firstModel.birthday, secondModel.birthday)
                    && TextUtils.equals(firstModel.qqAccount, secondModel.qqAccount)
                    && TextUtils.equals(firstModel.phoneNo, secondModel.phoneNo);
        }
    }

    /**
     * Only value field has been copied.
     *
     * @return {@link VipInfo}
     */
    VipInfo copy() {
        VipInfo cloned = null;
        try {
            // Object.clone copies the four String references, and since Strings are immutable,
            // assigning new values on the copy never changes the original.
            cloned = (VipInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }

    boolean isEmpty() {
        return TextUtils.isEmpty(realName)
                && TextUtils.isEmpty(birthday)
                && TextUtils.isEmpty(qqAccount)
                && TextUtils.isEmpty(phoneNo);
    }

    /**
     * Returns {year, zero-based month, day}, so "2018-01-05" gives {2018, 0, 5}, and an empty
     * birthday gives today's date. A non-empty text must have three dash-separated numeric parts,
     * or parseInt or the array index throws.
     */
    int[] splitBirthday() {
        int[] ymd;
        if (TextUtils.isEmpty(this.birthday)) {
            Calendar today = Calendar.getInstance();
            ymd = new int[]{
                    today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH)
            };
        } else {
            String[] ymdStr = this.birthday.split("-");
            ymd = new int[]{
                    Integer.parseInt(ymdStr[0]),
                    Integer.parseInt(ymdStr[1]) - 1,
                    Integer.parseInt(ymdStr[2])};
        }
        return ymd;
    }

    @Override
    public void parse(JSONObject json) {
        realName = json.optString("personal_realname", "");
        birthday = json.optString("personal_birthday", "");
        qqAccount = json.optString("personal_qq", "");
        phoneNo = json.optString("personal_phone", "");
    }

    @NonNull
    @Override
    public String toString() {
        return "VipInfoModel{"
                + "realName='" + realName + '\''
                + ", birthday='" + birthday + '\''
                + ", qqAccount='" + qqAccount + '\''
                + ", phoneNo='" + phoneNo + '\''
                + '}';
    }

    void setBirthday(int year, int month, int day) {
        // Inverse of splitBirthday: (2018, 0, 5) becomes "2018-01-05", with month and day padded
        // to two digits.
        birthday = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day);
    }

    /**
     * Checks run in the order birthday, QQ, phone, and the first failure wins; the real name is
     * not checked. An empty phone has length 0, so it also fails the 11-character check.
     */
    int validate() {
        int validatedError;
        if (TextUtils.isEmpty(birthday)) {
            validatedError = ResUtils.string(
                    "m4399_ope_perfect_info_birthday_length_wrong");
        } else if (TextUtils.isEmpty(qqAccount)) {
            validatedError = ResUtils.string(
                    "m4399_ope_perfect_info_qq_length_wrong");
        } else if (phoneNo != null && phoneNo.length() != 11) {
            validatedError = ResUtils.string(
                    "m4399_ope_perfect_info_phone_length_wrong");
        } else {
            validatedError = 0;
        }

        return validatedError;
    }

    @Override
    public boolean isSuccess(int status, JSONObject json) {
        // Success is decided by status 200 alone; the JSON body is not consulted.
        return status == 200;
    }
}
