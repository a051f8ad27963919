package tlh.onlineeducation.student.bean;

/**
 * A recharge card on sale (/recharge/card/list): pay price, get amount 优币, valid validityDay days.
 * select is the screen's own choice mark, not sent by the backend.
 */
public class RechargeCardBean {
    private int id;
    private String title;
    private String image;
    private String price;
    private String amount;
    private int validityDay;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public int getValidityDay() {
        return validityDay;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
