package tlh.onlineeducation.student.bean;

/**
 * A balance as the backend sends it: the account's 优币 (/stu-user/account) or the points (/my/integral).
 */
public class BalanceBean {
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
