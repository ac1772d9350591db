/*
 * Lists finished orders as cards, one per order in the list passed in, showing the booking id,
 * restaurant and customer names and addresses, the last-update time and a Delivered or Cancelled
 * label. onCreateViewHolder inflates the row layout and ViewHolder looks up its views once;
 * onBindViewHolder fills them from the order at that position each time a row is shown or reused.
 * Tapping a card opens the detail screen with the order's id. The constructor stores the list as
 * given, so the caller must notify the adapter after changing it.
 */
package com.telredex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telredex.Activity.CompletedDetailActivity;
import com.telredex.Pojo.CompletedOrderResponse;
import com.telredex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CompletedAdapter extends RecyclerView.Adapter<CompletedAdapter.ViewHolder> {

    Context context;
    /**
     * Orders shown, read by adapter position; getItemCount reports its size, so a null list fails
     * at the first count.
     */
    List<CompletedOrderResponse.Order> datumList;

    /**
     * Holds the view references found once per inflated row, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtId;
        private TextView txtDateTime;
        private TextView txtCafeName;
        private TextView txtCafeAddress;
        private TextView txtCustomerName;
        private TextView txtCustomerAddress;
        private TextView txtStatus;
        private CardView cardview;


        public ViewHolder(View itemView) {
            super(itemView);

            cardview = itemView.findViewById(R.id.cardview);
            txtId = itemView.findViewById(R.id.txtId);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            txtCafeName = itemView.findViewById(R.id.txtCafeName);
            txtCafeAddress = itemView.findViewById(R.id.txtCafeAddress);
            txtCustomerName = itemView.findViewById(R.id.txtCustomerName);
            txtCustomerAddress = itemView.findViewById(R.id.txtCustomerAddress);
            txtStatus = itemView.findViewById(R.id.txtStatus);


        }
    }

    public CompletedAdapter(Context context, List<CompletedOrderResponse.Order> datumList) {
        this.context = context;
        this.datumList = datumList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_completed, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The restaurant and address of each order are read without null checks, so every order
        // in the list must carry both; an order without its customer shows no customer name.
        CompletedOrderResponse.Order data = datumList.get(position);

        // For example, a booking id of 1042 is shown as "#1042".
        holder.txtId.setText("#"+data.getBookingId());
        holder.txtCafeName.setText(data.getRestaurant().getName());
        holder.txtCafeAddress.setText(data.getRestaurant().getManualAddress());
        holder.txtCustomerName.setText(data.getCustomerId() != null ? data.getCustomerId().getName() : "");
        holder.txtCustomerAddress.setText(data.getAddress().getProperAddress());

        // The trailing 'Z' is matched as literal text, not as a zone, so the UTC zone set on the
        // next line is what makes the parsed instant correct; without it the time would be read as
        // device local time.
        SimpleDateFormat updatedAtFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        updatedAtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date updatedAt = null;
        try {
            if (data.getUpdatedAt() != null) {
                updatedAt = updatedAtFormat.parse(data.getUpdatedAt());
            }
        } catch (ParseException e) {
            // A malformed timestamp is only logged, which leaves updatedAt null so the blank
            // branch below runs.
            e.printStackTrace();
        }
        // These formatters use the device's default zone and locale, so the shown date and time
        // are local, and "hh:mm a" gives 12-hour time such as "03:05 PM".
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm a");
        // Shown as the date, then " : ", then the time; left blank when updatedAt is missing or
        // not in the pattern above.
        if (updatedAt != null) {
            String date = format.format(updatedAt);
            String time = formatTime.format(updatedAt);
            holder.txtDateTime.setText(date+" : "+time);
        } else {
            holder.txtDateTime.setText("");
        }

        // Status 8 means the order was delivered
        if(data.getOrderStatus()==8){
            holder.txtStatus.setText("Delivered");

        }
        else {
            // Every status other than 8 gets this label.
            holder.txtStatus.setText("Cancelled");

        }


        // The listener is set again on every bind and captures this row's data, so a recycled card
        // opens the order it currently shows.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail screen receives the order id under the "OrderID" extra.
                Intent in=new Intent(context, CompletedDetailActivity.class);
                in.putExtra("OrderID",data.getId());
                context.startActivity(in);
            }
        });



    }

    @Override
    public int getItemCount() {
        return datumList.size();
    }

}
