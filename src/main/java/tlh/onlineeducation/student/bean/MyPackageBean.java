/*
 * Holds one page of bought lesson packages: the total and the page's RecordsBean list. Each record
 * names the package with its course and class, gives the lesson count and lessons left, the price,
 * an expiry flag and time, a status code and the purchase time. Fields have only getters and keep
 * Java defaults unless set from the reply.
 */
package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * One page of /my/set-meal/page: the lesson packages the student bought.
 */
public class MyPackageBean {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * A bought package. isExpire 1 = past expireTime; status: -3 作废, -2 已退费, -1 已结课, else 生效中.
     * Times are "yyyy-MM-dd HH:mm:ss".
     */
    public static class RecordsBean {
        private int id;
        private String name;
        private String courseName;
        private String clazzName;
        private int lessonNumber;
        private int balance;
        private double price;
        private int isExpire;
        /**
         * Only -3, -2 and -1 have their own meaning; any other value falls in the 生效中 case, so a
         * status left at its default 0 reads as active.
         */
        private int status;
        private String buyTime;
        private String expireTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getClazzName() {
            return clazzName;
        }

        public int getLessonNumber() {
            return lessonNumber;
        }

        public int getBalance() {
            return balance;
        }

        public double getPrice() {
            return price;
        }

        public int getIsExpire() {
            return isExpire;
        }

        public int getStatus() {
            return status;
        }

        public String getBuyTime() {
            return buyTime;
        }

        public String getExpireTime() {
            return expireTime;
        }
    }
}
