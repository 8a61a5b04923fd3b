package com.norletra.khmertv.tvkhmeronline;

public class ChannelModelKhmerTV {
    // logo of the channel
    private String image;
    // links play live, "" or null when the channel has fewer
    private String link1, link2, link3, link4, link5;

    public String getImage() {
        return image;
    }

    public String getLink1() {
        return link1;
    }

    public String getLink2() {
        return link2;
    }

    public String getLink3() {
        return link3;
    }

    public String getLink4() {
        return link4;
    }

    public String getLink5() {
        return link5;
    }
}
