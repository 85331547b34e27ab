/*
 * Wraps one TaskQuestionParams.Answer passed to its only constructor, exposed as a public mutable
 * field.
 */
package quanedor.xinweitech.cn.yj.event;

import quanedor.xinweitech.cn.yj.http.request.TaskQuestionParams;

/**
 * Description: 作业和试卷题目答案保存事件
 */
public class TaskAnswerSaveEvent {
    public TaskQuestionParams.Answer answer;

    public TaskAnswerSaveEvent(TaskQuestionParams.Answer answer){
        this.answer = answer;
    }
}
