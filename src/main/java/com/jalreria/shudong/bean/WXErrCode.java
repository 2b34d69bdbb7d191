/*
 * Serializable pair of a numeric error code and a message in public fields; the no-arg constructor
 * leaves them as 0 and null.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

public class WXErrCode implements Serializable {
    public int errcode;
    public String errmsg;

    public WXErrCode() {
    }

    public WXErrCode(int errcode, String errmsg) {
        this.errcode = errcode;
        this.errmsg = errmsg;
    }
}
