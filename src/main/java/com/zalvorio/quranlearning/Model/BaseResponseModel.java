/*
 * Plain data holder that Gson fills by reflection from an endpoint's reply.
 */
package com.zalvorio.quranlearning.Model;

/**
 * Reply of the app-info and feedback endpoints, read from JSON such as
 * {"status": true, "msg": "..."}.
 */
public class BaseResponseModel {

    /**
     * Stays false when the reply carries no status.
     */
    private boolean status;
    private String msg;

    public boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
