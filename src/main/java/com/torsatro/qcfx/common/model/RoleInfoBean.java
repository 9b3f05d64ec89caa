/*
 * Describes one role and its upload type, as built by QCentroSDK.uploadUserData and sent to
 * reportRoleInfo. Values can be copied from another bean with set. Two beans are equal only when
 * all seven fields match, and hashCode is built from the same seven fields.
 */
package com.torsatro.qcfx.common.model;

import java.util.Objects;

/**
 * 角色信息
 */
public class RoleInfoBean {
    /**
     * QCentroSDK maps CREATE_ROLE, ENTER_SERVER and ROLE_LEVEL_UP to CREATE, ENTER and UPGRADE.
     */
    public enum UploadType {CREATE, ENTER, UPGRADE}

    private String roleId, roleName, roleLevel, serverId, serverName, roleCTime;
    private UploadType uploadType;

    public RoleInfoBean() {
    }

    /**
     * Copies all seven fields, uploadType included, and requires a non-null argument. References
     * are copied, but Strings cannot change, so later setter calls on other do not affect this
     * bean.
     */
    public void set(RoleInfoBean other) {
        roleId = other.roleId;
        roleName = other.roleName;
        roleLevel = other.roleLevel;
        serverId = other.serverId;
        serverName = other.serverName;
        roleCTime = other.roleCTime;
        uploadType = other.uploadType;
    }

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleCTime() { return roleCTime; }
    public void setRoleCTime(String roleCTime) { this.roleCTime = roleCTime; }
    public UploadType getUploadType() { return uploadType; }
    public void setUploadType(UploadType uploadType) { this.uploadType = uploadType; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and rejects null.
        if (!(o instanceof RoleInfoBean)) return false;
        RoleInfoBean b = (RoleInfoBean) o;
        // Objects.equals treats two nulls as equal, so beans with the same unset fields still
        // compare equal.
        return Objects.equals(roleId, b.roleId) && Objects.equals(roleName, b.roleName)
                && Objects.equals(roleLevel, b.roleLevel) && Objects.equals(serverId, b.serverId)
                && Objects.equals(serverName, b.serverName) && Objects.equals(roleCTime, b.roleCTime)
                && uploadType == b.uploadType;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal beans hash the same, as HashMap
        // and HashSet require.
        return Objects.hash(roleId, roleName, roleLevel, serverId, serverName, roleCTime, uploadType);
    }
}
