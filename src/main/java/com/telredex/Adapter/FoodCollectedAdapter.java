/*
 * Shows an order's dishes as checkboxes so they can be ticked off, and reports each tick or untick
 * through Touch together with the running count of checked dishes. Check state is kept per
 * position in checkedDishes, which onBindViewHolder restores with the listener detached before
 * attaching a fresh one, so scrolling keeps ticks without firing callbacks. The count field is
 * static, so its value carries across adapter instances.
 */
package com.telredex.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telredex.Pojo.IndividualOrderResponse;
import com.telredex.R;

import java.util.List;

public class FoodCollectedAdapter extends RecyclerView.Adapter<FoodCollectedAdapter.ViewHolder> {

    Context context;
    List<IndividualOrderResponse.Dish> datumList;


    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;


        public ViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.chk);



        }
    }

    /**
     * Receives every check change made by the user, with the new state and the updated count.
     */
    Touch touch;
    // Number of currently checked dishes, shared across all instances
    public static int count=0;
    // Check state of each dish by position, so a recycled row shows its own dish's state
    SparseBooleanArray checkedDishes = new SparseBooleanArray();

    public interface Touch {
        /**
         * isCheck is the checkbox's new state and count is the total after the change has been
         * applied.
         */
        void onTouch(View view, Boolean isCheck, int count);
    }

    public FoodCollectedAdapter(Context context,Touch touch, List<IndividualOrderResponse.Dish> datumList) {
        this.context = context;
        this.touch=touch;
        this.datumList = datumList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lisitem_food_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        IndividualOrderResponse.Dish data = datumList.get(position);

        holder.checkBox.setText(data.getDish().getName());
        // The old listener is removed first so that restoring this dish's state counts nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedDishes.get(position));
        // Blue when checked and dark grey otherwise, applied to both the text and the box tint so
        // a recycled row never keeps another dish's colour.
        int colour = ContextCompat.getColor(context, checkedDishes.get(position) ? R.color.blue : R.color.quantum_grey800);
        holder.checkBox.setTextColor(colour);
        holder.checkBox.setButtonTintList(ColorStateList.valueOf(colour));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Recorded before the callback so the state survives even if this row is recycled
                // right after.
                checkedDishes.put(position, isChecked);
                if (isChecked) {
                   // For example, with two dishes ticked the count is 2; ticking a third makes it
                   // 3 and sends (view, true, 3).
                   count++;
                   touch.onTouch(buttonView,true,count);
                   holder.checkBox.setTextColor(ContextCompat.getColor(context, R.color.blue));
                   holder.checkBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blue)));
                } else {
                    // Unticking lowers the count, so from 3 it becomes 2 and (view, false, 2) is
                    // sent.
                    count--;
                    touch.onTouch(buttonView,false,count);
                    holder.checkBox.setTextColor(ContextCompat.getColor(context, R.color.quantum_grey800));
                    holder.checkBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.quantum_grey800)));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return datumList.size();
    }

}
