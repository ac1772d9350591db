/*
 * Lists incoming order requests, each card showing the booking id, restaurant address, delivery
 * address and last-update time. Tapping the card opens the order detail screen with the order id,
 * while the accept button instead passes the view, true and the order id to the Touch callback so
 * the owning screen handles acceptance. The orders list is stored as given and read by position in
 * onBindViewHolder and getItemCount.
 */
package com.telredex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telredex.Activity.OrderDetailActivity;
import com.telredex.Pojo.HomeScreenResponse;
import com.telredex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.ViewHolder> {

    Context context;
    List<HomeScreenResponse.Order> datumList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardview;
        private Button btnAccept, btnDecline;
        private TextView txtRequestId, txtDateTime, txtAddress1, txtAddress2;


        public ViewHolder(View itemView) {
            super(itemView);

            cardview = itemView.findViewById(R.id.cardview);
            btnAccept = itemView.findViewById(R.id.btnAccept);
            btnDecline = itemView.findViewById(R.id.btnDecline);
            txtRequestId = itemView.findViewById(R.id.txtRequestId);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            txtAddress1 = itemView.findViewById(R.id.txtAddress1);
            txtAddress2 = itemView.findViewById(R.id.txtAddress2);


        }
    }

    /**
     * The owning screen implements this to act on a request; this adapter calls it only from the
     * accept button, with isAccepted true.
     */
    public interface Touch {
        void onTouch(View view, Boolean isAccepted, String id);
    }

    Touch touch;


    public RequestAdapter(Context context, Touch touch, List<HomeScreenResponse.Order> datumList) {
        this.context = context;
        this.touch = touch;
        this.datumList = datumList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_requests, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        HomeScreenResponse.Order data = datumList.get(position);

        // The card tap and the accept button have separate listeners, both set again on each bind
        // with this row's data.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, OrderDetailActivity.class);
                intent.putExtra("OrderID",data.getId());
                context.startActivity(intent);
            }
        });

        holder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the order's id, not the booking number shown on the card.
                touch.onTouch(v,true,data.getId());
            }
        });

        holder.txtRequestId.setText("#" + data.getBookingId());
        // Both the restaurant and the delivery address are read without null checks, so every
        // request must carry them.
        holder.txtAddress1.setText(data.getRestaurant().getManualAddress());
        holder.txtAddress2.setText(data.getAddress().getProperAddress());

        // Same parse as the completed list: the 'Z' is literal text, so the UTC zone set next is
        // what places the time correctly.
        SimpleDateFormat updatedAtFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        updatedAtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date updatedAt = null;
        try {
            if (data.getUpdatedAt() != null) {
                updatedAt = updatedAtFormat.parse(data.getUpdatedAt());
            }
        } catch (ParseException e) {
            // A failed parse is only logged, leaving updatedAt null so the date text is blanked
            // below.
            e.printStackTrace();
        }
        // Formatting uses the device's default zone and locale, so the shown time is local, in
        // 12-hour form such as "03:05 PM".
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm a");
        // Two spaces separate the date and time here, where the completed list uses " : ". The
        // text is left blank when updatedAt is missing or not in the pattern above.
        if (updatedAt != null) {
            String date = format.format(updatedAt);
            String time = formatTime.format(updatedAt);
            holder.txtDateTime.setText(date + "  " + time);
        } else {
            holder.txtDateTime.setText("");
        }


    }

    @Override
    public int getItemCount() {
        return datumList.size();
    }

}
