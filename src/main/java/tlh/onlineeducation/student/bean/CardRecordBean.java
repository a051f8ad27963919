package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * One page of /recharge/card/log/page: the changes of one recharge card's balance.
 */
public class CardRecordBean {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One change. action: 1 充值, 2 购课, 3 后台充值, 4 赠送, 5 结额, 6 转额, 7 退费, 8 转科; change is signed.
     */
    public static class RecordsBean {
        private int id;
        private int action;
        private double change;
        private String createTime;

        public int getId() {
            return id;
        }

        public int getAction() {
            return action;
        }

        public double getChange() {
            return change;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
