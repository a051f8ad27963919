package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * A course type with its sub-types, as /course/all-type/list sends it. The select flag of a
 * sub-type is kept on the client only (the filter drawer of StudentStyleActivity).
 */
public class AllTypeBean {

    /**
     * id : 1
     * name : 美术
     * list : [{"id":11,"name":"素描"}]
     */

    private int id;
    private String name;
    private List<ListBean> list;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * id : 11
         * name : 素描
         */

        private int id;
        private String name;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
