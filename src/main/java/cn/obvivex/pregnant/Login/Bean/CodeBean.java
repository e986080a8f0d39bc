/*
 * Holds the JSON reply to a login call: a numeric status, a message and the signed-in user's
 * details, which the caller reads through the getters after parsing. The nested DataBean carries
 * the session token, its expiry, profile fields and an int status, and turns itself back into JSON
 * through the shared Gson instance.
 */
package cn.obvivex.pregnant.Login.Bean;

import cn.obvivex.pregnant.Common.utils.MyGson;

/**
 * Login and generic reply: {"code": int (0 = ok), "message", "data": {...}}. Parsed with Gson
 * and with fastjson (which fills it through the setters).
 */
public class CodeBean {
    /**
     * A reply without a "code" key leaves this at the int default 0, which is also the success
     * value, so an absent code reads as success.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userToken;
        private String expiredTime;
        private String userImg;
        private String nickname;
        private String name;
        private String userTag;
        /**
         * Stays 0 when the key is missing, since an int cannot be null.
         */
        private int status;
        private String userId;

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserTag() {
            return userTag;
        }

        public void setUserTag(String userTag) {
            this.userTag = userTag;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * The data as JSON: it is cached (ACache "myJsonOB") and read back as a JSON object.
         */
        @Override
        public String toString() {
            // Serializes with MyGson's shared instance, so concatenating or logging this object
            // yields its fields as JSON rather than an object identity.
            return MyGson.getGson().toJson(this);
        }
    }
}
