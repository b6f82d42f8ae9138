package app.promo.data;

/**
 * One premium tier as the billing screens show it. type is one of free, pro, weekly, monthly,
 * halfYear and yearly; sku is the store's product id. The images and the offer badge are shown
 * only when set.
 */
public class ProductItem {
    public String type;
    public String sku;
    public String title;
    public String subtitle;
    public String priceHtml;
    public String imageUrl;
    public boolean hasOffer;
    public String offerImageUrl;

    ProductItem(String type, String sku, String title, String subtitle, String priceHtml) {
        this.type = type;
        this.sku = sku;
        this.title = title;
        this.subtitle = subtitle;
        this.priceHtml = priceHtml;
    }
}
