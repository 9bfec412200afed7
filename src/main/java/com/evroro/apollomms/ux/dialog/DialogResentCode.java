/*
 * Activity that only sets the dialog_resent_code layout as its content and has no logic of its
 * own.
 */
package com.evroro.apollomms.ux.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evroro.apollomms.R;

public class DialogResentCode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_resent_code);
    }
}
