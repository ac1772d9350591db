/*
 * Gson model for a settlement reply: a total, the admin and restaurant shares, a success flag and
 * a list of settlement orders. Each field is bound by @SerializedName to its JSON key. Keys
 * missing from the JSON leave their fields null, including the list. Callers must therefore
 * null-check before they unbox the Integer and Boolean values or iterate the orders.
 */
package com.telredex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AllSettlemenetResponse implements Serializable
{

/**
 * Integer fields accept only whole numbers; a JSON amount such as 12.5 makes Gson fail the whole
 * parse.
 */
@SerializedName("totalSettlement")
@Expose
private Integer totalSettlement;
@SerializedName("settlementOrder")
@Expose
private List<SettlementOrder> settlementOrder = null;
/**
 * The snake_case JSON keys admin_share and restaurant_share map onto camelCase fields.
 */
@SerializedName("admin_share")
@Expose
private Integer adminShare;
@SerializedName("restaurant_share")
@Expose
private Integer restaurantShare;
/**
 * Boxed Boolean: testing it directly in an if throws NullPointerException when the key is absent.
 */
@SerializedName("success")
@Expose
private Boolean success;

public Integer getTotalSettlement() {
return totalSettlement;
}

public void setTotalSettlement(Integer totalSettlement) {
this.totalSettlement = totalSettlement;
}

public List<SettlementOrder> getSettlementOrder() {
return settlementOrder;
}

public void setSettlementOrder(List<SettlementOrder> settlementOrder) {
this.settlementOrder = settlementOrder;
}

public Integer getAdminShare() {
return adminShare;
}

public void setAdminShare(Integer adminShare) {
this.adminShare = adminShare;
}

public Integer getRestaurantShare() {
return restaurantShare;
}

public void setRestaurantShare(Integer restaurantShare) {
this.restaurantShare = restaurantShare;
}

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * One entry of settlementOrder. The JSON key _id maps to id, and the timestamps are kept as
     * the raw strings the server sends, not parsed into dates.
     */
    public class SettlementOrder {

        @SerializedName("settlementRestaurant")
        @Expose
        private Integer settlementRestaurant;
        @SerializedName("_id")
        @Expose
        private String id;
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        @SerializedName("updatedAt")
        @Expose
        private String updatedAt;

        public Integer getSettlementRestaurant() {
            return settlementRestaurant;
        }

        public void setSettlementRestaurant(Integer settlementRestaurant) {
            this.settlementRestaurant = settlementRestaurant;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

}
}
