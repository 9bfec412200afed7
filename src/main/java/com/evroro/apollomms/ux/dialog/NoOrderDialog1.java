/*
 * Shows the no-order reason and note already recorded today for one customer, and offers to create
 * an order or leave. Opening the view reads the local OMNoOrder rows joined with active "NO"
 * reasons, matched on the static customer and company codes, the active user and the current day.
 * Add dismisses the dialog and calls the NoOrderInteface callback. Close dismisses it and switches
 * the host MainActivity to the sales screen.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.NoOrderInteface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;

public class NoOrderDialog1 extends DialogFragment {

    /**
     * custCode and cpnyCode filter the query in loadReason, so they must be set before the view is
     * created.
     */
    public static String custClassCode, cpnyCode, custCode, code, name, sessionNbr;
    private NoOrderInteface noOrderInteface;
    private Button btnAdd, btnClose;
    private SQLiteDatabase database;
    private TextInputLayout noteInput;
    private User user;
    private TextView txtReason;

    public NoOrderDialog1() {
    }

    public static NoOrderDialog1 newInstance(NoOrderInteface noOrderInteface) {
        Bundle args = new Bundle();
        NoOrderDialog1 fragment = new NoOrderDialog1();
        fragment.noOrderInteface = noOrderInteface;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.mydialog1);
        // The active user must be known before onCreateView, because loadReason filters on its
        // user code.
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
// safety check
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_no_order1, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        initData(view);
        // initData must come first, because the query writes into the note field and the reason
        // text view it looks up.
        loadReason();
        btnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
                // Dismisses first and then asks the callback to start an order. A null callback
                // would throw here.
                noOrderInteface.OnCreateOrder();
            }
        });
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The host activity must be a MainActivity for this cast.
                dismiss();
                ((MainActivity) getActivity()).onSaleSelected();
            }
        });
        return view;
    }

    /**
     * Rows match only when the VisitDate formatted as yyyy-mm-dd equals Utils.getCurrentDay(), so
     * that value must use the same form.
     */
    private void loadReason() {
        try {
            database.beginTransactionNonExclusive();
            // Values are bound as parameters; null values match the literal text "null" as before
            Cursor c = database.rawQuery("select rs.Code,rs.Descr, no.Note from Reason rs\n" +
                    "        inner join OMNoOrder no on no.ReasonCode = rs.Code\n" +
                    "        where rs.Status = 'AC' and rs.Type = 'NO' and no.CustomerCode = ? AND no.SalesmanCode = ? AND no.CpnyCode = ? AND strftime('%Y-%m-%d', VisitDate) = ?",
                    new String[]{String.valueOf(custCode), String.valueOf(user.getUserCode()), String.valueOf(cpnyCode), String.valueOf(Utils.getCurrentDay())});
            // Each row overwrites the two views. With several rows the last one is shown, and with
            // none the views keep their layout contents.
            for (int j = 0; j < c.getCount(); j++) {
                c.moveToPosition(j);
                String note = c.getString(c.getColumnIndex("Note"));
                String des = c.getString(c.getColumnIndex("Descr"));
                noteInput.getEditText().setText(note);
                txtReason.setText(des);
            }
            // The read is wrapped in a transaction like the writes elsewhere, and endTransaction
            // in finally closes it on both paths.
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            // Failures are only logged, so the dialog stays open with whatever the views already
            // held.
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    private void initData(View view) {
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        noteInput = (TextInputLayout) view.findViewById(R.id.note_input);
        btnAdd = (Button) view.findViewById(R.id.btn_add);
        txtReason = (TextView) view.findViewById(R.id.txt_reason);
        btnClose = (Button) view.findViewById(R.id.btn_close);

    }

    public void onPause() {
        super.onPause();
    }
}
