package cn.obvivex.pregnant.Home.Model;

/**
 * The user's real name and ID-card number, copied from the user/info reply.
 */
public class MyMsg {
    private String name;
    private String idnumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }
}
