/*
 * Full-screen warning with a plain message, an optional detail text rendered from HTML, and a
 * close button. newInstance puts both strings into the arguments Bundle and the callback on a
 * field. onCreate copies the strings back into fields before onCreateView builds the views. Close
 * dismisses the dialog and then calls warnDialog when a callback is set. Back is not overridden,
 * so the default dialog handling closes it without calling warnDialog.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;

public class WarnDialog extends DialogFragment {


    //region Variable
    private Button btnClose;
    private TextView txtMessage, txtDetail;
    private String message, detail;
    private PopupInterface popupInterface;
    //endregion

    //region NewInstance
    public static WarnDialog newInstance(String message, String detail, PopupInterface popupInterface) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("detail", detail);
        WarnDialog fragment = new WarnDialog();
        fragment.popupInterface = popupInterface;
        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    //region DialogFragment Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
        // Reading the arguments in onCreate guarantees the fields are set before initData uses
        // them; without arguments both stay null.
        Bundle args = getArguments();
        if (args != null) {
            message = args.getString("message");
            detail = args.getString("detail");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Fill the entire screen
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout to use as the dialog's content
        View rootView = inflater.inflate(R.layout.dialog_warn, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);

        initData(rootView);
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // A null callback is allowed, and then Close only dismisses the dialog.
                if (popupInterface != null) {
                    popupInterface.warnDialog();
                }
            }
        });
        return rootView;
    }

    //endregion

    private void initData(View rootView) {
        txtMessage = rootView.findViewById(R.id.txt_message);
        txtDetail = rootView.findViewById(R.id.txt_detail);
        btnClose = rootView.findViewById(R.id.btn_close);

        // A null message leaves the label empty.
        txtMessage.setText(message);

        // An empty or null detail is skipped, so txtDetail keeps whatever text the layout gives
        // it. Otherwise Html.fromHtml turns markup such as bold tags into styled text.
        if(!TextUtils.isEmpty(detail)){
            txtDetail.setText(Html.fromHtml(detail));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
