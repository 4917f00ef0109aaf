package com.melmetor.solarenergy.bean;

/**
 * One timed load period, its start and stop times in the "HH.mm" form the screens show.
 */
public class TimeingBean {
    private String startTime;
    private String stopTime;

    public TimeingBean(String startTime, String stopTime) {
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
