/*
 * Shows a dialog that posts the user code with the old and new passwords to the server. When the
 * reply's "Success" field is not "false", it writes the new password into the local User row and
 * the in-memory User, then closes. The user comes from newInstance or, after the fragment is
 * recreated without it, from SettingsMy's active user.
 */
package com.evroro.apollomms.ux.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.JsonRequest;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.MsgUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the user's password on the company server; the local User row keeps the new one, since the app
 * signs in again with the stored password.
 */
public class ChangePasswordFragment extends DialogFragment {

    private User user;
    private EditText edtOldPassword;
    private EditText edtNewPassword;

    /**
     * The user is kept in a field and the arguments Bundle stays empty, so a recreated fragment
     * loses it and onCreate falls back to the active user.
     */
    public static ChangePasswordFragment newInstance(User user) {
        Bundle args = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.user = user;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (user == null) {
            user = SettingsMy.getActiveUser(getContext());
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_password, container, false);
        edtOldPassword = (EditText) v.findViewById(R.id.edt_old_password);
        edtNewPassword = (EditText) v.findViewById(R.id.edt_new_password);
        Button btnOk = (Button) v.findViewById(R.id.btn_ok);
        Button btnClose = (Button) v.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        btnOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the new password is required. An empty old password is still sent and left
                // for the server to judge.
                if (edtNewPassword.getText().toString().equalsIgnoreCase("")) {
                    edtNewPassword.setError(getString(R.string.Required_field));
                } else {
                    changePassword(edtOldPassword.getText().toString(), edtNewPassword.getText().toString());
                }
            }
        });
        return v;
    }

    private void changePassword(String oldPassword, final String newPassword) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("UserCode", user.getUserCode());
            jo.put("OldPassword", oldPassword);
            jo.put("NewPassword", newPassword);
        } catch (JSONException e) {
            // put only fails here on a value JSON cannot hold; the user then sees the generic
            // error toast and no request is made.
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        JsonRequest postReq = new JsonRequest(Request.Method.POST, EndPoints.CHANGE_PASSWORD, jo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any value other than "false", in any letter case, counts as success. A
                    // missing key throws JSONException and shows the generic error toast, without
                    // saving anything.
                    if (response.getString("Success").equalsIgnoreCase("false")) {
                        MsgUtils.showToast(getActivity(), 1, response.getString("MessageCode"), MsgUtils.ToastLength.SHORT);
                    } else {
                        // Saved before dismiss, while the fragment is still attached and
                        // getActivity can open the database.
                        savePassword(newPassword);
                        MsgUtils.showToast(getActivity(), 1, "Đổi mật khẩu thành công", MsgUtils.ToastLength.SHORT);
                        dismiss();
                    }
                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(), user.getAccessToken());
        postReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        postReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(postReq, "main_activity_requests");
    }

    private void savePassword(String newPassword) {
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        ContentValues values = new ContentValues();
        values.put("Password", newPassword);
        // Matches the User row by its Code column. If no row matches, the table stays as it was,
        // but the in-memory user still gets the new password.
        db.update("User", values, "Code = ?", new String[]{user.getUserCode()});
        user.setPassword(newPassword);
    }
}
