/*
 * Mutable holder for one purchase, set by the game and passed through AkSDK.pay to the pay plugin.
 * AKHttpUtil.SdkParentOrderId sends its ids, price and extension to the server, and checkOrderId
 * saves cpBill, price and extension with a pending order.
 */
package cc.sylerel.framework.bean;

/** 支付参数 */
public class AkPayParam {
    /**
     * The game's own bill number; checkOrderId stores it as cpOrderNo and returns it in the code 9
     * result.
     */
    private String cpBill;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * Sent as String.valueOf(price), so a price of 6 becomes "6.0" in the order request and in the
     * saved pending order.
     */
    private float price;
    private String extension;
    private String orderID;

    public void setCpBill(String s) { cpBill = s; }
    public String getCpBill() { return cpBill; }
    public void setProductId(String s) { productId = s; }
    public String getProductId() { return productId; }
    public void setProductName(String s) { productName = s; }
    public String getProductName() { return productName; }
    public void setProductDesc(String s) { productDesc = s; }
    public void setServerId(String s) { serverId = s; }
    public String getServerId() { return serverId; }
    public void setServerName(String s) { serverName = s; }
    public void setRoleId(String s) { roleId = s; }
    public String getRoleId() { return roleId; }
    public void setRoleName(String s) { roleName = s; }
    public void setRoleLevel(int level) { roleLevel = level; }
    public void setPrice(float price) { this.price = price; }
    public float getPrice() { return price; }
    public void setExtension(String s) { extension = s; }
    public String getExtension() { return extension; }
    public void setOrderID(String s) { orderID = s; }
    public String getOrderID() { return orderID; }
}
