/*
 * Shows customers from a caller-supplied list as numbered rows with code, name, phone and first
 * address line. A tapped customer is passed to CustomerInterface.onCheckinCustomerSelected. The
 * list is held by reference and is null-checked only in isEmpty, so getItemCount and
 * onBindViewHolder need a non-null list. Click handlers are set in onBindViewHolder, each
 * capturing the customer at that position.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.interfaces.CustomerInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ListCustomerAdapter extends RecyclerView.Adapter<ListCustomerAdapter.ViewHolder>
{

    public double lat=0 ;
    public double lng=0 ;

    private  LayoutInflater layoutInflater;
    public Context context;
    /**
     * The same reference the caller passed, so clear also empties the caller's list, and getList
     * returns it as is.
     */
    private List<CustomerDisplay> list ;
    private List<CustomerDisplay> searchlist= new ArrayList<>();
    private CustomerInterface customerInterface;
    private Fragment fragment;

    private List<CustomerDisplay> mStringFilterList;



    public ListCustomerAdapter(Context context, List<CustomerDisplay> list ,CustomerInterface customerInterface) {
        this.context= context;
        this.list = list;
        this.mStringFilterList= list;
        this.customerInterface = customerInterface;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        context =parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view;

        view = layoutInflater.inflate(R.layout.item_list_customer, parent, false);
        return new ViewHolder(view);


    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CustomerDisplay customer = getCustomer(position);
        holder.bindContent(customer);
        // Joins code, name and phone with newline characters into one three-line string, e.g.
        // "C01\nShop A\n0900".
        String customer_name = customer.getCode() +'\n'+ customer.getCustName()+'\n'+ customer.getPhone();


        holder.txt_name_cus.setText(customer_name);


        //Set STT
        holder.txtStt.setText(String.valueOf(position+1));
        holder.txtAddress.setText(customer.getAddr1());



        // Setting the listener on every bind replaces the one from the row's earlier use, so a
        // recycled row reports its current customer.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                customerInterface.onCheckinCustomerSelected(customer);
            }
        });



    }

    private CustomerDisplay getCustomer(int position) {
        return list.get(position);
    }




    @Override
    public int getItemCount() {
            // Throws NullPointerException if the adapter was built with a null list.
            return list.size();
    }

    public void clear() {
        list.clear();
    }
    /**
     * Returns the live list, not a copy; changes made through it show after the next notify.
     */
    public  List<CustomerDisplay>  getList() {
        return (list);
    }
    public boolean isEmpty() {
        if(list == null || list.isEmpty()){

            return true;
        }else {

            return false;
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder  {

        private TextView txt_name_cus;
        private TextView txtStt;
        private TextView txtAddress;


        private ImageView imgColor;

        private CustomerDisplay customer;

        private View viewItem;


        public ViewHolder(View view) {
            super(view);




            txt_name_cus= (TextView) view.findViewById(R.id.txt_code_name);
            txtStt= view.findViewById(R.id.txt_stt);
            txtAddress = view.findViewById(R.id.txt_address);

            imgColor= view.findViewById(R.id.img_color);
            viewItem = view.findViewById(R.id.viewItem);


        }

        public void bindContent(final CustomerDisplay customer) {
            this.customer = customer;




        }


    }

}
