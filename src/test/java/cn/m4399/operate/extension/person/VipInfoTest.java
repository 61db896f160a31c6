/*
 * Checks the order of VipInfo.validate's errors: birthday first, then QQ, then phone, with 0 once
 * all pass. Also checks that setBirthday writes a zero-based month as a padded date, which
 * splitBirthday turns back into the same three numbers. The demo is started first and its server
 * stopped at the end.
 */
package cn.m4399.operate.extension.person;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.example.dkmsdk_demo.Demo;

import cn.m4399.operate.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** VipInfo.validate's order and the birthday split and join. */
@RunWith(RobolectricTestRunner.class)
public class VipInfoTest {
    @Test
    public void validateOrderAndBirthday() throws Exception {
        Demo demo = Demo.start(false);
        VipInfo info = new VipInfo();
        info.qqAccount = "1";
        info.phoneNo = "1";
        assertEquals(ResUtils.string("m4399_ope_perfect_info_birthday_length_wrong"), info.validate());
        // Month 0 becomes 01 and day 5 becomes 05 in the stored string.
        info.setBirthday(2018, 0, 5);
        assertEquals("2018-01-05", info.birthday);
        assertArrayEquals(new int[]{2018, 0, 5}, info.splitBirthday());
        // With the birthday now valid, an empty QQ account is the first error.
        info.qqAccount = "";
        assertEquals(ResUtils.string("m4399_ope_perfect_info_qq_length_wrong"), info.validate());
        info.qqAccount = "1";
        assertEquals(ResUtils.string("m4399_ope_perfect_info_phone_length_wrong"), info.validate());
        // An 11-digit phone number passes, leaving validate with 0.
        info.phoneNo = "13800138000";
        assertEquals(0, info.validate());
        demo.server.stop();
    }
}
