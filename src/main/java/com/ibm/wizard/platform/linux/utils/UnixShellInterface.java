package com.ibm.wizard.platform.linux.utils;

import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.ProcessBuilder.Redirect;
import java.net.URL;

/**
 * Runs the shell support script in a sh process that lives as long as the
 * installer, and calls its methods. A call is the method name on one line,
 * the number of arguments on the next and then one argument a line; the
 * script answers one line, "=" followed by a value, or "!" for none.
 */
public class UnixShellInterface {
    private static final UnixShellInterface nativeObject = new UnixShellInterface();
    private static Process shell;
    private static Writer toShell;
    private static BufferedReader fromShell;

    /**
     * Starts sh on the script and returns whether it answers.
     *
     * @param script the shell support script
     */
    public static synchronized boolean initialize(URL script) throws IOException {
        shutDown();
        String text;
        try (InputStream in = script.openStream()) {
            text = new String(in.readAllBytes());
        }
        shell = new ProcessBuilder("sh", "-c", text, "gushellsupport").redirectError(Redirect.INHERIT).start();
        toShell = new OutputStreamWriter(shell.getOutputStream());
        fromShell = new BufferedReader(new InputStreamReader(shell.getInputStream()));
        // The script writes "ready" once it waits for calls.
        return "ready".equals(fromShell.readLine());
    }

    public static UnixShellInterface getNativeObject() {
        return nativeObject;
    }

    /**
     * Calls a method of the shell support script.
     *
     * @return the script's answer, or null when it has none
     */
    public Object invokeMethod(String method, String[] args) throws ServiceException {
        synchronized (UnixShellInterface.class) {
            if (shell == null) {
                throw new ServiceException(1, "The shell support script is not running");
            }
            try {
                toShell.write(method + "\n" + args.length + "\n");
                for (String arg : args) {
                    toShell.write(arg + "\n");
                }
                toShell.flush();
                String answer = fromShell.readLine();
                if (answer == null) {
                    throw new ServiceException(1, "The shell support script has ended");
                }
                return answer.startsWith("=") ? answer.substring(1) : null;
            } catch (IOException e) {
                throw new ServiceException(e);
            }
        }
    }

    /**
     * Ends the shell.
     */
    public static synchronized void shutDown() {
        if (shell != null) {
            try {
                toShell.close();
            } catch (IOException e) {
                SimpleLinuxPPKLogger.log(e);
            }
            shell.destroy();
            shell = null;
        }
    }
}
