/*
 * Holds one page of favourite courses: the total and the page's RecordsBean list. Each record
 * gives the course id, name, cover, a spec code, an age range, a base sales count, a charge flag
 * and the lowest price, all read-only and left at null or 0 unless filled from the reply.
 */
package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * One page of /my/collect/page/v2: the student's favourite courses.
 */
public class MyCollectionBean {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * A favourite course; id is the course's id. spec 1..5 (5 私推课); age 17 means 成人; isCharge 0 = free.
     */
    public static class RecordsBean {
        private int id;
        private String name;
        private String cover;
        private int spec;
        /**
         * With maxAge this forms the age range; since 17 stands for adults, a range of 6 to 17
         * reads as "6 to adult".
         */
        private int minAge;
        private int maxAge;
        private int baseSale;
        private int isCharge;
        private double lowestPrice;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getSpec() {
            return spec;
        }

        public int getMinAge() {
            return minAge;
        }

        public int getMaxAge() {
            return maxAge;
        }

        public int getBaseSale() {
            return baseSale;
        }

        public int getIsCharge() {
            return isCharge;
        }

        public double getLowestPrice() {
            return lowestPrice;
        }
    }
}
