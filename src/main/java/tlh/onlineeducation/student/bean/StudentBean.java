/*
 * Holds one page of student works: the total and the page's RecordsBean list. Each work has an id,
 * cover image, video, subject, the student's years of study as a string, and a nested TeacherBean
 * with the guiding teacher's name and portrait. That nested TeacherBean is a different type from
 * the top-level TeacherBean in this package, so imports must pick the right one.
 */
package tlh.onlineeducation.student.bean;

import java.util.List;

/**
 * One page of student works (cover, video, subject, the student's years of study and the guiding teacher).
 */
public class StudentBean {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int id;
        private String cover;
        private String video;
        private String subject;
        private String stuAge;
        private TeacherBean teacher;

        public int getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getVideo() {
            return video;
        }

        public String getSubject() {
            return subject;
        }

        public String getStuAge() {
            return stuAge;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public static class TeacherBean {
            private String realname;
            private String headPortrait;

            public String getRealname() {
                return realname;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }
        }
    }
}
