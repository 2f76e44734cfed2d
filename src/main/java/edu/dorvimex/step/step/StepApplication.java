package edu.dorvimex.step.step;

import android.app.Application;

import edu.dorvimex.step.step.controller.utilities.ApplicationUtils;

/**
 * The app's Application: hands its context to ApplicationUtils.getAppContext().
 */
public class StepApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationUtils.setAppContext(this);
    }
}
