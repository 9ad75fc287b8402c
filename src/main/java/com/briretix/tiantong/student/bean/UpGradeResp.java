/*
 * The reply bean dispatches itself: upgradeOperation reads the two flags and calls exactly one
 * UpGradeOperation method.
 */
package com.briretix.tiantong.student.bean;

/**
 * Reply of app/upgrade: whether a newer version of the app exists, whether it is forced (label),
 * and the text shown on the update screen.
 */
public class UpGradeResp {
    private boolean upgrade;
    /**
     * true: forced upgrade, the update screen offers no cancel
     */
    private boolean label;
    private String tips;

    /**
     * The upgrade flag is checked first, so a true label with upgrade false still calls noUpGrade.
     * forceUpGrade always receives label true and remindUpGrade always false. operation must not
     * be null.
     */
    public void upgradeOperation(UpGradeOperation operation) {
        if (!upgrade) {
            operation.noUpGrade();
        } else if (label) {
            operation.forceUpGrade(label, tips);
        } else {
            operation.remindUpGrade(label, tips);
        }
    }

    public interface UpGradeOperation {
        void forceUpGrade(boolean label, String tips);

        void remindUpGrade(boolean label, String tips);

        void noUpGrade();
    }
}
