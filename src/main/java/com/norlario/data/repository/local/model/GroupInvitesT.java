/*
 * Read-only invite record with no setters and no constructor arguments, so its four string fields
 * can only be filled reflectively, as a JSON mapper such as Gson does.
 */
package com.norlario.data.repository.local.model;

/**
 * A pending invite to a group, as /group_invites/by_user lists it.
 */
public class GroupInvitesT {
    private String id;
    private String groupId;
    private String groupName;
    private String fromName;

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFromName() {
        return fromName;
    }
}
