package edu.dorvimex.step.step.view.activities.entry_test;

/**
 * One row of a lesson-plan day: its type ("video" or "worksheet"), the work day id, the row name
 * (Lecture, Discussion, Orientation, WorkSheet or Test) and the day's fullName and dated.
 */
public class WorkBatchModel {

    private String type;
    private String workId;
    private String name;
    private String fullName;
    private String dated;

    public WorkBatchModel(String type, String workId, String name, String fullName, String dated) {
        this.type = type;
        this.workId = workId;
        this.name = name;
        this.fullName = fullName;
        this.dated = dated;
    }

    public String getType() {
        return type;
    }

    public String getWorkId() {
        return workId;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getDated() {
        return dated;
    }
}
