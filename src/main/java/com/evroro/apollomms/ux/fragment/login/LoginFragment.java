/*
 * Shows the login form: a phone or email field, a password field, a confirm button and a version
 * label. A login can start from the confirm button or from the password field's keyboard action.
 * Both paths hide the keyboard, check that neither field is empty, and pass the typed text to a
 * LoginDialogInterface. That callback is supplied through newInstance or, if absent, is taken from
 * the parent fragment or the activity. The confirm button refuses to log in when automatic time is
 * off and offers a dialog that opens the system date settings. Stopping the fragment cancels
 * queued requests with the login tag.
 */
package com.evroro.apollomms.ux.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.interfaces.LoginDialogInterface;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.OnTouchPasswordListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.dialog.WarnDialog;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class LoginFragment extends Fragment {

    public static final String MSG_RESPONSE = "response: %s";
    private TextView txtCopyright;
    /**
     * When this stays null, invokeLoginWithEmail hides the keyboard and returns without logging
     * in.
     */
    private LoginDialogInterface loginDialogInterface;
    private TextInputLayout loginEmailPhoneWrapper;
    private TextInputLayout loginEmailPasswordWrapper;

    private enum FormState {
        BASE,
        REGISTRATION,
        EMAIL,
        FORGOTTEN_PASSWORD,
        CODE
    }

    /**
     * The callback lives only in a field and not in the arguments bundle, so an instance the
     * system recreates arrives without it; onCreate covers that case.
     */
    public static LoginFragment newInstance(LoginDialogInterface loginDialogInterface) {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.loginDialogInterface = loginDialogInterface;
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment is checked before the activity, so a parent that implements the
        // interface wins over the activity.
        if (loginDialogInterface == null) {
            if (getParentFragment() instanceof LoginDialogInterface) {
                loginDialogInterface = (LoginDialogInterface) getParentFragment();
            } else if (getActivity() instanceof LoginDialogInterface) {
                loginDialogInterface = (LoginDialogInterface) getActivity();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("%s - OnCreateView", getClass().getSimpleName());
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // This sets the whole activity window to resize for the keyboard, not only this fragment's
        // area, and the setting stays after this fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView(view);
        // prepareInputBoxes must run before prepareActionButtons, because the latter writes to
        // txtCopyright and the login path reads the wrapper fields, all assigned here.
        prepareInputBoxes(view);
        prepareActionButtons(view);
        return view;
    }

    private void initView(View view) {

    }

    private void prepareInputBoxes(View view) {
        txtCopyright = view.findViewById(R.id.txt_copyright);
        loginEmailPhoneWrapper = view.findViewById(R.id.login_email_phone_wrapper);
        EditText loginEmailPhoneEditText = loginEmailPhoneWrapper.getEditText();
        loginEmailPasswordWrapper = view.findViewById(R.id.login_email_password_wrapper);
        EditText loginEmailPasswordEditText = loginEmailPasswordWrapper.getEditText();
        loginEmailPasswordWrapper.getEditText().setOnTouchListener(new OnTouchPasswordListener(loginEmailPasswordWrapper.getEditText()));

        if (loginEmailPasswordEditText != null) {

            // Returning true consumes the send action; any other action returns false and gets the
            // default editor handling.
            loginEmailPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // 124 is the custom IME action id of the password field
                    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == 124) {
                        invokeLoginWithEmail();
                        return true;
                    }

                    return false;
                }
            });

        }
    }

    private void prepareActionButtons(View view) {
        // For example, a versionName of 1.4 shows "V1.4"; if the lookup fails, getVersion returns
        // an empty string and the label shows just "V".
        txtCopyright.setText("V"+getVersion());

        Button confirmButton = view.findViewById(R.id.login_email_confirm);
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Login proceeds only when Utils.isTimeAutomatic reports true for the activity;
                // otherwise the warning dialog is shown instead.
                if(Utils.isTimeAutomatic(getActivity()))
                {
                    invokeLoginWithEmail();
                }
                else
                {
                    WarnDialog.newInstance("Thi\u1ebft l\u1eadp m\u00fai gi\u1edd h\u1ec7 th\u1ed1ng sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void successDialog() {

                        }

                        // Of the four callbacks, only this one acts: it opens the system date
                        // settings with request code 0.
                        @Override
                        public void warnDialog() {
                            startActivityForResult( new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
                }

            }
        });
    }
    /**
     * Reads versionName for this app's own package; on NameNotFoundException it logs the stack
     * trace and returns the empty default.
     */
    public String getVersion()
    {
        String version = "";
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    private void invokeLoginWithEmail() {
        // The keyboard is hidden first, even when there is no callback or validation then fails.
        hideSoftKeyboard();

        if (loginDialogInterface == null) {
            return;
        }

        if (isRequiredFields(loginEmailPhoneWrapper, loginEmailPasswordWrapper)) {
            // The raw field text is passed without trimming.
            loginDialogInterface.login(loginEmailPhoneWrapper.getEditText().getText().toString(), loginEmailPasswordWrapper.getEditText().getText().toString());
        }
    }

    private void hideSoftKeyboard() {
        // Returns silently when the fragment is detached or its view does not exist, since no
        // window token is available then.
        if (getActivity() == null || getView() == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Both fields are checked independently, so an error appears under each empty field at once.
     * Only truly empty text fails: a value made only of spaces passes.
     */
    private boolean isRequiredFields(TextInputLayout loginEmailPhoneWrapper, TextInputLayout loginEmailPasswordWrapper) {
        if (loginEmailPhoneWrapper == null || loginEmailPasswordWrapper == null) {
            // A new RuntimeException is logged only for its stack trace; the user sees a long
            // toast and the login does not proceed.
            Timber.e(new RuntimeException(), "Called isRequiredFields with null parameters.");
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.LONG);
            return false;
        }



        EditText loginEmailPhone = loginEmailPhoneWrapper.getEditText();
        EditText loginEmailPassword = loginEmailPasswordWrapper.getEditText();
        if (loginEmailPhone == null || loginEmailPassword == null) {
            Timber.e(new RuntimeException(), "Called isRequiredFields with null editTexts in wrappers.");
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.LONG);
            return false;
        }

        boolean emailPhone = true;
        boolean emailPassword = true;
        // For example, a phone field with "abc" and an empty password clears the phone error and
        // sets the password error, and the method returns false.
        if (loginEmailPhone.getText().toString().equalsIgnoreCase("")) {
            loginEmailPhoneWrapper.setErrorEnabled(true);
            loginEmailPhoneWrapper.setError(getString(R.string.Required_field));
            emailPhone = false;
        } else {
            loginEmailPhoneWrapper.setErrorEnabled(false);
        }

        if (loginEmailPassword.getText().toString().equalsIgnoreCase("")) {
            loginEmailPasswordWrapper.setErrorEnabled(true);
            loginEmailPasswordWrapper.setError(getString(R.string.Required_field));
            emailPassword = false;
        } else {
            loginEmailPasswordWrapper.setErrorEnabled(false);
        }

        if (!emailPhone || !emailPassword) {
            Timber.e("Some fields are required.");
            return false;
        }

        return true;
    }



    @Override
    public void onStop() {
        super.onStop();
        // Every request queued under the "login_dialog_requests" tag is cancelled whenever the
        // fragment stops, including when it goes into the background.
        MyApplication.getInstance().getRequestQueue().cancelAll("login_dialog_requests");
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}
