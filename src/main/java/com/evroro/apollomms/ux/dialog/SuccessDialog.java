/*
 * Full-screen success notice with one message and an OK button. newInstance stores the message in
 * the arguments Bundle and puts the PopupInterface callback on a field. initData reads the message
 * back and shows it. OK dismisses the dialog and then calls successDialog when a callback is set.
 * Back only shows a toast, so OK is the only way to close it.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import com.evroro.apollomms.utils.MsgUtils;

public class SuccessDialog extends DialogFragment {

    //region Variable
    private Button btnOK;
    private TextView txtMessage;
    private String message;
    private PopupInterface popupInterface;
    //endregion

    //region NewInstance
    public static SuccessDialog newInstance(String message, PopupInterface popupInterface) {
        Bundle args = new Bundle();
        // The "message" key must match the one initData reads.
        args.putString("message", message);
        SuccessDialog fragment = new SuccessDialog();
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
        View rootView = inflater.inflate(R.layout.dialog_success, container, false);
        // Relies on getDialog() being non-null, as it is while the fragment is shown as a dialog;
        // the semi-transparent background keeps the screen behind visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);

        initData(rootView);
        btnOK.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // A null callback is allowed, and then OK only closes the dialog.
                if (popupInterface != null) {
                    popupInterface.successDialog();
                }
            }
        });
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back does not dismiss; it only shows a short toast pointing to the OK button.
                MsgUtils.showToast(getActivity(), 1, "Vui lòng bấm nút OK để tiếp tục", MsgUtils.ToastLength.SHORT);
            }
        };
    }

    //endregion

    private void initData(View rootView) {
        txtMessage = rootView.findViewById(R.id.tv_message);
        btnOK = rootView.findViewById(R.id.btn_ok);
        // getArguments() is always set by newInstance; a missing "message" entry gives null.
        message = getArguments().getString("message");
        txtMessage.setText(message);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
