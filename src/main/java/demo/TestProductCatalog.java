/*
 * Points the catalog at a data file and prints each stored product; init must run first, because
 * getInstance returns null until a path is set.
 */
package demo;

import edu.ixsania.ics425.prodmaint.data.ProductCatalog;
import edu.ixsania.ics425.prodmaint.model.Product;

import java.util.Collection;

public class TestProductCatalog {

    public static void main(String[] args) {
        ProductCatalog.init("/tmp/catalog.dat");
        ProductCatalog catalog = ProductCatalog.getInstance();
        Collection<Product> products = catalog.selectAllProducts();
        products.forEach((p) -> { System.out.println(p.toString()); });
    }
    
}
