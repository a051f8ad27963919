package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * The whole reply of /order-form/page: {"code":0,"msg":"..","data":{"records":[..],"total":..}}.
 */
public class OrderBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One order. status: -4 作废, -2 已退款, -1 已取消, 1 待付款, 2 已完成.
         */
        public static class RecordsBean {
            private int id;
            private double price;
            private int status;
            private OrderCourseBean course;

            public int getId() {
                return id;
            }

            public double getPrice() {
                return price;
            }

            public int getStatus() {
                return status;
            }

            public OrderCourseBean getCourse() {
                return course;
            }
        }
    }
}
