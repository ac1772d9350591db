/*
 * Lists this driver's orders under way. onCreateView builds the adapter over datumList. onResume
 * runs after it each time the fragment returns to the foreground, fetches OngoingOrders and
 * replaces the list's contents in place, so coming back from an order screen shows the current
 * state.
 */
package com.telredex.Ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telredex.Adapter.OngoingAdapter;
import com.telredex.Api.ApiCallback;
import com.telredex.Api.ApiInterface;
import com.telredex.Api.RetrofitInstance;
import com.telredex.Pojo.OngoingOrderResponse;
import com.telredex.R;
import com.telredex.Utils.Allsharedpreference;
import com.telredex.Utils.CommonMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Ongoing tab: this driver's accepted orders, reloaded each time the tab shows.
 */
public class OngoingFragment extends Fragment {

    Allsharedpreference allsharedpreference;
    CommonMethods commonMethods;
    ProgressBar progressBar;
    OngoingAdapter adapter;
    /**
     * Owned by this fragment and shared with the adapter; it is cleared and refilled, never
     * replaced, so the adapter keeps pointing at it.
     */
    List<OngoingOrderResponse.Order> datumList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        allsharedpreference = new Allsharedpreference(getActivity());
        commonMethods = new CommonMethods(getActivity());
        progressBar = view.findViewById(R.id.progressBar);

        adapter = new OngoingAdapter(getActivity(), datumList);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown on each reload; ApiCallback hides it when the call ends.
        progressBar.setVisibility(View.VISIBLE);
        RetrofitInstance.getRetrofitInstance().create(ApiInterface.class)
                .OngoingOrders(allsharedpreference.getShared_String("Token"), new JsonObject())
                .enqueue(new ApiCallback(commonMethods, progressBar) {
                    @Override
                    public void onSuccess(JsonObject body) {
                        // Clearing first stops each resume from appending the same orders again; a
                        // failed call skips this and leaves the previous list showing.
                        datumList.clear();
                        datumList.addAll(new Gson().fromJson(body, OngoingOrderResponse.class).getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
