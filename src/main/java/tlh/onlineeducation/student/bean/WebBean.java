package tlh.onlineeducation.student.bean;

/**
 * What a web page sends through the JS bridge: {"orderId":"..","phone":"..","address":".."} (each optional).
 */
public class WebBean {
    private String orderId;
    private String phone;
    private String address;

    public String getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
