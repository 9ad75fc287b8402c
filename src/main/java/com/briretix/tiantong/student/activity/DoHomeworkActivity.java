/*
 * Reuses HomeworkDetailEditActivity's whole flow and only swaps the four values its onCreate
 * reads.
 */
package com.briretix.tiantong.student.activity;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.config.UrlSet;

/**
 * Does a homework (type 1) in the bundled page: the json extra from the homework detail page goes
 * to getData, and the page's answer is sent to DO_HOMEWORK. The screen closes once it is handed in.
 */
public class DoHomeworkActivity extends HomeworkDetailEditActivity {

    /**
     * Runs after the superclass field initializers and before onCreate, so these values are the
     * ones used.
     */
    public DoHomeworkActivity() {
        layout = R.layout.activity_do_homework;
        extra = "json";
        route = "do_homework";
        submitUrl = UrlSet.DO_HOMEWORK;
    }
}
