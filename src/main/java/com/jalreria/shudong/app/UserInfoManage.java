package com.jalreria.shudong.app;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.txf.other_toolslibrary.tools.PreferenceTools;

/**
 * The login state: the logged-in user is kept as Gson JSON in the preferences under
 * Constant.KEY_LOG_IN_PARAM; no user stored means logged out.
 */
public class UserInfoManage {
    private static final UserInfoManage INSTANCE = new UserInfoManage();
    private final Gson mGson = new Gson();

    public static UserInfoManage getInstance() {
        return INSTANCE;
    }

    /** 1 when a user is logged in, else 0. */
    public int checkLoginState() {
        return getUserInfo() != null ? 1 : 0;
    }

    /** The logged-in user, or null when logged out. */
    public UserBean getUserInfo() {
        String json = PreferenceTools.getInstance().readPreferences(Constant.KEY_LOG_IN_PARAM, "");
        return json.isEmpty() ? null : mGson.fromJson(json, UserBean.class);
    }

    /** Stores user as the logged-in user. */
    public void setUserInfo(UserBean user) {
        PreferenceTools.getInstance().writePreferences(Constant.KEY_LOG_IN_PARAM, mGson.toJson(user));
    }

    /** Replaces one field of the stored user (by its JSON name, e.g. "info") with value. */
    public void modifyUserAttribute(String name, Object value) {
        String json = PreferenceTools.getInstance().readPreferences(Constant.KEY_LOG_IN_PARAM, "");
        JsonObject user = mGson.fromJson(json, JsonObject.class);
        user.add(name, mGson.toJsonTree(value));
        PreferenceTools.getInstance().writePreferences(Constant.KEY_LOG_IN_PARAM, mGson.toJson(user));
    }

    /** Forgets the stored user. */
    public void logOut() {
        PreferenceTools.getInstance().writePreferences(Constant.KEY_LOG_IN_PARAM, "");
    }
}
