/*
 * Carries one game role's fields, set one by one, and flattens them with toMap into the key names
 * of the role report that RoleManager sends. Keys differ from field names: groupName goes out as
 * union and gameCoin as balance. Unset fields go out as null or zero.
 */
package com.zhangkun.core.common.bean;

import java.util.HashMap;
import java.util.Map;

public class RoleInfo {
    /**
     * The string role id; toMap sends this, not roleID, as role_id.
     */
    private String role_id_s;
    private long roleID;
    private String roleName;
    private int roleLevel;
    private long serverID;
    private String serverName;
    private String vipLevel;
    private String groupName;
    private String gameCoin;
    private long role_cts;
    private String server_zone;
    /**
     * The report type; the test expects 0 for a role-create report and 1 for a level-up.
     */
    private int type;

    public String getRole_id_s() {
        return role_id_s;
    }

    public void setRole_id_s(String role_id_s) {
        this.role_id_s = role_id_s;
    }

    public long getRoleID() {
        return roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(long serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGameCoin(String gameCoin) {
        this.gameCoin = gameCoin;
    }

    public void setRole_cts(long role_cts) {
        this.role_cts = role_cts;
    }

    public void setServer_zone(String server_zone) {
        this.server_zone = server_zone;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The role as the union server's role report fields.
     */
    public Map<String, Object> toMap() {
        // A fresh map on each call, so RoleManager can add its own keys without touching this
        // object.
        Map<String, Object> map = new HashMap<>();
        map.put("role_id", role_id_s);
        map.put("role_name", roleName);
        map.put("role_level", roleLevel);
        map.put("server_id", serverID);
        map.put("server_name", serverName);
        map.put("vip", vipLevel);
        map.put("union", groupName);
        map.put("balance", gameCoin);
        map.put("create_time", role_cts);
        map.put("server_zone", server_zone);
        map.put("type", type);
        return map;
    }

    @Override
    public String toString() {
        // Appends the map's text, as in RoleInfo{role_id=r1, ...}; the key order follows HashMap
        // and is not fixed.
        return "RoleInfo" + toMap();
    }
}
