/*
 * Holds the user's status tag list in plain objects that a parser fills by calling the setters,
 * one InfoBean per tag and one InfoDetails per property inside it. Reading code walks the tags,
 * then each tag's list, and takes property names, keys and user values from the getters.
 */
package cn.obvivex.pregnant.Login.Bean;

import java.util.List;

/**
 * The user's status tags (user/tagList), filled by hand from the JSON reply: code, message and
 * the "data" array (kept as date).
 */
public class ZTInfoBean {
    /**
     * A String here, so a check against a success value must compare text.
     */
    private String code;
    private String message;
    /**
     * Stays null until setDate is called, so readers must check it before looping.
     */
    private List<InfoBean> date;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<InfoBean> getDate() {
        return date;
    }

    public void setDate(List<InfoBean> date) {
        this.date = date;
    }

    public static class InfoBean {
        private String tagId;
        private String tagName;
        private String tagCode;
        private String tagIcon;
        private String tagUrl;
        /**
         * An int, so a tag whose status was never set reads 0.
         */
        private int status;
        /**
         * The tag's properties; null until setList is called.
         */
        private List<InfoDetails> list;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setTagCode(String tagCode) {
            this.tagCode = tagCode;
        }

        public void setTagIcon(String tagIcon) {
            this.tagIcon = tagIcon;
        }

        public void setTagUrl(String tagUrl) {
            this.tagUrl = tagUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<InfoDetails> getList() {
            return list;
        }

        public void setList(List<InfoDetails> list) {
            this.list = list;
        }

        /**
         * One property of a tag: name and key identify it, userVal holds the user's value as text,
         * and type, group and show flag are ints that default to 0 when not set.
         */
        public static class InfoDetails {
            private String propertyName;
            private String propertyKey;
            private int propertyType;
            private int groupNum;
            private int showFlag;
            private String defVal;
            /**
             * Kept as a String whatever the property's type, so numeric values need parsing by the
             * reader.
             */
            private String userVal;

            public String getPropertyName() {
                return propertyName;
            }

            public void setPropertyName(String propertyName) {
                this.propertyName = propertyName;
            }

            public String getPropertyKey() {
                return propertyKey;
            }

            public void setPropertyKey(String propertyKey) {
                this.propertyKey = propertyKey;
            }

            public void setPropertyType(int propertyType) {
                this.propertyType = propertyType;
            }

            public void setGroupNum(int groupNum) {
                this.groupNum = groupNum;
            }

            public void setShowFlag(int showFlag) {
                this.showFlag = showFlag;
            }

            public void setDefVal(String defVal) {
                this.defVal = defVal;
            }

            public String getUserVal() {
                return userVal;
            }

            public void setUserVal(String userVal) {
                this.userVal = userVal;
            }
        }
    }
}
