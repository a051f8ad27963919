package tlh.onlineeducation.student.bean;

/**
 * The newest system message of the student (/my/message/latest), shown on top of the 消息 tab.
 */
public class LatestMessageBean {
    private String content;
    private String createTime;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
