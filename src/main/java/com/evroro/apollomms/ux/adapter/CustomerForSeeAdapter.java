/*
 * Lists customers with code, name, type and address, and marks flagged customers with a red dot.
 * When the GPS provider is on, each row also shows the customer's distance from the device's
 * current location. Filtering is accent- and case-insensitive over name, code and both address
 * lines. mStringFilterList keeps the list given to the constructor as the master copy, while list
 * holds what is currently shown: a filter swaps in a new result list, and an empty query swaps the
 * master back in. Each ViewHolder receives the interface when it is created and reports the
 * customer last passed to bindContent when its row is tapped.
 */
package com.evroro.apollomms.ux.adapter;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.api.GoogleService;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.interfaces.CustomerInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class CustomerForSeeAdapter extends RecyclerView.Adapter<CustomerForSeeAdapter.ViewHolder> implements Filterable{
    private Fragment fragment;
    private List<Customer> list = new ArrayList<>();
    private List<Customer> searchlist = new ArrayList<>();
    private List<Customer> mStringFilterList = new ArrayList<>();
    public double lat = 0.0, lng = 0.0;
    public Context context;
    private LayoutInflater layoutInflater;
    public ValueFilter valueFilter;
    private String code;
    private CustomerInterface customerInterface;
    public CustomerForSeeAdapter(final Context context, final List<Customer> list, String code, CustomerInterface customerInterface) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.code = code;
        this.customerInterface = customerInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Rows use the parent's context for resources and for the location service in onOffGps.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_customer, parent, false);
        return new ViewHolder(view, customerInterface, code);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Customer customer = getCustomer(position);
        holder.bindContent(customer);
        // Only a flag of "1" shows the dot; every other row removes it with GONE and switches the
        // row number back to the report text colour.
        if(customer.getFlag().equalsIgnoreCase("1")){
            holder.imgColor.setVisibility(View.VISIBLE);
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_fail));
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.imgColor.setVisibility(View.GONE);
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.color_text_report));
        }
        holder.txt_name_cus.setText(customer.getCode() + "\n" + customer.getCustName());
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtRoute.setText(customer.getType());
        holder.txtAddress.setText(customer.getAddr1() + customer.getAddr2());
        // The GPS check and the location lookup run on every bind, and each lookup builds a new
        // GoogleService for that row.
        boolean checkGPS = onOffGps();
        if (checkGPS) {
            // Formats with one decimal in the default locale; for example, 1234.56 becomes "1234.6
            // m".
            holder.txtDistance.setText(String.format("%.1f", getDistance(customer)) + " m");
        }else{
            holder.txtDistance.setText("?");
        }
        // A code of "0" hides the check-in view with INVISIBLE, so it still takes up its space in
        // the row.
        if (code.equalsIgnoreCase("0")){
            holder.viewCheckin.setVisibility(View.INVISIBLE);
        }else{
            holder.viewCheckin.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Boxed Double result; kq starts at 0.0 but is always overwritten by one of the branches.
     */
    private Double getDistance(Customer customer){
        Double kq = 0.0;
        GoogleService googleService = new GoogleService(context);
        googleService.getLocation();
        // Only an available location updates the public lat and lng fields; otherwise the distance
        // uses whatever coordinates the service returns, and the fields keep their previous
        // values.
        if (googleService.isLocationAvailable) {
            lat = googleService.getLatitude();
            lng = googleService.getLongitude();
            kq = distance(lat, lng, customer.getLat(), customer.getLng());
        } else {
            kq = distance(googleService.getLatitude(), googleService.getLongitude(), customer.getLat(), customer.getLng());
        }
        return kq;
    }
    // Haversine distance in meters, truncated to float precision
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        // The result is computed in miles and converted to metres below; for example, one degree
        // of latitude at the same longitude gives 3958.75 × π/180 ≈ 69.09 miles, and × 1609 ≈
        // 111,170 m.
        double earthRadius = 3958.75;//miles
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lon2 - lon1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = sindLat * sindLat
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sindLng * sindLng;
        double dist = Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 2 * earthRadius;

        int meterConversion = 1609;//met
        // Narrowing to float drops precision before the value is widened back to double.
        return Double.valueOf(dist * meterConversion).floatValue();
    }
    public boolean onOffGps() {
        boolean kq = false;
        // Reports only the GPS provider, so network-only location still counts as off.
        LocationManager m_locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (m_locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            kq = true;
        } else {
            kq = false;
        }
        return kq;
    }
    private Customer getCustomer(final int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends to the list currently shown; while a filter is active that is the result list, not
     * mStringFilterList, so an empty query later brings back the master without these items.
     */
    public void addCust(final List<Customer> adds) {
        if (adds != null && !adds.isEmpty()) {
            list.addAll(adds);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    /**
     * Does not notify; when no filter is active the shown list is the same object as the master,
     * so the master is emptied too.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and reused.
        if(valueFilter==null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the master list unchanged.
            if(constraint != null && constraint.length()>0) {
                // A fresh list each run keeps the list already published from being changed while
                // it is on screen.
                searchlist = new ArrayList<Customer>();
                for (int i=0; i<mStringFilterList.size(); i++) {
                    // Both sides are uppercased and stripped of diacritics before the substring
                    // test; for example, the query "hòa" becomes "HOA" and matches the name "Hòa
                    // Bình" → "HOA BINH". All four fields must be non-null.
                    if(unAccent(mStringFilterList.get(i).getCustName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))
                            || unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))
                            || unAccent(mStringFilterList.get(i).getAddr1().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))
                            |unAccent(mStringFilterList.get(i).getAddr2().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        Customer customer = mStringFilterList.get(i);
                        searchlist.add(customer);
                    }
                }
                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering and replaces the shown list with the
            // result.
            list = (ArrayList<Customer>) results.values;
            notifyDataSetChanged();
        }
    }
    public static String unAccent(String s) {
        // NFD splits accented letters into a base letter plus combining marks, which the pattern
        // then removes, so "é" becomes "e".
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
    /**
     * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View viewCheckin;
        private TextView txt_name_cus, txtRoute, txtStt, txtAddress, txtDistance;
        private Customer customer;
        private ImageView imgColor;

        /**
         * The listeners are attached once per holder and read the customer field only at click
         * time, so they follow each later bindContent.
         */
        public ViewHolder(final View itemView, CustomerInterface customerInterface, String code) {
            super(itemView);
            txt_name_cus = itemView.findViewById(R.id.txt_code_name);
            txtRoute = itemView.findViewById(R.id.txt_route);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);
            txtDistance = itemView.findViewById(R.id.txt_distance);
            imgColor = itemView.findViewById(R.id.img_color);
            viewCheckin = itemView.findViewById(R.id.view_checkin);

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override public void onSingleClick(View v) {
                    customerInterface.onCustomerSelected(customer);
                }
            });

            viewCheckin.setOnClickListener(new OnSingleClickListener() {
                @Override public void onSingleClick(View v) {
                    code.equalsIgnoreCase("0");
                }
            });
        }

        public void bindContent(final Customer customer) {
            this.customer = customer;
        }
    }
}
