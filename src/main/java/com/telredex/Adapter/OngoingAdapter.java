/*
 * Lists in-progress orders in two card styles chosen by order status: a restaurant pickup card and
 * a customer delivery card. getItemViewType maps each status to a type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder by the same type
 * and calls its show method. Both cards open the same pickup screen, with an extra telling whether
 * it is the pickup or the delivery stage, plus the order id. Images load through Picasso from
 * https URLs, and a bundled placeholder is shown otherwise.
 */
package com.telredex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telredex.Activity.PickUpActivity;
import com.telredex.Pojo.OngoingOrderResponse;
import com.telredex.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OngoingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<OngoingOrderResponse.Order> datumList;

    String strPickUpDelivery;
    Touch touch;

    /**
     * View type ids returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so all three must agree.
     */
    private static final int TYPE_PICKUP = 1;
    private static final int TYPE_DELIVERY = 2;

    public interface Touch {
        void onTouch(View view, Boolean isTouched, String id);
    }

    /**
     * Pickup card holder; showCafeDetails uses only the six views looked up in this constructor.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        private CardView cardPickup, cardDelivery;
        private ImageView img, imgNext, imgDeliveryNext, imgCustomer;
        private TextView txtRestName, txtOrderId, txtRestAddress, txtPaymentType1, txtName, txtId, txtAddress1,txtDeliveryType;


        public ViewHolder1(View itemView) {
            super(itemView);


            imgNext = itemView.findViewById(R.id.imgNext);
            txtRestName = itemView.findViewById(R.id.txtRestName);
            txtOrderId = itemView.findViewById(R.id.txtOrderId);
            txtRestAddress = itemView.findViewById(R.id.txtRestAddress);
            txtPaymentType1 = itemView.findViewById(R.id.txtPaymentType1);
            img = itemView.findViewById(R.id.img);

        }

        /**
         * Fills the card from the order's restaurant, which must be non-null; payment type 0 shows
         * Cash and any other value shows Online.
         */
        public void showCafeDetails(OngoingOrderResponse.Order data) {
            imgNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // PickUpActivity tells the two stages apart by the "PICKUP_DELIVERY" extra,
                    // here "PICKUP".
                    Intent in = new Intent(context, PickUpActivity.class);
                    in.putExtra("PICKUP_DELIVERY", "PICKUP");
                    in.putExtra("OrderID",data.getId());
                    context.startActivity(in);

                }
            });

            txtRestName.setText(data.getRestaurant().getName());
            txtOrderId.setText("Order Id: " + data.getBookingId());
            txtRestAddress.setText(data.getRestaurant().getManualAddress());

            if (data.getPaymentType() == 0) {
                txtPaymentType1.setText("Payment Type: " + "Cash");
            } else {
                txtPaymentType1.setText("Payment Type: " + "Online");
            }

            if (data.getRestaurant().getLogo() != null && !data.getRestaurant().getLogo().equals("") && data.getRestaurant().getLogo().startsWith("https://")) {
                Picasso.get().load(data.getRestaurant().getLogo()).into(img);
            } else{
                img.setImageResource(R.drawable.rectangle_10011);
            }


        }
    }

    /**
     * Delivery card holder, bound for orders with status 6 or 7.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        private ImageView imgDeliveryNext, imgCustomer;
        private TextView txtName, txtId, txtAddress1,txtDeliveryType;


        public ViewHolder2(View itemView) {
            super(itemView);

            imgDeliveryNext = itemView.findViewById(R.id.imgDeliveryNext);
            txtName = itemView.findViewById(R.id.txtName);
            txtId = itemView.findViewById(R.id.txtId);
            txtAddress1 = itemView.findViewById(R.id.txtAddress1);
            txtDeliveryType = itemView.findViewById(R.id.txtDeliveryType);
            imgCustomer = itemView.findViewById(R.id.imgCustomer);


        }

        /**
         * The customer may be null, giving a blank name and the default avatar, but the delivery
         * address must be present since it is read without a check.
         */
        public void showCustomerDetails(OngoingOrderResponse.Order data) {
            imgDeliveryNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(context, PickUpActivity.class);
                    // Same screen as the pickup card, told apart by the "DELIVERY" value.
                    in.putExtra("PICKUP_DELIVERY", "DELIVERY");
                    in.putExtra("OrderID",data.getId());
                    context.startActivity(in);

                }
            });

            txtName.setText(data.getCustomerId() != null ? data.getCustomerId().getName() : "");
            txtId.setText("Order Id: " + data.getBookingId());
            txtAddress1.setText(data.getAddress().getProperAddress());

            if (data.getPaymentType() == 0) {
                txtDeliveryType.setText("Payment Type: " + "Cash");
            } else {
                txtDeliveryType.setText("Payment Type: " + "Online");
            }

            // Same rule as the restaurant logo: a null customer or an empty or non-https picture
            // falls back to the bundled avatar.
            if (data.getCustomerId() != null && data.getCustomerId().getProfilePic() != null && !data.getCustomerId().getProfilePic().equals("") && data.getCustomerId().getProfilePic().startsWith("https://")) {
                Picasso.get().load(data.getCustomerId().getProfilePic()).into(imgCustomer);
            }
            else {
                imgCustomer.setImageResource(R.drawable.ellipse_1342);
            }


        }
    }



    public OngoingAdapter(Context context, List<OngoingOrderResponse.Order> datumList) {
        this.context = context;
        this.datumList = datumList;
    }

    // Statuses 4 and 5 show the restaurant pickup card, 6 and 7 the customer delivery card
    @Override
    public int getItemViewType(int position) {

        if (datumList.get(position).getOrderStatus() == 4 || datumList.get(position).getOrderStatus() == 5) {
            return TYPE_PICKUP;

        } else if (datumList.get(position).getOrderStatus() == 6 || datumList.get(position).getOrderStatus() == 7) {
            return TYPE_DELIVERY;

        } else {
            return -1;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case TYPE_PICKUP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_ongoing, parent, false);
                holder = new ViewHolder1(view);
                break;

            case TYPE_DELIVERY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_ongoing2, parent, false);
                holder = new ViewHolder2(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        OngoingOrderResponse.Order data = datumList.get(position);

        // holder.getItemViewType() is the type the holder was created with, so each cast matches
        // the layout that was inflated for it.
        switch (holder.getItemViewType()) {

            case TYPE_PICKUP:
                ((ViewHolder1) holder).showCafeDetails(data);
                break;

            case TYPE_DELIVERY:
                ((ViewHolder2) holder).showCustomerDetails(data);
                break;
        }



    }

    @Override
    public int getItemCount() {
        // One row per order; the view type of each is decided separately by getItemViewType.
        return datumList.size();
    }

}
