/*
 * Dialog callbacks for the yes and no choices and for warning and success outcomes.
 */
package com.evroro.apollomms.interfaces;

public interface PopupInterface {

    void yesOption();

    void noOption();

    void warnDialog();

    void successDialog();
}
