package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * One page of /my/coupon/page: the student's vouchers.
 */
public class MyCouponsBean {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /** A voucher. status: 1 usable, -1 used, -2 overdue, -3 used up by an order. */
    public static class RecordsBean {
        private int id;
        private String name;
        private int amount;
        private String expireTime;
        private int status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
