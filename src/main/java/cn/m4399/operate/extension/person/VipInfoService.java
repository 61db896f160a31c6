/*
 * Entry points for personal info: a static helper opens VipInfoDialog, load fetches VipInfo for
 * the session uid, and submit posts the edited fields. load and submit are instance methods, so
 * they need a VipInfoService object, while showDialog does not.
 */
package cn.m4399.operate.extension.person;

import android.app.Activity;

import cn.m4399.operate.Callback;
import cn.m4399.operate.OperateSession;
import cn.m4399.operate.VipSubmitReply;
import cn.m4399.operate.support.network.HttpClient;

/** 个人信息的读取与提交 */
public class VipInfoService {
    static final String INFO_URL = "https://operate.m4399.example/operate/vip/info";
    static final String SUBMIT_URL = "https://operate.m4399.example/operate/vip/submit";

    /** 打开个人信息对话框 */
    public static void showDialog(Activity activity) {
        new VipInfoDialog(activity).show();
    }

    public void load(Callback<VipInfo> callback) {
        HttpClient.instance().url(INFO_URL).param("uid", OperateSession.instance().user().uid)
                .send(VipInfo.class, callback);
    }

    public void submit(VipInfo info, Callback<VipSubmitReply> callback) {
        // Sends four fields under personal_ keys along with uid, and parses the reply as
        // VipSubmitReply.
        HttpClient.instance().url(SUBMIT_URL).param("uid", OperateSession.instance().user().uid)
                .param("personal_realname", info.realName)
                .param("personal_birthday", info.birthday)
                .param("personal_qq", info.qqAccount)
                .param("personal_phone", info.phoneNo)
                .send(VipSubmitReply.class, callback);
    }
}
