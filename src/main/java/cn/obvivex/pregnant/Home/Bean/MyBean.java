/*
 * Holds the user/info reply as Gson fills it: code and message, then the current baby, the current
 * tag id, and for each tag its properties with default and user values. Only currentBaby is a
 * public field; everything else is read through getters.
 */
package cn.obvivex.pregnant.Home.Bean;

import java.util.List;

import cn.obvivex.pregnant.Home.Model.CurrentBabyModel;

/**
 * The user's tags and their properties (user/info), parsed with Gson.
 */
public class MyBean {
    private String code;
    private String message;
    private DataDetails data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataDetails getData() {
        return data;
    }

    public static class DataDetails {
        /**
         * This field has no getter, so callers read it directly; it is null when the reply omits
         * it.
         */
        public CurrentBabyModel currentBaby;
        private String currentTag;
        /**
         * Gson leaves this null, not empty, when the reply has no userTagList.
         */
        private List<UserTagList> userTagList;

        /**
         * tagId of the user's current tag.
         */
        public String getCurrentTag() {
            return currentTag;
        }

        public List<UserTagList> getUserTagList() {
            return userTagList;
        }

        public static class UserTagList {
            private String tagId;
            // Gson fills a List field with an ArrayList; MysActivity relies on that.
            private List<ListInfo> list;

            public String getTagId() {
                return tagId;
            }

            public List<ListInfo> getList() {
                // Returns the list Gson built, not a copy, so changes made through it affect this
                // bean.
                return list;
            }

            public static class ListInfo {
                private String propertyName;
                private String propertyKey;
                private String defVal;
                private String userVal;
                /**
                 * The int fields default to 0 when missing, while the string fields default to
                 * null.
                 */
                private int groupNum;
                private int showFlag;

                public String getPropertyName() {
                    return propertyName;
                }

                public String getPropertyKey() {
                    return propertyKey;
                }

                public String getDefVal() {
                    return defVal;
                }

                public String getUserVal() {
                    return userVal;
                }

                public int getGroupNum() {
                    return groupNum;
                }

                public int getShowFlag() {
                    return showFlag;
                }
            }
        }
    }
}
