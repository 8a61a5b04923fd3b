/*
 * Fetches the server 1 channel list over HTTP and shows it as a three-column grid backed by
 * KhmerTVAdapter. onCreateView inflates the layout, sets up the grid and a CompositeDisposable,
 * then starts the request. A response replaces the adapter on the main thread, and an error
 * becomes a toast. onDestroy clears the disposable, so a request still pending no longer delivers
 * its result.
 */
package com.norletra.khmertv.tvkhmeronline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KhmerTVFragmentServer1 extends Fragment {
    private RecyclerView mRecyclerView;
    private KhmerTVAdapter mAdapter;
    /**
     * Created in onCreateView before loadJSON adds the subscription to it, and cleared in
     * onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;
    private ArrayList<ChannelModelKhmerTV> mAndroidArrayList;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Must come before loadJSON, which adds its subscription to this container.
        mCompositeDisposable = new CompositeDisposable();
        loadJSON();
        return view;
    }

    private void loadJSON() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // Added to the client below, so every response of these calls passes through it.
        ResponseInterceptorForApiInterface responseInterceptorApiInterface = new ResponseInterceptorForApiInterface();
        // Connect, read and write each time out after 30 seconds, and a timeout reaches
        // handleError.
        okHttpBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(30L, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        okHttpBuilder.addInterceptor(responseInterceptorApiInterface);

        // The base URL is read from SharedPrefs on every load, so a stored change takes effect the
        // next time the view is created. The request runs on an io thread, and the results come
        // back on the main thread, where views may be touched.
        ApiInterfaceKhmerTV requestInterface = new Retrofit.Builder()
                .baseUrl(SharedPrefs.getInstance().get("get_BASE_URL_SCHEDULE", String.class))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpBuilder.build())
                .build().create(ApiInterfaceKhmerTV.class);

        // get list channel from server 1
        mCompositeDisposable.add(requestInterface.channelKhmerTVServer1()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }

    private void handleResponse(DataModelKhmerTV dataModelKhmerTV) {
        // Each response copies the server list into a new ArrayList and installs a new adapter, so
        // earlier items are replaced rather than appended.
        mAndroidArrayList = new ArrayList<>(dataModelKhmerTV.getData());
        mAdapter = new KhmerTVAdapter(mAndroidArrayList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void handleError(Throwable error) {
        // The throwable's message is shown to the user in a short toast.
        Toast.makeText(getContext(), "Error " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }
}
