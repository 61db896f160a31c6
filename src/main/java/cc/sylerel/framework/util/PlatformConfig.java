/*
 * A lazy singleton that loads the properties file from the app's assets on the first getData,
 * using x.app() as the Context. After that it answers every key from memory.
 */
package cc.sylerel.framework.util;

import android.content.Context;

import cc.sylerel.framework.utils.x;

import java.io.InputStream;
import java.util.Properties;

/** 读取 assets/platform_config.properties 中的 SDK 配置 */
public class PlatformConfig {
    public static final String FILE = "platform_config.properties";
    private static PlatformConfig instance;
    private Properties props;

    public static PlatformConfig getInstance() {
        if (instance == null)
            instance = new PlatformConfig();
        return instance;
    }

    public String getData(String key, String def) {
        // A failed load still stores an empty Properties, so a missing file is tried only once and
        // every key then returns its default.
        if (props == null)
            load(x.app());
        return props.getProperty(key, def);
    }

    private void load(Context context) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open(FILE)) {
            p.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            AKLogUtil.e("PlatformConfig", "no " + FILE + ": " + e);
        }
        props = p;
    }
}
