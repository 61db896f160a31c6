/*
 * Role data handed in by the game. AkSDK.enterGame keeps the latest one in
 * AkSDKConfig.onEnterRoleInfo, and AKStatistics copies roleId and serverId from it into game
 * payment events.
 */
package cc.sylerel.framework.bean;

/** 游戏角色信息 */
public class AkRoleParam {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String roleCreateTime;
    private String roleLevelTime;

    public void setRoleId(String s) { roleId = s; }
    public String getRoleId() { return roleId; }
    public void setRoleName(String s) { roleName = s; }
    public void setRoleLevel(int level) { roleLevel = level; }
    public void setServerId(String s) { serverId = s; }
    public String getServerId() { return serverId; }
    public void setServerName(String s) { serverName = s; }
    public void setRoleCreateTime(String s) { roleCreateTime = s; }
    public void setRoleLevelTime(String s) { roleLevelTime = s; }
}
