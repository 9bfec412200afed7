/*
 * Shows a list of CustomerRegister rows in a RecyclerView, each with a serial number, a three-line
 * code, name and phone label, an address, a level and a checkbox. The adapter works on the
 * caller's list directly: checkbox taps flip each customer's checked flag in place, so getList
 * hands back those choices, and taps on the level text go to the CustomerInterface1 callback. The
 * enable flag is fixed at construction and decides whether the checkbox reacts to taps at all.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.CustomerRegister;
import com.evroro.apollomms.interfaces.CustomerInterface1;

import java.util.List;

public class ListRegisterProgramAdapter extends RecyclerView.Adapter<ListRegisterProgramAdapter.ViewHolder> {

    public Context context;
    private LayoutInflater layoutInflater;
    private CustomerInterface1 customerInterface;
    private List<CustomerRegister> list;
    private Fragment fragment;
    private boolean enable = false;

    public double lat = 0, lng = 0;


    /**
     * Keeps the given list itself, not a copy, so changes made through clear or the checkbox show
     * up in the caller's list too.
     */
    public ListRegisterProgramAdapter(Context context, List<CustomerRegister> list, boolean enable, CustomerInterface1 customerInterface) {
        this.context = context;
        this.list = list;
        this.enable = enable;
        this.customerInterface = customerInterface;
    }

    @Override
    public ListRegisterProgramAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's; the inflater is created on the
        // first call and reused for every later row.
        this.context = parent.getContext();
        if (layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_list_register_program, parent, false);
        return new ListRegisterProgramAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListRegisterProgramAdapter.ViewHolder holder, int position) {
        CustomerRegister customer = getCustomer(position);
        holder.bindContent(customer);
        // Code, name and phone go on three lines of one label, e.g. code C01 on the first line,
        // the name on the second, the phone on the third.
        holder.txt_name_cus.setText(customer.getCode() + "" + "\n" + customer.getCustName() + "" + "\n" + customer.getPhone() + "");
        // The serial number is one-based: position 0 shows 1.
        holder.txtStt.setText((position + 1) + "");
        holder.txtAddress.setText(customer.getAddr1());
        holder.tvLevel.setText(customer.getLevel());
        holder.checkbox.setChecked(customer.isChecked());
        // When enable is false the checkbox only mirrors the stored flag and no listener is
        // attached, so taps never change the model.
        holder.checkbox.setClickable(enable);
        if (enable) {
            // A new listener is set on every bind so it flips the flag of the row now shown, not
            // one a recycled holder showed before; the tap toggles both the checkbox's own state
            // and the model flag, keeping them matched.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customer.isChecked()) {
                        customer.setChecked(false);
                    } else {
                        customer.setChecked(true);
                    }
                }
            });
        }
        // Also set on every bind for the same reason; what a level change does is left to the
        // callback.
        holder.tvLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerInterface.onChangeLevel(customer);
            }
        });


    }


    private CustomerRegister getCustomer(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the shared list without notifying the RecyclerView, so the caller must refresh the
     * view afterwards.
     */
    public void clear() {
        list.clear();
    }

    public List<CustomerRegister> getList(){
        return list;
    }

    /**
     * A null list counts as empty here.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkbox;
        private TextView txt_name_cus;
        private TextView txtStt;
        private TextView txtAddress;
        private TextView tvLevel;
        private ImageView imgColor;
        private View viewItem;   // layout item
        private CustomerRegister customer;


        public ViewHolder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);
            txt_name_cus = itemView.findViewById(R.id.txt_code_name);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);
            tvLevel = itemView.findViewById(R.id.tv_level);
            imgColor = itemView.findViewById(R.id.img_color);
            viewItem = itemView.findViewById(R.id.viewItem);
        }

        /**
         * Stores the row's customer on the holder; onBindViewHolder calls it first, though the
         * holder's own code does not read it.
         */
        public void bindContent(CustomerRegister customer) {
            this.customer = customer;
        }
    }
}
