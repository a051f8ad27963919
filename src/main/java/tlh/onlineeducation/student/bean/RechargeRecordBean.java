/*
 * Holds one page of paid recharges: the total, the current page number, the page count and the
 * page's RecordsBean list. Each record has an id, title, amount and price (both as strings, so
 * formatting is left to the caller) and a creation time. Comparing current with pages tells
 * whether more pages remain, e.g. current 2 of pages 3.
 */
package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * One page of the student's paid recharges (/recharge/record/page).
 */
public class RechargeRecordBean {
    private int total;
    private int current;
    private int pages;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int id;
        private String title;
        private String amount;
        private String price;
        private String createTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
