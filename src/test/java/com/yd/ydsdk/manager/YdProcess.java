package com.yd.ydsdk.manager;

import java.lang.reflect.Field;

/**
 * Test helper: YdConfig.init runs once per process; a test that needs its own init (or the init of a next app
 * start) clears that mark first. Nothing else of the process is reset.
 */
public final class YdProcess {
    private YdProcess() {
    }

    public static void restart() throws Exception {
        // The field is looked up by name, so renaming YdConfig's static initialized field fails
        // only at run time. The target is null because the field is static.
        Field initialized = YdConfig.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }
}
