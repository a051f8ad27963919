/*
 * Holds one page of the student's recharge cards: the total and the page's RecordsBean list. Each
 * card carries its name, image, balance, expiry date and two leave counts. With only getters,
 * every value comes from the parsed reply, and a list the reply leaves out stays null rather than
 * empty.
 */
package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * One page of /recharge/my/page: the student's recharge cards.
 */
public class MyCardBean {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * A card: balance rcAmount (优币), expireDate "yyyy-MM-dd", leaves allowed (aflNumber) and left (leaveBal).
     */
    public static class RecordsBean {
        private int id;
        private String name;
        private String image;
        private double rcAmount;
        private String expireDate;
        private int aflNumber;
        private int leaveBal;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public double getRcAmount() {
            return rcAmount;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public int getAflNumber() {
            return aflNumber;
        }

        public int getLeaveBal() {
            return leaveBal;
        }
    }
}
