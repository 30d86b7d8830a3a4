package com.lanrobex.office.exceptions;

/** The document is encrypted and the given password does not open it. */
public class PasswordInvalidException extends Exception {
    public PasswordInvalidException() {
        super("password invalid");
    }
}
