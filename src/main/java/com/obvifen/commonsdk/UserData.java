package com.obvifen.commonsdk;

/**
 * Role data the game reports; type says which game event it is.
 */
public class UserData {
    public GAME_ACTION type;
    public String roleId;
    public String roleName;
    public String userId;
    public String userName;
    public String serverId;
    public String serverName;
    public String roleCTime;
    public String roleLevel;
}
