/* Stand-in for the wizard runtime: creates and deletes users and groups with the system's tools. */
package com.installshield.wizard.platform.common.util;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.security.GroupSpecification;
import com.installshield.wizard.service.security.UserSpecification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GenericUnixCommands {
    public static void createGroup(GroupSpecification spec) throws ServiceException {
        run("groupadd", spec.getGroupName());
    }

    public static void createUser(UserSpecification spec) throws ServiceException {
        List<String> command = new ArrayList<>(List.of("useradd"));
        if (spec.getPrimaryGroup() != null) {
            command.add("-g");
            command.add(spec.getPrimaryGroup());
        }
        command.add(spec.getUserName());
        run(command.toArray(new String[0]));
    }

    public static void deleteGroup(String groupName) throws ServiceException {
        run("groupdel", groupName);
    }

    public static void deleteUser(String userName) throws ServiceException {
        run("userdel", userName);
    }

    private static void run(String... command) throws ServiceException {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes()).trim();
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                throw new ServiceException(exitCode, command[0] + " failed: " + output);
            }
        } catch (IOException | InterruptedException e) {
            throw new ServiceException(e);
        }
    }
}
