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

    /** The page asked for, as in {@link RequestBean.PageBean}. */
    public static class PageBean extends RequestBean.PageBean {
    }

    /** No filter: every order of the student. */
    public static class DataBean {
    }
}
