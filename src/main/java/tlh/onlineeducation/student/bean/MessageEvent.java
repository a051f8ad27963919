package tlh.onlineeducation.student.bean;

/**
 * An EventBus message; the key names what happened (e.g. "refreshOrderList").
 */
public class MessageEvent {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
