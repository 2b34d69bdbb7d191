package com.jalreria.shudong.bean;

/**
 * One banner slide (sign 22); an img containing "mp4" is played as a video.
 */
public class BannerBean {

    private String img;
    private String title;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
