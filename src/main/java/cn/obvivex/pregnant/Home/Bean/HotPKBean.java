/*
 * Holds the hot-topic list reply as Gson fills it: a code and message, then topics that each carry
 * their options and vote counts. There are no setters, so the fields change only through parsing.
 */
package cn.obvivex.pregnant.Home.Bean;

import java.util.List;

/**
 * Hot-topic list reply (hotTopic/list), parsed with Gson. Each topic has two options: [0] yes,
 * [1] no.
 */
public class HotPKBean {
    private String code;
    private String message;
    /**
     * Gson leaves this null when the reply has no "data" key, so callers must check before
     * iterating.
     */
    private List<HotTopic> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<HotTopic> getData() {
        return data;
    }

    public static class HotTopic {
        private String id;
        private String topicName;
        private String topicImg;
        private String startTime;
        private String endTime;
        private int status;
        /**
         * Gson keeps the JSON array order, which the yes/no indexing above relies on.
         */
        private List<Option> list;

        public String getId() {
            return id;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTopicImg() {
            return topicImg;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getStatus() {
            return status;
        }

        public List<Option> getList() {
            return list;
        }
    }

    public static class Option {
        private String optionCode;
        private String optionName;
        private String selectFlag;
        /**
         * A missing count parses as 0 rather than null.
         */
        private int peopleNum;

        public String getOptionCode() {
            return optionCode;
        }

        public String getOptionName() {
            return optionName;
        }

        public String getSelectFlag() {
            return selectFlag;
        }

        public int getPeopleNum() {
            return peopleNum;
        }
    }
}
