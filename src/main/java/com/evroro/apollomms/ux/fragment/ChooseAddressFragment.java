/*
 * Shows a full-screen dialog listing one level of address entries, read from the local SQLite file
 * "dmsapollo.db": provinces, the districts of a province, or the wards of a district. When the
 * user taps a row, that AddressCode is handed back to the caller. A newInstance factory stores the
 * level code and parent codes both in fields and in the argument bundle. onCreate restores those
 * values from the bundle when the fields are empty and builds the adapter, then initView opens the
 * database and runs the single query that matches the level. Typed text goes to the adapter's
 * filter, and choosing a row hides the keyboard, forwards the row to the caller's AddressInterface
 * if one is set, and dismisses the dialog.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.AddressCode;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.AddressInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressFragment extends DialogFragment{
    @BindView(R.id.address_input)
    public TextInputLayout addressInput;
    @BindView(R.id.recycleview_addr)
    public RecyclerView rcvAddress;

    private SQLiteDatabase database;
    private ProgressDialog progressDialog;
    private AddressAdapter adapter;
    /**
     * Level code that picks the query in initView: "CT" for provinces, "DT" for districts, "WD"
     * for wards; any other value leaves the list empty. It starts as "" so onCreate can tell
     * whether a factory already set it.
     */
    private String type ="";
    /**
     * The caller's callback is kept only in this field, not in the bundle, so after the system
     * recreates the fragment it is null and a selection is not forwarded.
     */
    private AddressInterface addressInterface;
    /**
     * Parent codes substituted into the district and ward queries; the three-argument factory
     * never sets districtCode, so it stays "" here.
     */
    private String districtCode = "";
    private String provinceCode = "";
    private User user;

    /**
     * Factory for the province and district levels, where only the province code is needed as a
     * parent.
     */
    public static ChooseAddressFragment newInstance(String type,String provinceCode, AddressInterface addressInterface){
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("provinceCode", provinceCode);
        ChooseAddressFragment fragment = new ChooseAddressFragment();
        fragment.setArguments(args);
        fragment.addressInterface = addressInterface;
        fragment.type = type;
        fragment.provinceCode = provinceCode;
        return fragment;
    }
    /**
     * Factory for the ward level, since the ward query needs both the district code and its
     * province code.
     */
    public static ChooseAddressFragment newInstance(String type,String districtCode,String provinceCode, AddressInterface addressInterface){
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("districtCode", districtCode);
        args.putString("provinceCode", provinceCode);
        ChooseAddressFragment fragment = new ChooseAddressFragment();
        fragment.setArguments(args);
        fragment.addressInterface = addressInterface;
        fragment.type = type;
        fragment.provinceCode = provinceCode;
        fragment.districtCode = districtCode;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system comes back through the no-argument constructor with
        // its fields reset, so an empty type means the values must be reread from the saved
        // arguments. A key the factory did not store, such as districtCode from the three-argument
        // factory, reads back as null.
        if ("".equals(type)) {
            type = getArguments().getString("type");
            districtCode = getArguments().getString("districtCode");
            provinceCode = getArguments().getString("provinceCode");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        // The adapter reports the tapped row through this inner callback, which closes the
        // keyboard and the dialog whether or not an outer callback exists.
        adapter = new AddressAdapter(getActivity(), new AddressInterface() {
            @Override
            public void onAdress(AddressCode addressCode) {
                Utils.hideSoftKeyboard1(getActivity(), addressInput);
                if (addressInterface != null) addressInterface.onAdress(addressCode);
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if(window != null) {
                // Setting MATCH_PARENT on both axes makes the dialog cover the whole screen; this
                // is done in onStart, once the dialog and its window exist.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overriding back handling makes the back key dismiss this dialog.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_address, container, false);
        // The semi-transparent background replaces the dialog's default window background behind
        // the inflated layout.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        initView(view);
        return view;
    }

    private void initView(View view){
        ButterKnife.bind(this, view);
        // Focusing the input and raising the keyboard lets the user start filtering immediately.
        addressInput.requestFocus();
        Utils.showKeyboard(getActivity());
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rcvAddress.setLayoutManager(layoutManager);
        rcvAddress.setItemAnimator(new DefaultItemAnimator());
        rcvAddress.setHasFixedSize(true);
        rcvAddress.setAdapter(adapter);
        // Only the query for the current level runs; each loader clears the adapter before filling
        // it.
        switch (type){
            case "CT":
                getCity();
                break;
            case "DT" :
                getDistrict(provinceCode);
                break;
            case "WD":
                getWard(districtCode, provinceCode);
                break;
        }
        addressInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The whole current text is passed to the filter on each change, not just the
                // changed characters.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
  
    private void getWard(String type, String provinceCode){
        adapter.clear();
        List<AddressCode> list1 = new ArrayList<>();
        try {
            database.beginTransaction();
            String queryWard = getString(R.string.GetListWard).replace("@DistrictCode", type).replace("@ProvinceCode", provinceCode);
            Cursor cursor = database.rawQuery(queryWard, null);
            // Rows are read by absolute position from 0 to getCount() - 1, so an empty result
            // skips the loop.
            for (int k = 0; k < cursor.getCount(); k++) {
                cursor.moveToPosition(k);
                AddressCode code = new AddressCode(cursor.getString(cursor.getColumnIndex("Code")), cursor.getString(cursor.getColumnIndex("Descr")));
                list1.add(code);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), Toast.LENGTH_LONG, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            // Ending the transaction in finally closes it on both paths; it is only marked
            // successful when every row was read.
            database.endTransaction();
            // The adapter is refreshed only when rows were found; because it was cleared first, an
            // empty result leaves the list empty.
            if (!list1.isEmpty()){
                adapter.addList(list1);
                adapter.notifyDataSetChanged();
            }
        }


    }

    private void getDistrict(String type){
        adapter.clear();
        List<AddressCode> list = new ArrayList<>();
        try {
            database.beginTransaction();
            String queryDistrict = getString(R.string.GetListDistrict).replace("@ProvinceCode", type);
            Cursor cursor = database.rawQuery(queryDistrict, null);
            for (int j = 0; j < cursor.getCount(); j++) {
                cursor.moveToPosition(j);
                AddressCode code = new AddressCode(cursor.getString(cursor.getColumnIndex("Code")), cursor.getString(cursor.getColumnIndex("Descr")));
                list.add(code);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {

            MsgUtils.showToast(getActivity(), Toast.LENGTH_LONG, e.getMessage(), MsgUtils.ToastLength.LONG);

        } finally {
            database.endTransaction();
            if (!list.isEmpty()){
                adapter.addList(list);
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Loads every province from a query with no placeholders, using the same transaction, cursor
     * and adapter steps as the district and ward loaders.
     */
    private void getCity(){
        adapter.clear();
        List<AddressCode> list = new ArrayList<>();
        try {
            database.beginTransaction();
            String queryProvince = getString(R.string.GetListProvince);
            Cursor cursor = database.rawQuery(queryProvince, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                AddressCode code = new AddressCode(cursor.getString(cursor.getColumnIndex("Code")), cursor.getString(cursor.getColumnIndex("Descr")));
                list.add(code);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), Toast.LENGTH_LONG, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            if (!list.isEmpty()){
                adapter.addList(list);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
