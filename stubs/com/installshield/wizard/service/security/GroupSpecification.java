/* Stand-in for the wizard runtime: the group a security service creates. */
package com.installshield.wizard.service.security;

public class GroupSpecification {
    private final String groupName;

    public GroupSpecification(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
