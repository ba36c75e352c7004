// Stand-in for the host framework's AppConfig, which the real host program ships: it reads the channel's
// settings from the properties file on the class path named by the system property channel.config
// (channel.properties when unset). An absent key reads as null.
package com.quicksdk.utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getConfigValue(String key) {
        Properties properties = new Properties();
        String name = System.getProperty("channel.config", "channel.properties");
        try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream(name)) {
            if (in != null) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }
}
