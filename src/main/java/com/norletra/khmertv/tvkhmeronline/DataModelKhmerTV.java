package com.norletra.khmertv.tvkhmeronline;

import java.util.List;

public class DataModelKhmerTV {
    // list channel of one server
    private List<ChannelModelKhmerTV> data;

    public List<ChannelModelKhmerTV> getData() {
        return data;
    }
}
