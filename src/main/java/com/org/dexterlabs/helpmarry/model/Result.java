/*
 * Holder for a bonus status string, a list of RedEnvelopeModel entries, a ReleaseResult and an int
 * releaseEndTime. It has plain getters and setters and does no validation.
 */
package com.org.dexterlabs.helpmarry.model;

import java.util.ArrayList;

public class Result {

    private String bonuStatus;
    /**
     * The getter returns this list itself, so a caller that edits it changes this Result. The list
     * is null until set.
     */
    private ArrayList<RedEnvelopeModel> resultStatistical;
    private ReleaseResult releaseResult;
    private int releaseEndTime;

    public String getBonuStatus() {
        return bonuStatus;
    }

    public void setBonuStatus(String bonuStatus) {
        this.bonuStatus = bonuStatus;
    }

    public int getReleaseEndTime() {
        return releaseEndTime;
    }

    public void setReleaseEndTime(int releaseEndTime) {
        this.releaseEndTime = releaseEndTime;
    }

    public ArrayList<RedEnvelopeModel> getResultStatistical() {
        return resultStatistical;
    }

    public void setResultStatistical(ArrayList<RedEnvelopeModel> resultStatistical) {
        this.resultStatistical = resultStatistical;
    }

    public ReleaseResult getReleaseResult() {
        return releaseResult;
    }

    public void setReleaseResult(ReleaseResult releaseResult) {
        this.releaseResult = releaseResult;
    }
}
