/*
 * A dialog listing the levels of one customer's display programme, each a DisplayProgram read from
 * the local SQLite database by the GetListLevel query for the customer's display code. Tapping a
 * level passes it to the LevelInterface given to newInstance, then closes the dialog. newInstance
 * keeps the customer in a field and also as Gson JSON in the arguments, so a dialog that the
 * system recreates gets the customer back in onCreate. The callback is kept only in the field, so
 * after recreation a tap still closes the dialog but reports nothing.
 */
package com.evroro.apollomms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.CustomerRegister;
import com.evroro.apollomms.entities.DisplayProgram;
import com.evroro.apollomms.interfaces.LevelInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.LevelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels (OM_DisplayBreak) of the customer's programme: the one chosen goes to the LevelInterface.
 */
public class ChooseLevelFragment extends DialogFragment {

    private CustomerRegister customerRegister;
    private LevelInterface levelInterface;
    private SQLiteDatabase database;

    public static ChooseLevelFragment newInstance(CustomerRegister customerRegister, LevelInterface levelInterface) {
        Bundle args = new Bundle();
        args.putString("customerRegister", Utils.getGsonParser().toJson(customerRegister));
        ChooseLevelFragment fragment = new ChooseLevelFragment();
        fragment.setArguments(args);
        fragment.customerRegister = customerRegister;
        fragment.levelInterface = levelInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null only when the system rebuilt the fragment through its no-argument
        // constructor; a fresh instance keeps the object passed to newInstance.
        if (customerRegister == null) {
            customerRegister = Utils.getGsonParser().fromJson(getArguments().getString("customerRegister"), CustomerRegister.class);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_level, container, false);
        ((TextView) view.findViewById(R.id.tv_customer)).setText(customerRegister.getCustName());
        RecyclerView rcvLevel = (RecyclerView) view.findViewById(R.id.recycleview_level);
        rcvLevel.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The wrapper forwards the chosen level and then dismisses, so one tap both reports and
        // closes; the null check covers a recreated dialog that has lost its callback.
        LevelAdapter adapter = new LevelAdapter(getActivity(), new LevelInterface() {
            @Override
            public void onLevel(DisplayProgram d) {
                if (levelInterface != null) levelInterface.onLevel(d);
                dismiss();
            }
        });
        adapter.addList(getLevel());
        rcvLevel.setAdapter(adapter);
        return view;
    }

    /**
     * Builds one DisplayProgram per row, each carrying the customer's display code rather than a
     * column value. If anything throws, a long toast shows the message and the rows read so far
     * are returned, possibly none.
     */
    private List<DisplayProgram> getLevel() {
        List<DisplayProgram> list = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            database.beginTransaction();
            // The display code goes in as a quoted SQL literal with each single quote doubled, so
            // a code O'K becomes 'O''K'. String.valueOf turns a null code into the quoted text
            // 'null'.
            String sql = getString(R.string.GetListLevel)
                    .replace("@DisplayCode", "'" + String.valueOf(customerRegister.getDisplayCode()).replace("'", "''") + "'");
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                DisplayProgram displayProgram = new DisplayProgram();
                displayProgram.setDisplayCode(customerRegister.getDisplayCode());
                displayProgram.setDisplayBreakCode(cursor.getString(cursor.getColumnIndex("DisplayBreakCode")));
                displayProgram.setDescr(cursor.getString(cursor.getColumnIndex("Descr")));
                list.add(displayProgram);
            }
            // endTransaction in the finally block always runs, but it commits only when this line
            // was reached before any exception.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return list;
    }
}
