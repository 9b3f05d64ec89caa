// Stand-in for the TapTap SDK error.
package com.tapsdk.bootstrap.exceptions;

public class TapError extends Exception {
    public int code;

    public TapError(int code, String message) {
        super(message);
        this.code = code;
    }
}
