package com.norletra.khmertv.tvkhmeronline;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ApiInterfaceKhmerTV {
    // get list channel from server 1
    @GET("tv_khmer_online_server1.txt?alt=media")
    Observable<DataModelKhmerTV> channelKhmerTVServer1();

    // get list channel from server 2
    @GET("tv_khmer_online_server2.txt?alt=media")
    Observable<DataModelKhmerTV> channelKhmerTVServer2();
}
