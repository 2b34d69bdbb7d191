/*
 * Holds one image reference as the string src, which has a setter so it can be filled after the
 * object is made.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

/**
 * One picked or uploaded image.
 */
public class ImgBean implements Serializable {

    private String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
