package edu.dorvimex.step.step.view.activities.entry_test;

/**
 * One of the user's programs from Work/GetBindProgram: its name and the id later sent as
 * ProgramId.
 */
public class ProgramData {

    private String name;
    private String programId;

    public ProgramData(String name, String programId) {
        this.name = name;
        this.programId = programId;
    }

    public String getProgramId() {
        return programId;
    }
}
