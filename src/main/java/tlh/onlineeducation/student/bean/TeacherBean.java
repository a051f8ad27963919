/*
 * Types the whole teachers reply with no shared base class: code and msg sit beside the data list.
 * Each DataBean describes one teacher with id, name, years of teaching, introduction, expertise
 * and a preaching video among its fields, all read-only and left at null or 0 unless filled.
 */
package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * Teachers reply (/other/teacher/style): {code, msg, data:[teacher]}.
 */
public class TeacherBean {

    private String code;
    private String msg;
    private List<DataBean> data;

    /**
     * Stays null rather than empty if nothing fills it, so check before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String realname;
        private int tchAge; //教龄
        private String introduce;
        private String expertise; //擅长
        private String preachCover;
        private String preachVideo;
        private String headPortrait;

        public int getId() {
            return id;
        }

        public String getRealname() {
            return realname;
        }

        public int getTchAge() {
            return tchAge;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getExpertise() {
            return expertise;
        }

        public String getPreachVideo() {
            return preachVideo;
        }
    }
}
