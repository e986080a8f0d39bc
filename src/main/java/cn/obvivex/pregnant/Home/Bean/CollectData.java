/*
 * Models a response that carries a code, a message and a list of collected items. Each item nests
 * course info, which in turn nests a sale goods record, a doctor list and an evaluation list.
 * Every value field is a public String, so prices, star levels and counts stay as text and callers
 * must parse them. The nested classes are inner, not static, so each instance holds a reference to
 * an enclosing CollectData, and Java serialization of any of them writes that outer object too.
 */
package cn.obvivex.pregnant.Home.Bean;

import java.io.Serializable;
import java.util.List;

public class CollectData implements Serializable {

    public String code;
    public String message;
    public List<CollectItemModel> data;

    public class CollectItemModel implements Serializable{

        public String id;
        public String contentId;
        public String contentType;
        public String status;
        public String userId;
        public NutritionCourseInfoVo nutritionCourseInfoVo;

        /**
         * Defaults to false on each new item, and it is the only field in this class that is
         * neither a string nor a nested model.
         */
        public boolean isopen=false;
    }

    public class NutritionCourseInfoVo implements Serializable{
        public String id;
        public String bannerImg;
        public String courseTitle;
        public String courseDesc;
        public String courseType;
        public String starLevel;
        public String purchasedNum;
        public String peopleNum;
        public String courseVideo;
        public String courseEvaluateTotal;
        public String lengthTime;
        public String keyWords;
        public String userCollectionStatus;
        public String userCourseEvaluateTotal;
        public String orderInfoVo;
        public String masterImg;
        public SaleNutritionGoodsVo saleNutritionGoodsVo;
        public  List<CourseDoctorList> courseDoctorList;
        public  List<CourseEvaluateList> courseEvaluateList;
    }

    public class SaleNutritionGoodsVo implements Serializable{
        public String goodsId;
        public String skuId;
        public String activityId;
        public String startTime;
        public String endTime;
        public String goodsType;
        public String specVal;
        public String cycleNum;
        public String activityName;
        public String activityPrice;
        public String goodsName;
        public String goodsImg;
        public String goodsPrice;
        public String specName;
        public String skuName;
    }

    public class CourseDoctorList implements Serializable{
        public String doctorId;
        public String doctorImg;
        public String doctorName;
        public String dutiesName;
        public String hospitalName;
        public String department;
        public String speakFlag;
        public String majorSkill;
        public String doctorDesc;
    }

    public class CourseEvaluateList implements Serializable{
        public String userId;
        /**
         * A nested reviewer profile that holds only a nickname and an image string.
         */
        public UserInfoVo userInfoVo;
        public String userStage;
        public String knowledgeNum;
        public String experienceNum;
        public String specialityNum;
        public String generalComment;
        public String commentVal;
        public String pubdate;
        public String createDate;
    }
    public class UserInfoVo implements Serializable{
        public String nickname;
        public String userImg;
    }
}
