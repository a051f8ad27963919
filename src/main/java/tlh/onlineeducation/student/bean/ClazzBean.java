/*
 * Holds one page of classes from the reply: the page's records plus paging numbers. Each
 * RecordsBean carries the class text, its seat limit and places left, a sign-up flag and the main
 * teacher as a MainTchInfoBean. The types have only getters and no constructor, so every field
 * keeps its Java default (null or 0) until something outside, such as a JSON parser, fills it.
 */
package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * One page of classes (/clazz/page/v2): {records, total, size, current, pages}.
 */
public class ClazzBean {

    private List<RecordsBean> records;
    private int total;
    private int current;
    private int pages;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int id;
        private String name;
        private String introduce;
        private String address;
        private int classroomNop; //班级人数上限
        private int rmngPlace; //剩余名额
        private int isSignUp; //1-已报名
        /**
         * Stays null if nothing sets it, so check getMainTchInfo before reading the teacher's name
         * or portrait.
         */
        private MainTchInfoBean mainTchInfo;

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getAddress() {
            return address;
        }

        public int getClassroomNop() {
            return classroomNop;
        }

        public int getRmngPlace() {
            return rmngPlace;
        }

        public int getIsSignUp() {
            return isSignUp;
        }

        public MainTchInfoBean getMainTchInfo() {
            return mainTchInfo;
        }
    }

    public static class MainTchInfoBean {
        private int id;
        private String realname;
        private String headPortrait;

        public String getRealname() {
            return realname;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }
    }
}
