/*
 * Gson model of a status reply whose status, message and app_status strings stay null when absent
 * from the JSON.
 */
package app.promo.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("app_status")
    @Expose
    public String appStatus;
}
