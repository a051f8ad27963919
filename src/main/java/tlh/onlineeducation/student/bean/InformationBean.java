/*
 * Holds one page of news items: a list of RecordsBean, each with id, title, cover and creation
 * time, plus paging numbers. Only getters exist, so fields stay null or 0 unless filled from the
 * parsed reply.
 */
package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * One page of news (/other/news/page): {records, total, size, current, pages}.
 */
public class InformationBean {

    private List<RecordsBean> records;
    private int total;
    private int current;
    private int pages;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int id;
        private String title;
        private String cover;
        private String createTime; //yyyy-MM-dd HH:mm:ss

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
