package cc.sylerel.framework.extend;

import android.app.Activity;

/** 客服中心 */
public class AkCustomerAct extends Activity {
}
