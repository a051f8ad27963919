package tlh.onlineeducation.student.bean;

/**
 * One wished trial time: date "yyyy-MM-dd" (from SelectDatePop) and noon "1" (AM), "2" (PM) or
 * "1,2" (both).
 */
public class AuditionTimeBean {

    /**
     * date : 2021-05-20
     * noon : 1,2
     */

    private String date;
    private String noon;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNoon() {
        return noon;
    }

    public void setNoon(String noon) {
        this.noon = noon;
    }
}
