package tlh.onlineeducation.student.bean;

/**
 * Body of /course/aud/reserve: day is the JSON text of the AuditionTimeBean list, type "1", "2"
 * or "1,2", campus and subject comma-joined ids, remarks free text.
 */
public class CommitAppointmentAuditionBean {

    /**
     * day : [{"date":"2021-05-20","noon":"1"}]
     * type : 1,2
     * campus : 3,7
     * subject : 11,25
     * remarks :
     */

    private String day;
    private String type;
    private String campus;
    private String subject;
    private String remarks;

    public void setDay(String day) {
        this.day = day;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
