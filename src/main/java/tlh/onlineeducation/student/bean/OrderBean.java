/*
 * Types the whole order-list reply by extending BaseResponse with DataBean as its data type, so
 * the envelope fields belong to the base and the page of orders to DataBean. DataBean holds the
 * total and the RecordsBean list; each order has an id, price, status code and an OrderCourseBean
 * naming its course, class, package and teacher.
 */
package tlh.onlineeducation.student.bean;

import java.util.List;

import tlh.onlineeducation.student.okgo.BaseResponse;

/**
 * The whole reply of /order-form/page: {"code":0,"msg":"..","data":{"records":[..],"total":..}}.
 */
public class OrderBean extends BaseResponse<OrderBean.DataBean> {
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
