/*
 * Models the pregnancy home page reply: a string code and message around a data block with the
 * current week and day, per-week baby and mother changes, articles with their tags, one hot topic
 * and the tag menu entries. Gson fills the private fields by reflection, since no type here has
 * setters, and the screen reads them through the getters. Any list or object whose key is absent
 * comes back null, and absent numbers come back 0, so readers must check before iterating.
 */
package cn.obvivex.pregnant.Login.Bean;

import cn.obvivex.pregnant.Home.Bean.HotPKBean;
import java.util.List;

/**
 * Pregnancy home page reply (inPregnancy/home, inPregnancy/weeksChange), parsed with Gson.
 */
public class HomeDataBean {
    /**
     * Kept as a String, unlike the int code in CodeBean, so checking it against a success value
     * takes a string comparison.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both stay 0 when the reply leaves them out, which cannot be told apart from a real week
         * or day of 0.
         */
        private int currentWeeks;
        private int currentDay;
        /**
         * Gson builds these lists as ArrayLists of the nested types named in the generic
         * parameters, so those declared element types must stay in place for parsing to work.
         */
        private List<PregnancyChange> pregnancyChange;
        private List<ArticleList> articleList;
        private HotTopic hotTopic;
        private List<TagMenus> tagMenus;

        public int getCurrentWeeks() {
            return currentWeeks;
        }

        public int getCurrentDay() {
            return currentDay;
        }

        public List<PregnancyChange> getPregnancyChange() {
            return pregnancyChange;
        }

        public List<ArticleList> getArticleList() {
            return articleList;
        }

        public HotTopic getHotTopic() {
            return hotTopic;
        }

        public List<TagMenus> getTagMenus() {
            return tagMenus;
        }

        /**
         * Pairs one BabyChange with one MotherChange; either may be null when the reply omits it.
         */
        public static class PregnancyChange {
            private BabyChange babyChange;
            private MotherChange motherChange;

            public BabyChange getBabyChange() {
                return babyChange;
            }

            public MotherChange getMotherChange() {
                return motherChange;
            }
        }

        /**
         * fetalLength and fetalWeight are Strings, so Gson accepts either text or a JSON number
         * for them and keeps it as text.
         */
        public static class BabyChange {
            private int weeks;
            private int day;
            private String changeVal;
            private String fetalLength;
            private String fetalWeight;
            private String babyChangeImg;

            public int getWeeks() {
                return weeks;
            }

            public int getDay() {
                return day;
            }

            public String getChangeVal() {
                return changeVal;
            }

            public String getFetalLength() {
                return fetalLength;
            }

            public String getFetalWeight() {
                return fetalWeight;
            }

            public String getBabyChangeImg() {
                return babyChangeImg;
            }
        }

        public static class MotherChange {
            private int weeks;
            private String changeVal;

            public int getWeeks() {
                return weeks;
            }

            public String getChangeVal() {
                return changeVal;
            }
        }

        /**
         * Each article carries its own week and day, plus a tagId and a list of ArticleTag name
         * and icon pairs.
         */
        public static class ArticleList {
            private String id;
            private int weeks;
            private int day;
            private String tagId;
            private String articleTitle;
            private String articleImg;
            private String articleContent;
            private List<ArticleTag> articleTags;

            public String getId() {
                return id;
            }

            public int getWeeks() {
                return weeks;
            }

            public int getDay() {
                return day;
            }

            public String getTagId() {
                return tagId;
            }

            public String getArticleTitle() {
                return articleTitle;
            }

            public String getArticleImg() {
                return articleImg;
            }

            public String getArticleContent() {
                return articleContent;
            }

            public List<ArticleTag> getArticleTags() {
                return articleTags;
            }
        }

        public static class ArticleTag {
            private String tagName;
            private String tagIcon;

            public String getTagName() {
                return tagName;
            }

            public String getTagIcon() {
                return tagIcon;
            }
        }

        /** The same hot topic as the hot-topic list reply's. */
        public static class HotTopic extends HotPKBean.HotTopic {
        }

        /**
         * A menu entry: iconCn, a display name and the target menuUrl, all read as Strings.
         */
        public static class TagMenus {
            private String iconCn;
            private String menuName;
            private String menuUrl;

            public String getIconCn() {
                return iconCn;
            }

            public String getMenuName() {
                return menuName;
            }

            public String getMenuUrl() {
                return menuUrl;
            }
        }
    }
}
