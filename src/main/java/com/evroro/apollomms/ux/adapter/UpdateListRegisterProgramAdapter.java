/*
 * Lists registered customers with a running number, their code, name and phone, their address and
 * their level. When the enable flag is set, each row shows a delete icon, and a tap on the level
 * or the icon hands that row's customer to the CustomerInterface1 callback. The adapter never
 * changes the list itself; the callback decides what follows.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.CustomerRegister;
import com.evroro.apollomms.interfaces.CustomerInterface1;

import java.util.List;

/**
 * The customers registered in a programme: each row's level can be changed and the row removed (when enabled).
 */
public class UpdateListRegisterProgramAdapter extends RecyclerView.Adapter<UpdateListRegisterProgramAdapter.ViewHolder> {

    public Context context;
    private LayoutInflater layoutInflater;
    private CustomerInterface1 customerInterface;
    private List<CustomerRegister> list;
    /**
     * Fixed at construction and the same for every row: it decides whether delete is shown and
     * whether the level and delete views respond to taps.
     */
    private boolean enable = false;

    public UpdateListRegisterProgramAdapter(Context context, List<CustomerRegister> list, boolean enable, CustomerInterface1 customerInterface) {
        this.context = context;
        this.list = list;
        this.enable = enable;
        this.customerInterface = customerInterface;
    }

    @Override
    public UpdateListRegisterProgramAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        if (layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_update_list_register_program, parent, false);
        return new UpdateListRegisterProgramAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UpdateListRegisterProgramAdapter.ViewHolder holder, int position) {
        final CustomerRegister customer = list.get(position);
        // Code, name and phone are stacked on three lines of one text view.
        holder.txt_name_cus.setText(customer.getCode() + "\n" + customer.getCustName() + "\n" + customer.getPhone());
        // The number shown is one-based: position 0 displays "1" and position 4 displays "5".
        holder.txtStt.setText((position + 1) + "");
        holder.txtAddress.setText(customer.getAddr1());
        holder.tvLevel.setText(customer.getLevel());
        // Visibility is set on every bind, in both directions, so a recycled row follows the flag.
        holder.imgDelete.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Listeners are attached only when enabled. Because the flag is shared by all rows, a
        // holder never carries listeners from an enabled bind into a disabled one.
        if (enable) {
            // Each bind replaces the listener, so a recycled holder reports the customer now at
            // its position, captured in the final local above.
            holder.tvLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customerInterface.onChangeLevel(customer);
                }
            });
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customerInterface.onDeleted(customer);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed in must not be null.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name_cus;
        private TextView txtStt;
        private TextView txtAddress;
        private TextView tvLevel;
        private ImageView imgDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_name_cus = itemView.findViewById(R.id.txt_code_name);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);
            tvLevel = itemView.findViewById(R.id.tv_level);
            imgDelete = itemView.findViewById(R.id.img_delete);
        }
    }
}
