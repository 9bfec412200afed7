/*
 * Shows a full-screen, two-button confirmation dialog whose title, HTML-formatted detail and both
 * button labels come from the caller, and reports the choice to an optional PopupInterface.
 * newInstance packs the four strings into the arguments bundle, and onCreate unpacks them into
 * fields. onCreateView inflates the layout and lets initData fill the views and button labels. It
 * then wires the confirm button to yesOption and the close button to noOption, each running after
 * the dialog is dismissed. The callback object is held in a field, not in the bundle.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;

public class YesNoDialog extends DialogFragment {

    private String          message;
    private String          detail;
    private String          yesButton;
    private String          noButton;
    private TextView        txtMessage;
    private TextView        txtDetail;
    private Button          btnOk;
    private Button          btnClose;
    private PopupInterface  popupInterface;

    /**
     * Parameter order is message, detail, callback, then the yes and no labels; the bundle keys
     * written here must match the ones onCreate reads.
     */
    public static YesNoDialog newInstance(String message,
                                          String detail, PopupInterface popupInterface, String yesButton, String noButton) {
        Bundle args = new Bundle();
        YesNoDialog fragment = new YesNoDialog();
        args.putString("message", message);
        args.putString("detail", detail);
        args.putString("yesButton", yesButton);
        args.putString("noButton", noButton);
        fragment.popupInterface = popupInterface;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
        // getArguments is set for every instance built by newInstance, so the keys below always
        // have a bundle to come from.
        Bundle args = getArguments();
        message = args.getString("message");
        detail = args.getString("detail");
        yesButton = args.getString("yesButton");
        noButton = args.getString("noButton");
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window fills the screen once the dialog is shown; both getDialog and
                // getWindow are null-checked first.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_yesno, container, false);
        // Assumes the fragment is shown as a dialog, since getDialog is not null-checked here.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        // Must run before the listeners, which use the button fields it assigns.
        initData(v);

        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // The close button counts as the no choice in this dialog.
                if (popupInterface != null) popupInterface.noOption();
            }
        });

        btnOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (popupInterface != null) popupInterface.yesOption();
            }
        });

        return v;
    }

    private void initData(View v) {

        // The message goes to the tv_title view and the detail to the tv_message view, whatever
        // the field names suggest.
        txtDetail   = (TextView) v.findViewById(R.id.tv_message);
        txtMessage  = (TextView) v.findViewById(R.id.tv_title);
        btnClose    = (Button) v.findViewById(R.id.btn_close);
        btnOk       = (Button) v.findViewById(R.id.btn_ok);

        txtMessage.setText(message);
        // Html.fromHtml lets the detail carry simple markup such as bold text or line breaks.
        txtDetail.setText(Html.fromHtml(detail));
        btnOk.setText(yesButton);
        // The close button shows the caller's no label, so it can read as cancel or as no.
        btnClose.setText(noButton);

    }

    @Override
    public void	onPause() {
        super.onPause();
    }
}
