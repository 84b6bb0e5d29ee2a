/*
 * Holds one stored camera entirely as strings: IDs, login name and password, alarm and network
 * state, picture, nickname, creation time and LAN flags. Being Serializable, it can be put into
 * Intent extras. transformation fills it from an SDK DeviceInfo, which FristImpl does before
 * inserting a newly found device.
 */
package com.v380.main.model;

import com.ralnoto.sdk.custom.DeviceInfo;

import java.io.Serializable;

public class DeviceInfoVO implements Serializable {

    private String nid;

    private String devID;

    private String devName;

    private String devpwd;

    private String isAlarmOn;

    private String netWorkState;

    private String devPic;

    private String nickname;

    private String createTime;

    private String bInLan;

    /**
     * newNetWork and newInLan start as empty strings while every other field starts as null.
     */
    private String newNetWork = "";

    private String newInLan = "";

    public String getNewNetWork() {
        return newNetWork;
    }

    public void setNewNetWork(String newNetWork) {
        this.newNetWork = newNetWork;
    }

    public String getNewInLan() {
        return newInLan;
    }

    public void setNewInLan(String newInLan) {
        this.newInLan = newInLan;
    }

    public String getbInLan() {
        return bInLan;
    }

    public void setbInLan(String bInLan) {
        this.bInLan = bInLan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevpwd() {
        return devpwd;
    }

    public void setDevpwd(String devpwd) {
        this.devpwd = devpwd;
    }

    public String getIsAlarmOn() {
        return isAlarmOn;
    }

    public void setIsAlarmOn(String isAlarmOn) {
        this.isAlarmOn = isAlarmOn;
    }

    public String getDevPic() {
        return devPic;
    }

    public void setDevPic(String devPic) {
        this.devPic = devPic;
    }

    public String getNetWorkState() {
        return netWorkState;
    }

    public void setNetWorkState(String netWorkState) {
        this.netWorkState = netWorkState;
    }

    /**
     * Each value becomes its string form through + "", e.g. a device ID of 12345 becomes "12345";
     * devName is taken from getStrUsername().
     */
    public void transformation(DeviceInfo device) {
        nid = device.getnID() + "";
        devID = device.getnDevID() + "";
        devName = device.getStrUsername();
        devpwd = device.getStrPassword();
        isAlarmOn = device.getIsAlarmOn() + "";
        // devPic is cleared, while nickname, createTime, bInLan, newNetWork and newInLan keep
        // whatever they held.
        devPic = null;
        netWorkState = device.getnOnLineStat() + "";
    }
}
