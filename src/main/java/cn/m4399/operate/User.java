/*
 * Models the signed-in account and builds it from a JSON object.
 */
package cn.m4399.operate;

import org.json.JSONObject;

/** 登录的账号 */
public class User {
    public String id;
    public String uid;
    public String state;
    public String snsNick;
    public String username;
    public String loginName;

    static User parse(JSONObject json) {
        User user = new User();
        // optString gives an empty string for an absent key, so parse never leaves these fields
        // null. id and loginName copy uid and username, and the nickname falls back to the name
        // when nick is missing.
        user.uid = json.optString("uid");
        user.id = user.uid;
        user.state = json.optString("state");
        user.username = json.optString("name");
        user.loginName = user.username;
        user.snsNick = json.optString("nick", user.username);
        return user;
    }

    public String getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "User{uid='" + uid + "', name='" + username + "'}";
    }
}
