package app.promo.data;

import java.util.ArrayList;

/**
 * The tiers on offer: free, pro (bought once) and the weekly, monthly, half-year and yearly
 * subscriptions. The store sets the prices, so the price line names only how each is billed.
 */
public class ProductRepository {
    private static ProductRepository instance;
    private final ArrayList<ProductItem> products = new ArrayList<>();

    private ProductRepository() {
        products.add(new ProductItem("free", "", "Free", "All cleaning tools, with ads", "<b>Free</b>"));
        products.add(new ProductItem("pro", "premium_pro", "Pro", "No ads, for good", "<b>One-time purchase</b>"));
        products.add(new ProductItem("weekly", "premium_weekly", "Weekly", "No ads for a week", "<b>Billed every week</b>"));
        products.add(new ProductItem("monthly", "premium_monthly", "Monthly", "No ads for a month", "<b>Billed every month</b>"));
        products.add(new ProductItem("halfYear", "premium_half_year", "Half-year", "No ads for six months", "<b>Billed every 6 months</b>"));
        products.add(new ProductItem("yearly", "premium_yearly", "Yearly", "No ads for a year", "<b>Billed every year</b>"));
    }

    public static synchronized ProductRepository getInstance() {
        if (instance == null) {
            instance = new ProductRepository();
        }
        return instance;
    }

    public ArrayList<ProductItem> getProducts() {
        return products;
    }
}
