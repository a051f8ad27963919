/*
 * Holds the student's profile: portrait, gender as an int code, real name and birthday as a
 * string. Only getters exist, so values come from the parsed reply.
 */
package tlh.onlineeducation.student.bean;

/**
 * The student's profile from /stu-user/info.
 */
public class UserInfoBean {
    private String headPortrait;
    private int gender;
    private String realname;
    private String birthday;

    public String getHeadPortrait() {
        return headPortrait;
    }

    public int getGender() {
        return gender;
    }

    public String getRealname() {
        return realname;
    }

    public String getBirthday() {
        return birthday;
    }
}
