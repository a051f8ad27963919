package tlh.onlineeducation.student.bean;

/**
 * The order list request {"page":{"current":1,"size":10},"data":{}}.
 */
public class RequestOrderBean {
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
        private int size = 10;

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    /** No filter: every order of the student. */
    public static class DataBean {
    }
}
