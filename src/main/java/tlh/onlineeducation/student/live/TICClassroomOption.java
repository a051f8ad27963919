package tlh.onlineeducation.student.live;

import com.tencent.teduboard.TEduBoardController;

/**
 * What joining a classroom needs: the class id (TRTC room, whiteboard room and IM group id) and the
 * whiteboard's callback and init parameters.
 */
public class TICClassroomOption {
    public int classId;
    public TEduBoardController.TEduBoardCallback boardCallback;
    public TEduBoardController.TEduBoardInitParam boardInitPara;
}
