package com.ibm.wizard.platform.linux;

/**
 * Receives the output and the exit status of a command run by
 * JProcessCommand.
 */
public class CommandLineListener {
    private String output = "";
    private int returnCode = -1;

    /**
     * Called by JProcessCommand when the command has ended.
     *
     * @param output what the command wrote to its standard output
     * @param returnCode the exit status, -1 when the command could not run
     */
    public void commandCompleted(String output, int returnCode) {
        this.output = output;
        this.returnCode = returnCode;
    }

    public String getOutput() {
        return output;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
