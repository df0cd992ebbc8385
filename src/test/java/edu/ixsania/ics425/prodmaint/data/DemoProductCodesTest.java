/*
 * Checks, on a fresh catalog file, that the seeded demo codes match whatever their letter case. It
 * also checks that a product fetched by a lower-case code can be updated and read back by its
 * upper-case code, then deleted, leaving three of the four demo products.
 */
package edu.ixsania.ics425.prodmaint.data;

import edu.ixsania.ics425.prodmaint.model.Product;

import java.nio.file.Files;
import org.junit.Test;

import static org.junit.Assert.*;

public class DemoProductCodesTest {

    @Test
    public void lowerCaseDemoCodesAreFoundUpdatedAndDeleted() throws Exception {
        ProductCatalog.init(Files.createTempDirectory("catalog").resolve("catalog.dat").toString());
        ProductCatalog catalog = ProductCatalog.getInstance();
        assertTrue(catalog.exists("jr01"));
        assertTrue(catalog.exists("PF02"));
        Product product = catalog.selectProduct("pf01");
        assertEquals("Paddlefoot - The first CD", product.getDescription());

        product.setPrice(9.99);
        catalog.updateProduct(product);
        assertEquals(9.99, catalog.selectProduct("PF01").getPrice(), 0.0);

        catalog.deleteProduct(product);
        assertNull(catalog.selectProduct("pf01"));
        assertEquals(3, catalog.selectAllProducts().size());
    }
}
