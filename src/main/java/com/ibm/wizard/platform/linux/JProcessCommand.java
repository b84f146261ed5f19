package com.ibm.wizard.platform.linux;

import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;

/**
 * Runs a command and hands its output and exit status to a listener.
 */
public class JProcessCommand {

    /**
     * Starts the command.
     *
     * @param listener receives the output and the exit status
     * @param command the program and its arguments
     * @param environment "NAME=value" entries that replace the environment,
     * or null to inherit it
     * @param wait true to return only when the command has ended and the
     * listener holds its result
     */
    public JProcessCommand(CommandLineListener listener, String[] command, String[] environment, boolean wait) {
        Thread runner = new Thread(() -> run(listener, command, environment));
        runner.start();
        if (wait) {
            try {
                runner.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void run(CommandLineListener listener, String[] command, String[] environment) {
        ProcessBuilder builder = new ProcessBuilder(command).redirectError(Redirect.DISCARD);
        if (environment != null) {
            builder.environment().clear();
            for (String entry : environment) {
                int equals = entry.indexOf('=');
                builder.environment().put(entry.substring(0, equals), entry.substring(equals + 1));
            }
        }
        try {
            Process process = builder.start();
            String output = new String(process.getInputStream().readAllBytes()).stripTrailing();
            listener.commandCompleted(output, process.waitFor());
        } catch (IOException | InterruptedException e) {
            listener.commandCompleted(e.getMessage(), -1);
        }
    }
}
