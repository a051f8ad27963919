/*
 * Maps one page of announcements. Only the list of records is read.
 */
package tlh.onlineeducation.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of announcements (/my/notice/page).
 */
public class AnnouncementBean {
    /**
     * Each record is Serializable, so a single announcement can be put into an Intent extra.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One announcement; createTime is "yyyy-MM-dd HH:mm:ss".
     */
    public static class RecordsBean implements Serializable {
        private int id;
        private String title;
        private String content;
        private String createTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
