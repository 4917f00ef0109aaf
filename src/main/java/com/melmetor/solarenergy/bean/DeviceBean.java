package com.melmetor.solarenergy.bean;

/**
 * One row of the device list; the list shows fixed texts, so the bean carries no fields yet.
 */
public class DeviceBean {
}
