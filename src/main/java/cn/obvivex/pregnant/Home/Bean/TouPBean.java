package cn.obvivex.pregnant.Home.Bean;

/**
 * Plain reply {"code": "0", "message": "..."}, parsed with Gson.
 */
public class TouPBean extends BaseModel {

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
