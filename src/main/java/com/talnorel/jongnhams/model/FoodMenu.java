package com.talnorel.jongnhams.model;

import java.io.Serializable;

/**
 * Model FoodMenu, one dish of a restaurant's or a coupon's menu.
 */
public class FoodMenu implements Serializable {
    private String name;
    /**
     * Path relative to the site root; callers add "uploads/" when it is missing.
     */
    private String image;
    /**
     * Price as the server sends it: a bare number or one with its currency sign. "0" means no
     * price.
     */
    private String price;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The price with its currency sign in front, by the rule Restaurant.getPriceTo uses: a sign
     * already present is moved to the front, and a bare number below 1000 is taken as dollars and
     * anything else as riel. So "10$" gives "$10", "5" gives "$5.0" and "4000" gives "៛4000.0".
     * A non-numeric bare value throws.
     */
    public String getConvertPrice() {
        if (price == null) {
            return "$0";
        }
        if (price.contains("៛")) {
            return "៛" + price.replace("៛", "");
        }
        if (price.contains("$")) {
            return "$" + price.replace("$", "");
        }
        double priceNumber = Double.parseDouble(price);
        return priceNumber < 1000 ? "$" + priceNumber : "៛" + priceNumber;
    }
}
