/*
 * Gson model of a config reply: status and message strings, a list of ads, an update key, game
 * service and cross-promo objects and an untyped feature list. Because Gson uses the no-argument
 * constructor, the list and object fields keep their non-null defaults when their keys are missing
 * from the JSON.
 */
package app.promo.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfigResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("adsresponse")
    @Expose
    public List<AdItem> adsResponse = new ArrayList<>();
    @SerializedName("update_key")
    @Expose
    public String updateKey;
    @SerializedName("gameservice")
    @Expose
    public GameServiceInfo gameService = new GameServiceInfo();
    @SerializedName("cp")
    @Expose
    public CrossPromoInfo crossPromo = new CrossPromoInfo();
    @SerializedName("more_feature")
    @Expose
    public List<Object> moreFeatures = new ArrayList<>();
}
