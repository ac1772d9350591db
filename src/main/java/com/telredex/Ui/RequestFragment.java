/*
 * Shows the orders waiting for this driver in a list and lets the driver accept one. onCreateView
 * builds the adapter over datumList, which is the one list the adapter and the load callback
 * share. onResume calls load_requests each time the screen returns; that call posts the stored
 * token and replaces the list's contents from the response. Accepting posts the order id, shows
 * the server's message as a toast and then reloads, so an accepted order drops off the list only
 * after the server has moved it.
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
import com.telredex.Adapter.RequestAdapter;
import com.telredex.Api.ApiCallback;
import com.telredex.Api.ApiInterface;
import com.telredex.Api.RetrofitInstance;
import com.telredex.Pojo.HomeScreenResponse;
import com.telredex.R;
import com.telredex.Utils.Allsharedpreference;
import com.telredex.Utils.CommonMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests tab: the orders waiting for a driver; Accept takes one and reloads the list.
 */
public class RequestFragment extends Fragment {

    /**
     * Supplies the stored "Token" sent with each request; an unset token reads as an empty string.
     */
    Allsharedpreference allsharedpreference;
    CommonMethods commonMethods;
    ProgressBar progressBar;
    RequestAdapter adapter;
    /**
     * The adapter is given this list at construction, and the load callback refills this same
     * instance in place before notifying the adapter.
     */
    List<HomeScreenResponse.Order> datumList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        allsharedpreference = new Allsharedpreference(getActivity());
        commonMethods = new CommonMethods(getActivity());
        progressBar = view.findViewById(R.id.progressBar);

        // Only an accept touch does anything here; a touch with isAccepted false is ignored.
        adapter = new RequestAdapter(getActivity(), new RequestAdapter.Touch() {
            @Override
            public void onTouch(View view, Boolean isAccepted, String id) {
                if (isAccepted) {
                    accept(id);
                }
            }
        }, datumList);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView refetches the list every time the fragment
        // comes back into view, such as after switching tabs.
        load_requests();
    }

    private void load_requests() {
        progressBar.setVisibility(View.VISIBLE);
        RetrofitInstance.getRetrofitInstance().create(ApiInterface.class)
                .getRequests(allsharedpreference.getShared_String("Token"), new JsonObject())
                .enqueue(new ApiCallback(commonMethods, progressBar) {
                    @Override
                    public void onSuccess(JsonObject body) {
                        // Clearing before adding the whole response keeps the list equal to the
                        // server's current set, so an order taken elsewhere drops out on the next
                        // load.
                        datumList.clear();
                        datumList.addAll(new Gson().fromJson(body, HomeScreenResponse.class).getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void accept(String orderId) {
        progressBar.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        // The server reads the id under "order_id", the same key the backend tests send.
        jsonObject.addProperty("order_id", orderId);
        RetrofitInstance.getRetrofitInstance().create(ApiInterface.class)
                .AcceptOrders(allsharedpreference.getShared_String("Token"), jsonObject)
                .enqueue(new ApiCallback(commonMethods, progressBar) {
                    @Override
                    public void onSuccess(JsonObject body) {
                        commonMethods.showToast(body.get("message").getAsString());
                        // Reloading after success is what removes the accepted order; with two
                        // waiting orders, accepting the first leaves one row.
                        load_requests();
                    }
                });
    }
}
