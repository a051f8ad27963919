package tlh.onlineeducation.student.bean;

/**
 * One campus from /campus/list, e.g. {"id":3,"name":"东城校区"}.
 */
public class CampusBean {

    /**
     * id : 3
     * name : 东城校区
     */

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
