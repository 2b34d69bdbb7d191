// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry), written for
// this app's calls. The share service is not rebuilt: nothing is shared.
package com.umeng.socialize.media;

/** A web link to share, with its title, thumbnail and description. */
public class UMWeb {
    private final String mUrl;
    private String mTitle;
    private UMImage mThumb;
    private String mDescription;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
