/*
 * Stand-in for the GroMore ad SDK's AdError: why an init, load or show failed (code and message).
 */
package com.bytedance.msdk.api;

public class AdError {
    /** Codes of the stand-in's errors. */
    public static final int INIT_FAILED = 40001;
    public static final int LOAD_FAILED = 40002;
    public static final int SHOW_FAILED = 40003;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
