/*
 * Shows a full-screen dialog where the user enters a quantity for one product as a count of boxes
 * plus a count of odd units, and reports the entered values through a CheckQtyInterface callback.
 * newInstance keeps the product, the two starting strings and the callback in fields. It also
 * places all of them except the callback in the arguments bundle, so onCreate can rebuild them
 * when the fragment is recreated. onCreateView binds the views and fills them with setData. Only
 * then does it attach the text watchers that keep the total label equal to boxes times the
 * product's conversion factor plus odd units. Pressing back calls onBack and pressing save calls
 * onQtyChecked, and each also dismisses the dialog.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.Product;
import com.evroro.apollomms.interfaces.CheckQtyInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;

public class OrderQtyDialog extends DialogFragment {

    //region Variable
    private SQLiteDatabase database;
    private Button btnSave;
    private Product product;
    /**
     * edtBox holds the box count and edtodd the odd-unit count; the watchers apply
     * Integer.parseInt and Double.parseDouble to them, so both are expected to hold whole numbers
     * or be empty.
     */
    private EditText edtBox, edtodd;
    private TextView tvCode, tvName;
    private int box, odd;
    /**
     * Running quantity in units, set together with the text of txtTotal by setData and by the two
     * watchers.
     */
    private double total = 0;
    private TextView txtTotal;
    /**
     * Assigned only in newInstance, so after the framework recreates the fragment it is null and
     * the null checks skip the callbacks.
     */
    private CheckQtyInterface checkQtyInterface;
    private String stock, suggest;
    private View viewStock;
    //endregion

    //region NewInstance
    public static OrderQtyDialog newInstance(Product product, String stock, String suggest, CheckQtyInterface checkQtyInterface) {
        Bundle args = new Bundle();
        // The product goes in as JSON so onCreate can rebuild it on recreation; the callback
        // cannot be stored in the bundle and lives only in the field.
        args.putString("product", Utils.getGsonParser().toJson(product));
        args.putString("stock", stock);
        args.putString("suggest", suggest);
        OrderQtyDialog fragment = new OrderQtyDialog();
        fragment.setArguments(args);
        fragment.product = product;
        fragment.checkQtyInterface = checkQtyInterface;
        fragment.stock = stock;
        fragment.suggest = suggest;
        return fragment;
    }
    //endregion

    //region DialogFragment Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null product means newInstance has just set the fields; otherwise the instance was
        // recreated and the values are read back from the arguments.
        if (product == null) {
            product = Utils.getGsonParser().fromJson(getArguments().getString("product"), Product.class);
            stock = getArguments().getString("stock");
            suggest = getArguments().getString("suggest");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Fill the entire screen
            Window window = dialog.getWindow();
            if (window != null) {
                // Runs in onStart, after the dialog and its window exist; MATCH_PARENT in both
                // directions makes the dialog cover the screen.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back dismisses without reporting a quantity and tells the caller through onBack instead.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
                if (checkQtyInterface != null) checkQtyInterface.onBack();
            }
        };
    }
    //endregion

    //region DialogFragment Lifecycle

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout to use as the dialog's content
        View rootView = inflater.inflate(R.layout.dialog_order_qty, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);

        // initData must run first, since the save listener, setData and eventEditText all use the
        // views it binds.
        initData(rootView);
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Utils.hideSoftKeyboard(getActivity(), edtBox, edtodd);
                // The field references are still held in members, so they can be read and changed
                // after dismiss.
                dismiss();
                // Blank fields are set to "0" so the callback gets numeric text, e.g. box blank
                // and odd "3" are reported as "0" and "3".
                if (edtBox.getText().toString().equalsIgnoreCase("")) {
                    edtBox.setText("0");
                }
                if (edtodd.getText().toString().equalsIgnoreCase("")) {
                    edtodd.setText("0");
                }
                // Box text is passed trimmed, odd text as entered, and the last two arguments are
                // always 0.
                if (checkQtyInterface != null) checkQtyInterface.onQtyChecked(product, edtBox.getText().toString().trim(), edtodd.getText().toString(), 0, 0);
            }
        });

        // setData runs before eventEditText, so setting the starting text fires no watcher;
        // setData computes the first total itself.
        setData();
        eventEditText();
        return rootView;
    }

    //endregion

    private void eventEditText() {
        edtBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Box field cleared: the total falls back to the odd count alone, or to 0 when
                // that is blank too.
                if (s.toString().isEmpty() && s.length() == 0) {
                    if (!edtodd.getText().toString().trim().equalsIgnoreCase("")) {
                        total = Double.parseDouble(edtodd.getText().toString().trim());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtodd.getText().toString().trim())));
                    } else {
                        total = 0;
                        txtTotal.setText("0");
                    }
                } else {
                    if (!edtodd.getText().toString().trim().equalsIgnoreCase("")) {
                        // Both fields filled: total = box * conversion factor + odd, e.g. box 2,
                        // factor 12, odd 3 gives 27.
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact() + Double.parseDouble(edtodd.getText().toString().trim());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact() + Integer.parseInt(edtodd.getText().toString().trim())));
                    } else {
                        // Odd field blank: only whole boxes count, e.g. box 2 with factor 12 gives
                        // 24.
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact();
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtodd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the box watcher with the roles swapped; s is the odd field's new text,
                // which is read again from edtodd below.
                if (s.toString().isEmpty()) {
                    if (!edtBox.getText().toString().trim().equalsIgnoreCase("")) {
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact();
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact()));
                    } else {
                        total = 0;
                        txtTotal.setText("0");
                    }
                } else {
                    if (!edtBox.getText().toString().trim().equalsIgnoreCase("")) {
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact() + Double.parseDouble(edtodd.getText().toString().trim());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact() + Integer.parseInt(edtodd.getText().toString().trim())));
                    } else {
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtodd.getText().toString().trim())));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setData() {
        // stock goes into the box field and suggest into the odd field; an empty string counts as
        // 0 for the total.
        tvCode.setText(product.getCode());
        tvName.setText(product.getName());
        edtBox.setText(stock);
        edtodd.setText(suggest);
        if (stock.equalsIgnoreCase("")) {
            box = 0;
        } else {
            box = Integer.parseInt(stock);
        }
        if (suggest.equalsIgnoreCase("")) {
            odd = 0;
        } else {
            odd = Integer.parseInt(suggest);
        }
        // Example: stock "1", suggest "5" and conversion factor 10 give a total of 15 and the
        // label "15".
        total = (box*product.getCnvtFact())+odd;
        txtTotal.setText(String.valueOf(box*product.getCnvtFact()+odd));
    }

    private void initData(View rootView) {
        viewStock = rootView.findViewById(R.id.view_stock);
        // Opens the local database through the app's Database helper and keeps the handle in a
        // field.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        edtBox = rootView.findViewById(R.id.edt_box);
        edtodd = rootView.findViewById(R.id.edt_odd);
        txtTotal = rootView.findViewById(R.id.txt_total);
        btnSave = rootView.findViewById(R.id.btn_save1);
        tvCode = rootView.findViewById(R.id.tv_code);
        tvName = rootView.findViewById(R.id.tv_name);
        // Focus goes to the odd-unit field and the soft keyboard is forced open so the user can
        // type at once.
        edtodd.requestFocus();
        showKeyboard();
    }


    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it opens the keyboard only if it is
        // hidden when this runs.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
