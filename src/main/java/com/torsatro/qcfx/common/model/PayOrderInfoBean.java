/*
 * Holds one order as plain fields with getters and setters and no logic. QCentroSDK.pay fills
 * every field and hands the bean to the SDK. Unset strings stay null and orderMoney stays 0.
 */
package com.torsatro.qcfx.common.model;

/**
 * 游戏下单信息
 */
public class PayOrderInfoBean {
    private String appId, cpGoodsDesc, cpServerId, cpServerName, cpRoleId, cpRoleName, cpGoodsId, cpOrderNumber,
            cpGoodsName, extInfo, cpSign, requestTime;
    /**
     * Copied from PayData.price as the whole int, with no unit conversion.
     */
    private int orderMoney;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getCpGoodsDesc() { return cpGoodsDesc; }
    public void setCpGoodsDesc(String cpGoodsDesc) { this.cpGoodsDesc = cpGoodsDesc; }
    public String getCpServerId() { return cpServerId; }
    public void setCpServerId(String cpServerId) { this.cpServerId = cpServerId; }
    public String getCpServerName() { return cpServerName; }
    public void setCpServerName(String cpServerName) { this.cpServerName = cpServerName; }
    public String getCpRoleId() { return cpRoleId; }
    public void setCpRoleId(String cpRoleId) { this.cpRoleId = cpRoleId; }
    public String getCpRoleName() { return cpRoleName; }
    public void setCpRoleName(String cpRoleName) { this.cpRoleName = cpRoleName; }
    public String getCpGoodsId() { return cpGoodsId; }
    public void setCpGoodsId(String cpGoodsId) { this.cpGoodsId = cpGoodsId; }
    public String getCpOrderNumber() { return cpOrderNumber; }
    public void setCpOrderNumber(String cpOrderNumber) { this.cpOrderNumber = cpOrderNumber; }
    public String getCpGoodsName() { return cpGoodsName; }
    public void setCpGoodsName(String cpGoodsName) { this.cpGoodsName = cpGoodsName; }
    public String getExtInfo() { return extInfo; }
    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
    public String getCpSign() { return cpSign; }
    /**
     * The bean only carries the signature. QCentroSDK.pay computes it from appId, order number,
     * money, goods id and request time, so changing any of those after setting cpSign leaves the
     * signature out of step.
     */
    public void setCpSign(String cpSign) { this.cpSign = cpSign; }
    public String getRequestTime() { return requestTime; }
    /**
     * Seconds as text; QCentroSDK.pay puts the same string here and into cpSign.
     */
    public void setRequestTime(String requestTime) { this.requestTime = requestTime; }
    public int getOrderMoney() { return orderMoney; }
    public void setOrderMoney(int orderMoney) { this.orderMoney = orderMoney; }
}
