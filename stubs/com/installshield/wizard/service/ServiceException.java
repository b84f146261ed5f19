/* Stand-in for the wizard runtime: the error a service reports, with its error code. */
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    private final int errorCode;

    public ServiceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ServiceException(Exception cause) {
        super(cause);
        errorCode = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
