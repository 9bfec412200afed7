/*
 * Shows a MaterialDialog chosen by the status code stored in the fragment arguments. Code 1 gives
 * a network-problem message. Any other value, or missing arguments, gives a prompt to log in
 * again. Both versions have a single Close button.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evroro.apollomms.R;

import timber.log.Timber;

public class RequestErrorDialogFragment extends DialogFragment {

    /**
     * Bundle key under which newInstance stores the code and onCreateDialog reads it back.
     */
    public static String STATUS_CODE = "STATUS_CODE";

    public static RequestErrorDialogFragment newInstance(int statusCode) {
        Bundle args = new Bundle();
        // Storing the code in the arguments Bundle, not in a field, keeps it available whenever
        // onCreateDialog runs.
        args.putInt(STATUS_CODE, statusCode);
        RequestErrorDialogFragment fragment = new RequestErrorDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("%s - OnCreateView", getClass().getSimpleName());
        Bundle selectedBundles = getArguments();

        MaterialDialog.Builder requestErrorDialogBuilder = new MaterialDialog.Builder(getActivity());

        // getInt falls back to 0, so newInstance(1) gives the network message and newInstance(0),
        // newInstance(500) or no arguments give the login message.
        if (selectedBundles != null && selectedBundles.getInt(STATUS_CODE, 0) == 1) { // Bad network.
            requestErrorDialogBuilder
                    .title("Thông báo")
                    .content(R.string.Your_network_has_problem_Please_check_again)
                    .positiveText(R.string.Close);
        } else {
            requestErrorDialogBuilder
                    .title(R.string.Oops_login_request)
                    .content(R.string.Please_log_in_again)
                    .positiveText(R.string.Close)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    });
        }
        // show() builds and displays the dialog, and the returned instance becomes the dialog that
        // this fragment manages.
        return requestErrorDialogBuilder.show();
    }
}
