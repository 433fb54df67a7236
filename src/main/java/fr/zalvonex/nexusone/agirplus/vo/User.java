/*
 * Immutable holder of the email and password that a sign-in sends; both fields are final and may
 * be null.
 */
package fr.zalvonex.nexusone.agirplus.vo;

/**
 * Credentials sent to the authenticate endpoint.
 */
public class User {

    private final String email;
    private final String password;

    public User(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
