/*
 * Binds a list of order dishes to rows of listitem_pickup_item. The list is held by reference, so
 * its owner changes it and calls the notify methods. Each bind reads the name and price from the
 * nested dish and the quantity from the order line.
 */
package com.telredex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telredex.Pojo.IndividualOrderResponse;
import com.telredex.R;

import java.util.List;

/**
 * The dishes of one order, a row each with name, quantity and price.
 */
public class PickupItemAdapter extends RecyclerView.Adapter<PickupItemAdapter.ViewHolder> {

    Context context;
    List<IndividualOrderResponse.Dish> datumList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtQuantity, txtPrice;

        public ViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txtName);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtPrice = itemView.findViewById(R.id.txtPrice);
        }
    }

    public PickupItemAdapter(Context context, List<IndividualOrderResponse.Dish> datumList) {
        this.context = context;
        // Not copied: later changes to the caller's list show here after a notify call.
        this.datumList = datumList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_pickup_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        IndividualOrderResponse.Dish data = datumList.get(position);

        holder.txtName.setText(data.getDish().getName());
        // A quantity of 2 shows as x2; a null quantity shows as xnull.
        holder.txtQuantity.setText("x" + data.getQuantity());
        // The dish's unit price, not multiplied by quantity: two of a dish priced 150 still show
        // ₹150.
        holder.txtPrice.setText("₹" + data.getDish().getPrice());
    }

    @Override
    public int getItemCount() {
        return datumList.size();
    }

}
