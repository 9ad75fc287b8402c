/*
 * Setters only: list and option are the JSON keys of the example, and a default Gson leaves out
 * any field that was never set.
 */
package com.briretix.tiantong.student.bean;

import java.util.List;
import java.util.Map;

/**
 * What the H5 player (Constant.Weburl.PLAY) is handed as ARG_VIDEO, e.g.
 * {"list":[{"fileId":"12","type":3}],"option":{"updateProgress":true}}.
 */
public class UpimeVideo {
    private List<Video> list;
    private Map<String, Boolean> option;

    public void setList(List<Video> list) {
        this.list = list;
    }

    public void setOption(Map<String, Boolean> option) {
        this.option = option;
    }
}
