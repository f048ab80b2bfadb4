package com.RalveRix.data;

/**
 * The app-share values of the startup configuration, by the index XmlContentHandler gives them:
 * 0 recommand, 1 recommandtext, 2 recommandtype, 3 recommandthreshold, 4 recommanddelay,
 * 5 closead, 6 closeadrepeat, 7 closeaddur.
 */
public final class AppShareConfig {
    private final StartupConfig config;
    private final String[] values = new String[8];

    public AppShareConfig(StartupConfig config) {
        this.config = config;
    }

    public void setValue(String value, int field) {
        values[field] = value;
    }

    public String getValue(int field) {
        return values[field];
    }
}
