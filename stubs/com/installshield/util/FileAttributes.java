/* Stand-in for the wizard runtime: a file's permissions, one bit flag each. */
package com.installshield.util;

public class FileAttributes {
    private int states = 0;

    public void setAttributeState(int attribute, boolean state) {
        states = state ? states | attribute : states & ~attribute;
    }

    public boolean getAttributeState(int attribute) {
        return (states & attribute) == attribute;
    }
}
