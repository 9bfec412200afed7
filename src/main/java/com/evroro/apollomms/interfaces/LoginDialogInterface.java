/*
 * Login callbacks: one passes the User on success, the other passes entered credentials.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.User;

public interface LoginDialogInterface {

    void successfulLoginOrRegistration(User u);

    void login(String u, String p);
}
