package com.obvifen.commonsdk;

/**
 * One payment request of the game. price is the money of the order, order the game's own order
 * number.
 */
public class PayData {
    public int price;
    public int amount;
    public int exchange;
    public String roleId;
    public String roleName;
    public String userId;
    public String userName;
    public String serverId;
    public String serverName;
    public String moneyName;
    public String goodsId;
    public String desc;
    public String order;
    public String extra;
}
