/*
 * Plain Resourceble item holding a field name, display name and image resource id, all set by the
 * constructor and changeable through setters.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

public class SlideMenuItem implements Resourceble{
    private String field_name;
    private String name;
    private int imageRes;

    public SlideMenuItem(String field_name,String name,int imageRes) {

        this.field_name = field_name;
        this.name = name;
        this.imageRes = imageRes;

    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same field_name as getField_name; this form is the one the Resourceble interface
     * requires.
     */
    @Override
    public String getFieldName() {
        return field_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
