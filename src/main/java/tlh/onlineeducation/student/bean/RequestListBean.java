package tlh.onlineeducation.student.bean;

/**
 * A paged list request {"page":{"current":1,"size":10},"data":{"id":...}}; an unset id is left out.
 */
public class RequestListBean {
    private PageBean page;
    private DataBean data;

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The page asked for, as in {@link RequestBean.PageBean}. */
    public static class PageBean extends RequestBean.PageBean {
    }

    public static class DataBean {
        /** The record the list belongs to, e.g. the recharge card whose log is asked for. */
        private Integer id;

        public void setId(int id) {
            this.id = id;
        }
    }
}
