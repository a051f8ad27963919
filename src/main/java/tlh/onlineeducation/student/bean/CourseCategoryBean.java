package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * One course category from /course/all-type/list with its subjects, e.g.
 * {"name":"艺术","icon":"icon/art.png","list":[{"id":11,"name":"钢琴"}]}.
 */
public class CourseCategoryBean {

    /**
     * name : 艺术
     * icon : icon/art.png
     * list : [{"id":11,"name":"钢琴"}]
     */

    private String name;
    private String icon;
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * id : 11
         * name : 钢琴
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
}
