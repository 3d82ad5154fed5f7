/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.ad.model;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}
