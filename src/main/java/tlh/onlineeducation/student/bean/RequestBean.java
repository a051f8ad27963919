package tlh.onlineeducation.student.bean;

/**
 * A paged list request {"page":{"current":1,"size":10},"data":{...}}; unset data fields are left out.
 */
public class RequestBean {
    private PageBean page;
    private DataBean data;

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class PageBean {
        private int current = 1;
        /** The callers never set it: 10 a page. */
        private int size = 10;

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    public static class DataBean {
        /** A status filter (coupons: 1 = usable); null sends none. */
        private Integer status;

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
