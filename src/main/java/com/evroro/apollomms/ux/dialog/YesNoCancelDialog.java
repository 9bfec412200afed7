/*
 * Shows a full-screen, title-less dialog with a message, a detail line and three buttons, and
 * reports which button was pressed to a PopupInterface callback. newInstance keeps the texts and
 * the callback in instance fields. onCreateView inflates the layout and lets initData bind the
 * views and fill the texts. It then wires the buttons so that each one dismisses the dialog and
 * afterwards calls yesOption, noOption or warnDialog. The callback is optional: with a null
 * callback a button only closes the dialog.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;

public class YesNoCancelDialog extends DialogFragment {

    private String          message;
    private String          detail;
    private TextView        txtMessage;
    private TextView        txtDetail;
    private Button          btnOk;
    private Button          btnNo;
    private Button          btnClose;
    private PopupInterface  popupInterface;

    /**
     * Puts the message, detail and callback straight into the new fragment's fields; the arguments
     * bundle is attached empty, so onCreate has nothing to read back from it.
     */
    public static YesNoCancelDialog newInstance(String message, String detail, PopupInterface popupInterface) {
        Bundle args = new Bundle();
        YesNoCancelDialog fragment = new YesNoCancelDialog();
        fragment.message = message;
        fragment.detail = detail;
        fragment.popupInterface = popupInterface;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar, and mydialog1 supplies the theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
    }


    @Override
    public void onStart() {
        // The window is resized after super.onStart has shown it, so the dialog covers the whole
        // screen; getDialog and getWindow are both null-checked before use.
        super.onStart();
        Dialog dialog = getDialog();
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
        View v = inflater.inflate(R.layout.dialog_yesno_cancel, container, false);
        // getDialog is used without a null check here, so the fragment must be shown as a dialog;
        // the semi-transparent background lets the screen behind stay visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        // Must run before the listeners below, because it assigns the button fields they use.
        initData(v);

        // The close button reports through warnDialog rather than noOption, so a caller can tell a
        // cancel apart from an explicit no.
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissing before the callback closes the dialog whether or not a callback was
                // supplied.
                dismiss();
                if (popupInterface != null) popupInterface.warnDialog();
            }
        });

        btnOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (popupInterface != null) popupInterface.yesOption();
            }
        });

        btnNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (popupInterface != null) popupInterface.noOption();
            }
        });

        return v;
    }

    private void initData(View v) {

        txtDetail   = (TextView) v.findViewById(R.id.txt_detail);
        txtMessage  = (TextView) v.findViewById(R.id.txt_message);
        btnClose    = (Button) v.findViewById(R.id.btn_close);
        btnOk       = (Button) v.findViewById(R.id.btn_yes);
        btnNo       = (Button) v.findViewById(R.id.btn_no);

        // A null message or detail leaves the text view empty.
        txtMessage.setText(message);
        txtDetail.setText(detail);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
