package edu.ixsania.ics425.prodmaint.data;

import edu.ixsania.ics425.prodmaint.model.Product;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the product catalog, fulfilling all the function of a data access
 * object. This particular implementation is a singleton class backed by a data
 * file.
 *
 */
public class ProductCatalog implements Serializable {

    /**
     * A non-static inner class holds a reference to its enclosing ProductCatalog, and
     * serialization writes that too. ProductCatalog must stay Serializable or saving throws
     * NotSerializableException.
     */
    private class ProductBean implements Product {

        /**
         * Changing this makes files written with the old value unreadable, and reading them then
         * yields an empty catalog.
         */
        private static final long serialVersionUID = 2014091201L;

        private String code;
        private String description;
        private double price;
        private LocalDate releaseDate;

        /**
         * The release date stays null here, so getYearsReleased returns UNSET_RELEASE_DATE
         * until it is set.
         */
        public ProductBean() {
            code = "";
            description = "";
            price = 0.0;
        }

        public ProductBean(Product aProduct) {
            code = aProduct.getCode();
            description = aProduct.getDescription();
            price = aProduct.getPrice();
            releaseDate = aProduct.getReleaseDate();
        }

        @Override
        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public String getDescription() {
            return description;
        }

        /**
         * Unboxing a null price throws NullPointerException.
         */
        @Override
        public void setPrice(Double price) {
            this.price = price;
        }

        @Override
        public Double getPrice() {
            return price;
        }

        @Override
        public LocalDate getReleaseDate() {
            return releaseDate;
        }

        @Override
        public int getYearsReleased() {
            // This counts whole years only: a product one day short of ten years old gives 9.
            if (releaseDate == null) {
                return UNSET_RELEASE_DATE;
            }
            if (releaseDate.isAfter(LocalDate.now())) {
                return FUTURE_RELEASE_DATE;
            }
            return releaseDate.until(LocalDate.now()).getYears();
        }

        @Override
        public void setReleaseDate(LocalDate date) {
            this.releaseDate = date;
        }

        @Override
        public String toString() {
            return "ProductBean{"
                    + "code=" + code + ", "
                    + "description=" + description + ", "
                    + "price=" + price + ", "
                    + "releaseDate=" + releaseDate + ", "
                    + "yearsReleased=" + getYearsReleased()
                    + '}';
        }
    }
    
    private static final long SEED = 2014091701L;

    /**
     * With a fixed seed, a fresh demo catalog gets the same release dates on every run, given the
     * same sequence of calls.
     */
    private static Random RAND = new Random(SEED);
    private static ProductCatalog catalog = null;
    private Map<String, Product> products = null;

    private static String catalogFilePath = null;

    /**
     * Initializes the singleton's database file. This is used to establish the
     * binary storage file for a user-defined test location. Note that once the
     * file path has been established, it cannot be changed in this run.
     *
     * @param filePath
     * @return true only if successful.
     */
    public static boolean init(final String filePath) {
        boolean wasPathSet = false;
        // Only the first successful call fixes the path. Later calls return false and leave the
        // file alone.
        if (catalogFilePath == null) {
            File catalogFile = new File(filePath);
            if (catalogFile.exists()) {
                catalogFilePath = filePath;
                wasPathSet = true;
            } else {
                try {
                    // The path is set before getInstance runs, or getInstance would return null.
                    // The new empty file is then filled with demo products. An existing file is
                    // used as it is, with no demo data added.
                    if (catalogFile.createNewFile()) {
                        catalogFilePath = filePath;
                        wasPathSet = true;
                        ProductCatalog.getInstance().createDemoCatalog();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(ProductCatalog.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return wasPathSet;
    }

    /**
     * Returns the singleton instance. Establishes the backing data file on the
     * first call. Note that once the file has been set, the file path cannot be
     * changed in this run.
     *
     * @return , the singleton instance.
     */
    public static ProductCatalog getInstance() {
        // Returns null until init has set a path.
        if ((catalogFilePath != null) && (catalog == null)) {
            catalog = new ProductCatalog(catalogFilePath);
        }
        return catalog;
    }

    /**
     * The data base file must be initialized before the singleton is used.
     *
     * @param filePath , the path to the backing date file.
     */
    private ProductCatalog(final String filePath) {
        if (catalogFilePath == null) {
            catalogFilePath = filePath;
            File dataFile = new File(filePath);
            if (dataFile.exists()) {
                Logger.getLogger("ProductIO").log(Level.INFO, "using existing data file: {0}",
                        filePath);
            } else {
                createDemoCatalog();
            }
        }
    }

    /**
     * Clears the catalog.
     */
    public synchronized void clear() {
        saveProducts(new TreeMap<>());
    }
    
    /**
     * Returns a collection of all catalog products.
     *
     * @return a collection of all catalog products.
     */
    public synchronized Collection<Product> selectAllProducts() {
        return selectProducts().values();
    }

    /**
     * Returns a map of all catalog products.
     *
     * @return a map of all catalog products.
     */
    private synchronized Map<String, Product> selectProducts() {
        // Reset first, so a missing, empty or unreadable file yields an empty map rather than the
        // previous contents. The file itself is not rewritten here.
        products = new TreeMap<>();
        try {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(catalogFilePath))) {
                // This is an unchecked cast, so a wrong element type surfaces only later, when an
                // entry is used.
                products = (Map<String, Product>) in.readObject();
            } catch (Exception readEx) {
                Logger.getLogger("ProductIO").log(Level.SEVERE,
                        "Catalog error: catalog erased.", readEx);
            }
        } catch (Exception ex) {
            Logger.getLogger("ProductIO-2").log(Level.SEVERE,
                    "Catalog error: catalog erased.", ex);
        }
        return products;
    }

    /**
     * Returns the product associated with the given code.
     *
     * @param productCode , the product code to find.
     * @return , the product, or null if the product was not found.
     */
    public synchronized Product selectProduct(final String productCode) {
        // The whole file is reread on every lookup. Codes are matched in upper case, so "pf01"
        // finds key "PF01". A null code throws NullPointerException.
        products = selectProducts();
        return products.get(productCode.toUpperCase());
    }

    /**
     * Tests to see if the given product code exists.
     *
     * @param productCode , the product code.
     * @return true when the product is already catalogued.
     */
    public synchronized boolean exists(final String productCode) {
        return (selectProduct(productCode) == null) ? false : true;
    }

    /**
     * Saves the given product map to the catalog file.
     *
     * @param products , the products to save.
     */
    private synchronized void saveProducts(Map<String, Product> products) {
        // Overwrites the whole file with the given map. A write failure is logged, not thrown, so
        // callers cannot tell it happened.
        try (ObjectOutputStream out
                = new ObjectOutputStream(new FileOutputStream(catalogFilePath))) {
            out.writeObject(products);
            out.close();
        } catch (IOException e) {
            Logger.getLogger("ProductIO").log(Level.SEVERE, null, e);
        }
    }

    /**
     * Inserts the given product into the catalog. The product is only inserted
     * if it doesn't already exist.
     *
     * @param product , the product to insert
     */
    public synchronized void insertProduct(final Product product) {
        // exists and updateProduct each reread the file, so an insert reads it three times before
        // writing.
        if (!exists(product.getCode().toUpperCase())) {
            updateProduct(product, true);
        }
    }

    /**
     * Updates the catalog with the given product. The product is only updated
     * if it already exists in the catalog.
     *
     * @param product , the product to update.
     */
    public synchronized void updateProduct(final Product product) {
        updateProduct(product, false);
    }

    /**
     * Updates the catalog with the given product.
     *
     * @param product , the product to update.
     * @param okToInsert , flag indicating whether or not we want to allow
     * inserts
     */
    private synchronized void updateProduct(final Product product, boolean okToInsert) {
        // Save the product if we're allowed to update or insert
        if (exists(product.getCode()) || okToInsert) {
            products = selectProducts();
            // Stored under the upper-cased code, replacing any product already there. The product
            // object keeps its code as given.
            products.put(product.getCode().toUpperCase(), product);
            saveProducts(products);
        }
    }

    /**
     * Deletes the given product from the catalog.
     *
     * @param product , the product to delete.
     */
    public synchronized void deleteProduct(final Product product) {
        products = selectProducts();
        // Removing an absent code leaves the map unchanged, but the file is still rewritten.
        products.remove(product.getCode().toUpperCase());
        saveProducts(products);
    }

    /**
     * Creates, and saves, a demo catalog.
     */
    private synchronized void createDemoCatalog() {
        Logger.getLogger(ProductCatalog.class.getName()).log(Level.INFO,
                "creating demo catalog");
        products = new TreeMap<>();
        Product product;
        product = createProduct("8601", "86 (the band) - True Life Songs and Pictures", 14.95);
        products.put(product.getCode().toUpperCase(), product);
        product = createProduct("pf01", "Paddlefoot - The first CD", 12.95);
        products.put(product.getCode().toUpperCase(), product);
        product = createProduct("pf02", "Paddlefoot - The second CD", 14.95);
        products.put(product.getCode().toUpperCase(), product);
        product = createProduct("jr01", "Joe Rut - Genuine Wood Grained Finish", 14.95);
        products.put(product.getCode().toUpperCase(), product);
        // Replaces whatever the file held before.
        saveProducts(products);
    }

    /**
     * Creates a demo product with random release date
     * @param code
     * @param descr
     * @param price
     * @return 
     */
    private synchronized Product createProduct(String code, String descr, double price) {
        Product product = new ProductBean();
        product.setCode(code);
        product.setDescription(descr);
        product.setPrice(price);
        // The day of year is 1 to 365, so the last day of a leap year is never chosen.
        product.setReleaseDate(dateBetween(1989, 2009));
        return product;
    }
    
    /**
     * Returns a random date between the given years
     * @param startYear
     * @param endYear
     * @return 
     */
    private LocalDate dateBetween(int startYear, int endYear) {
        // day of year is 1-based
        return LocalDate.ofYearDay(randBetween(startYear, endYear), 
                RAND.nextInt(365) + 1);
    }

    /**
     * Returns a random integer between the given limits.
     *
     * @param low
     * @param high
     * @return
     */
    private static int randBetween(int low, int high) {
        // The result lies in [low, high): randBetween(1989, 2009) yields 1989 to 2008. Throws
        // IllegalArgumentException when high <= low.
        return low + RAND.nextInt(high - low);
    }
}
