package edu.ixsania.ics425.prodmaint.model;

import java.io.Serializable;
import java.time.LocalDate;

/**
 * Interface definition of a product. This definition supports multiple
 * implementations of a product. The database is expected to be populated with
 * instances that satisfy this definition.
 *
 */
public interface Product extends Serializable {

    /**
     * Product extends Serializable, so every field of an implementation written to the catalog
     * file must itself be serializable, as String, Double and LocalDate are.
     */
    public static final int UNSET_RELEASE_DATE = -2;
    public static final int FUTURE_RELEASE_DATE = -1;
    
    /**
     * Sets the product code.
     * @param code
     */
    public abstract void setCode(String code);

    /**
     * Returns the product's code.
     * @return 
     */
    public abstract String getCode();

    /**
     * Sets the product's description.
     * @param description
     */
    public abstract void setDescription(String description);

    /**
     * Returns the product's description.
     * @return 
     */
    public abstract String getDescription();

    /**
     * Sets the product's price, in dollars and cents.
     * @param price
     */
    public abstract void setPrice(Double price);

    /**
     * Returns the product's price, in dollars and cents.
     * @return 
     */
    public abstract Double getPrice();
    
    /**
     * Returns the date the product was released.
     * @return date.
     */
    public abstract LocalDate getReleaseDate();
    
    /**
     * Returns the number of years this product was on the market.
     * @return years.
     */
    public abstract int getYearsReleased();
    
    /**
     * Set the product's release date.
     * @param date , the product's release date.
     */
    public abstract void setReleaseDate(LocalDate date);
}
