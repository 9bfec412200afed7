/*
 * Set as the OnTouchListener of one EditText. It switches the field between plain and masked text
 * each time a touch is released over the field's right-hand drawable.
 */
package com.evroro.apollomms.interfaces;

import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Shows or hides the password when the icon at the right of the field is touched.
 */
public class OnTouchPasswordListener implements View.OnTouchListener {

    private final EditText editText;
    /**
     * Starts false, so the first tap unmasks the text.
     */
    private boolean visible = false;

    public OnTouchPasswordListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable right = editText.getCompoundDrawables()[2];
        // Acts only on release, and only when x is inside the drawable's width, left of the right
        // padding. For example, width 500, padding 20 and icon 48 give x ≥ 432.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= editText.getWidth() - editText.getPaddingRight() - right.getBounds().width()) {
            visible = !visible;
            // A null transformation shows the plain text.
            editText.setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
            editText.setSelection(editText.getText().length());
            // Returning true consumes this release, so the field does not handle it further.
            return true;
        }
        return false;
    }
}
