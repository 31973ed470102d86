// Stand-in for the platform SDK's GameInfo (the SDK is not here): chained setters keep the role's
// fields.
package com.obvanix.sdk.game.platform.bean;

public class GameInfo {
    private String roleId;
    private String gameUid;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String gameName;
    private int balance;
    private String partyName;
    private int vipLevel;
    private long rolecreatetime;
    private String pushInfo;

    public GameInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public GameInfo setGameUid(String gameUid) {
        this.gameUid = gameUid;
        return this;
    }

    public GameInfo setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public GameInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public GameInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public GameInfo setGameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    public GameInfo setBalance(int balance) {
        this.balance = balance;
        return this;
    }

    public GameInfo setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public GameInfo setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public GameInfo setRolecreatetime(long rolecreatetime) {
        this.rolecreatetime = rolecreatetime;
        return this;
    }

    public GameInfo setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
        return this;
    }

    @Override
    public String toString() {
        return "GameInfo{roleId=" + roleId + ", gameUid=" + gameUid + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + ", gameName=" + gameName
                + ", balance=" + balance + ", partyName=" + partyName + ", vipLevel=" + vipLevel
                + ", rolecreatetime=" + rolecreatetime + ", pushInfo=" + pushInfo + "}";
    }
}
