/*
 * Types the order-detail reply by extending BaseResponse with DataBean as its data type. DataBean
 * holds one order: id, order number, price, status, creation, pay, cancel and refund times,
 * payment method with the paying card's name, coupon id and amount, a delivery AddressBean and the
 * shared OrderCourseBean. Only getters exist, so values come from the parsed reply and unset
 * fields stay null or 0.
 */
package tlh.onlineeducation.student.bean;

import tlh.onlineeducation.student.okgo.BaseResponse;

/**
 * The whole reply of /order-form/detail: {"code":0,"msg":"..","data":{one order}}.
 */
public class OrderDetailBean extends BaseResponse<OrderDetailBean.DataBean> {
    /**
     * One order. status: -4 作废, -2 已退款, -1 已取消, 1 待付款, 2 已完成; payMethod: 0 none, 1 支付宝,
     * 2 微信, 3 优币 (cardName: the card paid with), 4 现金, 5 刷卡; couponId 0 = no coupon.
     */
    public static class DataBean {
        private int id;
        private String number;
        private double price;
        private int status;
        private String createTime;
        private String payTime;
        private String cancelTime;
        private String refundTime;
        private int payMethod;
        private String cardName;
        /**
         * 0 means no coupon and is also the int default, so a reply without couponId reads as "no
         * coupon"; couponAmount then carries nothing useful.
         */
        private int couponId;
        private int couponAmount;
        /**
         * Stays null when nothing fills it, so callers of getAddress must check before using its
         * getters.
         */
        private AddressBean address;
        private OrderCourseBean course;

        public int getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public double getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public int getPayMethod() {
            return payMethod;
        }

        public String getCardName() {
            return cardName;
        }

        public int getCouponId() {
            return couponId;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public AddressBean getAddress() {
            return address;
        }

        public OrderCourseBean getCourse() {
            return course;
        }
    }

    /** Where the order's goods go; number is the recipient's phone. */
    public static class AddressBean {
        private String recipient;
        private String number;
        private String address;

        public String getRecipient() {
            return recipient;
        }

        public String getNumber() {
            return number;
        }

        public String getAddress() {
            return address;
        }
    }
}
