/*
 * Shows address codes as tappable rows and filters them by a search string, ignoring case and
 * accents. addList appends to the displayed list and keeps the latest batch as the source for
 * filtering. ValueFilter builds the matches on a worker thread, and publishResults swaps them in
 * as the displayed list. Tapping a row passes its bound AddressCode to the AddressInterface.
 */
package com.evroro.apollomms.ux.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.entities.AddressCode;
import com.evroro.apollomms.interfaces.AddressInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> implements Filterable{
	public Context context;
	private LayoutInflater layoutInflater;
	private List<AddressCode> list = new ArrayList<>();
	private AddressInterface addressInterface;
	public ValueFilter valueFilter;
	/**
	 * The filter source is only the last list given to addList, held by reference. After
	 * addList(A) and then addList(B), rows from both A and B are shown, but an empty search shows
	 * only B.
	 */
	private List<AddressCode> mStringFilterList;
	private List<AddressCode> searchlist = new ArrayList<>();


	public AddressAdapter(Context context,
						  AddressInterface addressInterface) {
		this.context = context;
		this.addressInterface = addressInterface;
	}

	@Override
	public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		context = parent.getContext();
		if (layoutInflater == null) {
			layoutInflater = LayoutInflater.from(parent.getContext());
		}
		View view = layoutInflater.inflate(R.layout.item_address, parent, false);
		return new AddressAdapter.ViewHolder(view, addressInterface);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(final AddressAdapter.ViewHolder holder, int position) {
		AddressCode item= getItem(position);
		holder.bindContent(item);
		holder.tvAddress.setText(item.getDescr());
	}

	private AddressCode getItem(int position) {
		return list.get(position);
	}

	/**
	 * A null or empty batch is logged and ignored, leaving both lists unchanged.
	 */
	public void addList(List<AddressCode> sites) {
		if (sites != null && !sites.isEmpty()) {
			list.addAll(sites);
			mStringFilterList = sites;
			notifyDataSetChanged();
		} else {
			Timber.e("Adding empty banner list.");
		}
	}

	@Override
	public int getItemCount() {


		// Any failure while counting is logged through SettingsMy and treated as an empty list.
		try {
			return list.size();
		}catch (Exception ex){

			SettingsMy.insertLog(context, "", "AddressAdapter_getItemCount", ex.toString(), Utils.getCurrentTime(),"");

			return 0;
		}

	}

	public void clear() {
		list.clear();
	}

	public boolean isEmpty() {
		return list == null || list.isEmpty();
	}

	@Override
	public Filter getFilter() {
		if (valueFilter == null) {
			valueFilter = new ValueFilter();
		}
		return valueFilter;
	}

	/**
	 * Splits accented letters into base letter plus combining marks (NFD), then removes the marks;
	 * for example "Café" becomes "Cafe". Letters with no decomposition pass through unchanged.
	 */
	public static String unAccent(String s) {
		String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
		Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
		return pattern.matcher(temp).replaceAll("");
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tvAddress;
		private AddressCode item;
		private View line;


		public ViewHolder(View itemView, final AddressInterface addressInterface) {
			super(itemView);
			tvAddress = (TextView) itemView.findViewById(R.id.tv_address);


			itemView.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					addressInterface.onAdress(item);
				}
			});

		}

		public void bindContent(AddressCode item) {
			this.item = item;
		}
	}

	private class ValueFilter extends Filter {

		//Invoked in a worker thread to filter the mStringFilterList according to the constraint.

		@Override
		protected FilterResults performFiltering(final CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Both sides are uppercased and unaccented before a substring test, so "cafe" matches
			// "Café". An empty or null constraint returns the whole source list. mStringFilterList
			// must already be set by addList.
			if (constraint != null && constraint.length() > 0) {
				searchlist = new ArrayList<>();
				for (int i = 0; i < mStringFilterList.size(); i++) {
					if (unAccent(mStringFilterList.get(i).getDescr().toUpperCase())
							.contains(unAccent(constraint.toString().toUpperCase()))) {
						AddressCode add = mStringFilterList.get(i);
						searchlist.add(add);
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

		//Invoked in the UI thread to publish the filtering results in the user interface.
		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(final CharSequence constraint, final FilterResults results) {
			// The displayed list becomes the result list itself, so a later addList appends to the
			// filtered results.
			list = (ArrayList<AddressCode>) results.values;
			notifyDataSetChanged();
		}
	}
}
