package tlh.onlineeducation.student.bean;

/**
 * The course part of an order (list row and detail): course, class, package and teacher.
 */
public class OrderCourseBean {

    /**
     * courseName : 少儿素描基础班
     * courseSpec : 1 (1 大班, 2 小班, 3 1v1, 4 公开课, 5 私推课)
     * clazzName : 素描基础周六班
     * clazzIntroduce : 每周六上午，共16课时
     * setMealName : 基础套餐
     * setLessonNumber : 16
     * setValidPeriod : 120
     * teacherName : 王丽
     * teacherHeadPortrait : teacher/head/1.jpg
     */

    private String courseName;
    private int courseSpec;
    private String clazzName;
    private String clazzIntroduce;
    private String setMealName;
    private int setLessonNumber;
    private int setValidPeriod;
    private String teacherName;
    private String teacherHeadPortrait;

    public String getCourseName() {
        return courseName;
    }

    public int getCourseSpec() {
        return courseSpec;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getClazzIntroduce() {
        return clazzIntroduce;
    }

    public String getSetMealName() {
        return setMealName;
    }

    public int getSetLessonNumber() {
        return setLessonNumber;
    }

    public int getSetValidPeriod() {
        return setValidPeriod;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherHeadPortrait() {
        return teacherHeadPortrait;
    }
}
